/*
 * Holds the ids of posts to delete; being a Set, each duplicate id is kept once.
 */
package com.fenvidor.focus.server.post.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class DeletePostsRequest {
    private Set<Long> post_ids;
}
