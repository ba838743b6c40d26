/*
 * Abstract base for Spring components that scan text for configured bad words; a subclass only
 * supplies the column accessor. loadConfigs reads that column through ConfigurationRepository,
 * splits and normalizes it into an unmodifiable list, and publishes the list through a volatile
 * field. badWordsFoundCompareWordsOnly loads lazily on its first call and matches normalized text
 * against the list; isThereAnyBadWordInText gives a yes/no answer from the same search.
 */
package com.fenvidor.focus.server.wallpost.component;

import com.fenvidor.focus.server.configuration.entity.Configuration;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Shared logic of the wall-post and journal bad-word filters. Each subclass names the
 * configuration column that holds its list: bad words separated by commas or line breaks.
 * The list is read on first use and again on every loadConfigs() (GET /api/setting/update/badWords).
 * Matching is on whole words, case-insensitive; an entry of several words matches the same
 * words in a row.
 */
public abstract class BadWordFilter {

    private final ConfigurationRepository configurationRepository;

    // Each entry as written in the configuration, and the same entry normalized for matching.
    private volatile List<String[]> badWords;

    protected BadWordFilter(ConfigurationRepository configurationRepository) {
        this.configurationRepository = configurationRepository;
    }

    /**
     * The configuration column holding this filter's list.
     */
    protected abstract String badWordsFrom(Configuration configuration);

    public void loadConfigs() {
        Configuration configuration = configurationRepository.getConfiguration();
        // A missing configuration row or a null column gives an empty list, so every text then
        // passes.
        String list = configuration == null ? null : badWordsFrom(configuration);
        List<String[]> words = new ArrayList<>();
        if (list != null) {
            // A run of commas and line breaks counts as one separator, so blank lines and trailing
            // commas add no entries.
            for (String entry : list.split("[,\\r\\n]+")) {
                String normalized = normalize(entry);
                if (!normalized.isEmpty()) {
                    // For example, the entry " Bad-Word " is stored as "Bad-Word" for reporting
                    // and "bad word" for matching.
                    words.add(new String[]{entry.trim(), normalized});
                }
            }
        }
        badWords = Collections.unmodifiableList(words);
    }

    /**
     * The list entries found in the text, each once, in list order; empty when none.
     */
    public ArrayList<String> badWordsFoundCompareWordsOnly(String text) {
        ArrayList<String> found = new ArrayList<>();
        if (text == null) {
            return found;
        }
        // Two threads may load at the same time on first use; each assigns a complete list.
        if (badWords == null) {
            loadConfigs();
        }
        // Padding with spaces makes contains() match only at word boundaries.
        String words = " " + normalize(text) + " ";
        for (String[] badWord : badWords) {
            // For example, "You are BAD!" normalizes to " you are bad " and finds the entry "bad",
            // while "badge" does not match because spaces must surround the whole word. Entries
            // with equal display forms are reported once.
            if (words.contains(" " + badWord[1] + " ") && !found.contains(badWord[0])) {
                found.add(badWord[0]);
            }
        }
        return found;
    }

    public boolean isThereAnyBadWordInText(String text) {
        return !badWordsFoundCompareWordsOnly(text).isEmpty();
    }

    /**
     * Lower-cases and keeps only the words (runs of letters and digits), joined by single spaces.
     */
    private static String normalize(String text) {
        // For example, "Hello,  World!!" becomes "hello world". A leading separator yields an
        // empty first piece, and trim removes the extra space it leaves.
        return String.join(" ", text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).trim();
    }
}
