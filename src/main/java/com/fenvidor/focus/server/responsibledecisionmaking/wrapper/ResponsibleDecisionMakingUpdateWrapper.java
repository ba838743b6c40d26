/*
 * Flat row for a student's update log, filled field by field by the service from the update and
 * its data set. image and color stay null when the batch lookup misses that data set.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.wrapper;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A responsible decision making update with its data set's image and color; same shape as
 * SelfManagementUpdateWrapper and SocialAwarenessUpdateWrapper.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ResponsibleDecisionMakingUpdateWrapper {
    private long responsible_decision_making_update_id;
    private long student_id;
    private long data_set_id;
    private String text;
    private String text_es;
    private String image;
    private String color;
    public Date createdAt;
}
