/*
 * Feign client for /api/category that returns categories either for a given id set or all at once,
 * each decoded into a CategoryDTO.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.category.request.GetCategoriesByIdsRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "category-service", url = "${base.url}", path = "/api/category")
public interface CategoryClient {

    @PostMapping("/get-categories-by-ids")
    List<CategoryDTO> getCategoriesByIds(@RequestBody GetCategoriesByIdsRequest request);

    /**
     * Declared as a POST with no parameters, so the request goes out without a body.
     */
    @PostMapping("/get/all/categories")
    List<CategoryDTO> getAllCategories();
}
