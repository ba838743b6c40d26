/*
 * A post id paired with a set of standard ids, so repeated standard ids collapse to one; Lombok
 * generates the builder, accessors and constructors.
 */
package com.fenvidor.focus.server.poststandard.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CreatePostStandardRequest
{
    private long post_id;
    private Set<Long> standard_ids;
}
