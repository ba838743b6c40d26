/*
 * Plain grade carrier holding an id and names in two languages, built with the builder or the
 * constructors rather than loaded by JPA.
 */
package com.fenvidor.focus.server.grade.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Grade values carried inside StandardWrapper; same fields as GradeView.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GradeDTO {
    private long grade_id;
    private String grade_name;
    private String grade_name_es;
}
