/*
 * Holds the same record shape as ResponsibleDecisionMakingWrapper plus a subtitle pair and a
 * color; Lombok generates both constructors, accessors, a builder, toString, and equals and
 * hashCode comparing all ten fields.
 */
package com.fenvidor.focus.server.dataset.wrapper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
@ToString
@EqualsAndHashCode
public class SelfManagementWrapper {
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
