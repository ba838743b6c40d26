/*
 * Creates, updates, toggles and lists SOS questions, storing each question through
 * SOSQuestionRepository and its answer options through SOSOptionClient. Create and update save the
 * question first, because each option must carry the question's id before the options are sent to
 * the client. The saved question and the options the client returns are then paired in a
 * SOSQuestionOptionWrapper. The paged reads build a sorted PageRequest and fetch a page of
 * questions. For each question they replace the image URL with a resized one through AppUtils and
 * a Cloudinary client made per call, then fetch that question's options one by one. The lookup by
 * ids resizes images but attaches no options.
 */
package com.fenvidor.focus.server.sosquestion.service;

import com.cloudinary.Cloudinary;
import com.cloudinary.utils.ObjectUtils;
import com.fenvidor.focus.server.client.SOSOptionClient;
import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.sosoption.request.GetOptionsByQuestionIdRequest;
import com.fenvidor.focus.server.sosquestion.dto.SOSQuestionDTO;
import com.fenvidor.focus.server.sosquestion.model.ChoiceType;
import com.fenvidor.focus.server.sosquestion.repository.SOSQuestionRepository;
import com.fenvidor.focus.server.sosquestion.request.GetActiveQuestionsCount;
import com.fenvidor.focus.server.sosquestion.wrapper.SOSQuestionOptionWrapper;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class SOSQuestionServiceImpl implements SOSQuestionService {

    /**
     * Every method here reads or writes questions only through this repository.
     */
    private final SOSQuestionRepository sosQuestionRepository;
    /**
     * Options are created and read only through this client, linked to a question by
     * sos_question_id.
     */
    private final SOSOptionClient sosOptionClient;

    public SOSQuestionServiceImpl(
            SOSQuestionRepository sosQuestionRepository,
            SOSOptionClient sosOptionClient
    ) {
        this.sosQuestionRepository = sosQuestionRepository;
        this.sosOptionClient = sosOptionClient;
    }

    /**
     * The question is saved before the options because the options need the id from the returned
     * DTO, so if the repository call throws, no options are sent. The options list must be
     * non-null because it is streamed directly, and an empty list results in createOptions being
     * called with an empty list.
     */
    @Override
    public SOSQuestionOptionWrapper create(
            String image,
            String question,
            String question_es,
            boolean active,
            ChoiceType choice_type,
            List<SOSOptionDTO> options
    ) {
        SOSQuestionDTO sosQuestionDTO = sosQuestionRepository.create(
                image,
                question,
                question_es,
                active,
                choice_type
        );
        // peek changes each incoming option in place, so the caller's DTOs also carry the new
        // question id after the call. The wrapper holds the list the client returns, not the input
        // list.
        List<SOSOptionDTO> sosOptionDTOS = sosOptionClient.createOptions(
                options.stream()
                        .peek(option -> option.setSos_question_id(sosQuestionDTO.getSos_question_id()))
                        .collect(Collectors.toList())
        );
        return SOSQuestionOptionWrapper.builder()
                .question(sosQuestionDTO)
                .options(sosOptionDTOS)
                .build();
    }

    /**
     * Follows the same order as create: the question is updated first and its id is read back from
     * the returned DTO. The given options are then stamped with that id and submitted through
     * createOptions, the same client call create uses.
     */
    @Override
    public SOSQuestionOptionWrapper update(
            long sos_question_id,
            String image,
            String question,
            String question_es,
            boolean active,
            ChoiceType choice_type,
            List<SOSOptionDTO> options
    ) {
        SOSQuestionDTO sosQuestionDTO = sosQuestionRepository.update(
                sos_question_id,
                image,
                question,
                question_es,
                active,
                choice_type
        );
        List<SOSOptionDTO> sosOptionDTOS = sosOptionClient.createOptions(
                options.stream()
                        .peek(option -> option.setSos_question_id(sosQuestionDTO.getSos_question_id()))
                        .collect(Collectors.toList())
        );
        return SOSQuestionOptionWrapper.builder()
                .question(sosQuestionDTO)
                .options(sosOptionDTOS)
                .build();
    }

    /**
     * Sets the active flag of one question and returns the repository's resulting DTO. No options
     * are loaded.
     */
    @Override
    public SOSQuestionDTO activeInactiveQuestion(long sos_question_id, boolean active) {
        return sosQuestionRepository.activeInactiveQuestion(sos_question_id, active);
    }

    /**
     * Lists questions without the active filter that getQuestionsForStudent applies. pageNo is
     * zero-based as in Spring Data, and a null pageNo or pageSize fails on unboxing in
     * PageRequest.of.
     */
    @Override
    public Page<SOSQuestionOptionWrapper> getQuestions(
            Integer image_width,
            Integer pageNo,
            Integer pageSize,
            String orderBy,
            String sortBy
    ) {
        // A new Cloudinary client is built on every call from a fixed config map and reused for
        // every image on the page.
        Cloudinary cloudinary = new Cloudinary(ObjectUtils.asMap(
                "cloud_name", "YOUR_CLOUD_NAME",
                "api_key", "YOUR_API_KEY",
                "api_secret", "YOUR_API_SECRET"));
        // Only "desc" in any letter case sorts descending. Any other orderBy, such as "down" or
        // "desc " with a trailing space, falls back to ascending, and a null orderBy throws.
        // PageRequest.of rejects a negative pageNo or a pageSize below one.
        Pageable paging = PageRequest.of(
                pageNo,
                pageSize,
                orderBy.equalsIgnoreCase("desc") ?
                        Sort.by(sortBy).descending() :
                        Sort.by(sortBy).ascending()
        );
        Page<SOSQuestionDTO> result = sosQuestionRepository.findQuestionsByPage(paging);
        // The mapped content is rewrapped with the repository page's pageable and total, so paging
        // metadata stays that of the question query. For example, a total of 23 with size 10 still
        // reports 3 pages.
        Page<SOSQuestionOptionWrapper> questions = new PageImpl<>(
                result.stream()
                        .map(sosQuestionDTO -> {
                            // The DTO from the repository page is changed in place: its stored
                            // image is replaced by whatever getResizedUrl returns for the
                            // requested width.
                            sosQuestionDTO.setImage(AppUtils.getResizedUrl(cloudinary, image_width, sosQuestionDTO.getImage()));
                            // Makes one client call per question, so a page of 10 questions makes
                            // 10 option lookups in sequence.
                            List<SOSOptionDTO> sosOptionDTOS = sosOptionClient.getOptionsByQuestionId(
                                    GetOptionsByQuestionIdRequest.builder()
                                            .question_id(sosQuestionDTO.getSos_question_id()).build()
                            );
                            return SOSQuestionOptionWrapper.builder()
                                    .question(sosQuestionDTO)
                                    .options(sosOptionDTOS)
                                    .build();
                        }).collect(Collectors.toList()),
                result.getPageable(),
                result.getTotalElements()
        );
        return questions;
    }

    /**
     * Same flow as getQuestions, except that it reads through findActiveQuestionsByPage, so the
     * page content and its total come from that query.
     */
    @Override
    public Page<SOSQuestionOptionWrapper> getQuestionsForStudent(
            Integer image_width,
            Integer pageNo,
            Integer pageSize,
            String orderBy,
            String sortBy
    ) {
        Cloudinary cloudinary = new Cloudinary(ObjectUtils.asMap(
                "cloud_name", "YOUR_CLOUD_NAME",
                "api_key", "YOUR_API_KEY",
                "api_secret", "YOUR_API_SECRET"));
        // Uses the same sort rule as getQuestions: only "desc" in any letter case sorts
        // descending.
        Pageable paging = PageRequest.of(
                pageNo,
                pageSize,
                orderBy.equalsIgnoreCase("desc") ?
                        Sort.by(sortBy).descending() :
                        Sort.by(sortBy).ascending()
        );
        Page<SOSQuestionDTO> result = sosQuestionRepository.findActiveQuestionsByPage(paging);
        // Paging metadata is copied from the active-question page, so its totals match that query
        // and not the unfiltered list.
        Page<SOSQuestionOptionWrapper> activeQuestions = new PageImpl<>(
                result.stream()
                        .map(sosQuestionDTO -> {
                            sosQuestionDTO.setImage(AppUtils.getResizedUrl(cloudinary, image_width, sosQuestionDTO.getImage()));
                            List<SOSOptionDTO> sosOptionDTOS = sosOptionClient.getOptionsByQuestionId(
                                    GetOptionsByQuestionIdRequest.builder()
                                            .question_id(sosQuestionDTO.getSos_question_id()).build()
                            );
                            return SOSQuestionOptionWrapper.builder()
                                    .question(sosQuestionDTO)
                                    .options(sosOptionDTOS)
                                    .build();
                        }).collect(Collectors.toList()),
                result.getPageable(),
                result.getTotalElements()
        );
        return activeQuestions;
    }

    /**
     * Wraps the repository's count in the response object. Nothing is cached, so each call queries
     * the repository.
     */
    @Override
    public GetActiveQuestionsCount getActiveQuestionsCount() {
        return GetActiveQuestionsCount.builder()
                .active_questions_count(sosQuestionRepository.getActiveQuestionsCount())
                .build();
    }

    /**
     * Returns questions for a set of ids with resized images but no options. Because the input is
     * a Set, an id cannot be requested twice. image_width is a primitive int here, so unlike in
     * the paged methods it cannot be null.
     */
    @Override
    public List<SOSQuestionDTO> getSOSQuestionsByIds(Set<Long> sos_question_ids, int image_width) {
        Cloudinary cloudinary = new Cloudinary(ObjectUtils.asMap(
                "cloud_name", "YOUR_CLOUD_NAME",
                "api_key", "YOUR_API_KEY",
                "api_secret", "YOUR_API_SECRET"));
        // peek is used only for its side effect of rewriting each DTO's image. This works because
        // collect pulls every element through the pipeline.
        return sosQuestionRepository.getSOSQuestionsByIds(sos_question_ids)
                .stream()
                .peek(sosQuestionDTO -> sosQuestionDTO.setImage(AppUtils.getResizedUrl(cloudinary, image_width, sosQuestionDTO.getImage())))
               .collect(Collectors.toList());
    }

}
