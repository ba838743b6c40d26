/*
 * Persistent quote with text, author and a second text field, plus a flag marking the daily quote.
 * The flag is kept out of JSON output, so clients never see it.
 */
package com.fenvidor.focus.server.quote.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class Quote {

    /**
     * The database assigns the key on insert, so new quotes can leave quote_id at zero.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long quote_id;
    private String text;
    private String author;
    private String text_es;
    @JsonIgnore
    private Boolean isDailyQuote = false;

    public long getQuote_id() {
        return quote_id;
    }

    public void setQuote_id(long quote_id) {
        this.quote_id = quote_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_es() {
        return text_es;
    }

    public void setText_es(String text_es) {
        this.text_es = text_es;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Boolean getIsDailyQuote() {
        return isDailyQuote;
    }

    /**
     * The setter takes a boxed Boolean, so null can still be stored despite the false default.
     */
    public void setIsDailyQuote(Boolean dailyQuote) {
        isDailyQuote = dailyQuote;
    }
}
