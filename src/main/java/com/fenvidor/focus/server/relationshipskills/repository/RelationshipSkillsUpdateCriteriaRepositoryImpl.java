/*
 * Reads relationship-skills updates through JPA native queries and JdbcTemplate. getPosition turns
 * a category into an item position, and substring_index picks that item from the comma-separated
 * text, text_es and data_set_ids columns. The friendship analysis first loads the catalogue of
 * distinct items through getTextToDisplay. It then counts matching rows for the given students and
 * date range and merges those counts into the catalogue, so items with no rows keep zeros. The
 * other methods return raw rows as DTOs or return the catalogue as zeroed objects.
 */
package com.fenvidor.focus.server.relationshipskills.repository;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;
import com.fenvidor.focus.server.relationshipskills.dto.RelationshipSkillsUpdateDTO;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;
import jakarta.persistence.Tuple;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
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
public class RelationshipSkillsUpdateCriteriaRepositoryImpl implements RelationshipSkillsUpdateCriteriaRepository {

    @Autowired
    EntityManager entityManager;

    @Autowired
    private JdbcTemplate jdbcTemplate;


    /**
     * Row mapper shared by the JdbcTemplate queries. It expects the column set of SELECT *, and
     * created_at is read as a Timestamp.
     */
    private static RelationshipSkillsUpdateDTO mapRow(ResultSet rs, int i) throws SQLException {
        return RelationshipSkillsUpdateDTO.builder()
                .relationship_skills_update_id(rs.getLong("relationship_skills_update_id"))
                .student_id(rs.getLong("student_id"))
                .standard_id(rs.getLong("standard_id"))
                .score(rs.getDouble("score"))
                .original_scores(rs.getString("original_scores"))
                .data_set_ids(rs.getString("data_set_ids"))
                .text(rs.getString("text"))
                .text_es(rs.getString("text_es"))
                .createdAt(rs.getTimestamp("created_at"))
                .build();
    }


    /**
     * A null or empty id list skips the counting query and returns the whole catalogue with zero
     * counts and occurrences.
     */
    @Override
    public List<AssessmentOccurrence> getFriendshipAnalysisByStudentIdsAndBetweenFromDateAndToDate(List<Long> studentIds, Date fromDate, Date toDate, AssessmentChildCategory assessmentChildCategory) {
        if (AppUtils.isNullOrEmpty(studentIds)) {
            return mapToAssessmentOccurance(assessmentChildCategory, new ArrayList<>());
        }

        // The nested substring_index keeps the first n items and then the last of those: with
        // position 2, a,b,c becomes a,b and then b. ?1 is reused in all three expressions. count
        // divides the rows per item by the number of students and rounds to 2 places, so 6 rows
        // over 4 students give 1.50. BETWEEN includes both end dates.
        Query query = entityManager.createNativeQuery("SELECT distinct substring_index(substring_index(text,',',?1),',',-1) AS text_to_display, " +
                "substring_index(substring_index(text_es,',',?1),',',-1) AS text_to_display_es, " +
                "substring_index(substring_index(data_set_ids,',',?1),',',-1) AS data_set_id, " +
                "count(*) AS occurrence, " +
                "COALESCE(ROUND((count(*)/?2),2),0.00) AS count " +
                "FROM relationship_skills_update " +
                "WHERE relationship_skills_update.student_id IN(?3) " +
                "AND created_at BETWEEN ?4 AND ?5 " +
                "GROUP BY data_set_id, text_to_display, text_to_display_es " +
                "ORDER BY data_set_id", Tuple.class)
                .setParameter(1, getPosition(assessmentChildCategory))
                .setParameter(2, studentIds.size())
                .setParameter(3, studentIds)
                .setParameter(4, fromDate)
                .setParameter(5, toDate);
        List<Tuple> list = query.getResultList();

        // count is read as BigDecimal and occurrence as Long. A different numeric type here
        // throws ClassCastException.
        return mapToAssessmentOccurance(assessmentChildCategory, list.stream()
                .map(tuple -> new AssessmentOccurrence(0, (String) tuple.get("text_to_display"),
                        (String) tuple.get("text_to_display_es"),
                        tuple.get("count", BigDecimal.class).doubleValue(),
                        tuple.get("occurrence", Long.class), 0, null)).collect(Collectors.toList()));
    }

