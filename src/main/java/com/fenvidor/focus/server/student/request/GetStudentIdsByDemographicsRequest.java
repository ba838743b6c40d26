/*
 * Filter set for a student id lookup. school_id is a primitive, so it is 0 when absent, while name
 * and each list may be null or empty.
 */
package com.fenvidor.focus.server.student.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * School and demographic filters for looking up student ids.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetStudentIdsByDemographicsRequest {

    private long school_id;
    private String name;
    private List<String> genders;
    private List<Integer> ages;
    private List<String> ethnicity;
    private List<Long> gradeIds;
    private List<Long> classIds;
}
