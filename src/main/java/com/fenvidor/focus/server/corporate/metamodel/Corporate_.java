/*
 * JPA static metamodel for Corporate, covering the id, name, licence, status and creation-time
 * attributes. The persistence provider fills the volatile SingularAttribute fields at startup,
 * which gives type-checked attribute references for criteria queries. The string constants spell
 * the same attribute names for code that needs them as plain text.
 */
package com.fenvidor.focus.server.corporate.metamodel;

import com.fenvidor.focus.server.corporate.entity.Corporate;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(Corporate.class)
public abstract class Corporate_ {
    /**
     * Left null by this class and assigned by the JPA provider once the Corporate entity is
     * registered.
     */
    public static volatile SingularAttribute<Corporate, Long> corporate_id;
    public static volatile SingularAttribute<Corporate, String> corporate_name;
    public static volatile SingularAttribute<Corporate, String> license_key;
    public static volatile SingularAttribute<Corporate, Date> licence_key_added_date;
    public static volatile SingularAttribute<Corporate, Date> licence_key_expiry_date;
    public static volatile SingularAttribute<Corporate, Boolean> active;
    public static volatile SingularAttribute<Corporate, Boolean> deleted;
    public static volatile SingularAttribute<Corporate, Date> createdAt;

    /**
     * Each constant matches the Java field name in Corporate, not a database column label.
     */
    public static final String CORPORATE_ID = "corporate_id";
    public static final String CORPORATE_NAME = "corporate_name";
    public static final String LICENSE_KEY = "license_key";
    public static final String LICENCE_KEY_ADDED_DATE = "licence_key_added_date";
    public static final String LICENCE_KEY_EXPIRY_DATE = "licence_key_expiry_date";
    public static final String ACTIVE = "active";
    public static final String DELETED = "deleted";
    public static final String CREATEDAT = "createdAt";
}
