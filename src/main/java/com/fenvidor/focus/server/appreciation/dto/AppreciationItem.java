/*
 * Holds one appreciation entry, with text, text_es and an image reference, plus Lombok accessors
 * and builder.
 */
package com.fenvidor.focus.server.appreciation.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AppreciationItem {

    private String text;
    private String text_es;
    private String img;

}
