/*
 * JPA static metamodel for the Account entity: the persistence provider fills the volatile
 * attribute fields at startup so criteria queries can name Account attributes type-safely, while
 * the string constants give names as plain text.
 */
package com.fenvidor.focus.server.account.metamodel;

import com.fenvidor.focus.server.account.entity.Account;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(Account.class)
public abstract class Account_ {

    public static final String ACCOUNT_ID = "account_id";
    public static final String USERNAME = "username";
    public static final String USERNAME2 = "username2";
    public static final String ROLE_IN_ORGANIZATION = "role_in_organization";
    /**
     * Camel-case attribute name, unlike the snake-case created_at column that mapRow reads.
     */
    public static final String CREATEDAT = "createdAt";
    public static final String CREATED_AT = "created_at";
    public static volatile SingularAttribute<Account, Long> account_id;
    public static volatile SingularAttribute<Account, String> username;
    public static volatile SingularAttribute<Account, String> username2;
    public static volatile SingularAttribute<Account, Date> createdAt;
}
