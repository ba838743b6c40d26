/*
 * Request payload carrying a single district id, with Lombok-generated accessors, builder and
 * constructors.
 */
package com.fenvidor.focus.server.district.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetByDistrictIdRequest {

    private long district_id;
}
