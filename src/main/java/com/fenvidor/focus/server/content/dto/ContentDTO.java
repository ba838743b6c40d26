/*
 * Lombok bean holding one content item's id, two names, status, streak type and timestamps.
 */
package com.fenvidor.focus.server.content.dto;

import com.fenvidor.focus.server.streak.model.StreakType;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ContentDTO {

    /**
     * Primitive fields hold 0 when the builder leaves them unset.
     */
    private long content_id;
    private String content_name;
    private String content_name_es;
    private int status;
    private StreakType streak_type;

    /**
     * Lombok still generates accessors for these public fields, and the all-args constructor takes
     * them last.
     */
    public Date createdAt;
    public Date updatedAt;
}
