/*
 * Request body with a single video_url property, with Lombok-generated accessors and constructors.
 */
package com.fenvidor.focus.server.vimeo.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetVimeoVideoDetailsByVideoUrlRequest {

    private String video_url;

}
