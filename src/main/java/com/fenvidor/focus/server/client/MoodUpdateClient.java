/*
 * Feign client for /api/mood-update. It reads mood updates by id, by id list or by student, and
 * creates new ones. It also builds self-awareness summaries for groups of students and fetches SOS
 * email text. Every method is a POST with a JSON body, and none sends an Authorization header.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.mood.wrapper.MoodUpdateAndStreak;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.moodupdate.request.GetLastThreeMoodsByStudentIdRequest;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByIdRequest;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByIdsRequest;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByStudentIdsRequest;
import com.fenvidor.focus.server.template.request.GetSOSEmailAskForHelpTemplateRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(value = "mood-update-service", url = "${base.url}", path = "/api/mood-update")
public interface MoodUpdateClient {

    /**
     * The id travels in a GetSelfAwarenessByIdRequest body, and the response decodes into one
     * MoodUpdateDTO.
     */
    @PostMapping("/get-by-id")
    MoodUpdateDTO getById(@RequestBody GetSelfAwarenessByIdRequest request);

    @PostMapping("/get-by-ids")
    List<MoodUpdateDTO> getByIds(@RequestBody GetSelfAwarenessByIdsRequest request);

    /**
     * The list is decoded exactly as returned, and nothing here enforces a size of three or any
     * order.
     */
    @PostMapping("/get-last-three-moods-by-student-id")
    List<MoodUpdateDTO> getLastThreeMoodsByStudentId(@RequestBody GetLastThreeMoodsByStudentIdRequest request);

    /**
     * Posts the MoodUpdate entity itself as the body, so every serialized field of that class
     * reaches the server. The reply decodes into a MoodUpdateAndStreak.
     */
    @PostMapping("/create")
    MoodUpdateAndStreak create(@RequestBody MoodUpdate request);

    /**
     * Takes the same request as the -2 variant below. This one decodes a list of
     * EmotionCountAndAverage, while the variant decodes one EmotionsByStandards object.
     */
    @PostMapping("/get-self-awareness-by-student-ids")
    List<EmotionCountAndAverage>  getSelfAwarenessByStudentIds(@RequestBody GetSelfAwarenessByStudentIdsRequest request);

    @PostMapping("/get-self-awareness-by-student-ids-2")
    EmotionsByStandards getSelfAwarenessByStudentIds2(@RequestBody GetSelfAwarenessByStudentIdsRequest request);

    /**
     * Returns the raw response body as a String, so the template text arrives as the server
     * produced it, with no further decoding.
     */
    @PostMapping("/get-sos-email-ask-for-help-template-with-question-and-answer")
    String getSOSEmailAskForHelpTemplateWithQuestionAndAnswer(@RequestBody GetSOSEmailAskForHelpTemplateRequest request);
}
