/*
 * Holds the JPA static metamodel for Organization, so Criteria queries can refer to its attributes
 * with checked types instead of raw strings. The persistence provider fills the volatile
 * SingularAttribute fields when the persistence unit starts, and they stay null before that. The
 * String constants give the same attribute names to code that builds queries by name.
 */
package com.fenvidor.focus.server.organization.entity;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(Organization.class)
public abstract class Organization_ {
    /**
     * Only these nine attributes have a typed handle; fields such as email, city or address must
     * be referenced by name.
     */
    public static volatile SingularAttribute<Organization, Long> organization_id;
    public static volatile SingularAttribute<Organization, String> name_of_organization;
    public static volatile SingularAttribute<Organization, String> organization_type;
    public static volatile SingularAttribute<Organization, String> license_key;
    public static volatile SingularAttribute<Organization, Date> licence_key_added_date;
    public static volatile SingularAttribute<Organization, Date> licence_key_expiry_date;
    public static volatile SingularAttribute<Organization, Boolean> active;
    public static volatile SingularAttribute<Organization, Boolean> deleted;
    public static volatile SingularAttribute<Organization, Date> createdAt;
    public static final String ORGANIZATION_ID = "organization_id";
    public static final String NAME_OF_ORGANIZATION = "name_of_organization";
    public static final String ORGANIZATION_TYPE = "organization_type";
    public static final String LICENSE_KEY = "license_key";
    public static final String LICENCE_KEY_ADDED_DATE = "licence_key_added_date";
    public static final String LICENCE_KEY_EXPIRY_DATE = "licence_key_expiry_date";
    public static final String ACTIVE = "active";
    public static final String DELETED = "deleted";
    /**
     * Holds the Java field name createdAt, not the created_at column name, because Criteria paths
     * resolve by attribute name.
     */
    public static final String CREATEDAT = "createdAt";
}
