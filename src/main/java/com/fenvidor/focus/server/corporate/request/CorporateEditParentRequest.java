/*
 * Request body with the parent's id and replacement name and email; an omitted parent_id arrives
 * as 0 and omitted strings as null.
 */
package com.fenvidor.focus.server.corporate.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * New details for one parent of the corporate.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CorporateEditParentRequest {

    private long parent_id;
    private String first_name;
    private String last_name;
    private String email;
}
