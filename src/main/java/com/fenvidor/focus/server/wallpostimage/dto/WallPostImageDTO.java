/*
 * Lombok data object carrying a wall post image's id, URL, title and description, each text field
 * paired with an _es variant, plus created and updated timestamps.
 */
package com.fenvidor.focus.server.wallpostimage.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class WallPostImageDTO {

    /**
     * Primitive long, so a builder call that omits it yields 0.
     */
    private long wall_post_image_id;
    private String url;
    private String url_es;
    private String title;
    private String title_es;
    private String description;
    private String description_es;
    private Date createdAt;
    private Date updatedAt;
}
