/*
 * Column names that StreakRepositoryImpl.mapRow passes to ResultSet getters to build a StreakDTO;
 * findByStreakType also uses STREAK_TYPE in its WHERE clause.
 */
package com.fenvidor.focus.server.streak.constant;

public class StreakFieldConstant {
  public static final String STREAK_ID = "streak_id";
  public static final String IMAGE = "image";
  public static final String IMAGE_ES = "image_es";
  public static final String TITLE = "title";
  public static final String TITLE_ES = "title_es";
  public static final String DESCRIPTION = "description";
  public static final String DESCRIPTION_ES = "description_es";
  public static final String OCCURRENCE = "occurrence";
  public static final String STREAK_TYPE = "streak_type";
  /**
   * No column is read under this name; mapRow always sets received to false.
   */
  public static final String RECEIVED = "received";
  public static final String CREATEDAT = "createdAt";
}
