/*
 * Holds a single primitive long id, which defaults to 0 when the request body leaves it out.
 */
package com.fenvidor.focus.server.wallpostimage.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of POST /get-by-id.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetWallPostImageByIdRequest {

    private long id;
}
