/*
 * Collects the names of post attributes as string constants in one place. The class is abstract
 * and holds only static members, so it cannot be instantiated directly.
 */
package com.fenvidor.focus.server.post.metamodel;

public abstract class Post_ {
	public static final String POST_ID = "post_id";
	public static final String POST_TITLE = "post_title";
	public static final String POST_TITLE_ES = "post_title_es";
	public static final String POST_DESCRIPTION = "post_description";
	public static final String POST_DESCRIPTION_ES = "post_description_es";
	public static final String POST_COVER_IMAGE_URL = "post_cover_image_url";
	public static final String POST_COVER_IMAGE_URL_ES = "post_cover_image_url_es";
	public static final String POST_DURATION = "post_duration";
	public static final String POST_DURATION_ES = "post_duration_es";
	public static final String POST_VIDEO_URL = "post_video_url";
	public static final String POST_VIDEO_URL_ES = "post_video_url_es";
	/**
	 * These two values use the form o_embed_html, while the matching PostDTO field is spelled
	 * oEmbed_html.
	 */
	public static final String O_EMBED_HTML = "o_embed_html";
	public static final String O_EMBED_HTML_ES = "o_embed_html_es";
	/**
	 * No constant here covers favorite or the four related sets that PostDTO carries.
	 */
	public static final String DELETED = "deleted";
	public static final String POST_TYPE = "post_type";
	public static final String KEY_WORDS = "key_words";
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
}
