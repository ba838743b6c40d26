/*
 * Static JPA metamodel for the post–standard entity. The persistence provider fills the attribute
 * fields at startup so criteria queries can refer to them with type checking. The string constants
 * give the same names for string-based lookups.
 */
package com.fenvidor.focus.server.poststandard.metamodel;

import com.fenvidor.focus.server.poststandard.entity.PostStandard;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(PostStandard.class)
public abstract class PostStandard_ {
    public static volatile SingularAttribute<PostStandard, Long> post_standard_id;
    public static volatile SingularAttribute<PostStandard, Long> post_id;
    public static volatile SingularAttribute<PostStandard, Long> standard_id;
    public static volatile SingularAttribute<PostStandard, Date> created_at;
    public static volatile SingularAttribute<PostStandard, Date> updated_at;

    /**
     * Plain string copies of the attribute names, usable even before the metamodel fields are
     * initialised.
     */
    public static final String POST_STANDARD_ID = "post_standard_id";
    public static final String POST_ID = "post_id";
    public static final String STANDARD_ID = "standard_id";
    public static final String CREATED_AT = "created_at";
    public static final String UPDATED_AT = "updated_at";
}
