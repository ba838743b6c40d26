package com.fenvidor.focus.server.wallpost.request;

/**
 * * This class carries a string that is to be checked for bad words
 */
public class CheckBadWordsInStringRequest {
    /**
     * The getter mirrors the snake_case field, so the property name stays string_with_bad_words.
     */
    private String string_with_bad_words;

    public String getString_with_bad_words() {
        return string_with_bad_words;
    }

    public void setString_with_bad_words(String string_with_bad_words) {
        this.string_with_bad_words = string_with_bad_words;
    }
}
