/*
 * Refreshes one stored district from Clever and pushes a notification. The synchronous path loads
 * the district, gets the access token owned by its Clever id, fetches the Clever district with
 * that token, copies its name, clears sync_progressed, saves, and sends a JSON notice keyed by the
 * district id. Any missing piece aborts with a ResponseStatusException carrying a localized
 * message, and the async method only delegates to the synchronous one.
 */
package com.fenvidor.focus.server.clever.service.district;

import com.fenvidor.focus.server.clever.model.AccessToken;
import com.fenvidor.focus.server.clever.model.CleverDistrict;
import com.fenvidor.focus.server.clever.service.CleverService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.repository.DistrictRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.websocket.service.RealTimeMessageService;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.server.ResponseStatusException;

/**
 * Public methods run in a transaction, so an unchecked exception thrown after the save, such as
 * from sendMessage, rolls the save back.
 */
@Transactional
@Service
@Slf4j
public class CleverDistrictSyncServiceImpl implements CleverDistrictSyncService {

    private final DistrictRepository districtRepository;
    private final MessageService messageService;
    private final CleverService cleverService;
    private final CleverDistrictService cleverDistrictService;
    private final RealTimeMessageService realTimeMessageService;


    public CleverDistrictSyncServiceImpl(DistrictRepository districtRepository, MessageService messageService, CleverService cleverService, CleverDistrictService cleverDistrictService, RealTimeMessageService realTimeMessageService) {
        this.districtRepository = districtRepository;
        this.messageService = messageService;
        this.cleverService = cleverService;
        this.cleverDistrictService = cleverDistrictService;
        this.realTimeMessageService = realTimeMessageService;
    }

    @Override
    @Async
    public void syncDistrict(long district_id) {
        syncDistrictNonAsync(district_id);
    }

    @Override
    public void syncDistrictNonAsync(long district_id) {
        log.info("Starting Thread District {} - Processing District {}", Thread.currentThread().getName(), district_id);
        District district = districtRepository.findByDistrictId(district_id);
        if (district == null)
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("district.is.not.found"));
        // Without a Clever id no token can be matched, so the request is refused before any HTTP
        // call.
        if (AppUtils.isNullOrEmpty(district.getClever_id()))
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("district.has.no.clever.access"));

        // Null here means either no token owned by this district or a failed call; both map to
        // unauthorized.
        AccessToken accessToken = cleverService.getAccessTokenByDistrictCleverId(district.getClever_id());
        if (accessToken == null)
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("district.has.no.clever.access"));
        CleverDistrict cleverDistrict = cleverDistrictService.getDistrictById(accessToken.getAccess_token(), district.getClever_id());
        if (cleverDistrict == null)
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("clever.district.is.not.found.for.clever.id"));
        district.setDistrict_name(cleverDistrict.getName());
        // Cleared only on success; every earlier throw leaves the flag unchanged.
        district.setSync_progressed(false);
        districtRepository.save(district);
        String message = messageService.getMessage("sync.completed.for.the.district");
        // Built by concatenation: a message of Done gives
        // {"type":"NOTIFICATION","message":"Done"}.
        String json_message = "{\"type\":\"NOTIFICATION\",\"message\":\"" + message + "\"}";
        realTimeMessageService.sendMessage(district.getDistrict_id(), json_message);
        log.info("Exiting Thread - Processing District {} completed", district.getDistrict_id());
    }
}