    /**
     * Each catalogue entry is matched to the first result with the same English and Spanish text,
     * and that result's count and occurrence are copied onto it. Catalogue entries are changed in
     * place and returned, so the catalogue order, not the query order, sets the output order.
     */
    public List<AssessmentOccurrence> mapToAssessmentOccurance(AssessmentChildCategory assessmentChildCategory,
                                                               List<AssessmentOccurrence> list) {

        List<AssessmentOccurrence> textToDisplayList = getTextToDisplay(assessmentChildCategory);

        if (!AppUtils.isNullOrEmpty(list)) {
            for (AssessmentOccurrence textToDisplay : textToDisplayList) {
                list.stream()
                        .filter(o -> o.getText_to_display().equals(textToDisplay.getText_to_display())
                                && o.getText_to_display_es().equals(textToDisplay.getText_to_display_es()))
                        .findFirst()
                        .ifPresent(o -> {

                            textToDisplay.setCount(o.getCount());
                            textToDisplay.setOccurrence(o.getOccurrence());
                        });

            }
        }


        // Shares are computed over the merged catalogue. For example, occurrences 3 and 1 give a
        // total of 4, and averages of 75.00 and 25.00, rounded half up to 2 places.
        long totalOccurrence = textToDisplayList.stream().map(AssessmentOccurrence::getOccurrence).reduce(0L, Long::sum);
        return textToDisplayList.stream()
                .peek(t -> {
                    t.setOccurrence_average(DigitUtils.doubleHalfUpWithScaleOf2((double) t.getOccurrence() / totalOccurrence * 100));
                })
                .collect(Collectors.toList());
    }

    /**
     * Returns the item position in the comma-separated columns for each category. Any other
     * category gets 0.
     */
    @Override
    public int getPosition(AssessmentChildCategory assessmentChildCategory) {
        if (assessmentChildCategory.equals(AssessmentChildCategory.COMMUNICATION))
            return 1;
        if (assessmentChildCategory.equals(AssessmentChildCategory.WORKING_TOGETHER))
            return 2;
        if (assessmentChildCategory.equals(AssessmentChildCategory.ASK_FOR_HELP))
            return 3;
        if (assessmentChildCategory.equals(AssessmentChildCategory.PEER_PRESSURE))
            return 4;
        return 0;
    }

    @Override
    public List<AssessmentOccurrence> getTextToDisplay(AssessmentChildCategory assessmentChildCategory) {
        // This query reads every row regardless of student or date, so the catalogue holds each
        // distinct item ever stored at that position.
        Query query = entityManager.createNativeQuery("SELECT distinct substring_index(substring_index(text,',',?1),',',-1) AS text_to_display, " +
                "substring_index(substring_index(text_es,',',?1),',',-1) AS text_to_display_es, " +
                "substring_index(substring_index(data_set_ids,',',?1),',',-1) AS data_set_id " +
                "FROM relationship_skills_update " +
                "GROUP BY data_set_id, text_to_display, text_to_display_es " +
                "ORDER BY data_set_id", Tuple.class)
                .setParameter(1, getPosition(assessmentChildCategory));
        List<Tuple> items = query.getResultList();
        // Numbers start at 0, so items that find no match in the merge stay at zero.
        List<AssessmentOccurrence> list = items.stream()
                .map(tuple -> new AssessmentOccurrence(0, (String) tuple.get("text_to_display"), ((String) tuple.get("text_to_display_es")), 0, 0, 0, null)).collect(Collectors.toList());

        return list;
    }


