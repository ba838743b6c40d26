/*
 * Holds one answer as a plain data carrier: its own id, plus the ids of its request, question and
 * chosen option, with Lombok accessors and a builder.
 */
package com.fenvidor.focus.server.sosanswer.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SOSAnswerDTO {
    private long sos_answer_id;
    private long sos_request_id;
    private long sos_question_id;
    private long sos_option_id;
}
