/*
 * Implements the feels-like service as a pass-through: each method forwards its arguments
 * unchanged to the injected repository and returns its result.
 */
package com.fenvidor.focus.server.feelslike.service;

import com.fenvidor.focus.server.feelslike.dto.FeelsLikeDTO;
import com.fenvidor.focus.server.feelslike.repository.FeelsLikeRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FeelsLikeServiceImpl implements FeelsLikeService {

    @Autowired
    FeelsLikeRepository feelsLikeRepository;
    @Override
    public void create(String text, String text_es ){
        feelsLikeRepository.create(text, text_es);
    }

    @Override
    public List<FeelsLikeDTO> getFeelsLikesByFeelsLikeIds(List<Long> feels_like_ids) {
        // Nothing is filtered or reordered here, so an empty list, duplicate ids or ids with no
        // match behave however the repository handles them.
        return feelsLikeRepository.getFeelsLikesByFeelsLikeIds(feels_like_ids);
    }
}
