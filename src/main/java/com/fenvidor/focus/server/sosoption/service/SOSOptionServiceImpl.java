/*
 * Spring service that hands each option operation straight to SOSOptionRepository. Bulk creation
 * is the one exception: it inserts first, then reads the new rows back by their generated ids.
 */
package com.fenvidor.focus.server.sosoption.service;

import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.sosoption.repository.SOSOptionRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SOSOptionServiceImpl implements SOSOptionService{
    /**
     * Filled by Spring field injection, so it is set only when the container builds this bean.
     */
    @Autowired
    private SOSOptionRepository sosOptionRepository;

    @Override
    public SOSOptionDTO create(long sos_question_id, String sos_option,String sos_option_es, int sort) {
        return sosOptionRepository.create(sos_question_id, sos_option, sos_option_es, sort);
    }

    @Override
    public List<SOSOptionDTO> createOptions(List<SOSOptionDTO> options) {
        // The repository returns only the generated ids. The result comes from getActiveByIds for
        // those ids, so the caller gets what the active lookup finds, not the list it passed in.
        ArrayList<Long> ids = sosOptionRepository.createOptions(options);
        return getActiveByIds(ids);
    }

    @Override
    public List<SOSOptionDTO> getByIds(Set<Long> ids) {
        return sosOptionRepository.findByIds(ids);
    }

    @Override
    public List<SOSOptionDTO> getActiveByIds(List<Long> ids) {
        return sosOptionRepository.findActiveByIds(ids);
    }

    @Override
    public List<SOSOptionDTO> getOptionsByQuestionId(long sos_question_id) {
        return sosOptionRepository.getOptionsByQuestionId(sos_question_id);
    }

}
