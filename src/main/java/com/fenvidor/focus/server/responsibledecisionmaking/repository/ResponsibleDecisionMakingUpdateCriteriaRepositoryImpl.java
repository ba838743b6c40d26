/*
 * Runs reporting and lookup queries on update rows, using JPA criteria for the aggregated per-text
 * counts and the text catalog, and JdbcTemplate with native SQL for raw rows.
 * getChoicesAnalysisByStudentIdsAndBetweenFromDateAndToDate aggregates the students' rows per data
 * set and text pair, then passes them to mapToAssessmentOccurance. That method overlays them onto
 * the full catalog from getTextToDisplay and computes each entry's share of all occurrences.
 * mapRow turns a full table row into the DTO for the two JDBC row queries. No state is kept beyond
 * the injected EntityManager and JdbcTemplate.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.repository;

import static com.fenvidor.focus.server.responsibledecisionmaking.metamodel.ResponsibleDecisionMakingUpdate_.CREATEDAT;
import static com.fenvidor.focus.server.responsibledecisionmaking.metamodel.ResponsibleDecisionMakingUpdate_.DATA_SET_ID;
import static com.fenvidor.focus.server.responsibledecisionmaking.metamodel.ResponsibleDecisionMakingUpdate_.RESPONSIBLE_DECISION_MAKING_UPDATE_ID;
import static com.fenvidor.focus.server.responsibledecisionmaking.metamodel.ResponsibleDecisionMakingUpdate_.STUDENT_ID;
import static com.fenvidor.focus.server.responsibledecisionmaking.metamodel.ResponsibleDecisionMakingUpdate_.TEXT;
import static com.fenvidor.focus.server.responsibledecisionmaking.metamodel.ResponsibleDecisionMakingUpdate_.TEXT_ES;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.dto.ResponsibleDecisionMakingUpdateDTO;
import com.fenvidor.focus.server.responsibledecisionmaking.entity.ResponsibleDecisionMakingUpdate;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class ResponsibleDecisionMakingUpdateCriteriaRepositoryImpl
    implements ResponsibleDecisionMakingUpdateCriteriaRepository {
  /**
   * EntityManager serves the criteria queries and JdbcTemplate the native SQL ones.
   */
  private final EntityManager entityManager;
  private final JdbcTemplate jdbcTemplate;

  public ResponsibleDecisionMakingUpdateCriteriaRepositoryImpl(EntityManager entityManager, JdbcTemplate jdbcTemplate) {
    this.entityManager = entityManager;
    this.jdbcTemplate = jdbcTemplate;
  }

  /**
   * Reads columns by name, so it works with SELECT * whatever the column order; created_at is read
   * as a SQL timestamp.
   */
  private static ResponsibleDecisionMakingUpdateDTO mapRow(ResultSet rs, int i) throws SQLException {
    return ResponsibleDecisionMakingUpdateDTO
        .builder()
        .responsible_decision_making_update_id(rs.getLong("responsible_decision_making_update_id"))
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
  public List<AssessmentOccurrence> getChoicesAnalysisByStudentIdsAndBetweenFromDateAndToDate(List<Long> student_ids,
                                                                                              Date fromDate, Date toDate) {
    // An empty or null id list skips the query but still returns the whole catalog, with zero
    // counts and occurrences.
    if (AppUtils.isNullOrEmpty(student_ids)) {
      return mapToAssessmentOccurance(new ArrayList<>());
    }
    CriteriaBuilder qb = entityManager.getCriteriaBuilder();
    CriteriaQuery<Tuple> c = qb.createQuery(Tuple.class);
    List<Predicate> predicates = new ArrayList<>();


    Root<ResponsibleDecisionMakingUpdate> rootResponsibleDecisionMakingUpdate = c
        .from(ResponsibleDecisionMakingUpdate.class);

    // Only rows of the requested students whose createdAt lies between fromDate and toDate, both
    // ends included, are counted.
    predicates.add(qb
        .in(rootResponsibleDecisionMakingUpdate.get(STUDENT_ID))
        .value(student_ids));
    predicates.add(qb.between(rootResponsibleDecisionMakingUpdate.get(CREATEDAT), fromDate, toDate));

    // Row count per group; coalesce turns a null aggregate into 0.
    Expression<Number> occurrence = qb.coalesce(qb.count(rootResponsibleDecisionMakingUpdate), 0);
    // Average number of updates per student, rounded to two decimals
    Expression<Number> quot = qb.coalesce(qb.quot(
        qb.count(rootResponsibleDecisionMakingUpdate.get(RESPONSIBLE_DECISION_MAKING_UPDATE_ID)),
        student_ids.size() * (double) 1), 0.0);
    // The divisor is the number of ids passed in, not the number of students that have rows. For
    // example, 7 rows for a text across 3 requested ids gives 7/3 = 2.333, which the database's
    // round function turns into 2.33. Multiplying by 1.0 keeps the divisor a double.
    Expression<Double> roundExpression = qb.function("round", Double.class, quot, qb.literal(2));

    c.multiselect(
            rootResponsibleDecisionMakingUpdate.get(TEXT).alias("text_to_display"),
            rootResponsibleDecisionMakingUpdate.get(TEXT_ES).alias("text_to_display_es"),
            roundExpression.alias("count"),
            occurrence.alias("occurrence")
        )
        .where(predicates.toArray(new Predicate[0]));


    // Grouping includes data_set_id even though it is not selected, so the same text pair under
    // two data sets yields two result rows.
    c.groupBy(
        rootResponsibleDecisionMakingUpdate.get(DATA_SET_ID),
        rootResponsibleDecisionMakingUpdate.get(TEXT),
        rootResponsibleDecisionMakingUpdate.get(TEXT_ES)
    );

    c.orderBy(qb.asc(rootResponsibleDecisionMakingUpdate.get(DATA_SET_ID)));
    TypedQuery<Tuple> typedQuery = entityManager.createQuery(c);
    List<AssessmentOccurrence> list = typedQuery.getResultList()
        .stream()
        .map(tuple -> {
          // Only text, text_es, count and occurrence come from the query; the other constructor
          // positions get fixed zero or null values, and the average is set later by
          // mapToAssessmentOccurance.
          return new AssessmentOccurrence(
              0L,
              tuple.get("text_to_display", String.class),
              tuple.get("text_to_display_es", String.class),
              tuple.get("count", Double.class),
              tuple.get("occurrence", Long.class),
              0.0,
              null
          );
        })
        .collect(Collectors.toList());

    return mapToAssessmentOccurance(list);
  }

  @Override
  public List<ResponsibleDecisionMakingUpdateDTO> findByStudentIdsAndBetweenFromDateAndToDate2(Set<Long> student_ids,
                                                                                              Date fromDate,
                                                                                              Date toDate) {

    // An empty or null set returns at once, before an IN clause with no placeholders could be
    // built.
    if (AppUtils.isNullOrEmpty(student_ids)) {
      return new ArrayList<>();
    }

    // Builds one placeholder per id, so three ids give "?,?,?". The %S in the SQL upper-cases this
    // text, which leaves question marks and commas unchanged.
    String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));

    // Argument order must follow the placeholders: all ids first, then the two range bounds.
    // fromDate and toDate must be non-null because getTime is called on them.
    List<Object> args = new ArrayList<>(student_ids);
    args.add(new Timestamp(fromDate.getTime()));
    args.add(new Timestamp(toDate.getTime()));

    // BETWEEN includes both bounds, and rows come back newest first.
    String SQL = "SELECT * FROM responsible_decision_making_update re_up WHERE re_up.student_id IN(%S) " +
        "AND re_up.created_at BETWEEN ? AND ? ORDER BY re_up.created_at DESC ";

    List<ResponsibleDecisionMakingUpdateDTO> responsibleDecisionMakingUpdateDTOS = jdbcTemplate
        .query(String.format(SQL, inSql), args.toArray(),
            ResponsibleDecisionMakingUpdateCriteriaRepositoryImpl::mapRow);
    return responsibleDecisionMakingUpdateDTOS;
  }

  /**
   * Starts from the complete catalog of distinct text pairs across all students. For each entry it
   * copies count and occurrence from the first query row whose English and Spanish texts both
   * equal it, then sets occurrence_average to that entry's percentage of the summed occurrences.
   * Entries with no match keep count and occurrence 0. For example, occurrences of 1 and 3 give a
   * total of 4, and averages of 25.0 and 75.0 after DigitUtils.doubleHalfUpWithScaleOf2.
   */
  public List<AssessmentOccurrence> mapToAssessmentOccurance(List<AssessmentOccurrence> list) {

    List<AssessmentOccurrence> textToDisplayList = getTextToDisplay();

    // With an empty list nothing is copied, so every entry keeps the zero values set by
    // getTextToDisplay.
    if (!AppUtils.isNullOrEmpty(list)) {
      for (AssessmentOccurrence a : textToDisplayList) {
        list
            .stream()
            .filter(o ->
                o.getText_to_display().equals(a.getText_to_display()) &&
                    o.getText_to_display_es().equals(a.getText_to_display_es())
            )
            .findFirst()
            .ifPresent(o -> {
              a.setCount(o.getCount());
              a.setOccurrence(o.getOccurrence());
            });
      }
    }

    long totalOccurrence = textToDisplayList
        .stream()
        .map(AssessmentOccurrence::getOccurrence)
        .reduce(0L, Long::sum);

    // peek changes the catalog objects themselves, and the collected list holds those same
    // instances.
    List<AssessmentOccurrence> collect =
        textToDisplayList
            .stream()
            .peek(t -> t.setOccurrence_average(DigitUtils.doubleHalfUpWithScaleOf2(((double) t.getOccurrence() / totalOccurrence) * 100)))
            .collect(Collectors.toList());

    return collect;
  }

  /**
   * Native SQL counterpart of getTextToDisplay: one entry per distinct data set and text pair over
   * the whole table, ordered by data set, with all numbers zero.
   */
  @Override
  public List<AssessmentOccurrence> getTextToDisplay2() {

    String SQL = "SELECT data_set_id, text, text_es FROM responsible_decision_making_update " +
        "GROUP BY data_set_id, text, text_es ORDER BY data_set_id ASC ";

    List<AssessmentOccurrence> assessmentOccurrences = jdbcTemplate
        .query(SQL, (rs, i) -> AssessmentOccurrence
            .builder()
            .text_to_display(rs.getString("text"))
            .text_to_display_es(rs.getString("text_es"))
            .mood_id(0L)
            .count(0d)
            .occurrence(0L)
            .occurrence_average(0d)
            .build());
    return assessmentOccurrences;
  }

  /**
   * Builds the catalog used by mapToAssessmentOccurance. The predicate list stays empty, so every
   * row in the table counts regardless of student or date.
   */
  @Override
  public List<AssessmentOccurrence> getTextToDisplay() {
    CriteriaBuilder qb = entityManager.getCriteriaBuilder();
    CriteriaQuery<Tuple> c = qb.createQuery(Tuple.class);
    List<Predicate> predicates = new ArrayList<>();
    Root<ResponsibleDecisionMakingUpdate> rootResponsibleDecisionMakingUpdate = c
        .from(ResponsibleDecisionMakingUpdate.class);

    c.multiselect(
            rootResponsibleDecisionMakingUpdate.get(TEXT).alias("text_to_display"),
            rootResponsibleDecisionMakingUpdate.get(TEXT_ES).alias("text_to_display_es")
        )
        .where(predicates.toArray(new Predicate[0]));

    c.groupBy(
        rootResponsibleDecisionMakingUpdate.get(DATA_SET_ID),
        rootResponsibleDecisionMakingUpdate.get(TEXT),
        rootResponsibleDecisionMakingUpdate.get(TEXT_ES)
    );

    c.orderBy(qb.asc(rootResponsibleDecisionMakingUpdate.get(DATA_SET_ID)));
    TypedQuery<Tuple> typedQuery = entityManager.createQuery(c);
    List<AssessmentOccurrence> list = typedQuery.getResultList()
        .stream()
        .map(tuple -> {
          return new AssessmentOccurrence(
              0L,
              tuple.get("text_to_display", String.class),
              tuple.get("text_to_display_es", String.class),
              0d,
              0L,
              0.0,
              null
          );
        })
        .collect(Collectors.toList());
    return list;
  }

  /**
   * queryForObject throws when no row, or more than one, matches; any exception is printed and
   * turned into null, so callers must check for null.
   */
  @Override
  public ResponsibleDecisionMakingUpdateDTO findById(long responsible_decision_making_update_id) {
    String SQL = "SELECT * FROM responsible_decision_making_update " +
        "WHERE responsible_decision_making_update_id = ? ";
    try {
      return jdbcTemplate
          .queryForObject(
              SQL,
              ResponsibleDecisionMakingUpdateCriteriaRepositoryImpl::mapRow,
              responsible_decision_making_update_id
          );
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Same query as getTextToDisplay2, mapped into OccurrenceAndOccurrenceAverage with zero count,
   * occurrence and average.
   */
  @Override
  public List<OccurrenceAndOccurrenceAverage> getTextToDisplay3() {

    String SQL = "SELECT data_set_id, text, text_es FROM responsible_decision_making_update " +
        "GROUP BY data_set_id, text, text_es ORDER BY data_set_id ASC ";

    List<OccurrenceAndOccurrenceAverage> assessmentOccurrences = jdbcTemplate
        .query(SQL, (rs, i) -> OccurrenceAndOccurrenceAverage
            .builder()
            .text_to_display(rs.getString("text"))
            .text_to_display_es(rs.getString("text_es"))
            .count(0d)
            .occurrence(0L)
            .occurrence_average(0d)
            .build());
    return assessmentOccurrences;
  }

}
