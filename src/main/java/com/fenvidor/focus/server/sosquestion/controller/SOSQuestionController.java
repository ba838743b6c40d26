/*
 * REST endpoints for SOS questions with their answer options, delegating all storage to
 * SOSQuestionService. Create and update check a SOSQuestionOptionWrapper field by field before any
 * service call, stopping at the first failure with HTTP 409 and a message looked up by key through
 * MessageService. The list and lookup endpoints share one rule for image width: take the request's
 * value when it is positive, otherwise read the width from ConfigurationRepository. Admin
 * endpoints call authService.isAdmin, the student listing calls isStudent, and the count and
 * by-ids endpoints read no token.
 */
package com.fenvidor.focus.server.sosquestion.controller;

import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.sosquestion.dto.SOSQuestionDTO;
import com.fenvidor.focus.server.sosquestion.request.GetActiveQuestionsCount;
import com.fenvidor.focus.server.sosquestion.request.GetQuestionsRequest;
import com.fenvidor.focus.server.sosquestion.request.GetSOSQuestionsByIdsRequest;
import com.fenvidor.focus.server.sosquestion.service.SOSQuestionService;
import com.fenvidor.focus.server.sosquestion.wrapper.SOSQuestionOptionWrapper;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browsers may call these endpoints cross-origin only from the single listed origin.
 */
@CrossOrigin(origins = {"http://localhost:8383"})
@RestController
@RequestMapping("api/sos-question")
public class SOSQuestionController {

    @Autowired
    private SOSQuestionService sosQuestionService;

    @Autowired
    MessageService messageService;

    @Autowired
    private ConfigurationRepository configurationRepository;
    @Autowired
    private AuthService authService;

