/*
 * String constants naming the top_picks table and its columns, equal to the labels written into
 * the repositories' SQL.
 */
package com.fenvidor.focus.server.toppicks.metamodel;

public class TopPicks_ {

	public static final String TOP_PICKS = "top_picks";
	
	public static final String TOP_PICKS_ID = "top_picks_id";
	public static final String QUOTE = "quote";
	public static final String QUOTE_ES = "quote_es";
	public static final String IS_DAILY_TOP_PICKS  = "is_daily_top_picks";
	
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
}
