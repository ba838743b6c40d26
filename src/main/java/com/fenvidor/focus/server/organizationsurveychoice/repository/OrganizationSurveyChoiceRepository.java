/*
 * Native SQL lookups over the organization_survey_choice table, where each row is one answer slot
 * an organization can fill for a survey. Rows are fetched by survey, by organization, or by both.
 * Date-range queries pass the bounds as strings for the database to compare with created_at or
 * updated_at, and BETWEEN includes both ends. The two counts return distinct organizations; the
 * second only counts rows whose survey_choice_id is above zero, which the service treats as
 * answered.
 */
package com.fenvidor.focus.server.organizationsurveychoice.repository;

import com.fenvidor.focus.server.organizationsurveychoice.entity.OrganizationSurveyChoice;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface OrganizationSurveyChoiceRepository extends JpaRepository<OrganizationSurveyChoice, Long> {

    @Query(value = "SELECT * FROM organization_survey_choice WHERE survey_id = ?1" , nativeQuery = true)
    List<OrganizationSurveyChoice> findBySurveyId(Long survey_id);

    @Query(value = "SELECT * FROM organization_survey_choice WHERE organization_id = ?1" , nativeQuery = true)
    List<OrganizationSurveyChoice> findByOrganizationId(long organization_id);

    /**
     * Ascending id order lets callers pair slots with answers by position and treat the first row
     * as the group's oldest.
     */
    @Query(value = "SELECT * FROM organization_survey_choice WHERE survey_id = ?1 AND organization_id = ?2 ORDER BY organization_survey_choice_id ASC" , nativeQuery = true)
    List<OrganizationSurveyChoice> findBySurveyIdAndOrganizationIdOrderByOrganizationSurveyChoiceASC(long survey_id, long organization_id);

    @Query(value = "SELECT * FROM organization_survey_choice WHERE created_at BETWEEN ?1 AND ?2 ORDER BY created_at desc" , nativeQuery = true)
    List<OrganizationSurveyChoice> findByCreatedAtBetweenFromDateAndEndDateOrderByDESC(String fromDate , String toDate);

    @Query(value = "SELECT COUNT(DISTINCT organization_id) FROM organization_survey_choice WHERE created_at BETWEEN ?1 AND ?2" , nativeQuery = true)
    long countByCreatedAtBetweenFromDateAndEndDate(String fromDate , String toDate);

    @Query(value = "SELECT COUNT(DISTINCT organization_id) FROM organization_survey_choice WHERE survey_choice_id > 0 AND created_at BETWEEN ?1 AND ?2" , nativeQuery = true)
    long countFilledByCreatedAtBetweenFromDateAndEndDate(String fromDate, String toDate);

    @Query(value = "SELECT * FROM organization_survey_choice WHERE updated_at BETWEEN ?1 AND ?2 ORDER BY updated_at desc" , nativeQuery = true)
    List<OrganizationSurveyChoice> findByUpdatedAtBetweenFromDateAndEndDateOrderByDESC(String fromDate , String toDate);

}
