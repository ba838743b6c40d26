/*
 * Transfer object for one post-mood link row: its own id plus the post id and mood id it joins.
 */
package com.fenvidor.focus.server.postmood.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class PostMoodDTO {

    private long post_mood_id;
    private long post_id;
    private long mood_id;

}
