/*
 * Declares storage for feels-like entries: creating one from two texts and loading DTOs for a list
 * of ids.
 */
package com.fenvidor.focus.server.feelslike.repository;

import com.fenvidor.focus.server.feelslike.dto.FeelsLikeDTO;

import java.util.List;

public interface FeelsLikeRepository {
    public void create(String text , String text_es);
    public List<FeelsLikeDTO> getFeelsLikesByFeelsLikeIds(List<Long> feels_like_ids);
}
