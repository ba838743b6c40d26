/*
 * JPA static metamodel for Favorite, giving typed attribute handles and string names for Criteria
 * queries. The volatile attribute fields start null and are assigned by the persistence provider
 * when it builds the metamodel, so they must not be read before the persistence unit has started.
 */
package com.fenvidor.focus.server.favorite.metamodel;

import com.fenvidor.focus.server.favorite.entity.Favorite;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(Favorite.class)
public abstract class Favorite_ {
    public static volatile SingularAttribute<Favorite, Long> favorite_id;
    public static volatile SingularAttribute<Favorite, Long> post_id;
    public static volatile SingularAttribute<Favorite, Long> student_id;
    public static volatile SingularAttribute<Favorite, Date> created_at;

    /**
     * The string constants let queries name attributes without relying on the provider having
     * filled the volatile fields.
     */
    public static final String FAVORITE_ID = "favorite_id";
    public static final String POST_ID = "post_id";
    public static final String STUDENT_ID = "student_id";
    public static final String CREATEDAT = "createdAt";
    public static final String CREATED_AT = "created_at";

}
