/*
 * Decides whether a student should be offered an ask-for-help prompt, and keeps the ask-for-help
 * records that result. Records are stored through AskForHelpRepository. Active question counts,
 * school SOS time windows, SOS requests, moods and recent mood updates come from the client
 * objects. checkByStudentId builds a prompt event from the student's last three mood updates, and
 * create stores a record against a mood update. A record counts as pending while sosRequestClient
 * finds no SOS request for its id, and getByStudentIdAndSchoolId only looks one up when questions
 * are active and the school window is open.
 */
package com.fenvidor.focus.server.askforhelp.service;

import com.fenvidor.focus.server.askforhelp.dto.AskForHelpDTO;
import com.fenvidor.focus.server.askforhelp.repository.AskForHelpRepository;
import com.fenvidor.focus.server.askforhelp.wrapper.AskForHelpEventWrapper;
import com.fenvidor.focus.server.askforhelp.wrapper.AskForHelpWrapper;
import com.fenvidor.focus.server.client.MoodClient;
import com.fenvidor.focus.server.client.MoodUpdateClient;
import com.fenvidor.focus.server.client.SOSQuestionClient;
import com.fenvidor.focus.server.client.SOSRequestClient;
import com.fenvidor.focus.server.client.SOSTimeClient;
import com.fenvidor.focus.server.client.StudentClient;
import com.fenvidor.focus.server.configuration.entity.Configuration;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.request.GetLastThreeMoodsByStudentIdRequest;
import com.fenvidor.focus.server.sosquestion.request.GetActiveQuestionsCount;
import com.fenvidor.focus.server.sosrequest.dto.SOSRequestDTO;
import com.fenvidor.focus.server.sosrequest.request.GetSOSRequestByAskForHelpId;
import com.fenvidor.focus.server.sostime.dto.SOSTimeDTO;
import com.fenvidor.focus.server.sostime.request.GetSOSTimeForSchoolRequest;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AskForHelpServiceImpl implements AskForHelpService {

    private final AskForHelpRepository askForHelpRepository;
    private final StudentClient studentClient;
    private final ConfigurationService configurationService;
    private final MessageService messageService;
    private final SOSQuestionClient sosQuestionClient;
    private final SOSTimeClient sosTimeClient;
    private final SOSRequestClient sosRequestClient;
    private final MoodClient moodClient;
    private final MoodUpdateClient moodUpdateClient;

    /**
     * Spring fills every collaborator through this single constructor; the fields are final, so
     * they are set once here and never reassigned.
     */
    public AskForHelpServiceImpl(
            AskForHelpRepository askForHelpRepository,
            StudentClient studentClient,
            ConfigurationService configurationService,
            MessageService messageService,
            SOSQuestionClient sosQuestionClient,
            SOSTimeClient sosTimeClient,
            SOSRequestClient sosRequestClient,
            MoodClient moodClient,
            MoodUpdateClient moodUpdateClient
    ) {
        this.askForHelpRepository = askForHelpRepository;
        this.studentClient = studentClient;
        this.configurationService = configurationService;
        this.messageService = messageService;
        this.sosQuestionClient = sosQuestionClient;
        this.sosTimeClient = sosTimeClient;
        this.sosRequestClient = sosRequestClient;
        this.moodClient = moodClient;
        this.moodUpdateClient = moodUpdateClient;
    }

    @Override
    public AskForHelpDTO create(long student_id, long mood_update_id) {
        return askForHelpRepository.create(student_id, mood_update_id);
    }


    @Override
    public List<AskForHelpDTO> getAskForHelpByStudentId(long student_id) {
        return askForHelpRepository.findByStudentIdOrderByCreatedAtDESC(student_id);
    }

    @Override
    public AskForHelpDTO setSOSRequestId(long ask_for_help_id, long sos_request_id) {
        return askForHelpRepository.setSOSRequestId(ask_for_help_id, sos_request_id);
    }

    @Override
    public AskForHelpDTO getAskForHelpById(long ask_for_help_id) {
        return askForHelpRepository.findById(ask_for_help_id);
    }

    @Override
    public AskForHelpDTO getPendingAskForHelpByStudentId(long student_id) {
        // Records come back in repository order, so the first record without an SOS request in
        // that order is the one returned.
        List<AskForHelpDTO> askForHelpDTOS = getAskForHelpByStudentId(student_id);
        for (AskForHelpDTO askForHelpDTO : askForHelpDTOS) {
            // One remote lookup per record until a match, so a student with n records and none
            // pending costs n calls.
            SOSRequestDTO sosRequestDTO = sosRequestClient.getSOSRequestByAskForHelpId(
                    GetSOSRequestByAskForHelpId.builder()
                            .ask_for_help_id(askForHelpDTO.getAsk_for_help_id())
                            .build()
            );
            if(sosRequestDTO == null){
                return askForHelpDTO;
            }
        }
        // Reached both when the student has no records and when every record already has an SOS
        // request.
        return null;
    }

    @Override
    public AskForHelpWrapper getByStudentIdAndSchoolId(long student_id, long school_id) {
        GetActiveQuestionsCount activeQuestionsCount = sosQuestionClient.getActiveQuestionsCount();
        SOSTimeDTO sosTimeDTO = sosTimeClient.getForSchool(GetSOSTimeForSchoolRequest.builder().school_id(school_id).build());
        // The window test is strict on both ends: a from_time or to_time equal to the current
        // instant fails, and a missing SOS time for the school also hides the option.
        boolean show_ask_for_help = activeQuestionsCount != null && activeQuestionsCount.getActive_questions_count() > 0L
                && sosTimeDTO != null && sosTimeDTO.getFrom_time().before(new Date()) && sosTimeDTO.getTo_time().after(new Date());
        return AskForHelpWrapper.builder()
                .show_ask_for_help(show_ask_for_help)
                .ask_for_help(show_ask_for_help ? getPendingAskForHelpByStudentId(student_id) : null)
                .build();
    }

    @Override
    public AskForHelpEventWrapper checkByStudentId(long student_id) {
        // The student is loaded only to get its school id for the time-window lookup below.
        StudentCoreDTO student = studentClient.getByStudentId(GetByStudentIdRequest.builder().student_id(student_id).build());
        // if any question is active
        GetActiveQuestionsCount activeQuestionsCount = sosQuestionClient.getActiveQuestionsCount();
        if (activeQuestionsCount != null && activeQuestionsCount.getActive_questions_count() > 0L) {
            // if in time range
            SOSTimeDTO sosTimeDTO = sosTimeClient.getForSchool(GetSOSTimeForSchoolRequest.builder().school_id(student.getSchool_id()).build());
            // Unlike getByStudentIdAndSchoolId, a null SOS time passes here, so a school with no
            // configured window is not restricted by time.
            if (sosTimeDTO == null || (sosTimeDTO.getFrom_time().before(new Date()) && sosTimeDTO.getTo_time().after(new Date()))) {
                List<MoodDTO> askForHelpMoods = moodClient.getAskForHelpMoods();
                // get last three moods for student
                List<MoodUpdateDTO> lastThreeMoodsByStudentId = moodUpdateClient.getLastThreeMoodsByStudentId(
                        GetLastThreeMoodsByStudentIdRequest.builder().student_id(student_id).build()
                );
                // Fewer than three mood updates never trigger a prompt, so this method returns
                // null for new students.
                if (!AppUtils.isNullOrEmpty(lastThreeMoodsByStudentId) && lastThreeMoodsByStudentId.size() == 3) {
                    List<AskForHelpDTO> askForHelpDTOS = getAskForHelpByStudentId(student_id);
                    // Element 2 is the update compared against the newest stored record; element 0
                    // is the one placed in the event.
                    long mood_update_id_last = lastThreeMoodsByStudentId.get(2).getMood_update_id();
                    // Element 0 of the record list is taken as the newest record. If its
                    // mood_update_id already reaches the compared update (for example 42 against
                    // 40), this streak was already handled and no new event is raised.
                    if (!AppUtils.isNullOrEmpty(askForHelpDTOS) && askForHelpDTOS.get(0).getMood_update_id() >= mood_update_id_last) {
                        return null;
                    }
                    for (MoodUpdateDTO moodUpdateDTO : lastThreeMoodsByStudentId) {
                        // Every one of the three updates must use a mood from the ask-for-help
                        // set; a single miss returns null.
                        boolean matched = askForHelpMoods.stream().anyMatch(moodDTO -> moodUpdateDTO.getMood_id() == moodDTO.getMood_id());
                        if (!matched) {
                            return null;
                        }
                    }
                    // Configuration and message text are read only after every check has passed,
                    // so those lookups happen only when an event is actually built.
                    Configuration configuration = configurationService.getConfiguration();
                    return AskForHelpEventWrapper.builder()
                            .mood_update_id(lastThreeMoodsByStudentId.get(0).getMood_update_id())
                            .clymb_help_assistant(configuration.getClymb_help_assistant())
                            .clymb_help_assistant_es(configuration.getClymb_help_assistant_es())
                            .afh_pop_up_message(messageService.getMessage().getAfh_pop_up_message())
                            .afh_pop_up_message_es(messageService.getMessage().getAfh_pop_up_message_es())
                            .build();
                }
            }
        }
        return null;
    }

}
