/*
 * Declares creating the assessment-category table, replacing an assessment's category links, and
 * deleting them all.
 */
package com.fenvidor.focus.server.assessmentcategory.repository;

import java.util.Set;

public interface AssessmentCategoryRepository {

    void createAssessmentCategoryTable();
    void create(long assessmentId, Set<Long> categoryIds);
    void deleteByAssessmentId(long assessmentId);
}
