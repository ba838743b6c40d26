/*
 * Maps one stored wall post image as a JPA entity: a database-generated id, a url, title and
 * description with their _es counterparts, and two timestamps. In the shown service the object
 * mostly carries request data, whose fields are copied one by one into calls on the JDBC
 * repository, which writes the row itself.
 */
package com.fenvidor.focus.server.wallpostimage.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class WallPostImage {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long wall_post_image_id;
    private String url;
    private String url_es;
    private String title;
    private String title_es;
    /**
     * The length only shapes a column when the schema is generated from this mapping; the JDBC
     * repository passes descriptions through without checking their length.
     */
    @Column(length = 65555)
    private String description;
    @Column(length = 65555)
    private String description_es;
    /**
     * Hibernate fills createdAt on insert and updatedAt on each update only when the entity is
     * saved through Hibernate; the JDBC repository sets both columns itself.
     */
    @CreationTimestamp
    private Date createdAt;
    @UpdateTimestamp
    private Date updatedAt;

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

    public String getUrl_es() {
        return url_es;
    }

    public void setUrl_es(String url_es) {
        this.url_es = url_es;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_es() {
        return title_es;
    }

    public void setTitle_es(String title_es) {
        this.title_es = title_es;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_es() {
        return description_es;
    }

    public void setDescription_es(String description_es) {
        this.description_es = description_es;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
