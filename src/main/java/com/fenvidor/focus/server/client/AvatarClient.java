/*
 * Feign client that fetches one avatar from /api/avatar/get-by-id, sending the id in a JSON body
 * and decoding the reply into an AvatarDTO.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.avatar.dto.AvatarDTO;
import com.fenvidor.focus.server.avatar.request.GetByAvatarIdRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "avatar-service", url = "${base.url}", path = "/api/avatar")
public interface AvatarClient {

    @PostMapping("/get-by-id")
    AvatarDTO getById(@RequestBody GetByAvatarIdRequest request);
}
