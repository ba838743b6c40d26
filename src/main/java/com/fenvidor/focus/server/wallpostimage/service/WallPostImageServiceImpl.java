/*
 * Checks wall post image requests and routes them to the repository. Listing builds a
 * single-property Pageable from the request values and chooses between the title search and the
 * full listing. Create and update require a url; update and delete read the row first, so a
 * missing id becomes a 404 with a message from MessageService.
 */
package com.fenvidor.focus.server.wallpostimage.service;

import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.wallpostimage.dto.WallPostImageDTO;
import com.fenvidor.focus.server.wallpostimage.entity.WallPostImage;
import com.fenvidor.focus.server.wallpostimage.repository.WallPostImageRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class WallPostImageServiceImpl implements WallPostImageService {

    @Autowired
    WallPostImageRepository wallPostImageRepository;

    @Autowired
    MessageService messageService;

    @Override
    public Page<WallPostImageDTO> getWallPostImages(String title, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        // Only the exact lowercase "desc" sorts descending; any other orderBy sorts ascending.
        // PageRequest.of rejects a negative pageNo or a pageSize below 1, and a null orderBy,
        // pageNo or pageSize throws before any query runs.
        Pageable paging = PageRequest.of(pageNo, pageSize,
                orderBy.equals("desc")
                        ? Sort.by(sortBy).descending()
                        : Sort.by(sortBy).ascending());
        Page<WallPostImageDTO> pagedResult = null;
        // When AppUtils.isNullOrEmpty reports the title as null or empty, the full listing runs
        // instead of the title search.
        if (AppUtils.isNullOrEmpty(title)) {
            pagedResult = wallPostImageRepository.findAll(paging);
        } else {
            pagedResult = wallPostImageRepository.findByTitle(title, paging);
        }
        return pagedResult;
    }

    @Override
    public WallPostImageDTO create(WallPostImage wallPostImage) {
        // Only the url is required; the entity's id and timestamps are ignored, because the
        // database assigns them.
        if (wallPostImage != null && !AppUtils.isNullOrEmpty(wallPostImage.getUrl())) {
            return wallPostImageRepository.create(wallPostImage.getUrl(), wallPostImage.getUrl_es(), wallPostImage.getTitle(), wallPostImage.getTitle_es(), wallPostImage.getDescription(), wallPostImage.getDescription_es());
        }
        throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.image.is.not.found"));
    }

    @Override
    public WallPostImageDTO update(WallPostImage wallPostImage) {
        if (wallPostImage != null && !AppUtils.isNullOrEmpty(wallPostImage.getUrl())) {
            // Reading the row first turns a missing id into 404 here instead of the repository's
            // 409 when no row updates.
            WallPostImageDTO wallPostImageToUpdate = wallPostImageRepository.findById(wallPostImage.getWall_post_image_id());
            if (wallPostImageToUpdate == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.wall.post.image.is.not.found"));
            }
            return wallPostImageRepository.update(wallPostImage.getWall_post_image_id(), wallPostImage.getUrl(), wallPostImage.getUrl_es(),  wallPostImage.getTitle(), wallPostImage.getTitle_es(), wallPostImage.getDescription(), wallPostImage.getDescription_es());
        }
        throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.image.is.not.found"));
    }

    @Override
    public WallPostImageDTO delete(WallPostImage wallPostImage) {
        // The row is read before deletion so the caller gets back what was removed.
        WallPostImageDTO wallPostImageToDelete = wallPostImageRepository.findById(wallPostImage.getWall_post_image_id());
        if (wallPostImageToDelete == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.wall.post.image.is.not.found"));
        }
        wallPostImageRepository.deleteById(wallPostImageToDelete.getWall_post_image_id());
        return wallPostImageToDelete;
    }
    @Override
    public WallPostImageDTO getById(long id) {
        // Returns null when no row matches, since findById hides the lookup failure.
        return wallPostImageRepository.findById(id);
    }
}
