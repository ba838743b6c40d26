/*
 * Flat data holder for one post, with getters, setters, equals, hashCode, toString, a builder and
 * both constructors generated by Lombok. Most values pair a base field with an _es field.
 */
package com.fenvidor.focus.server.post.wrapper;

import com.fenvidor.focus.server.post.model.PostType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PostWrapper {
    private long post_id;
    private String post_title;
    private String post_title_es;
    private String post_description;
    private String post_description_es;
    private String post_cover_image_url;
    private String post_cover_image_url_es;
    /**
     * Durations are boxed, so they may be null, unlike post_id, deleted and favorite, which
     * default to 0 and false.
     */
    private Long post_duration;
    private Long post_duration_es;
    private String post_video_url;
    private String post_video_url_es;
    private String oEmbed_html;
    private String oEmbed_html_es;
    private boolean deleted;
    private boolean favorite;
    private PostType post_type;
    private String key_words;
}
