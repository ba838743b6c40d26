/*
 * Request body carrying a set of standard ids, so duplicates collapse; Lombok adds accessors and
 * builder.
 */
package com.fenvidor.focus.server.standard.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetStandardsByIdsRequest {
    private Set<Long> ids;
}
