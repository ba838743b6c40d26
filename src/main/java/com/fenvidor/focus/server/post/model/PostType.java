/*
 * Lists the two kinds of post: video or article.
 */
package com.fenvidor.focus.server.post.model;

public enum PostType {
    VIDEO,
    ARTICLE
}
