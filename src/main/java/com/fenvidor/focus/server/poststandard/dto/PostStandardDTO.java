/*
 * Carries one post–standard link row between layers; Lombok generates its getters, setters,
 * constructors and builder.
 */
package com.fenvidor.focus.server.poststandard.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class PostStandardDTO {
    private long post_standard_id;
    private long post_id;
    private long standard_id;
}
