/*
 * Holds one SOS request's ids, viewed flags and timestamps as a Lombok value object; JSON output
 * omits null or empty properties, such as unset dates.
 */
package com.fenvidor.focus.server.sosrequest.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SOSRequestDTO {
    private long sos_request_id;
    private long student_id;
    private boolean viewed;
    private boolean viewed_by_school;
    /**
     * Public, so readable without the getters.
     */
    public Date createdAt;
    public Date updatedAt;
}
