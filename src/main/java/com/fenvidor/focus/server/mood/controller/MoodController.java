/*
 * Exposes the mood endpoints under api/mood as a Spring REST controller. Each handler delegates to
 * MoodService and wraps the result in a 200 OK response. Most endpoints are POST even when they
 * take no body. Three of them read the Authorization header. get-by-standard-id maps each returned
 * MoodDTO onto a smaller MoodWrapper that carries only display fields.
 */
package com.fenvidor.focus.server.mood.controller;

import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.request.GetMoodsByIdsRequest;
import com.fenvidor.focus.server.mood.service.MoodService;
import com.fenvidor.focus.server.mood.wrapper.MoodWrapper;
import com.fenvidor.focus.server.standard.request.GetByStandardIdRequest;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Permits cross-origin browser calls from the listed origin on every endpoint in this controller.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/mood")
public class MoodController {

    private final MoodService moodService;

    public MoodController(MoodService moodService) {
        this.moodService = moodService;
    }

    /**
     * This is the one GET endpoint here; it takes no parameters and returns the moods flagged for
     * asking help, as MoodService selects them.
     */
    @GetMapping(value = "/get-ask-for-help-moods")
    public ResponseEntity<List<MoodDTO>> getAskForHelpMoods() {
        return new ResponseEntity<List<MoodDTO>>(moodService.getAskForHelpMoods(), HttpStatus.OK);
    }

    /**
     * Reads the id list from the JSON body and passes it unchanged to MoodService.
     */
    @PostMapping(value = "/get-moods-by-ids")
    public ResponseEntity<List<MoodDTO>> getMoodsByIds(@RequestBody GetMoodsByIdsRequest request) {
        return new ResponseEntity<List<MoodDTO>>(moodService.getMoodsByIds(request.getIds()), HttpStatus.OK);
    }

    /**
     * POST with no request body; it returns whatever full list MoodService produces.
     */
    @PostMapping(value = "/get-all-moods")
    public ResponseEntity<List<MoodDTO>> getAllMoods() {
        return new ResponseEntity<List<MoodDTO>>(moodService.getAllMoods(), HttpStatus.OK);
    }

    @PostMapping(value = "/get-by-standard-id")
    public ResponseEntity<List<MoodWrapper>> getByStandardId(
            @RequestHeader( value = "Authorization" ) final String token,
            @RequestBody GetByStandardIdRequest request) {
        // Copies each mood field by field into a MoodWrapper: id, English and Spanish names, both
        // image paths and the elementary-only flag. Other MoodDTO fields such as weight, color and
        // sort index are not copied.
        return new ResponseEntity<List<MoodWrapper>>(
                moodService.getByStandardId(request.getStandard_id()).stream().map(
                        m -> MoodWrapper.builder()
                                .mood_id(m.getMood_id())
                                .mood(m.getMood())
                                .mood_es(m.getMood_es())
                                .images_elementary(m.getImages_elementary())
                                .images_others(m.getImages_others())
                                .for_elementary_grade_only(m.isFor_elementary_grade_only())
                                .build()
                ).collect(Collectors.toList()), HttpStatus.OK);
    }

    @PostMapping(value = "/get-all-emotions-and-sub-emotions")
    public ResponseEntity<List<EmotionCountAndAverage>> getAllEmotionsAndSubEmotions(@RequestHeader( value = "Authorization" ) final String token){
        // Forwards the raw Authorization header value to the service without parsing or validating
        // it here.
        return new ResponseEntity<List<EmotionCountAndAverage>>(moodService.getAllEmotionsAndSubEmotions(token), HttpStatus.OK);
    }

    @PostMapping(value = "/get-all-emotions")
    public ResponseEntity<EmotionsByStandards> getAllEmotions(@RequestHeader( value = "Authorization" ) final String token) {
        // Same pattern as above: the unparsed token goes to the service, and the single
        // EmotionsByStandards result is returned as the whole body.
        return new ResponseEntity<EmotionsByStandards>(moodService.getAllEmotions(token), HttpStatus.OK);
    }
}
