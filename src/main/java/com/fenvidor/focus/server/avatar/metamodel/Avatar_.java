/*
 * String constants naming each avatar column, matching the field names used by Avatar and
 * AvatarDTO.
 */
package com.fenvidor.focus.server.avatar.metamodel;

public class Avatar_ {
    public static final String AVATAR_ID = "avatar_id";
    public static final String AVATAR_NAME = "avatar_name";
    public static final String PREVIEW_URL = "preview_url";
    public static final String SORT_INDEX = "sort_index";
}
