/*
 * Request holding a single fromDate, with Lombok-generated accessors, builder and constructors.
 */
package com.fenvidor.focus.server.wallpost.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetWallPostsWithBadWordsRequest {
  private Date fromDate;
}
