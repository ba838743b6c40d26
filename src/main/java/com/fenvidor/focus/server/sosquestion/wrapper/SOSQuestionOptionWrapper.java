/*
 * Pairs one SOS question with its options as the question service returns them; Lombok generates
 * the accessors, both constructors and the builder used there.
 */
package com.fenvidor.focus.server.sosquestion.wrapper;

import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.sosquestion.dto.SOSQuestionDTO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SOSQuestionOptionWrapper {
    private SOSQuestionDTO question;
    private List<SOSOptionDTO> options;
}
