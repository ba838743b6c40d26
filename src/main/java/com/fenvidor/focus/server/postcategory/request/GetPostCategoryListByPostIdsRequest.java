/*
 * Carries the post ids whose category links are requested. Duplicate ids collapse into one set
 * entry.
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
public class GetPostCategoryListByPostIdsRequest {

    private Set<Long> post_ids;

}
