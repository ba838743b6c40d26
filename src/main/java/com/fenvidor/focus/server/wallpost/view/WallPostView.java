/*
 * Defines getter-only access to a wall post's fields, including English and _es variants of title,
 * description and wow message.
 */
package com.fenvidor.focus.server.wallpost.view;

import java.util.Date;

/**
 * Read-only projection of a wall post, used when listing wall posts with bad words.
 * */
public interface WallPostView {

    long getWall_post_id();

    long getStudent_id();

    long getInstructor_id();

    long getPost_id();

    long getStreak_id();

    String getText();

    String getType();

    String getTitle();

    String getTitle_es();

    String getDescription();

    String getDescription_es();

    String getImage();

    String getWow_message();

    String getWow_message_es();

    String getWall_post_type();

    /**
     * IsActive and IsDeleted are boxed Boolean, so they can be null, unlike the primitive id,
     * count and views getters.
     */
    Boolean getIsActive();

    int getLikes();

    long getViews();

    Boolean getIsDeleted();

    Date getApproved_date();

    Date getDeleted_date();

    Date getCreated_at();

}
