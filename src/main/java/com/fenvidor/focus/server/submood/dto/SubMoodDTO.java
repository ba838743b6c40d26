/*
 * Carries one sub-mood's id, text fields, colour and timestamps as JSON. Lombok generates its
 * accessors, builder and constructors, and empty values are left out of the output.
 */
package com.fenvidor.focus.server.submood.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SubMoodDTO {

    private long sub_mood_id;
    private String sub_mood;
    private String sub_mood_es;
    private String color;

    public Date createdAt;
    public Date updatedAt;


}
