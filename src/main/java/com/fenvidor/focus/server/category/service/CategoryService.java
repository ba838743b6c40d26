/*
 * Declares the category operations of the service layer: paged search by name with the sort field
 * and direction given as strings, single and batch id lookups, listing, create, update and delete.
 */
package com.fenvidor.focus.server.category.service;

import com.fenvidor.focus.server.category.dto.CategoryDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface CategoryService {

    CategoryDTO getCategoryById(long category_id);

    Page<CategoryDTO> getCategories(String category_name, Integer pageNo, Integer pageSize, String sortBy, String orderBy);

    void deleteById(long category_id);

    CategoryDTO create(String category_name, String category_name_es, int status);

    CategoryDTO update(long category_id, String category_name, String category_name_es, int status);

    CategoryDTO getById(long id);

    List<CategoryDTO> getAll();

    List<CategoryDTO> getCategoriesByIds(Set<Long> ids);
}
