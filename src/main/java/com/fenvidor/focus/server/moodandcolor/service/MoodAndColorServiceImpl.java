/*
 * Passes each call unchanged to the injected MoodAndColorRepository, adding no validation or
 * conversion, so results and exceptions are the repository's.
 */
package com.fenvidor.focus.server.moodandcolor.service;

import com.fenvidor.focus.server.moodandcolor.dto.MoodAndColorDTO;
import com.fenvidor.focus.server.moodandcolor.repository.MoodAndColorRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MoodAndColorServiceImpl implements MoodAndColorService {

    @Autowired
    private MoodAndColorRepository moodAndColorRepository;

    @Override
    public MoodAndColorDTO create(Long mood_id, String color_primary, String color_secondary, String color_tertiary) {
        // The repository assigns the new id; a null mood_id fails there.
        return moodAndColorRepository.create(mood_id, color_primary, color_secondary, color_tertiary);
    }

    @Override
    public MoodAndColorDTO getMoodAndColorByMoodId(Long mood_id) {
        // With MoodAndColorRepositoryImpl this returns null when no single row matches or the
        // query fails.
        return moodAndColorRepository.getMoodAndColorByMoodId(mood_id);
    }
}
