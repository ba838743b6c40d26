/*
 * Holds one primitive long id, which is 0 when the JSON body leaves it out.
 */
package com.fenvidor.focus.server.toppicks.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request body carrying one id.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DeleteByIdRequest {

    private long id;
}