    @Override
    public List<RelationshipSkillsUpdateDTO> findByStudentIdsAndBetweenFromDateAndToDate2(Set<Long> student_ids,
                                                                                          Date fromDate, Date toDate) {
        if (AppUtils.isNullOrEmpty(student_ids))
            return new ArrayList<>();

        // Builds one placeholder per id, so three ids give ?,?,?. The argument list follows the
        // same order: the ids first, then the from and to dates as Timestamps for the BETWEEN
        // bounds.
        String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));

        List<Object> args = new ArrayList<>(student_ids);
        args.add(new Timestamp(fromDate.getTime()));
        args.add(new Timestamp(toDate.getTime()));

        // The formatted placeholder list fills the IN clause, and rows come back newest first.
        String SQL = "SELECT * FROM relationship_skills_update re_up WHERE re_up.student_id IN(%S) AND re_up.created_at BETWEEN ? AND ? ORDER BY re_up.created_at DESC ";
        List<RelationshipSkillsUpdateDTO> relationshipSkillsUpdateDTOS = jdbcTemplate.query(String.format(SQL, inSql), args.toArray(), RelationshipSkillsUpdateCriteriaRepositoryImpl::mapRow);
        return relationshipSkillsUpdateDTOS;

    }


    /**
     * JdbcTemplate version of getTextToDisplay. The position is passed three times because each of
     * the three substring_index expressions has its own placeholder. Every field except the two
     * texts is set to 0.
     */
    @Override
    public List<AssessmentOccurrence> getTextToDisplay2(AssessmentChildCategory assessmentChildCategory) {
        String SQL = "SELECT distinct substring_index(substring_index(text,',',?),',',-1) AS text_to_display, " +
                "substring_index(substring_index(text_es,',',?),',',-1) AS text_to_display_es, " +
                "substring_index(substring_index(data_set_ids,',',?),',',-1) AS data_set_id " +
                "FROM relationship_skills_update " +
                "GROUP BY data_set_id, text_to_display, text_to_display_es " +
                "ORDER BY data_set_id ";
        List<AssessmentOccurrence> assessmentOccurrences = jdbcTemplate.query(SQL,
                (rs, i) -> AssessmentOccurrence.builder()
                        .text_to_display(rs.getString("text_to_display"))
                        .text_to_display_es(rs.getString("text_to_display_es"))
                        .mood_id(0)
                        .count(0)
                        .occurrence(0)
                        .occurrence_average(0)
                        .build(),
                getPosition(assessmentChildCategory),
                getPosition(assessmentChildCategory),
                getPosition(assessmentChildCategory));

        return assessmentOccurrences;
    }

    /**
     * queryForObject throws when no row matches or when more than one does. Any exception here,
     * including those, prints its stack trace and yields null, so callers must check for null.
     */
    @Override
    public RelationshipSkillsUpdateDTO findById(long relationship_skills_update_id) {
        String SQL = "SELECT * FROM relationship_skills_update WHERE relationship_skills_update_id = ? ";
        try {
            return jdbcTemplate.queryForObject(SQL,
                    RelationshipSkillsUpdateCriteriaRepositoryImpl::mapRow, relationship_skills_update_id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Runs the same catalogue query as getTextToDisplay2 but builds the occurrence-and-average
     * type, with count, occurrence and average all at 0.
     */
    @Override
    public List<OccurrenceAndOccurrenceAverage> getTextToDisplay3(AssessmentChildCategory assessmentChildCategory) {
        String SQL = "SELECT distinct substring_index(substring_index(text,',',?),',',-1) AS text_to_display, " +
                "substring_index(substring_index(text_es,',',?),',',-1) AS text_to_display_es, " +
                "substring_index(substring_index(data_set_ids,',',?),',',-1) AS data_set_id " +
                "FROM relationship_skills_update " +
                "GROUP BY data_set_id, text_to_display, text_to_display_es " +
                "ORDER BY data_set_id ";
        List<OccurrenceAndOccurrenceAverage> occurrenceAndOccurrenceAverages = jdbcTemplate.query(SQL,
                (rs, i) -> OccurrenceAndOccurrenceAverage.builder()
                        .text_to_display(rs.getString("text_to_display"))
                        .text_to_display_es(rs.getString("text_to_display_es"))
                        .count(0)
                        .occurrence(0)
                        .occurrence_average(0)
                        .build(),
                getPosition(assessmentChildCategory),
                getPosition(assessmentChildCategory),
                getPosition(assessmentChildCategory));

        return occurrenceAndOccurrenceAverages;
    }
}
