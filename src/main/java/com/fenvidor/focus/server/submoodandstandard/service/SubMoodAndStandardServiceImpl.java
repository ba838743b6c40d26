/*
 * Spring service that hands every call straight to the injected SubMoodAndStandardRepository with
 * the same arguments. It adds no validation, caching or transformation, so the repository's
 * ordering, image prefixing and empty-result handling reach callers unchanged.
 */
package com.fenvidor.focus.server.submoodandstandard.service;

import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;
import com.fenvidor.focus.server.submoodandstandard.repository.SubMoodAndStandardRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SubMoodAndStandardServiceImpl implements SubMoodAndStandardService {

    private final SubMoodAndStandardRepository subMoodAndStandardRepository;

    public SubMoodAndStandardServiceImpl(SubMoodAndStandardRepository subMoodAndStandardRepository) {
        this.subMoodAndStandardRepository = subMoodAndStandardRepository;
    }

    @Override
    public List<SubMoodAndStandardDTO> getByMoodIdAndStandardId(Long mood_id, Long standard_id) {
        return this.subMoodAndStandardRepository.findByMoodIdAndStandardId(mood_id, standard_id);
    }

    @Override
    public List<SubMoodAndStandardDTO> getAll() {
        return this.subMoodAndStandardRepository.findAll();
    }

    @Override
    public SubMoodAndStandardDTO getByMoodIdStandardIdAndSubMoodId(long mood_id, long standard_id, long sub_mood_id) {
        // A missing record comes back as null from the repository and is passed on as null, so
        // callers must check for it.
        return this.subMoodAndStandardRepository.findByMoodIdStandardIdAndSubMoodId(mood_id, standard_id, sub_mood_id);
    }
}
