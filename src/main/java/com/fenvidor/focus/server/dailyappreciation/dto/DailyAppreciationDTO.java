/*
 * Carries one daily appreciation row out of the paged query; Lombok supplies the accessors,
 * equality and the builder that the JDBC row mapper uses.
 */
package com.fenvidor.focus.server.dailyappreciation.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DailyAppreciationDTO {
    private long daily_appreciation_update_id;
    private long student_id;
    private String text;
    private String text_es;
    private String appreciation_image;
    public Date createdAt;
}
