/*
 * Lombok data class holding one int, the unviewed SOS request count returned for a school.
 */
package com.fenvidor.focus.server.sosrequest.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetSOSRequestNotViewedCountBySchoolIdResponse {

    private int sos_request_not_viewed_count;
}
