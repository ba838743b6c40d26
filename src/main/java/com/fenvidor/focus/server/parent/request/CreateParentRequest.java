/*
 * Carries the school id and the contact details (country code, phone, email) for a new parent, as
 * a Lombok data class with a builder.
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
public class CreateParentRequest {
    /**
     * Primitive, so it reads 0 rather than null when the builder or no-arg constructor leaves it
     * unset.
     */
    private long school_id;
    private String country_code;
    private String phone;
    private String email;
}
