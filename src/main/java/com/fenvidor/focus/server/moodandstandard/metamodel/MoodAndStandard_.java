/*
 * Column names of the mood_and_standard table, shared by the repository's SQL text and its row
 * mapping.
 */
package com.fenvidor.focus.server.moodandstandard.metamodel;

public class MoodAndStandard_ {
    public static final String MOOD_AND_STANDARD_ID = "mood_and_standard_id";
    public static final String MOOD_ID = "mood_id";
    public static final String STANDARD_ID = "standard_id";
    public static final String SORT_INDEX = "sort_index";


}
