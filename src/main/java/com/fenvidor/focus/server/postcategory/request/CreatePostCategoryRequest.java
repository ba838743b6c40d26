/*
 * Carries a post id and a set of category ids. Deserializing into a Set drops duplicate category
 * ids, and a missing post_id becomes 0.
 */
package com.fenvidor.focus.server.postcategory.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class CreatePostCategoryRequest {

    private long post_id;

    private Set<Long> category_ids;

}
