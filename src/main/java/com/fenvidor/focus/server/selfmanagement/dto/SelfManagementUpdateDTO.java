/*
 * Carries one self-management update row as read by the repository's SQL mapping, with Lombok
 * generating the builder, constructors, accessors, equality and text form.
 */
package com.fenvidor.focus.server.selfmanagement.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Builder
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Data
@ToString
public class SelfManagementUpdateDTO {
    private long self_management_update_id;
    private long student_id;
    private long standard_id;
    private long data_set_id;
    private String text;
    private String text_es;
    /**
     * Kept out of JSON by Jackson.
     */
    private @JsonIgnore double score;
    public Date createdAt;
}
