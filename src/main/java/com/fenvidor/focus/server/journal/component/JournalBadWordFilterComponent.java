/*
 * Spring bean that reuses BadWordFilter and only chooses which configuration field supplies the
 * word list; the repository is passed straight to the BadWordFilter constructor.
 */
package com.fenvidor.focus.server.journal.component;

import com.fenvidor.focus.server.configuration.entity.Configuration;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.wallpost.component.BadWordFilter;

import org.springframework.stereotype.Component;

/**
 * Bad-word filter for journal entries; its list is the configuration's journal_bad_words_file.
 */
@Component
public class JournalBadWordFilterComponent extends BadWordFilter {

    public JournalBadWordFilterComponent(ConfigurationRepository configurationRepository) {
        super(configurationRepository);
    }

    /**
     * Returns the configuration field as stored, with no parsing here.
     */
    @Override
    protected String badWordsFrom(Configuration configuration) {
        return configuration.getJournal_bad_words_file();
    }
}
