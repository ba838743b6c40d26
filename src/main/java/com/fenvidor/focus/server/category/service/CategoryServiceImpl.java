/*
 * Forwards every category operation straight to CategoryRepository. Only getCategories adds logic:
 * it turns page number, size, sort field and direction strings into a Pageable. Null results,
 * status exceptions and the empty-set case from the repository reach callers unchanged.
 * getCategoryById and getById both call the same findById.
 */
package com.fenvidor.focus.server.category.service;

import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.category.repository.CategoryRepository;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CategoryServiceImpl implements CategoryService {
    @Autowired
    private CategoryRepository categoryRepository;

    @Override
    public CategoryDTO getCategoryById(long category_id) {
        return categoryRepository.findById(category_id);
    }

    @Override
    public Page<CategoryDTO> getCategories(String category_name, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        // PageRequest pages are zero-based, so pageNo 0 gives the first page. pageNo, pageSize and
        // orderBy must be non-null, since they are unboxed or dereferenced here.
        Pageable paging = PageRequest.of(pageNo, pageSize,
                orderBy.equals("desc")
                        ? Sort.by(sortBy).descending()
                        : Sort.by(sortBy).ascending());
        return categoryRepository.findPageByCategoryName(category_name, paging);
    }

    @Override
    public void deleteById(long category_id) {
        categoryRepository.deleteById(category_id);
    }

    @Override
    public CategoryDTO create(String category_name, String category_name_es, int status) {
        return categoryRepository.create(category_name, category_name_es, status);
    }

    @Override
    public CategoryDTO update(long category_id, String category_name, String category_name_es, int status) {
        return categoryRepository.update(category_id, category_name, category_name_es, status);
    }

    @Override
    public CategoryDTO getById(long id) {
        return categoryRepository.findById(id);
    }

    @Override
    public List<CategoryDTO> getAll() {
        return categoryRepository.findAll();
    }

    @Override
    public List<CategoryDTO> getCategoriesByIds(Set<Long> ids) {
        return categoryRepository.findByIds(ids);
    }
}
