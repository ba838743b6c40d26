/*
 * Lombok data holder with a builder for an error body. It holds a timestamp, a numeric status, an
 * error text, a message and a path, all settable after construction.
 */
package com.fenvidor.focus.server.security.response;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Error body written by CustomExceptionHandler for every exception a controller throws.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CustomExceptionResponse {
    private Date timestamp;
    private int status;
    private String error;
    private String message;
    private String path;
}
