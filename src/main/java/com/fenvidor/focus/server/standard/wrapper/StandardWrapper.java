/*
 * Plain data holder for a standard; Lombok generates its getters, setters, equals, hashCode,
 * toString, builder and both constructors.
 */
package com.fenvidor.focus.server.standard.wrapper;

import com.fenvidor.focus.server.grade.dto.GradeDTO;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The type Standard wrapper.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class StandardWrapper {
    private long standard_id;
    private String standard_name;
    private long grade_id;
    /**
     * Holds the grade object next to grade_id; nothing in this class keeps the two in agreement.
     */
    private GradeDTO grade;
    private Date createdAt;
    private Date updatedAt;
}
