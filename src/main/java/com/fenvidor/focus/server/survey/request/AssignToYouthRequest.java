/*
 * Request body holding one Date; Lombok supplies the builder, both constructors and the accessors
 * used for JSON binding.
 */
package com.fenvidor.focus.server.survey.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The date for which surveys are assigned.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AssignToYouthRequest {
    private Date today;
}
