/*
 * Carries one avatar's four fields from the repository to callers, with Lombok supplying
 * accessors, a builder and both constructors.
 */
package com.fenvidor.focus.server.avatar.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AvatarDTO {
    private long avatar_id;
    private String avatar_name;
    private String preview_url;
    private int sort_index;
}
