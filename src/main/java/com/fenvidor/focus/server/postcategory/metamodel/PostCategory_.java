/*
 * Names the post-category entity's attributes for typed JPA criteria queries. The volatile
 * SingularAttribute fields are filled in by the persistence provider when the entity is
 * registered. The String constants give the same attribute names for queries built by name. Here
 * category_id is typed String, while the JDBC layer reads it as a long.
 */
package com.fenvidor.focus.server.postcategory.metamodel;

import com.fenvidor.focus.server.postcategory.entity.PostCategory;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(PostCategory.class)
public abstract class PostCategory_ {

	public static volatile SingularAttribute<PostCategory, Long> post_category_id;
	public static volatile SingularAttribute<PostCategory, Long> post_id;
	public static volatile SingularAttribute<PostCategory, String> category_id;
	public static volatile SingularAttribute<PostCategory, Date> created_at;
	public static volatile SingularAttribute<PostCategory, Date> updated_at;

	public static final String POST_CATEGORY_ID = "post_category_id";
	public static final String POST_ID = "post_id";
	public static final String CATEGORY_ID = "category_id";
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
}
