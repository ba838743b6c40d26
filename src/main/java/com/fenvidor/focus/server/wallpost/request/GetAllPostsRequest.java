/*
 * Paging request with all four values as reference types, so any of them can be left out of the
 * JSON body and arrive as null.
 */
package com.fenvidor.focus.server.wallpost.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Paging values for the wall post lists.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetAllPostsRequest {
  private Integer pageNo;
  private Integer pageSize;
  private String sortBy;
  private String orderBy;
}
