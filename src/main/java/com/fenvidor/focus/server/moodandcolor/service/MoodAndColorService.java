/*
 * Declares the operations callers use to create a mood's colour set and to fetch it by mood id.
 */
package com.fenvidor.focus.server.moodandcolor.service;

import com.fenvidor.focus.server.moodandcolor.dto.MoodAndColorDTO;

public interface MoodAndColorService {

    MoodAndColorDTO create(Long mood_id, String color_primary, String color_secondary, String color_tertiary);

    MoodAndColorDTO getMoodAndColorByMoodId(Long mood_id);
}
