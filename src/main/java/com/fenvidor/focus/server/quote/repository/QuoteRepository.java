/*
 * Spring Data JPA repository for Quote entities keyed by Long, with native SQL reads for the
 * flagged daily quote and for all quotes in id order.
 */
package com.fenvidor.focus.server.quote.repository;

import com.fenvidor.focus.server.quote.entity.Quote;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface QuoteRepository extends JpaRepository<Quote, Long> {

    /**
     * Declared to return one Quote, so the query expects at most one row flagged true; Spring Data
     * returns null when none is.
     */
    @Query(value = "SELECT * FROM quote WHERE is_daily_quote = true", nativeQuery = true)
    Quote findDailyQuote();

    @Query(value = "SELECT * FROM quote ORDER BY quote_id", nativeQuery = true)
    List<Quote> findAllOrderById();
}
