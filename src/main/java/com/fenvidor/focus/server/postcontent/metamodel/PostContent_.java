/*
 * Static JPA metamodel for the post-content entity. The persistence provider fills the volatile
 * attribute fields at startup so Criteria queries can name attributes with types checked. The
 * string constants give the same names for lookups by string.
 */
package com.fenvidor.focus.server.postcontent.metamodel;

import com.fenvidor.focus.server.postcontent.entity.PostContent;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(PostContent.class)
public abstract class PostContent_ {
	public static volatile SingularAttribute<PostContent, Long> post_content_id;
	public static volatile SingularAttribute<PostContent, Long> post_id;
	public static volatile SingularAttribute<PostContent, Long> content_id;
	public static volatile SingularAttribute<PostContent, Date> created_at;
	public static volatile SingularAttribute<PostContent, Date> updated_at;

	public static final String POST_CONTENT_ID = "post_content_id";
	public static final String POST_ID = "post_id";
	public static final String CONTENT_ID = "content_id";
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
}
