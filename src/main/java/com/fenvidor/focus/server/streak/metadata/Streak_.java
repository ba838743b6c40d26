/*
 * Column names of the streak table. They match StreakFieldConstant except that the creation time
 * is spelled created_at here, and mapRow reads the timestamp under this name.
 */
package com.fenvidor.focus.server.streak.metadata;

public class Streak_ {
  public static final String STREAK_ID = "streak_id";
  public static final String CREATED_AT = "created_at";
  public static final String DESCRIPTION = "description";
  public static final String IMAGE = "image";
  public static final String OCCURRENCE = "occurrence";
  public static final String STREAK_TYPE = "streak_type";
  public static final String TITLE = "title";
  public static final String DESCRIPTION_ES = "description_es";
  public static final String TITLE_ES = "title_es";
  public static final String IMAGE_ES = "image_es";
}
