/*
 * Request body pairing one post id with a set of content ids; duplicate content ids collapse in
 * the Set.
 */
package com.fenvidor.focus.server.postcontent.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CreatePostContentRequest {

    private long post_id;
    private Set<Long> content_ids;

}
