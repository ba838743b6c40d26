/*
 * Implements the repository with native SQL through an injected EntityManager. create inserts one
 * row inside a transaction. The lookup reads matching rows as tuples, turns each into a DTO and
 * returns them ordered by sort_index.
 */
package com.fenvidor.focus.server.submoodandfeelslike.repository;

import com.fenvidor.focus.server.submoodandfeelslike.dto.SubMoodAndFeelsLikeDTO;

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
public class SubMoodAndFeelsLikeRepositoryImpl implements SubMoodAndFeelsLikeRepository{
    @Autowired
    private EntityManager entityManager;

    @Transactional
    @Override
    public void create(Long standard_id, Long mood_id, Long sub_mood_id, Long feels_like_id, int sort_index) {
        // The five placeholders are bound by position in column order. The id column is left out
        // so the database can generate it.
        Query query = this.entityManager.createNativeQuery("INSERT INTO sub_mood_and_feels_like (standard_id,mood_id,sub_mood_id,feels_like_id,sort_index) VALUES (?,?,?,?,?)")
                .setParameter(1, standard_id)
                .setParameter(2, mood_id)
                .setParameter(3, sub_mood_id)
                .setParameter(4, feels_like_id)
                .setParameter(5, sort_index);
        query.executeUpdate();
    }

    @Override
    public List<SubMoodAndFeelsLikeDTO> getSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId(Long mood_id, Long standard_id, Long sub_mood_id) {
        // Bound by position, so standard_id fills ?1 even though the method receives mood_id
        // first; asking for Tuple lets the columns below be read by name.
        Query query = this.entityManager.createNativeQuery("SELECT * FROM sub_mood_and_feels_like WHERE standard_id = ?1 AND mood_id = ?2 AND sub_mood_id = ?3 ",Tuple.class)
                .setParameter(1, standard_id)
                .setParameter(2, mood_id)
                .setParameter(3, sub_mood_id);
        List<Tuple> tuples = query.getResultList();
        return tuples.stream()
                .map(tuple -> SubMoodAndFeelsLikeDTO.builder()
                        .sub_mood_and_feels_like_id(((Number) tuple.get("sub_mood_and_feels_like_id")).longValue())
                        .standard_id(((Number) tuple.get("standard_id")).longValue())
                        .mood_id(((Number) tuple.get("mood_id")).longValue())
                        .sub_mood_id(((Number) tuple.get("sub_mood_id")).longValue())
                        .feels_like_id(((Number) tuple.get("feels_like_id")).longValue())
                        .sort_index((Integer) tuple.get("sort_index"))
                        .build())
                .sorted(Comparator.comparingInt(SubMoodAndFeelsLikeDTO::getSort_index))
                .collect(Collectors.toList());
    }

}
