/*
 * Request carrying the post ids whose mood links are looked up; Lombok generates accessors and a
 * builder.
 */
package com.fenvidor.focus.server.postmood.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetPostMoodListByPostIdsRequest {
    private Set<Long> post_ids;
}
