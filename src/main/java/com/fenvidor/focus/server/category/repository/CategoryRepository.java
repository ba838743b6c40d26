/*
 * Declares the storage operations for categories, each with an English name, a Spanish name and an
 * integer status. CategoryRepositoryImpl implements them with JDBC, and its create and update
 * return the row as re-read after the write.
 */
package com.fenvidor.focus.server.category.repository;

import com.fenvidor.focus.server.category.dto.CategoryDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface CategoryRepository {

    CategoryDTO create(String category_name, String category_name_es, int status);

    CategoryDTO findById(long id);

    CategoryDTO update(long categoryId, String category_name, String category_name_es, int status);

    List<CategoryDTO> findAll();

    Page<CategoryDTO> findPageByCategoryName(String categoryName, Pageable pageable);

    void deleteById(long categoryId);

    List<CategoryDTO> findByIds(Set<Long> categoryIds);
}
