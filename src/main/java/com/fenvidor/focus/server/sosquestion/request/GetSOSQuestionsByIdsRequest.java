/*
 * Request body that carries the question ids to fetch and an optional image width, which may be
 * null.
 */
package com.fenvidor.focus.server.sosquestion.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetSOSQuestionsByIdsRequest {
    private Set<Long> sos_question_ids;
    private Integer image_width;
}
