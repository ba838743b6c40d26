/*
 * Loads a grade's appreciations from the core repository in the order it returns them. It prefixes
 * each stored image with the configured images path, and collects them into a LinkedHashSet that
 * keeps that order.
 */
package com.fenvidor.focus.server.appreciation.service;

import com.fenvidor.focus.server.appreciation.dto.AppreciationDTO;
import com.fenvidor.focus.server.appreciation.repository.AppreciationCoreRepository;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;

import java.util.LinkedHashSet;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class AppreciationServiceImpl implements AppreciationService {

    private final ConfigurationRepository configurationRepository;
    private final AppreciationCoreRepository appreciationCoreRepository;

    public AppreciationServiceImpl(
            ConfigurationRepository configurationRepository,
            AppreciationCoreRepository appreciationCoreRepository) {
        this.configurationRepository = configurationRepository;
        this.appreciationCoreRepository = appreciationCoreRepository;
    }

    @Override
    public LinkedHashSet<AppreciationDTO> getByGradeId(long grade_id) {
        // peek changes each DTO in place before collection, and the path is fetched once per
        // element; a null image yields the path followed by the text null.
        return appreciationCoreRepository.findByGradeIdOrderByAppreciationIdASC(grade_id).stream().peek(appreciation -> appreciation.setImage(appreciationImagesPath() + appreciation.getImage())).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /**
     * Returns the base path from the configuration repository that is prepended to every stored
     * image name.
     */
    private String appreciationImagesPath() {
        return configurationRepository.getConfiguration().getAppreciation_images_path();
    }
}
