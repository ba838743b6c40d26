/*
 * Holds one post-to-category link row. Lombok generates accessors, both constructors and the
 * builder the row mapper uses.
 */
package com.fenvidor.focus.server.postcategory.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PostCategoryDTO {

    private long post_category_id;

    private long post_id;

    private long category_id;

}
