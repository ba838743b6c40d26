/*
 * Exposes avatar lookups over HTTP. A POST to api/avatar/get-all returns the list from
 * AvatarService.getAll. A POST to api/avatar/get-by-id passes the body's avatar_id to
 * AvatarService.getById and returns that avatar. Both responses are wrapped with status 200.
 */
package com.fenvidor.focus.server.avatar.controller;

import com.fenvidor.focus.server.avatar.dto.AvatarDTO;
import com.fenvidor.focus.server.avatar.request.GetByAvatarIdRequest;
import com.fenvidor.focus.server.avatar.service.AvatarService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/avatar")
public class AvatarController {
    private final AvatarService avatarService;

    /**
     * Spring injects the AvatarService bean through this constructor.
     */
    public AvatarController(AvatarService avatarService) {
        this.avatarService = avatarService;
    }

    @PostMapping("/get-all")
    ResponseEntity<List<AvatarDTO>> getAll() {
        return new ResponseEntity<>(
            this.avatarService.getAll(), HttpStatus.OK
        );
    }

    /**
     * This read uses POST with a JSON body instead of a path variable, so callers send avatar_id
     * inside the request body.
     */
    @PostMapping("/get-by-id")
    ResponseEntity<AvatarDTO> getById(@RequestBody GetByAvatarIdRequest request) {
        return new ResponseEntity<>(
            this.avatarService.getById(
                request.getAvatar_id()
            ), HttpStatus.OK
        );
    }
}
