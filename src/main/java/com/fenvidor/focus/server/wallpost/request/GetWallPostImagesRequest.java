/*
 * Request whose fields are all boxed or reference types, so any of them may be null when left out
 * of the body, including the optional image width.
 */
package com.fenvidor.focus.server.wallpost.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of POST /get-wall-post-images: a title filter, an optional image width and the paging values.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetWallPostImagesRequest {
  private String title;
  private Integer image_width;
  private Integer pageNo;
  private Integer pageSize;
  private String sortBy;
  private String orderBy;
}
