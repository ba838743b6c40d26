/*
 * Implements the repository with native SQL through the injected EntityManager. The create method
 * inserts one row inside a transaction, and the lookup selects matching rows as tuples, maps each
 * to a DTO and sorts the result in memory.
 */
package com.fenvidor.focus.server.submoodandlookslike.repository;

import com.fenvidor.focus.server.submoodandlookslike.dto.SubMoodAndLooksLikeDTO;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;
import jakarta.persistence.Tuple;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class SubMoodAndLooksLikeRepositoryImpl implements SubMoodAndLooksLikeRepository{
    @Autowired
    private EntityManager entityManager;

    @Override
    @Transactional
    public void create(Long standard_id, Long mood_id, Long sub_mood_id, Long looks_like_id, int sort_index){
        // The key column is left out, so the database's identity generation fills it, matching the
        // entity's IDENTITY strategy.
        Query query = entityManager.createNativeQuery("INSERT INTO sub_mood_and_looks_like (standard_id,mood_id,sub_mood_id,looks_like_id,sort_index) VALUES (?,?,?,?,?)")
                .setParameter(1,standard_id)
                .setParameter(2,mood_id)
                .setParameter(3,sub_mood_id)
                .setParameter(4,looks_like_id)
                .setParameter(5,sort_index);

        // executeUpdate needs the active transaction that @Transactional opens, and the row count
        // it returns is dropped.
        query.executeUpdate();
    }

    // Results are ordered by sort_index
    @Override
    public List<SubMoodAndLooksLikeDTO> getSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId(Long mood_id, Long standard_id, Long sub_mood_id){
        // Parameters are bound by index, not by argument order, so ?1 takes standard_id even
        // though mood_id is the first argument.
        Query query = entityManager.createNativeQuery("SELECT * FROM sub_mood_and_looks_like WHERE standard_id = ?1 AND mood_id = ?2 AND sub_mood_id = ?3 ", Tuple.class)
                .setParameter(1,standard_id)
                .setParameter(2,mood_id)
                .setParameter(3,sub_mood_id);

        List<Tuple> tuples = query.getResultList();
        // The id columns go through Number, so they read the same whether the driver returns
        // Integer, Long or BigInteger. The SQL has no ORDER BY, so this sort alone fixes the
        // order: rows with sort_index 2, 0, 1 come back as 0, 1, 2.
        return tuples.stream()
                .map(tuple -> SubMoodAndLooksLikeDTO.builder()
                        .sub_mood_and_looks_like_id(((Number) tuple.get("sub_mood_and_looks_like_id")).longValue())
                        .standard_id(((Number) tuple.get("standard_id")).longValue())
                        .mood_id(((Number) tuple.get("mood_id")).longValue())
                        .sub_mood_id(((Number) tuple.get("sub_mood_id")).longValue())
                        .looks_like_id(((Number) tuple.get("looks_like_id")).longValue())
                        .sort_index((Integer) tuple.get("sort_index"))
                        .build())
                .sorted(Comparator.comparingInt(SubMoodAndLooksLikeDTO::getSort_index))
                .collect(Collectors.toList());
    }
}
