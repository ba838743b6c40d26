/*
 * Declares the storage operations for posts, all exchanging PostDTO values. Create and update take
 * every field as a separate argument, lookups go by a single id, a set of ids or a post type, and
 * paging filters by title together with sets of related ids.
 */
package com.fenvidor.focus.server.post.repository;

import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.model.PostType;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface PostRepository {
	
	/**
	 * Has no id parameter, so any id on the returned PostDTO comes from the implementation; the
	 * durations are boxed Long, matching the nullable durations in PostDTO.
	 */
	PostDTO create(PostType postType,  String post_title, String post_title_es, 
			String post_description, String post_description_es, String post_cover_image_url, String post_cover_image_url_es, 
			String post_video_url, String post_video_url_es, Long duration, Long duration_es,
			String oEmbedHtml, String oEmbedHtmlEs, String performers);

	/**
	 * Takes the id of the post to change, followed by the post's fields in the same order as
	 * create.
	 */
	PostDTO update(long postId, PostType postType, String post_title,
			String post_title_es, String post_description, String post_description_es, String post_cover_image_url, String post_cover_image_url_es, 
			String post_video_url, String post_video_url_es, Long duration, Long duration_es,
			String oEmbedHtml, String oEmbedHtmlEs, String key_words);

	PostDTO findById(long postId);

	List<PostDTO> getAllPostByPostTypeOrderByPostId(PostType postType, String lang);
	
	void deleteByIds(Set<Long> ids);
	
	void deleteAll();
	
	/**
	 * Pageable supplies the page number, size and sort; the returned Spring Data Page carries the
	 * matching DTOs along with total counts.
	 */
	Page<PostDTO> findPageByPostTitle(String post_title, Set<String> key_words, Set<Long> category_ids, Set<Long> content_ids,
			Set<Long> mood_ids, Set<Long> standard_ids, Set<Long> streak_ids, Set<Long> userIds, Pageable pageable);

	/**
	 * Changes only the embed HTML of one post, without the full argument list that update needs.
	 */
	void updateoEmbed_htmlById(long post_id, String oEmbed_htmlS);

	List<PostDTO> get3RandomPostByIds(Set<Long> ids);
	
	List<PostDTO> findByIdsAndPostType(Set<Long> ids, String locale);

	List<PostDTO> findByIds(Set<Long> ids);

}
