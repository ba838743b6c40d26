/*
 * Groups fixed numeric limits and two string constants as public static final fields. PRIMARY
 * holds the text "true" rather than a boolean, and GRANT_TYPE holds the OAuth 2.0 grant type name
 * "authorization_code".
 */
package com.fenvidor.focus.server.clever.constant;

public class CleverAppConstants {
  public final static Integer SCHOOL_LIMIT =  2;
  public final static Integer STUDENT_LIMIT = 9999;
  public final static Integer INSTRUCTOR_LIMIT = 9999;
  public final static Integer STAFF_LIMIT = 9999;
  public final static Integer SECTIONS_LIMIT = 9999;
  public final static Integer TERMS_LIMIT = 5;
  public final static Integer CONTACT_LIMIT = 5;
  public final static Integer DISTRICT_ADMIN_LIMIT = 2;
  public final static Integer COURSE_LIMIT = 5;
  public final static String PRIMARY = "true";
  public final static String GRANT_TYPE = "authorization_code";
}
