/*
 * Streak kinds. mapRow turns the streak_type column into a constant with valueOf, so the stored
 * text must equal a constant name exactly or an IllegalArgumentException is thrown.
 */
package com.fenvidor.focus.server.streak.model;

public enum StreakType {
    CLYMB_TIME,
    DAYS_STREAK,
    WEEK_STREAK,
    MONTH_STREAK,
    SEL_CHECKPOINT,
    WOW_POST,
    WOW_POST_PICTURE,
    WOW_REACTION,
    RESOURCE_LIBRARY,
    SAVED_VIDEOS,
    ENERGIZING_EXERCISES,
    COPING_CUES,
    MINDFUL_STRETCHES,
    MINDFULNESS_VIDEOS,
    GROWTH_MINDSETS,
    SEL_CURRICULUM_ARTICLE,
    ALL_COMPETENCIES,
    HAPPY_IN_A_ROW,
    APPRECIATION_STATION
}
