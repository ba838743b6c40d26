/*
 * Static JPA metamodel for LooksLike, so criteria queries can name its attributes with their types
 * checked; the provider assigns the volatile fields at startup, and the string constants give the
 * same names where a plain string is wanted.
 */
package com.fenvidor.focus.server.lookslike.metamodel;

import com.fenvidor.focus.server.lookslike.entity.LooksLike;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(LooksLike.class)
public abstract class LooksLike_ {
	public static volatile SingularAttribute<LooksLike, Long> looks_like_id;
	public static volatile SingularAttribute<LooksLike, String> text;
	public static volatile SingularAttribute<LooksLike, String> text_es;

	public static final String LOOKS_LIKE_ID = "looks_like_id";
	public static final String TEXT = "text";
	public static final String TEXT_ES = "text_es";
}
