/*
 * Request body for adding a parent; Jackson maps JSON keys such as first_name to these fields
 * through the Lombok accessors of the same names.
 */
package com.fenvidor.focus.server.corporate.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Parent a corporate adds to its system; email becomes the parent's username.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AddParentRequest {

    private String first_name;
    private String last_name;
    private String email;
}
