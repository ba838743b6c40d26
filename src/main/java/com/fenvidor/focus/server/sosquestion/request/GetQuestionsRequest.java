/*
 * Request body for a paged question listing. Every field is a boxed type, so each may arrive null.
 */
package com.fenvidor.focus.server.sosquestion.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetQuestionsRequest {
    /**
     * Optional; a null or non-positive width falls back to the configured one.
     */
    private Integer image_width;
    private Integer pageNo;
    private Integer pageSize;
    /**
     * Free text. SOSQuestionService.getQuestions takes these in the order orderBy then sortBy, the
     * reverse of the field order here.
     */
    private String sortBy;
    private String orderBy;
}
