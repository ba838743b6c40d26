/*
 * Request body carrying one self-management update id, with Lombok generating accessors, a builder
 * and both constructors.
 */
package com.fenvidor.focus.server.selfmanagement.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetBySelfManagementUpdateIdRequest {
    //Request parameters
    private long self_management_update_id;
}
