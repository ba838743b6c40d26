/*
 * Read-only carrier for a log row; values go in only through the builder or the all-args
 * constructor, as there are no setters.
 */
package com.fenvidor.focus.server.logging.dto;

import java.util.Date;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * One row of the logging table: a request or a response of one user.
 */
@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LoggingDTO {
    private long logging_id;
    private String user_type;
    private long user_id;
    /**
     * Lombok's getter is switched off for this field, so the hand-written is_request() below is
     * its only accessor.
     */
    @Getter(AccessLevel.NONE)
    private boolean is_request;
    private String url;
    private String method;
    private String headers;
    private String params;
    private String req_resp;
    private Date created_at;

    public boolean is_request() {
        return is_request;
    }
}
