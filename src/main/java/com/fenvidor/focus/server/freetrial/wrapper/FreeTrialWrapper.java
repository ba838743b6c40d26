/*
 * Subclass of the FreeTrial entity with extra contact fields; Lombok adds accessors only for the
 * five fields declared here, and the rest are inherited.
 */
package com.fenvidor.focus.server.freetrial.wrapper;

import com.fenvidor.focus.server.freetrial.entity.FreeTrial;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A free trial as listed to the admin: the FreeTrial fields plus contact details of the
 * organization that owns it.
 */
@Getter
@Setter
@NoArgsConstructor
public class FreeTrialWrapper extends FreeTrial {

    private String address;
    private String city;
    private String state;
    private String email;
    private long number_of_youth;
}
