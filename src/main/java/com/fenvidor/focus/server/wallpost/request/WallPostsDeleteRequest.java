/*
 * Carries a set of wall post ids, so duplicates collapse, together with a message string; Lombok
 * generates accessors and constructors.
 */
package com.fenvidor.focus.server.wallpost.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class WallPostsDeleteRequest {
  private Set<Long> wall_post_ids;
  private String message;
}
