/*
 * Contract for linking one assessment to a set of category ids.
 */
package com.fenvidor.focus.server.assessmentcategory.service;

import java.util.Set;

public interface AssessmentCategoryService {

    void create(long assessment_id, Set<Long> category_ids);
}
