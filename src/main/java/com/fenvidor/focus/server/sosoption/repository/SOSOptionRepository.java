/*
 * Storage operations for SOS options. Reads return only DTOs, and the active flag gives soft
 * deletion instead of physical deletes.
 */
package com.fenvidor.focus.server.sosoption.repository;

import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface SOSOptionRepository {
    SOSOptionDTO create(long sos_question_id, String sos_option, String sos_option_es, int sort_index);
    /**
     * Returns the ids of the options it updated and of those it inserted.
     */
    ArrayList<Long> createOptions(List<SOSOptionDTO> options);

    List<SOSOptionDTO> findByIds(Set<Long> ids) ;

    List<SOSOptionDTO> findActiveByIds(List<Long> optionIds);

    List<SOSOptionDTO> getOptionsByQuestionId(long questionId);

    /**
     * Marks every option of the question inactive without removing any row.
     */
    void makeOptionsInactiveByQuestionId(long questionId);
}
