/*
 * Holds one update record: four long ids, text and text_es, a score and a creation date, with
 * Lombok-generated accessors, builder and constructors.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ResponsibleDecisionMakingUpdateDTO {
    private long responsible_decision_making_update_id;
    private long student_id;
    private long standard_id;
    private long data_set_id;
    private String text;
    private String text_es;
    /**
     * Jackson leaves score out of written JSON and skips it when reading.
     */
    @JsonIgnore
    private double score;
    /**
     * Public and camel-cased unlike the other fields, so JSON uses the key createdAt.
     */
    public Date createdAt;
}
