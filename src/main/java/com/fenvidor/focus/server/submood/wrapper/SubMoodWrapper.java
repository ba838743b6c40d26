/*
 * Response shape for a sub mood: bilingual text, image, color, PV state, and its looks-like and
 * feels-like entries, all set through the all-args constructor or the setters.
 */
package com.fenvidor.focus.server.submood.wrapper;

import com.fenvidor.focus.server.feelslike.dto.FeelsLikeDTO;
import com.fenvidor.focus.server.lookslike.dto.LooksLikeDTO;
import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A sub mood as shown for one mood and standard, with its looks-likes, feels-likes and nested sub
 * moods.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SubMoodWrapper {
    private long sub_mood_id;
    private String text;
    private String text_es;
    private String image;
    private String color;
    private PVState pv_state;
    private List<LooksLikeDTO> looks_likes;
    private List<FeelsLikeDTO> feels_likes;
    /**
     * A self-referencing list, so sub moods form a tree of any depth. A node without children
     * holds a null or empty list.
     */
    private List<SubMoodWrapper> sub_moods;
}
