/*
 * Holds the journal table's column names as string constants, the same names the JDBC repository
 * below reads and writes when it maps rows and builds SQL.
 */
package com.fenvidor.focus.server.journal.metamodel;

public abstract class Journal_ {

   public static final String JOURNAL_ID = "journal_id";
   public static final String STUDENT_ID = "student_id";
   public static final String MOOD_ID = "mood_id";
   public static final String MOOD_NAME = "mood_name";
   public static final String MOOD_NAME_ES = "mood_name_es";
   public static final String JOURNAL_DESCRIPTION = "journal_description";
   public static final String CREATED_AT = "created_at";
   public static final String UPDATED_AT = "updated_at";
    
}
