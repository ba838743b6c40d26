/*
 * Declares how a mood's primary, secondary and tertiary colours are saved for a mood id and read
 * back.
 */
package com.fenvidor.focus.server.moodandcolor.repository;

import com.fenvidor.focus.server.moodandcolor.dto.MoodAndColorDTO;

public interface MoodAndColorRepository {

    MoodAndColorDTO create(Long mood_id, String color_primary, String color_secondary, String color_tertiary);

    MoodAndColorDTO getMoodAndColorByMoodId(Long mood_id);

}
