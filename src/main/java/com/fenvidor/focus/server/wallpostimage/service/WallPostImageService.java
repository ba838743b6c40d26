/*
 * Declares the wall post image use cases: a paged listing filtered by title, lookup by id, and
 * create, update and delete that accept the entity as input and return a DTO.
 */
package com.fenvidor.focus.server.wallpostimage.service;

import com.fenvidor.focus.server.wallpostimage.dto.WallPostImageDTO;
import com.fenvidor.focus.server.wallpostimage.entity.WallPostImage;

import org.springframework.data.domain.Page;

public interface WallPostImageService {

	public Page<WallPostImageDTO> getWallPostImages(String name,Integer pageNo,Integer pageSize,String sortBy,String orderBy);
	
	public WallPostImageDTO create(WallPostImage wallPostImage);
	
	public WallPostImageDTO update(WallPostImage wallPostImage);
	
	public WallPostImageDTO delete(WallPostImage wallPostImage);

	public WallPostImageDTO getById(long id);
}
