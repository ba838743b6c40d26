/*
 * Holds the thumbnail URL, duration and embed HTML. duration is a boxed Long, so it stays null
 * when the answer lacks it.
 */
package com.fenvidor.focus.server.vimeo.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The parts of Vimeo's oEmbed answer (api/oembed.json) that are read; names follow the oEmbed
 * JSON keys. duration is in seconds.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VimeoVideoDetailsoEmbed {

    private String thumbnail_url;
    private Long duration;
    private String html;
}
