/*
 * Lombok bean with a builder. The paging values are boxed Integers, so an omitted value stays null
 * instead of becoming 0.
 */
package com.fenvidor.focus.server.category.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of POST /get/categories: a name filter and the paging values.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class GetCategoriesRequest {

    private String category_name;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
