/*
 * Spring component that binds the shared filter logic to the wall-post list. Spring injects the
 * repository through the constructor, and the list is loaded on the first check.
 */
package com.fenvidor.focus.server.wallpost.component;

import com.fenvidor.focus.server.configuration.entity.Configuration;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;

import org.springframework.stereotype.Component;

/**
 * Bad-word filter for wall posts; its list is the configuration's bad_words_file.
 */
@Component
public class WallPostBadWordFilterComponent extends BadWordFilter {

    public WallPostBadWordFilterComponent(ConfigurationRepository configurationRepository) {
        super(configurationRepository);
    }

    @Override
    protected String badWordsFrom(Configuration configuration) {
        // Read on every load, so a changed column takes effect after the next loadConfigs call.
        return configuration.getBad_words_file();
    }
}
