/*
 * Lombok generates the getters, setters, equals/hashCode, toString, builder and both constructors
 * for this holder of a data set's titles, subtitles, display text (each with an _es variant),
 * color, image and category id.
 */
package com.fenvidor.focus.server.dataset.wrapper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SocialAwarenessWrapper {
    private long data_set_id;
    private String title;
    private String title_es;
    private String sub_title;
    private String sub_title_es;
    private String text_to_display;
    private String text_to_display_es;
    private String color;
    private String image;
    private long resource_library_category_id;
}
