/*
 * Request carrying one post id and the mood ids to link to it; Lombok generates accessors and a
 * builder.
 */
package com.fenvidor.focus.server.postmood.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CreatePostMoodRequest {
    private long post_id;
    private Set<Long> mood_ids;
}
