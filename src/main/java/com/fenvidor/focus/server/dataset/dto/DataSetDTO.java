/*
 * Holds one data set record for JSON exchange through Jackson: English and Spanish text variants,
 * assessment category and child category with their names, display color and image, PV state and
 * resource library category.
 */
package com.fenvidor.focus.server.dataset.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fenvidor.focus.server.dataset.model.AssessmentCategory;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;
import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DataSetDTO {

    private long data_set_id;
    private AssessmentCategory assessment_category;
    private String assessment_category_name;
    private String assessment_category_name_es;
    private AssessmentChildCategory assessment_child_category;
    private String assessment_child_category_name;
    private String assessment_child_category_name_es;
    private String title;
    private String title_es;
    private String sub_title;
    private String sub_title_es;
    private String text_to_display;
    private String text_to_display_es;
    private String color;
    private String image;
    private PVState pv_state;
    /**
     * Hidden from JSON in both directions, like createdAt and updatedAt below.
     */
    @JsonIgnore
    private double score;
    private long resource_library_category_id;
    @JsonIgnore
    public Date createdAt;
    @JsonIgnore
    public Date updatedAt;

}
