/*
 * Binds the content list query; every field is a boxed or reference type, so omitted JSON fields
 * arrive as null.
 */
package com.fenvidor.focus.server.content.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of POST /get/contents: a name filter and the paging values.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class GetContentsRequest {

    private String content_name;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
