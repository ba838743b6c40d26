/*
 * Static JPA metamodel for WallPostImage, which lets Criteria queries refer to its attributes
 * through typed fields instead of strings. The JPA provider assigns the attribute fields when the
 * persistence unit starts, and the string constants give fixed attribute names.
 */
package com.fenvidor.focus.server.wallpostimage.metamodel;

import com.fenvidor.focus.server.wallpostimage.entity.WallPostImage;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(WallPostImage.class)
public abstract class WallPostImage_ {
	
	/**
	 * These stay null until the provider fills them, so read them only once the persistence unit
	 * is running.
	 */
	public static volatile SingularAttribute<WallPostImage, Long> wall_post_image_id;
	public static volatile SingularAttribute<WallPostImage, String> url;
	public static volatile SingularAttribute<WallPostImage, String> url_es;
	public static volatile SingularAttribute<WallPostImage, String> title;
	public static volatile SingularAttribute<WallPostImage, String> title_es;
	public static volatile SingularAttribute<WallPostImage, String> description;
	public static volatile SingularAttribute<WallPostImage, String> description_es;
	public static volatile SingularAttribute<WallPostImage, String> type;
	public static volatile SingularAttribute<WallPostImage, Date> created_at;
	public static volatile SingularAttribute<WallPostImage, Date> updated_at;
	
	/**
	 * These names are the same as the column names in the repository's SQL, such as created_at.
	 */
	public static final String WALL_POST_IMAGE_ID = "wall_post_image_id";
	public static final String URL = "url";
	public static final String URL_ES = "url_es";
	public static final String TITLE = "title";
	public static final String TITLE_ES = "title_es";
	public static final String DESCRIPTION = "description";
	public static final String DESCRIPTION_ES = "description_es";
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
}
