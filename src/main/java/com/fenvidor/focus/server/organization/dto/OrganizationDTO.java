/*
 * Carries one organization's details as plain data; Lombok generates accessors, builder,
 * constructors, equality and toString.
 */
package com.fenvidor.focus.server.organization.dto;

import java.util.Date;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The no-args constructor stops Lombok generating the all-args one the builder needs, so it is
 * declared explicitly.
 */
@ToString
@Builder
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class OrganizationDTO {
    @Getter
    @Setter
    private UUID uuid;
    @Getter
    @Setter
    private long organization_id;
    @Getter
    @Setter
    private String name_of_organization;
    @Getter
    @Setter
    private String organization_type;
    @Getter
    @Setter
    private String license_key;
    /**
     * Generated accessors pass Date instances through uncopied, so holders share and can mutate
     * them.
     */
    @Getter
    @Setter
    private Date licence_key_added_date;
    @Getter
    @Setter
    private Date licence_key_expiry_date;
    @Getter
    @Setter
    private boolean active;
    @Getter
    @Setter
    private boolean deleted;
    @Getter
    @Setter
    private String address;
    @Getter
    @Setter
    private String city;
    @Getter
    @Setter
    private String state;
    @Getter
    @Setter
    private int number_of_youth;
    @Getter
    @Setter
    private String focus_on;
    @Getter
    @Setter
    private String email;
    /**
     * Public, so it is also reachable without the generated accessors.
     */
    @Getter
    @Setter
    public Date createdAt;
}
