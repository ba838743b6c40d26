/*
 * Declares avatar lookups by id, returning either the entity or an AvatarDTO, plus a listing of
 * all avatars as DTOs.
 */
package com.fenvidor.focus.server.avatar.service;

import com.fenvidor.focus.server.avatar.dto.AvatarDTO;
import com.fenvidor.focus.server.avatar.entity.Avatar;

import java.util.List;

public interface AvatarService {
    Avatar getAvatarById(long avatar_id);


    /**
     * Returns the Avatar itself rather than a boolean.
     */
    Avatar isValidAvatar(long avatar_id);

    List<AvatarDTO> getAll();

    AvatarDTO getById(long avatar_id);
}
