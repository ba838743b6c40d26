/*
 * Carries one post between the repository and its callers as a plain mutable bean; each getter and
 * setter reads or writes its field directly with no checks. Most text and media fields come in
 * pairs, a base value and an _es value, so both versions travel together. Related categories,
 * contents, moods and standards ride along as sets of their own DTOs.
 */
package com.fenvidor.focus.server.post.dto;

import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.content.dto.ContentDTO;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.post.model.PostType;
import com.fenvidor.focus.server.standard.dto.StandardDTO;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PostDTO {

	/**
	 * Primitive, so an id that was never set reads as 0 rather than null.
	 */
	private long post_id;

	private String post_title;

	private String post_title_es;

	private String post_description;

	private String post_description_es;

	private String post_cover_image_url;

	private String post_cover_image_url_es;

	/**
	 * Boxed Long, so either duration may be absent (null), unlike the primitive id and flags.
	 */
	private Long post_duration;

	private Long post_duration_es;

	private String post_video_url;

	private String post_video_url_es;

	/**
	 * Holds an embed HTML fragment as plain text; this DTO neither builds nor checks it.
	 */
	private String oEmbed_html;

	private String oEmbed_html_es;

	/**
	 * Both flags default to false when never set.
	 */
	private boolean deleted;
	
	/**
	 * Has no matching constant in Post_, unlike deleted.
	 */
	private boolean favorite;

	/**
	 * The four sets start empty, so their getters return a non-null set until a setter passes
	 * null; HashSet drops duplicates according to the element DTO's equals and hashCode.
	 */
	private Set<CategoryDTO> categories = new HashSet<CategoryDTO>();

	private Set<ContentDTO> contents = new HashSet<ContentDTO>();

	private Set<MoodDTO> moods = new HashSet<MoodDTO>();

	private Set<StandardDTO> standards = new HashSet<StandardDTO>();

	private PostType post_type;

	private String key_words;

	/**
	 * Public, unlike the other fields, so code can write these dates directly as well as through
	 * the accessors.
	 */
	public Date createdAt;

	public Date updatedAt;

	public long getPost_id() {
		return post_id;
	}

	public void setPost_id(long post_id) {
		this.post_id = post_id;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public String getPost_title_es() {
		return post_title_es;
	}

	public void setPost_title_es(String post_title_es) {
		this.post_title_es = post_title_es;
	}

	public String getPost_description() {
		return post_description;
	}

	public void setPost_description(String post_description) {
		this.post_description = post_description;
	}

	public String getPost_description_es() {
		return post_description_es;
	}

	public void setPost_description_es(String post_description_es) {
		this.post_description_es = post_description_es;
	}

	public String getPost_cover_image_url() {
		return post_cover_image_url;
	}

	public void setPost_cover_image_url(String post_cover_image_url) {
		this.post_cover_image_url = post_cover_image_url;
	}

	public String getPost_cover_image_url_es() {
		return post_cover_image_url_es;
	}

	public void setPost_cover_image_url_es(String post_cover_image_url_es) {
		this.post_cover_image_url_es = post_cover_image_url_es;
	}

	public Long getPost_duration() {
		return post_duration;
	}

	public void setPost_duration(Long post_duration) {
		this.post_duration = post_duration;
	}

	public Long getPost_duration_es() {
		return post_duration_es;
	}

	public void setPost_duration_es(Long post_duration_es) {
		this.post_duration_es = post_duration_es;
	}

	public String getPost_video_url() {
		return post_video_url;
	}

	public void setPost_video_url(String post_video_url) {
		this.post_video_url = post_video_url;
	}

	public String getPost_video_url_es() {
		return post_video_url_es;
	}

	public void setPost_video_url_es(String post_video_url_es) {
		this.post_video_url_es = post_video_url_es;
	}

	public String getoEmbed_html() {
		return oEmbed_html;
	}

	public void setoEmbed_html(String oEmbed_html) {
		this.oEmbed_html = oEmbed_html;
	}

	public String getoEmbed_html_es() {
		return oEmbed_html_es;
	}

	public void setoEmbed_html_es(String oEmbed_html_es) {
		this.oEmbed_html_es = oEmbed_html_es;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public PostType getPost_type() {
		return post_type;
	}

	public void setPost_type(PostType postType) {
		this.post_type = postType;
	}

	public String getKey_words() {
		return key_words;
	}

	public void setKey_words(String key_words) {
		this.key_words = key_words;
	}

	/**
	 * Returns the live set rather than a copy, so adding to it changes this DTO; the same holds
	 * for the other set getters.
	 */
	public Set<CategoryDTO> getCategories() {
		return categories;
	}

	/**
	 * Stores the caller's set reference, so later changes to that set show up here; the other set
	 * setters behave the same way.
	 */
	public void setCategories(Set<CategoryDTO> categories) {
		this.categories = categories;
	}

	public Set<ContentDTO> getContents() {
		return contents;
	}

	public void setContents(Set<ContentDTO> contents) {
		this.contents = contents;
	}

	public Set<MoodDTO> getMoods() {
		return moods;
	}

	public void setMoods(Set<MoodDTO> moods) {
		this.moods = moods;
	}

	public Set<StandardDTO> getStandards() {
		return standards;
	}

	public void setStandards(Set<StandardDTO> standards) {
		this.standards = standards;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdateAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

}
