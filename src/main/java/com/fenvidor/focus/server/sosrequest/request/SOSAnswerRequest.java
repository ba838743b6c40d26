/*
 * Links an SOS request and question to a list of option ids, as a Lombok value object.
 */
package com.fenvidor.focus.server.sosrequest.request;

import java.util.List;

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
public class SOSAnswerRequest {
    private long sos_request_id;
    private long sos_question_id;
    /**
     * Null, not empty, when never set.
     */
    private List<Long> sos_option_ids;
}
