/*
 * Pairs a category DTO with a double score in one value object. Lombok provides accessors,
 * equality, a builder and both constructors.
 */
package com.fenvidor.focus.server.assessment.model;

import com.fenvidor.focus.server.category.dto.CategoryDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One assessment category with the score a student reached in it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CategoryAndScore {
    private CategoryDTO category;
    private double score;
}
