/*
 * Response body that carries the number of active questions as a long.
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
public class GetActiveQuestionsCount {
    private long active_questions_count;
}
