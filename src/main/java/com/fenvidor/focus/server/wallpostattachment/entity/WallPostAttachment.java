/*
 * JPA entity for one wall post attachment row, linking a post and an image by raw id and storing a
 * URL and type string, with plain getters and setters.
 */
package com.fenvidor.focus.server.wallpostattachment.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class WallPostAttachment {

    /**
     * The database assigns this id from an identity column on insert; being a primitive long, an
     * unsaved instance reads 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long wall_post_attachment_id;
    /**
     * Stored as plain long columns rather than JPA relationships, so there is no join or cascade,
     * and an unset link reads 0 instead of null.
     */
    private long wall_post_id;
    private long wall_post_image_id;
    private String url;
    private String type;

    public long getWall_post_id() {
        return wall_post_id;
    }

    public void setWall_post_id(long wall_post_id) {
        this.wall_post_id = wall_post_id;
    }

    public long getWall_post_attachment_id() {
        return wall_post_attachment_id;
    }

    public void setWall_post_attachment_id(long wall_post_attachment_id) {
        this.wall_post_attachment_id = wall_post_attachment_id;
    }

    public long getWall_post_image_id() {
        return wall_post_image_id;
    }

    public void setWall_post_image_id(long wall_post_image_id) {
        this.wall_post_image_id = wall_post_image_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
