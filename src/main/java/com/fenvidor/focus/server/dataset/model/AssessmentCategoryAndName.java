/*
 * Row pairing one assessment child category with its names in two languages, built through the
 * all-args constructor or setters; no builder is generated.
 */
package com.fenvidor.focus.server.dataset.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An assessment child category (its enum name) with its display name and Spanish display name.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AssessmentCategoryAndName {
    private String assessment_child_category;
    private String assessment_child_category_name;
    private String assessment_child_category_name_es;
}
