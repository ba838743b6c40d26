/*
 * Holds the filter, paging and sort settings for fetching a page of posts, with Lombok generating
 * accessors, constructors and a builder.
 */
package com.fenvidor.focus.server.post.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetPostsPageRequest {
    /**
     * Primitive fields such as this one default to zero or false when left unset, while the String
     * fields default to null.
     */
    private long student_id;
    private long standard_id;
    private String post_title;
    private String post_types;
    private String categories;
    private String contents;
    private String moods;
    private String standards;
    private int pageNo;
    private int pageSize;
    private String sortBy;
    private String orderBy;
    private boolean showOnlyFavorites;
    private String lastPostIds;
}
