/*
 * Data carrier for one relationship skills update: the student and standard ids, text fields, a
 * score and a timestamp.
 */
package com.fenvidor.focus.server.relationshipskills.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class RelationshipSkillsUpdateDTO {
    private long relationship_skills_update_id;
    private long student_id;
    private long standard_id;
    private String data_set_ids;
    private String original_scores;
    private String text;
    private String text_es;
    private double score;

    @JsonIgnore
    public Date createdAt;
}
