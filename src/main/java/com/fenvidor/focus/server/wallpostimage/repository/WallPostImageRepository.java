/*
 * Declares storage operations for wall post images that take loose field values and return
 * WallPostImageDTO values rather than entities. Both listing methods return a Spring Data Page,
 * and the implementation turns each Pageable's sort and paging into SQL.
 */
package com.fenvidor.focus.server.wallpostimage.repository;

import com.fenvidor.focus.server.wallpostimage.dto.WallPostImageDTO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface WallPostImageRepository {

	public WallPostImageDTO create(String url, String url_es, String title, String title_es, String description, String description_es);
	public WallPostImageDTO findById(long wall_post_image_id);
	public WallPostImageDTO update(long wall_post_image_id, String url, String url_es, String title, String title_es, String description, String description_es);
	public Page<WallPostImageDTO> findAll(Pageable pageable);
	public Page<WallPostImageDTO> findByTitle(String title, Pageable pageable);
	public void deleteById(long id);
}
