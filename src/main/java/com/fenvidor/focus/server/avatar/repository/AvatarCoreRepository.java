/*
 * Read contract for avatar lookups that returns DTOs: every avatar, or one by id.
 */
package com.fenvidor.focus.server.avatar.repository;

import com.fenvidor.focus.server.avatar.dto.AvatarDTO;

import java.util.List;

public interface AvatarCoreRepository {
    List<AvatarDTO> findAll();
    AvatarDTO findById(long avatar_id);
}
