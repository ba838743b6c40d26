/*
 * Request body for fetching the answers to one SOS request: sos_request_id picks the request, and
 * image_width goes to the question lookup.
 */
package com.fenvidor.focus.server.sosanswer.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class GetSOSAnswersBySOSRequestIdRequest {
    private Long sos_request_id;
    /**
     * Passed unchanged to the question lookup; it may be null.
     */
    private Integer image_width;
}
