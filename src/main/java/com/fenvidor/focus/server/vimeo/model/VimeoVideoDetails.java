package com.fenvidor.focus.server.vimeo.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One element of Vimeo's api/v2/video/{id}.json answer. Nothing reads its fields.
 */
@Data
@NoArgsConstructor
public class VimeoVideoDetails {
}
