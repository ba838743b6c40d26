/*
 * Contract for reading, paging, creating, updating and deleting contents as ContentDTO values.
 */
package com.fenvidor.focus.server.content.service;

import com.fenvidor.focus.server.content.dto.ContentDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

/**
 * Content operations behind /api/content. getById returns null when the id is not found.
 */
public interface ContentService {

    /**
     * pageNo is zero-based; orderBy desc sorts descending and any other value sorts ascending.
     */
    Page<ContentDTO> getContents(String content_name, Integer pageNo, Integer pageSize, String sortBy, String orderBy);

    ContentDTO getById(long content_id);

    ContentDTO create(String content_name, String content_name_es, int status);

    ContentDTO update(long content_id, String content_name, String content_name_es, int status);

    void deleteById(long content_id);

    List<ContentDTO> getContentsByIds(Set<Long> ids);
}
