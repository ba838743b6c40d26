/*
 * Defines the storage operations for content records, which pass and return ContentDTO values;
 * create and update take both name variants and a status, and the name search returns a Spring
 * Data Page shaped by the given Pageable.
 */
package com.fenvidor.focus.server.content.repository;

import com.fenvidor.focus.server.content.dto.ContentDTO;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ContentRepository {

    ContentDTO create(String content_name, String content_name_es, int status);

    ContentDTO findById(long id);

    ContentDTO update(long content_id, String content_name, String content_name_es, int status);

    List<ContentDTO> findAll();

    Page<ContentDTO> findPageByContentName(String content_name, Pageable pageable);

    void deleteById(long id);

    List<ContentDTO> findByIds(Set<Long> ids);
}
