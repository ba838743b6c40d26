/*
 * Carries contact details keyed by parent_id; any unset string stays null, and the id reads 0 when
 * not set.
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
public class UpdateParentRequest {
    private long parent_id;
    private String country_code;
    private String phone;
    private String email;
}
