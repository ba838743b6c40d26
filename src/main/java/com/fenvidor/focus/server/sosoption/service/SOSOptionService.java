/*
 * Declares the operations for storing SOS answer options and reading them back: all at once by id
 * set, as active ones by id list, or by owning question.
 */
package com.fenvidor.focus.server.sosoption.service;

import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;

import java.util.List;
import java.util.Set;

public interface SOSOptionService {
    SOSOptionDTO create(long sos_question_id, String sos_option, String sos_option_es, int sort);
    List<SOSOptionDTO> createOptions(List<SOSOptionDTO> options);
    List<SOSOptionDTO> getByIds(Set<Long> ids);
    List<SOSOptionDTO> getActiveByIds(List<Long> ids);

    List<SOSOptionDTO> getOptionsByQuestionId(long sos_question_id);

}
