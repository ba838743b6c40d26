/*
 * Groups one SOS request with a list of its answer DTOs in a mutable Lombok data holder.
 */
package com.fenvidor.focus.server.sosrequest.wrapper;

import com.fenvidor.focus.server.sosanswer.dto.SOSAnswerDTO;
import com.fenvidor.focus.server.sosrequest.dto.SOSRequestDTO;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class SOSRequestWrapper {
    SOSRequestDTO request;
    /**
     * Stays null unless set, whether built or created with the no-argument constructor.
     */
    List<SOSAnswerDTO> answers;
}