    // Needs a question with image, English text, Spanish text and choice type, plus 2 to 4 options
    // that each carry English and Spanish text. The checks run in that order, so a request missing
    // both image and options is reported only for the image.
    @PostMapping(value = "/create")
    public ResponseEntity<SOSQuestionOptionWrapper> create(@RequestHeader(value = "Authorization") String token, @RequestBody SOSQuestionOptionWrapper request){

        // The return value is ignored, so this line has effect only through what isAdmin itself
        // does, such as throwing.
        authService.isAdmin(token);

        // The question is checked for null first because every later check dereferences it.
        if(request.getQuestion() == null){

            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("question.is.not.found"));

        }
        if (AppUtils.isNullOrEmpty(request.getQuestion().getImage())) {

            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.question.image.is.required"));

        }
        if (AppUtils.isNullOrEmpty(request.getQuestion().getQuestion())) {

            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.english.question.should.not.null.or.empty"));

        }
        if (AppUtils.isNullOrEmpty(request.getQuestion().getQuestion_es())) {
            
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.spanish.question.should.not.null.or.empty"));

        }
        if(request.getQuestion().getChoice_type() == null){

            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("question.choice.type.is.not.found"));

        }
        // The empty check comes before the size checks so that a null list never reaches size().
        if(AppUtils.isNullOrEmpty(request.getOptions())){
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("options.are.not.found"));
        }
        // Together with the next check this allows 2, 3 or 4 options: a list of 1 fails here and a
        // list of 5 fails below.
        if(request.getOptions().size() < 2){
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("at.least.two.options.are.required.for.a.question"));
        }
        if(request.getOptions().size() > 4){
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("max.four.options.are.allowed.for.a_question"));
        }

        // Options are checked in list order, and the first one lacking either language's text ends
        // the request. Options before it are not saved, because nothing is stored until every
        // check has passed.
        for (SOSOptionDTO sosOptionDTO:request.getOptions()){
            if (AppUtils.isNullOrEmpty(sosOptionDTO.getSos_option())) {

                throw new ResponseStatusException(HttpStatus.CONFLICT,
                        messageService.getMessage("the.english.option.should.not.null.or.empty"));

            }
            if (AppUtils.isNullOrEmpty(sosOptionDTO.getSos_option_es())) {

                throw new ResponseStatusException(HttpStatus.CONFLICT,
                        messageService.getMessage("the.spanish.option.should.not.null.or.empty"));

            }
        }

        // The question's fields are passed one by one, while the options go through as the
        // request's list. A success answers 201 Created with whatever the service returns.
        return new ResponseEntity(sosQuestionService.create(request.getQuestion().getImage(),request.getQuestion().getQuestion(),
                request.getQuestion().getQuestion_es(), request.getQuestion().isActive(), request.getQuestion().getChoice_type(), request.getOptions()), HttpStatus.CREATED);
    }

    // Repeats the create checks in the same order, with one addition: the question id must be
    // positive, so the service knows which stored question to change.
    @PostMapping(value = "/update")
    public ResponseEntity<SOSQuestionOptionWrapper> update(@RequestHeader(value = "Authorization") String token, @RequestBody SOSQuestionOptionWrapper request){

        authService.isAdmin(token);

        if(request.getQuestion() == null){

            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("question.is.not.found"));

        }
        // An id of 0 or below is rejected here, which also catches a request that left the id out
        // when it defaults to 0.
        if(request.getQuestion().getSos_question_id() <= 0){

            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.question.image.is.required"));

        }

        if (AppUtils.isNullOrEmpty(request.getQuestion().getImage())) {

            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.question.image.is.required"));

        }
        if (AppUtils.isNullOrEmpty(request.getQuestion().getQuestion())) {

            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.english.question.should.not.null.or.empty"));

        }
        if (AppUtils.isNullOrEmpty(request.getQuestion().getQuestion_es())) {

            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.spanish.question.should.not.null.or.empty"));

        }
        if(request.getQuestion().getChoice_type() == null){

            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("question.choice.type.is.not.found"));

        }
        if(AppUtils.isNullOrEmpty(request.getOptions())){
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("options.are.not.found"));
        }
        if(request.getOptions().size() < 2){
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("at.least.two.options.are.required.for.a.question"));
        }
        if(request.getOptions().size() > 4){
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("max.four.options.are.allowed.for.a_question"));
        }
        for (SOSOptionDTO sosOptionDTO:request.getOptions()){
            if (AppUtils.isNullOrEmpty(sosOptionDTO.getSos_option())) {

                throw new ResponseStatusException(HttpStatus.CONFLICT,
                        messageService.getMessage("the.english.option.should.not.null.or.empty"));

            }
            if (AppUtils.isNullOrEmpty(sosOptionDTO.getSos_option_es())) {

                throw new ResponseStatusException(HttpStatus.CONFLICT,
                        messageService.getMessage("the.spanish.option.should.not.null.or.empty"));

            }
        }

        // The id from the request body picks the stored question. A success answers 200 OK rather
        // than 201 because nothing new is created.
        return new ResponseEntity(sosQuestionService.update(request.getQuestion().getSos_question_id(), request.getQuestion().getImage(),
                request.getQuestion().getQuestion(), request.getQuestion().getQuestion_es(), request.getQuestion().isActive(),
                request.getQuestion().getChoice_type(), request.getOptions()), HttpStatus.OK);
    }


    // Checks no fields: the id and active flag go straight to the service, so a missing or
    // nonpositive id is left to the service to handle.
    @PostMapping(value = "/active-inactive-question")
    public ResponseEntity<SOSQuestionDTO> activeInactiveQuestion(@RequestHeader(value = "Authorization") String token, @RequestBody SOSQuestionDTO request){

        authService.isAdmin(token);

        return new ResponseEntity(sosQuestionService.activeInactiveQuestion(request.getSos_question_id(), request.isActive()),HttpStatus.OK);

    }



    // Admin listing in pages. Page number, page size, order and sort field go to the service
    // unchanged.
    @PostMapping(value = "/get-questions")
    public ResponseEntity<Page<SOSQuestionOptionWrapper>> getQuestions(@RequestHeader(value = "Authorization") String token, @RequestBody GetQuestionsRequest request){

        authService.isAdmin(token);
        int image_width = 0;
        // The null test must come first because the width is compared with 0 after unboxing, which
        // would fail on null. For example, 300 is used as given, while null, 0 or -5 fall back to
        // the configured width.
        if(request.getImage_width() != null && request.getImage_width() > 0){
            image_width = request.getImage_width();
        }else{
            image_width = configurationRepository.getConfiguration().getWow_image_width();
        }
        return new ResponseEntity<>(  sosQuestionService.getQuestions(image_width, request.getPageNo(), request.getPageSize(), request.getOrderBy(), request.getSortBy()),HttpStatus.OK);

    }
    // Takes no token or body and returns the service's count object as is.
    @PostMapping(value = "/get-active-questions-count")
    public ResponseEntity<GetActiveQuestionsCount> getActiveQuestionsCount(){

        return new ResponseEntity<>(  sosQuestionService.getActiveQuestionsCount(),HttpStatus.OK);

    }

    @PostMapping(value = "/get-questions/for/student")
    public ResponseEntity<Page<SOSQuestionOptionWrapper>> getQuestionsForStudent(@RequestHeader(value = "Authorization") String token, @RequestBody GetQuestionsRequest request){

        // Same flow as the admin listing, but it checks for a student token and calls the
        // service's student variant, which may filter differently.
        authService.isStudent(token);
        int image_width = 0;
        if(request.getImage_width() != null && request.getImage_width() > 0){
            image_width = request.getImage_width();
        }else{
            image_width = configurationRepository.getConfiguration().getWow_image_width();
        }
        return new ResponseEntity<>(  sosQuestionService.getQuestionsForStudent(image_width, request.getPageNo(), request.getPageSize(), request.getOrderBy(), request.getSortBy()),HttpStatus.OK);

    }
    // Reads no token. The id list and the resolved width go to the service, and the width falls
    // back to the configured value the same way as in the listings.
    @PostMapping(value = "/get-sos-questions-by-ids")
    public ResponseEntity<List<SOSQuestionDTO>> getSOSQuestionsByIds(@RequestBody GetSOSQuestionsByIdsRequest request){
        int image_width = 0;
        if(request.getImage_width() != null && request.getImage_width() > 0){
            image_width = request.getImage_width();
        }else{
            image_width = configurationRepository.getConfiguration().getWow_image_width();
        }
        return new ResponseEntity<>( sosQuestionService.getSOSQuestionsByIds(request.getSos_question_ids(), image_width),HttpStatus.OK);

    }

}
