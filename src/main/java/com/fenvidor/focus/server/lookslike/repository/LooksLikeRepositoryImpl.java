/*
 * Writes and reads looks_like rows with native SQL through the injected EntityManager instead of
 * the LooksLike entity. create inserts one row and stamps both timestamps with the current time.
 * findByIds fetches several rows in one query and maps them to LooksLikeDTO.
 */
package com.fenvidor.focus.server.lookslike.repository;

import com.fenvidor.focus.server.lookslike.dto.LooksLikeDTO;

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
public class LooksLikeRepositoryImpl implements LooksLikeRepository {
    @Autowired
    private EntityManager entityManager;

    @Override
    @Transactional
    public void create(String text, String text_es) {
        Query query = entityManager.createNativeQuery("INSERT INTO looks_like (text, text_es, created_at, updated_at ) VALUES (?,?,?,?)")
                .setParameter(1, text)
                .setParameter(2, text_es)
                .setParameter(3, new Date())
                .setParameter(4, new Date());

        // executeUpdate needs the surrounding transaction; the printed value is the count of
        // inserted rows, normally 1.
        System.out.println(query.executeUpdate());
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<LooksLikeDTO> findByIds(final List<Long> looks_like_ids) {
        // The whole list is bound to one IN placeholder, which Hibernate expands into one
        // parameter per element, so [3, 7] runs as IN(?, ?).
        final Query query = entityManager.createNativeQuery("SELECT * FROM looks_like WHERE looks_like_id IN(?1)", Tuple.class)
                .setParameter(1, looks_like_ids);

        final List<Tuple> tuples = query.getResultList();
        // The id is read as Number because the driver may return Integer, Long or BigInteger
        // depending on the column type. Timestamps are not copied, and rows come back in database
        // order, not in the order of the given ids.
        return tuples.stream().map(tuple -> LooksLikeDTO.builder()
                .looks_like_id(((Number) tuple.get("looks_like_id")).longValue())
                .text((String) tuple.get("text"))
                .text_es((String) tuple.get("text_es"))
                .build()).collect(Collectors.toList());
    }

}
