/*
 * Static JPA metamodel for PostMood: typed attribute handles for criteria queries, plus plain
 * column-name strings.
 */
package com.fenvidor.focus.server.postmood.metamodel;

import com.fenvidor.focus.server.postmood.entity.PostMood;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(PostMood.class)
public abstract class PostMood_ {
    public volatile static SingularAttribute<PostMood, Long> post_mood_id;
    public volatile static SingularAttribute<PostMood, Long> post_id;
    public volatile static SingularAttribute<PostMood, Long> mood_id;
    public volatile static SingularAttribute<PostMood, Date> created_at;
    public volatile static SingularAttribute<PostMood, Date> updated_at;

    /**
     * These strings also serve as result-set column labels. The repository's row mapper reads
     * post_mood_id, post_id and mood_id by them, so they must match the post_mood table.
     */
    public static final String POST_MOOD_ID = "post_mood_id";
    public static final String POST_ID = "post_id";
    public static final String MOOD_ID = "mood_id";
    public static final String CREATED_AT = "created_at";
    public static final String UPDATED_AT = "updated_at";
}
