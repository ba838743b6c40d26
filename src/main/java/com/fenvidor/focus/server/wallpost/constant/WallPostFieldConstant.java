/*
 * Holds string constants that name wall post fields and related keys, so callers share one
 * spelling instead of repeating literals. The class holds no state and has no behavior beyond
 * these public static final values.
 */
package com.fenvidor.focus.server.wallpost.constant;

public class WallPostFieldConstant {
	/**
	 * Values mix snake_case and camelCase spellings, so each must be used exactly as written.
	 */
	public static final String WALLPOST = "wallPost";
	public static final String WALL_POST_ID = "wall_post_id";
	public static final String STUDENT_ID = "student_id";
	public static final String INSTRUCTOR_ID = "instructor_id";
	public static final String POST_ID = "post_id";
	public static final String STREAK_ID = "streak_id";
	public static final String TEXT = "text";
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	/**
	 * Each _ES constant is its base key plus an _es suffix, so title becomes title_es.
	 */
	public static final String TITLE_ES = "title_es";
	public static final String DESCRIPTION = "description";
	public static final String DESCRIPTION_ES = "description_es";
	public static final String IMAGE = "image";
	public static final String WOW_MESSAGE = "wow_message";
	public static final String WOW_MESSAGE_ES = "wow_message_es";
	public static final String WALL_POST_TYPE = "wall_post_type";
	public static final String ISACTIVE = "isActive";
	public static final String LIKES = "likes";
	public static final String VIEWS = "views";
	public static final String ISDELETED = "isDeleted";
	public static final String APPROVED_DATE = "approved_date";
	public static final String DELETED_DATE = "deleted_date";
	public static final String WALLPOSTREACTIONS = "wallPostReactions";
	public static final String REACTION = "reaction";
	public static final String CREATEDAT = "createdAt";
	public static final String ATTACHMENTS = "attachments";
	public static final String HASBADWORDS = "hasBadWords";
	public static final String AUTO_APPROVE_WALL_POSTS = "auto_approve_wall_posts";
	/**
	 * These keys carry no _id suffix, unlike STUDENT_ID and the other id keys above.
	 */
	public static final String STUDENT = "student";
	public static final String INSTRUCTOR = "instructor";
	public static final String POST = "post";
	public static final String STREAK = "streak";
}
