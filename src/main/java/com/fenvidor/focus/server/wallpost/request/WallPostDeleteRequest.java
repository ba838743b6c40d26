/*
 * Names one wall post by id; an omitted id reads as 0, and Lombok supplies the accessors.
 */
package com.fenvidor.focus.server.wallpost.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class WallPostDeleteRequest {
  private long wall_post_id;
}
