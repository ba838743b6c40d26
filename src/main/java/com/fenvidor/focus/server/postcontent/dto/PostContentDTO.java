/*
 * Carries one post-to-content link between layers; Lombok generates accessors, equality, a builder
 * and both constructors.
 */
package com.fenvidor.focus.server.postcontent.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
public @Data class PostContentDTO {
    private long post_content_id;
    private long post_id;
    private long content_id;
}
