/*
 * Declares the service contract callers use to create feels-like entries and fetch them by a list
 * of ids.
 */
package com.fenvidor.focus.server.feelslike.service;

import com.fenvidor.focus.server.feelslike.dto.FeelsLikeDTO;

import java.util.List;

public interface FeelsLikeService {
    void create(String text, String text_es);
    List<FeelsLikeDTO> getFeelsLikesByFeelsLikeIds(List<Long> feels_like_ids);
}
