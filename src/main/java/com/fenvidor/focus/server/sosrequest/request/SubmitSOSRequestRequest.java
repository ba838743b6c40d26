/*
 * Top-level Lombok value object pairing student and mood update ids with a list of per-question
 * answers.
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
public class SubmitSOSRequestRequest {
    private long student_id;
    private long mood_update_id;
    /**
     * Each entry carries its own sos_request_id.
     */
    private List<SOSAnswerRequest> answers;
}
