/*
 * Native SQL lookups and counts over the large_organization_survey_choice table, keyed by survey,
 * organization and creation or update time. Each row links one organization to one survey, and
 * once answered it also links to a survey choice. The service treats a survey_choice_id above zero
 * as answered. Date bounds are passed as strings and compared by the database, and BETWEEN
 * includes both ends.
 */
package com.fenvidor.focus.server.largeorganizationsurveychoice.repository;

import com.fenvidor.focus.server.largeorganizationsurveychoice.entity.LargeOrganizationSurveyChoice;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface LargeOrganizationSurveyChoiceRepository extends JpaRepository<LargeOrganizationSurveyChoice, Long> {

    @Query(value = "SELECT * FROM large_organization_survey_choice WHERE survey_id = ?1",
            nativeQuery = true)
    List<LargeOrganizationSurveyChoice> findBySurveyId(Long surveyId);

    @Query(value = "SELECT * FROM large_organization_survey_choice WHERE large_organization_id = ?1", nativeQuery = true)
    List<LargeOrganizationSurveyChoice> findByLargeOrganizationId(long largeOrganizationId);

    /**
     * Rows come back in ascending primary-key order, so callers can map answers to rows by
     * position: the first stored row for a pair takes the first selected choice.
     */
    @Query(value = "SELECT * FROM large_organization_survey_choice WHERE survey_id = ?1 AND large_organization_id = ?2 ORDER BY large_organization_survey_choice_id ASC", nativeQuery = true)
    List<LargeOrganizationSurveyChoice> findBySurveyIdAndLargeOrganizationIdOrderByLargeOrganizationSurveyChoiceASC(long surveyId, long largeOrganizationId);

    @Query(value = "SELECT * FROM large_organization_survey_choice WHERE created_at BETWEEN ?1 AND ?2 ORDER BY created_at desc", nativeQuery = true)
    List<LargeOrganizationSurveyChoice> findByCreatedAtBetweenFromDateAndEndDateOrderByDESC(String fromDate, String endDate);

    /**
     * Counts distinct organizations rather than rows, so an organization with several rows for a
     * multi-choice survey adds only one.
     */
    @Query(value = "SELECT COUNT(DISTINCT large_organization_id) FROM large_organization_survey_choice WHERE created_at BETWEEN ?1 AND ?2", nativeQuery = true)
    long countByCreatedAtBetweenFromDateAndEndDate(String fromDate, String endDate);

    /**
     * Same distinct count, limited to rows with a choice id above zero. One answered row is enough
     * for the organization to be counted.
     */
    @Query(value = "SELECT COUNT(DISTINCT large_organization_id) FROM large_organization_survey_choice WHERE survey_choice_id > 0 AND created_at BETWEEN ?1 AND ?2", nativeQuery = true)
    long countFilledByCreatedAtBetweenFromDateAndEndDate(String fromDate, String endDate);

    @Query(value = "SELECT * FROM large_organization_survey_choice WHERE updated_at BETWEEN ?1 AND ?2 ORDER BY updated_at desc", nativeQuery = true)
    List<LargeOrganizationSurveyChoice> findByUpdatedAtBetweenFromDateAndEndDateOrderByDESC(String fromDate, String endDate);
}
