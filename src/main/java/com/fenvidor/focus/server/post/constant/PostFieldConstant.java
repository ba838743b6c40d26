/*
 * Holds the string keys used for post fields, pairing most content keys with a twin that adds an
 * _es suffix.
 */
package com.fenvidor.focus.server.post.constant;

public class PostFieldConstant {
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
     * These keys use mixed case, unlike the snake_case keys above, so lookups must match the exact
     * spelling.
     */
    public static final String OEMBED_HTML = "oEmbed_html";
    public static final String OEMBED_HTML_ES = "oEmbed_html_es";
    /**
     * Favorite and post_type have no _es twin and apply to every variant.
     */
    public static final String FAVORITE = "favorite";
    public static final String POST_TYPE = "post_type";
    /**
     * The timestamp keys are camelCase rather than prefixed with post_.
     */
    public static final String CREATEDAT = "createdAt";
    public static final String UPDATEDAT = "updatedAt";

}
