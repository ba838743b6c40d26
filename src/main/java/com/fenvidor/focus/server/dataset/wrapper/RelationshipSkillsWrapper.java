/*
 * Flat carrier holding a subset of DataSet's fields, without subtitles, pv_state, score or
 * timestamps. Lombok generates its accessors, equals, hashCode, constructors and builder.
 */
package com.fenvidor.focus.server.dataset.wrapper;

import com.fenvidor.focus.server.dataset.model.AssessmentCategory;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class RelationshipSkillsWrapper {


	/**
	 * Primitive, so it is 0 when not set, whether built or deserialized.
	 */
	private long data_set_id;

	private AssessmentCategory assessment_category;
	private String assessment_category_name;
	private String assessment_category_name_es;

	private AssessmentChildCategory assessment_child_category;
	private String assessment_child_category_name;
	private String assessment_child_category_name_es;

	private String title;
	private String title_es;

	private String text_to_display;
	private String text_to_display_es;

	private String color;
	private String image;
	
	/**
	 * Also primitive and defaults to 0, so an unset id cannot be told apart from an id of 0.
	 */
	private long resource_library_category_id;

}
