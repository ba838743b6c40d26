/*
 * Passes each call straight to the repository with no extra checks or changes. Ordering and the
 * empty list on error therefore both come from the repository.
 */
package com.fenvidor.focus.server.moodandstandard.service;

import com.fenvidor.focus.server.moodandstandard.dto.MoodAndStandardDTO;
import com.fenvidor.focus.server.moodandstandard.repository.MoodAndStandardRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MoodAndStandardServiceImpl implements MoodAndStandardService {

    /**
     * Supplied by constructor injection; the service holds no other state.
     */
    private final MoodAndStandardRepository moodAndStandardRepository;

    public MoodAndStandardServiceImpl(MoodAndStandardRepository moodAndStandardRepository) {
        this.moodAndStandardRepository = moodAndStandardRepository;
    }

    @Override
    public List<MoodAndStandardDTO> getByStandardId(long standard_id) {
        return moodAndStandardRepository.findByStandardId(standard_id);
    }

    @Override
    public List<Long> getMoodIdsByStandardId(long standard_id) {
        return moodAndStandardRepository.findMoodIdsByStandardId(standard_id);
    }
}
