/*
 * Wraps a set of post ids, so duplicates collapse; Lombok generates the builder, accessors and
 * constructors.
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
public class GetPostStandardListByPostIdsRequest
{
    private Set<Long> post_ids;
}
