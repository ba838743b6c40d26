/*
 * Top-level response holding the root sub mood nodes, each of which may nest further
 * SubMoodWrapper children, next to a single MoodAndColorDTO.
 */
package com.fenvidor.focus.server.submood.wrapper;

import com.fenvidor.focus.server.moodandcolor.dto.MoodAndColorDTO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The sub mood tree of one mood and standard, with the mood's color.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubMoodsAndColorWrapper {
    private List<SubMoodWrapper> sub_moods;
    private MoodAndColorDTO mood_color;
}
