/*
 * Spring service that answers avatar lookups from two repositories: entity reads go through
 * AvatarRepository and DTO reads go through AvatarCoreRepository, each result passed on unchanged.
 * isValidAvatar builds on getAvatarById and turns a missing avatar into an HTTP 404 error.
 */
package com.fenvidor.focus.server.avatar.service;

import com.fenvidor.focus.server.avatar.dto.AvatarDTO;
import com.fenvidor.focus.server.avatar.entity.Avatar;
import com.fenvidor.focus.server.avatar.repository.AvatarCoreRepository;
import com.fenvidor.focus.server.avatar.repository.AvatarRepository;
import com.fenvidor.focus.server.message.service.MessageService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class AvatarServiceImpl implements AvatarService{

    private final MessageService messageService;
    private final AvatarRepository avatarRepository;
    private final AvatarCoreRepository avatarCoreRepository;

    public AvatarServiceImpl(MessageService messageService, AvatarRepository avatarRepository, AvatarCoreRepository avatarCoreRepository) {
        this.messageService = messageService;
        this.avatarRepository = avatarRepository;
        this.avatarCoreRepository = avatarCoreRepository;
    }

    @Override
    public Avatar getAvatarById(long avatar_id) {
        return avatarRepository.findByAvatarId(avatar_id);
    }

    @Override
    public Avatar isValidAvatar(long avatar_id) {

        Avatar avatar =getAvatarById(avatar_id);
        // A null from getAvatarById means no match, so a ResponseStatusException is thrown instead
        // of handing null to callers; Spring answers it with 404 and the text MessageService
        // returns for the key avatar.is.not.found.
        if(avatar==null){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("avatar.is.not.found"));
        }else {
            return avatar;
        }
    }

    @Override
    public List<AvatarDTO> getAll() {
        // The repository's list is returned as is, so an empty list reaches callers unchanged.
        return avatarCoreRepository.findAll();

    }

    @Override
    public AvatarDTO getById(long avatar_id) {
        return avatarCoreRepository.findById(avatar_id);
    }
}
