/*
 * Carries one list of Long ids; Lombok generates accessors, equals/hashCode, both constructors and
 * a builder.
 */
package com.fenvidor.focus.server.lookslike.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetLooksLikesByLooksLikeIds {
    List<Long> looks_like_ids;
}
