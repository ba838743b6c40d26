/*
 * Request body naming the post ids whose post-content links are fetched; duplicates collapse in
 * the Set.
 */
package com.fenvidor.focus.server.postcontent.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetPostContentListByPostIdsRequest {

    private Set<Long> post_ids;

}
