/*
 * Defines the data_set column names as string constants; each value is the same label that
 * DataSetCoreRepositoryImpl.mapRow reads from a row, though mapRow writes these strings as its own
 * literals instead of using the constants.
 */
package com.fenvidor.focus.server.dataset.metamodel;

public class DataSet_ {


	public static final String DATA_SET_ID = "data_set_id";
	public static final String ASSESSMENT_CATEGORY = "assessment_category";
	public static final String ASSESSMENT_CATEGORY_NAME = "assessment_category_name";
	public static final String ASSESSMENT_CATEGORY_NAME_ES = "assessment_category_name_es";
	public static final String ASSESSMENT_CHILD_CATEGORY = "assessment_child_category";
	public static final String ASSESSMENT_CHILD_CATEGORY_NAME = "assessment_child_category_name";
	public static final String ASSESSMENT_CHILD_CATEGORY_NAME_ES = "assessment_child_category_name_es";
	public static final String TITLE = "title";
	public static final String TITLE_ES = "title_es";
	public static final String SUB_TITLE = "sub_title";
	public static final String SUB_TITLE_ES = "sub_title_es";
	public static final String TEXT_TO_DISPLAY = "text_to_display";
	public static final String TEXT_TO_DISPLAY_ES = "text_to_display_es";
	public static final String COLOR = "color";
	public static final String IMAGE = "image";
	/**
	 * Stored as text and read back through PVState.valueOfOrDefault, so an unrecognised value
	 * still maps to some PVState instead of failing the row.
	 */
	public static final String PV_STATE = "pv_state";
	public static final String SCORE = "score";
	public static final String RESOURCE_LIBRARY_CATEGORY_ID = "resource_library_category_id";
	/**
	 * Both timestamps are copied into the DTO as they are; no code here sets them.
	 */
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
	
	
}
