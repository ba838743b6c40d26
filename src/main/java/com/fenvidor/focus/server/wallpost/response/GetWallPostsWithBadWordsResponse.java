/*
 * Response body listing active wall posts that contain bad words, alongside a count; Lombok
 * supplies accessors, a builder and both constructors.
 */
package com.fenvidor.focus.server.wallpost.response;

import com.fenvidor.focus.server.wallpost.view.WallPostView;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetWallPostsWithBadWordsResponse {
    /**
     * Set independently of the list below, so nothing here keeps it equal to that list's size.
     */
    private long count_of_active_wall_post_with_bad_words;
    private List<WallPostView> active_wall_post_with_bad_words;

}
