/*
 * Column names of the sub_mood_and_standard table, which the repository's row mapper uses to read
 * each value by name from the result set. A renamed column must be changed here as well.
 */
package com.fenvidor.focus.server.submoodandstandard.metamodel;

public class SubMoodAndStandard_ {
    public static final String SUB_MOOD_AND_STANDARD_ID = "sub_mood_and_standard_id";
    public static final String STANDARD_ID = "standard_id";
    public static final String MOOD_ID = "mood_id";
    public static final String SUB_MOOD_ID = "sub_mood_id";
    public static final String TOP_SUB_MOOD_ID = "top_sub_mood_id";
    public static final String IMAGE = "image";
    public static final String COLOR = "color";
    public static final String PV_STATE = "pv_state";
    public static final String SORT_INDEX = "sort_index";
}
