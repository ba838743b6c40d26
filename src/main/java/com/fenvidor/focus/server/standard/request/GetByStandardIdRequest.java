/*
 * Request body carrying one standard id; Lombok generates accessors, constructors and a builder.
 */
package com.fenvidor.focus.server.standard.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetByStandardIdRequest {
    private long standard_id;
}
