/*
 * Holds the column names of the mood table as public string constants, one per column. The class
 * is abstract, so it cannot be instantiated directly. It declares no methods, only these names.
 */
package com.fenvidor.focus.server.mood.metamodel;

public abstract class Mood_
{
    public static final String MOOD_ID = "mood_id";

    public static final String MOOD = "mood";

    public static final String MOOD_ES = "mood_es";

    public static final String IMAGES_ELEMENTARY = "images_elementary";

    public static final String IMAGES_OTHERS = "images_others";

    public static final String ANIMATED_IMAGE = "animated_image";

    public static final String HAPPINESS_ALTITUDE = "happiness_altitude";

    public static final String FOR_ELEMENTARY_GRADE_ONLY = "for_elementary_grade_only";

    public static final String ASK_FOR_HELP = "ask_for_help";

    public static final String ACTIVE = "active";

    public static final String WEIGHT = "weight";

    public static final String CREATED_AT = "created_at";

    public static final String UPDATED_AT = "updated_at";

    public static final String SORT_INDEX = "sort_index";

    public static final String COLOR = "color";

    /**
     * Name of the column whose text the mood row mapping turns into a PVState.
     */
    public static final String PV_STATE = "pv_state";
}
