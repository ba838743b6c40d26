/*
 * Plain data carrier for one favorite row, filled by FavoriteRepositoryImpl through the Lombok
 * builder from JDBC result sets.
 */
package com.fenvidor.focus.server.favorite.dto;

import java.util.Date;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated equals and hashCode compare all four fields, so two DTOs read from the same row
 * compare equal.
 */
@Builder
@EqualsAndHashCode
@ToString
public class FavoriteDTO  {

    @Getter @Setter private long favorite_id;
    @Getter @Setter private long post_id;
    @Getter @Setter private long student_id;
    @Getter @Setter public Date createdAt;

    public FavoriteDTO(long favorite_id, long postId, long student_id, Date createdAt) {
        this.favorite_id = favorite_id;
        this.post_id = postId;
        this.student_id = student_id;
        this.createdAt = createdAt;
    }

    public FavoriteDTO() {
    }
}
