/*
 * Lombok-built holder for a single ask_for_help_id; when built or deserialized without it, the
 * primitive field stays 0.
 */
package com.fenvidor.focus.server.sosrequest.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetSOSRequestByAskForHelpId {
    private long ask_for_help_id;
}
