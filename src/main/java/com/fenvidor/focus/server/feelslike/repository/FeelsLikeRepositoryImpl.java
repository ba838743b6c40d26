/*
 * Native-SQL data access for feels_like rows: create inserts one row, and
 * getFeelsLikesByFeelsLikeIds reads rows back as DTOs for a list of ids.
 */
package com.fenvidor.focus.server.feelslike.repository;

import com.fenvidor.focus.server.feelslike.dto.FeelsLikeDTO;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;
import jakarta.persistence.Tuple;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class FeelsLikeRepositoryImpl implements FeelsLikeRepository {
    @Autowired
    private EntityManager entityManager;

    @Override
    @Transactional
    public void create(String text, String text_es) {
        // Both timestamps are bound by hand because a native insert skips Hibernate's creation and
        // update timestamp handling.
        Query query = entityManager.createNativeQuery("INSERT INTO feels_like (text, text_es, created_at, updated_at ) VALUES (?,?,?,?)")
                .setParameter(1, text)
                .setParameter(2, text_es)
                .setParameter(3, new Date())
                .setParameter(4, new Date());
        // executeUpdate returns the number of affected rows, which is 1 for a successful
        // single-row insert.
        System.out.println(query.executeUpdate());
    }

    @Override
    public List<FeelsLikeDTO> getFeelsLikesByFeelsLikeIds(List<Long> feels_like_ids) {
        // The whole list is bound to the single IN placeholder, which Hibernate expands to one
        // parameter per id.
        Query query = entityManager.createNativeQuery("SELECT * FROM feels_like WHERE feels_like_id IN(?1)", Tuple.class)
                .setParameter(1, feels_like_ids);
        List<Tuple> tuples = query.getResultList();
        return tuples.stream()
                .map(tuple ->
                        FeelsLikeDTO.builder()
                                .feels_like_id(((Number) tuple.get("feels_like_id")).longValue())
                                .text((String) tuple.get("text"))
                                .text_es((String) tuple.get("text_es"))
                                .build()
                ).collect(Collectors.toList());
    }
}
