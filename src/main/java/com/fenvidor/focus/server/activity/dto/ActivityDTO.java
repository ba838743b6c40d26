/*
 * Holds one activity record: participant details, timing, watch duration, and mood and focus
 * before and after. Lombok generates the accessors, equals, hashCode, toString, a builder and both
 * constructors.
 */
package com.fenvidor.focus.server.activity.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ActivityDTO {
    
    private long activity_id;
    
    private String gender;
    private long entity_id;
    private Date start_date_time;
    private Date end_date_time;
    /**
     * Unlike the two java.util.Date timestamps, birth date uses java.sql.Date.
     */
    private java.sql.Date date_of_birth;
    private String ethnicity;
    /**
     * These boxed ids can be null, while the primitive long fields default to 0 when unset.
     */
    private Long   grade_id;
    private  Long        student_id;
    private Long         instructor_id;
    
    private long watch_duration;
    private String mood_update_before;
    private float level_of_focus_before;
    private String mood_update_after;
    private float level_of_focus_after;
    
    private long mood_update_id_before;
    private long mood_update_id_after;
    
    
}
