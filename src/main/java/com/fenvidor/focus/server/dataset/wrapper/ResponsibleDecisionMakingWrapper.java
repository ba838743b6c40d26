/*
 * Holds one dataset record as a mutable bean that pairs each text field with an _es variant;
 * Lombok generates both constructors, accessors, a builder, toString, and equals and hashCode over
 * all seven fields.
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
public class ResponsibleDecisionMakingWrapper {

    private long data_set_id;
    private String title;
    private String title_es;
    private String text_to_display;
    private String text_to_display_es;
    private String image;
    private long resource_library_category_id;
}
