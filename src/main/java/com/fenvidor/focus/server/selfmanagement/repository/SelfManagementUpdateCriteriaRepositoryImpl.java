/*
 * Reads self-management update rows for reporting, through JPA criteria queries on the entity and
 * plain SQL through JdbcTemplate. The motivation analysis counts rows per distinct text pair for
 * chosen students and dates, then mapToAssessmentOccurance lays those counts over the full list of
 * text pairs from getTextToDisplay, so pairs with no rows still appear with zeros, and adds each
 * pair's percentage of all occurrences. The SQL methods map rows to DTOs through mapRow or to
 * zeroed records.
 */
package com.fenvidor.focus.server.selfmanagement.repository;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.selfmanagement.dto.SelfManagementUpdateDTO;
import com.fenvidor.focus.server.selfmanagement.entity.SelfManagementUpdate;
import com.fenvidor.focus.server.selfmanagement.metamodel.SelfManagementUpdate_;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Tuple;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class SelfManagementUpdateCriteriaRepositoryImpl implements SelfManagementUpdateCriteriaRepository {

    @Autowired
    EntityManager entityManager;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Counts updates per distinct text pair for the given students between the two dates, then
     * spreads the result over every known text pair with percentages.
     */
    @Override
    public List<AssessmentOccurrence> getMotivationAnalysisByStudentIdsAndBetweenFromDateAndToDate(List<Long> studentIds, Date fromDate, Date toDate) {
        // An empty or null id list skips the query but still returns every known text pair, with
        // zero counts.
        if (AppUtils.isNullOrEmpty(studentIds)) return mapToAssessmentOccurance(new ArrayList<>());
        CriteriaBuilder qb = this.entityManager.getCriteriaBuilder();
        CriteriaQuery<Tuple> c = qb.createQuery(Tuple.class);

        List<Predicate> predicates = new ArrayList<>();
        Root<SelfManagementUpdate> rootSelfManagementUpdate = c.from(SelfManagementUpdate.class);

        predicates.add(qb.in(rootSelfManagementUpdate.get(SelfManagementUpdate_.STUDENT_ID)).value(studentIds));
        // BETWEEN includes both ends, so rows created exactly at fromDate or toDate are counted.
        predicates.add(qb.between(rootSelfManagementUpdate.get(SelfManagementUpdate_.CREATEDAT), fromDate, toDate));

        // Rows per group, that is how often this text pair was recorded across all the students.
        Expression<Number> occurrence = qb.coalesce(qb.count(rootSelfManagementUpdate), 0);
        // Rows per group divided by the number of students, an average per student; for example 6
        // rows over 3 students gives 2.0.
        Expression<Number> quot = qb.coalesce(qb.quot(qb.count(rootSelfManagementUpdate.get(SelfManagementUpdate_.SELF_MANAGEMENT_UPDATE_ID)), Double.valueOf(studentIds.size())), Double.valueOf(0.0));

        // Calls the database round function to keep two decimals, so 1.666... becomes 1.67.
        Expression<Double> roundExpression = qb.function("round", Double.class, quot, qb.literal(2));

        // The aliases are the keys read back from each tuple below, so renaming one here means
        // renaming it there.
        c.multiselect(
                rootSelfManagementUpdate.get("text").alias("text_to_display"),
                rootSelfManagementUpdate.get("text_es").alias("text_to_display_es"),
                roundExpression.alias("count"),
                occurrence.alias("occurrence")
        ).where(predicates.toArray(new Predicate[0]));

        // add groupBy
        c.groupBy(rootSelfManagementUpdate.get(SelfManagementUpdate_.DATA_SET_ID), rootSelfManagementUpdate.get(SelfManagementUpdate_.TEXT), rootSelfManagementUpdate.get(SelfManagementUpdate_.TEXT_ES));
        // add orderBy
        c.orderBy(qb.asc(rootSelfManagementUpdate.get(SelfManagementUpdate_.DATA_SET_ID)));

        TypedQuery<Tuple> typedQuery = this.entityManager.createQuery(c);

        // Count yields Long, hence the cast; the occurrence average starts at 0.0 and is set later
        // in mapToAssessmentOccurance.
        List<AssessmentOccurrence> list = typedQuery.getResultList().stream().map(tuple -> new AssessmentOccurrence(0L, (String) tuple.get("text_to_display"), (String) tuple.get("text_to_display_es"), (Double) tuple.get("count"), (Long) tuple.get("occurrence"), 0.0, null)).collect(Collectors.toList());

        return mapToAssessmentOccurance(list);
    }

    /**
     * Returns the raw rows for the given students between the two dates, newest first.
     */
    @Override
    public List<SelfManagementUpdateDTO> findByStudentIdsAndBetweenFromDateAndToDate2(Set<Long> student_ids, Date fromDate, Date toDate) {
        if (AppUtils.isNullOrEmpty(student_ids)) return new ArrayList<>();
        // One ? per id, e.g. three ids give ?,?,?, so each id is bound as a parameter rather than
        // written into the SQL.
        String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
        // Argument order must match the placeholders: all ids first, then the start and end
        // timestamps for BETWEEN.
        List<Object> args = new ArrayList<>(student_ids);
        args.add(new java.sql.Timestamp((fromDate.getTime())));
        args.add(new java.sql.Timestamp((toDate.getTime())));
        String SQL = "SELECT * FROM self_management_update se_up WHERE se_up.student_id IN(%S) AND se_up.created_at BETWEEN ? AND ? ORDER BY se_up.created_at DESC ";
        List<SelfManagementUpdateDTO> selfManagementUpdateDTOS = jdbcTemplate.query(String.format(SQL, inSql), args.toArray(), SelfManagementUpdateCriteriaRepositoryImpl::mapRow);
        return selfManagementUpdateDTOS;
    }

    /**
     * Fetches the full list of text pairs, copies count and occurrence from the first entry of
     * list whose English and Spanish texts both match, then sets each pair's share of all
     * occurrences as a percentage rounded to two decimals.
     */
    public List<AssessmentOccurrence> mapToAssessmentOccurance(List<AssessmentOccurrence> list) {
        List<AssessmentOccurrence> textToDisplayList = getTextToDisplay();
        if (!AppUtils.isNullOrEmpty(list)) {
            for (AssessmentOccurrence a : textToDisplayList) {
                list.stream()
                        .filter(o -> o.getText_to_display().equals(a.getText_to_display()) && o.getText_to_display_es().equals(a.getText_to_display_es()))
                        .findFirst()
                        .ifPresent(o -> {
                            a.setCount(o.getCount());
                            a.setOccurrence(o.getOccurrence());
                        });
            }
        }
        long totalOccurrence = textToDisplayList.stream().map(AssessmentOccurrence::getOccurrence).reduce(0L, Long::sum);
        // peek sets the average on the catalogue objects themselves; for occurrences 3, 1 and 0
        // the total is 4 and the averages are 75.0, 25.0 and 0.0.
        return textToDisplayList.stream().peek(t -> t.setOccurrence_average(DigitUtils.doubleHalfUpWithScaleOf2(((double) t.getOccurrence() / totalOccurrence) * 100))).collect(Collectors.toList());
    }


    @Override
    public List<AssessmentOccurrence> getTextToDisplay2() {
        String SQL = "SELECT data_set_id, text, text_es FROM self_management_update GROUP BY data_set_id, text, text_es ORDER BY data_set_id ASC ";
        List<AssessmentOccurrence> assessmentOccurrences = jdbcTemplate.query(SQL, (rs, i) ->
                AssessmentOccurrence.builder()
                        .text_to_display(rs.getString("text"))
                        .text_to_display_es(rs.getString("text_es"))
                        .mood_id(0)
                        .count(0.0)
                        .occurrence(0L)
                        .occurrence_average(0.0)
                        .build()
        );
        return assessmentOccurrences;
    }

    @Override
    public List<AssessmentOccurrence> getTextToDisplay() {
        CriteriaBuilder qb = this.entityManager.getCriteriaBuilder();
        CriteriaQuery<Tuple> c = qb.createQuery(Tuple.class);

        List<Predicate> predicates = new ArrayList<>();
        Root<SelfManagementUpdate> rootSelfManagementUpdate = c.from(SelfManagementUpdate.class);

        c.multiselect(
                rootSelfManagementUpdate.get("text").alias("text_to_display"),
                rootSelfManagementUpdate.get("text_es").alias("text_to_display_es")
        ).where(predicates.toArray(new Predicate[0]));

        // add groupBy
        c.groupBy(rootSelfManagementUpdate.get(SelfManagementUpdate_.DATA_SET_ID), rootSelfManagementUpdate.get(SelfManagementUpdate_.TEXT), rootSelfManagementUpdate.get(SelfManagementUpdate_.TEXT_ES));
        // add orderBy
        c.orderBy(qb.asc(rootSelfManagementUpdate.get(SelfManagementUpdate_.DATA_SET_ID)));

        TypedQuery<Tuple> typedQuery = this.entityManager.createQuery(c);

        List<AssessmentOccurrence> list = typedQuery.getResultList().stream().map(tuple -> new AssessmentOccurrence(0L, (String) tuple.get("text_to_display"), (String) tuple.get("text_to_display_es"), 0.0, 0L, 0.0, null)).collect(Collectors.toList());

        return list;
    }

    @Override
    public SelfManagementUpdateDTO findById(long self_management_update_id) {
        String SQL = "SELECT * FROM self_management_update WHERE self_management_update_id = ? ";
        try {
            return jdbcTemplate.queryForObject(SQL, SelfManagementUpdateCriteriaRepositoryImpl::mapRow, self_management_update_id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps a row by column name into the DTO; the Timestamp from created_at is kept as the Date
     * field.
     */
    private static SelfManagementUpdateDTO mapRow(ResultSet rs, int i) throws SQLException {
        return SelfManagementUpdateDTO
                .builder()
                .self_management_update_id(rs.getLong("self_management_update_id"))
                .student_id(rs.getLong("student_id"))
                .standard_id(rs.getLong("standard_id"))
                .data_set_id(rs.getLong("data_set_id"))
                .score(rs.getDouble("score"))
                .text(rs.getString("text"))
                .text_es(rs.getString("text_es"))
                .createdAt(rs.getTimestamp("created_at"))
                .build();
    }

    @Override
    public List<OccurrenceAndOccurrenceAverage> getTextToDisplay3() {
        String SQL = "SELECT data_set_id, text, text_es FROM self_management_update GROUP BY data_set_id, text, text_es ORDER BY data_set_id ASC ";
        List<OccurrenceAndOccurrenceAverage> occurrenceAndOccurrenceAverages = jdbcTemplate.query(SQL, (rs, i) ->
                OccurrenceAndOccurrenceAverage.builder()
                        .text_to_display(rs.getString("text"))
                        .text_to_display_es(rs.getString("text_es"))
                        .count(0.0)
                        .occurrence(0L)
                        .occurrence_average(0.0)
                        .build()
        );
        return occurrenceAndOccurrenceAverages;
    }

}
