/*
 * Wraps a single parent id; being a primitive long, it defaults to 0 when not set.
 */
package com.fenvidor.focus.server.parent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetByParentIdRequest {
    private long parent_id;
}
