/*
 * Passes each ContentService call straight to ContentRepository, which already returns ContentDTO
 * values; only getContents adds logic, turning the paging and sort strings into a Pageable.
 */
package com.fenvidor.focus.server.content.service;

import com.fenvidor.focus.server.content.dto.ContentDTO;
import com.fenvidor.focus.server.content.repository.ContentRepository;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class ContentServiceImpl implements ContentService {
    @Autowired
    private ContentRepository contentRepository;

    /**
     * A null pageNo, pageSize or orderBy throws NullPointerException here, and PageRequest.of
     * rejects a negative page or a size below one. Example: pageNo 2, pageSize 10 and orderBy desc
     * return rows 20 to 29 in descending order of sortBy.
     */
    @Override
    public Page<ContentDTO> getContents(String content_name, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        // Only the exact lowercase "desc" sorts descending, as in the sibling services.
        Pageable paging = PageRequest.of(pageNo, pageSize,
                orderBy.equals("desc")
                        ? Sort.by(sortBy).descending()
                        : Sort.by(sortBy).ascending());
        return contentRepository.findPageByContentName(content_name, paging);
    }

    @Override
    public ContentDTO getById(long content_id) {
        // Null when no content has this id, because the repository result is returned unchanged.
        return contentRepository.findById(content_id);
    }

    @Override
    public ContentDTO create(String content_name, String content_name_es, int status) {
        return contentRepository.create(content_name, content_name_es, status);
    }

    @Override
    public ContentDTO update(long content_id, String content_name, String content_name_es, int status) {
        return contentRepository.update(content_id, content_name, content_name_es, status);
    }

    @Override
    public void deleteById(long content_id) {
        contentRepository.deleteById(content_id);
    }

    @Override
    public List<ContentDTO> getContentsByIds(Set<Long> ids) {
        return contentRepository.findByIds(ids);
    }
}
