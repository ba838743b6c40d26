/*
 * Column names of the content table, held as string constants; they match the labels that mapRow
 * in ContentRepositoryImpl reads from each result row.
 */
package com.fenvidor.focus.server.content.metamodel;

public abstract class Content_ {
    public static final String CONTENT_ID = "content_id";
    public static final String CONTENT_NAME = "content_name";
    public static final String CONTENT_NAME_ES = "content_name_es";
    public static final String STATUS = "status";
    public static final String STREAK_TYPE = "streak_type";
    public static final String CREATED_AT = "created_at";
    public static final String UPDATED_AT = "updated_at";
}
