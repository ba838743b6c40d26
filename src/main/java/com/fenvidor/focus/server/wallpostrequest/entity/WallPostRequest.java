/*
 * Records a wall post request that links an instructor, a parent and a wall post. It holds only
 * raw ids, not JPA associations, so nothing here joins to or checks those rows. Unset ids read as
 * 0 because the fields are primitives.
 */
package com.fenvidor.focus.server.wallpostrequest.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class WallPostRequest {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long wall_post_request_id;

    /**
     * Plain id with no relationship mapping; its value is not checked against any instructor
     * record.
     */
    private long instructor_id;

    private long parent_id;

    private long wall_post_id;

    public long getWall_post_id() {
        return wall_post_id;
    }

    public void setWall_post_id(long wall_post_id) {
        this.wall_post_id = wall_post_id;
    }

    public long getWall_post_request_id() {
        return wall_post_request_id;
    }

    public void setWall_post_request_id(long wall_post_request_id) {
        this.wall_post_request_id = wall_post_request_id;
    }

    public long getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(long instructor_id) {
        this.instructor_id = instructor_id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }
}
