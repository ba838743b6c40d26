/*
 * Names a badge, English and Spanish (_es) title and description texts, and the class ids whose
 * students receive it. badge_id is primitive, so an absent value means 0.
 */
package com.fenvidor.focus.server.studentbadge.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Badge to give to every student of the listed classes.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AssignBadgeToClassesRequest {

    private List<Long> class_ids;
    private long badge_id;
    private String title;
    private String title_es;
    private String description;
    private String description_es;
}
