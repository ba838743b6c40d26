/*
 * Plain data holder for a streak; Lombok generates its accessors, builder, and no-arg and all-arg
 * constructors.
 */
package com.fenvidor.focus.server.streak.dto;

import com.fenvidor.focus.server.streak.model.StreakType;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The type Streak dto.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class StreakDTO {
    private long streak_id;
    private String image;
    private String image_es;
    private String title;
    private String title_es;
    private String description;
    private String description_es;
    private int occurrence;
    private StreakType streak_type;
    private boolean received;
    /**
     * Public, unlike the other fields, so callers can set it directly as well as through the
     * generated setter.
     */
    public Date createdAt;
}
