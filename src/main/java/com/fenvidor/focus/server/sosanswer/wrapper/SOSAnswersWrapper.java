/*
 * Holds one question together with its options, as returned by the grouped-answers lookup.
 */
package com.fenvidor.focus.server.sosanswer.wrapper;

import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.sosquestion.dto.SOSQuestionDTO;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SOSAnswersWrapper {
    private SOSQuestionDTO sos_question;
    /**
     * A set in insertion order when built by the service, so options keep their sort_index order.
     */
    private Set<SOSOptionDTO> sos_options;
}
