/*
 * Carries a category's id, two name fields, status and timestamps; Lombok generates accessors,
 * equals/hashCode, a builder and both constructors.
 */
package com.fenvidor.focus.server.category.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class CategoryDTO {


    private long category_id;
    private String category_name;
    private String category_name_es;
    private int status;
    public Date createdAt;
    public Date updatedAt;
}
