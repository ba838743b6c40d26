/*
 * Exposes maintenance GET endpoints that refresh stored server-side data rather than serve it. One
 * reloads the configuration of two bad-word filter components. The others rewrite the stored text
 * and text_es of relationship-skills, responsible-decision-making, self-management and
 * social-awareness updates from the display texts of the data sets each update references. The
 * relationship-skills sync runs inside the request and stops at the first bad row. The other three
 * run on a new background thread, skip failing rows and answer before any row is processed.
 */
package com.fenvidor.focus.server.setting;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.dataset.entity.DataSet;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;
import com.fenvidor.focus.server.dataset.service.DataSetService;
import com.fenvidor.focus.server.journal.component.JournalBadWordFilterComponent;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.relationshipskills.entity.RelationshipSkillsUpdate;
import com.fenvidor.focus.server.relationshipskills.service.RelationshipSkillsUpdateService;
import com.fenvidor.focus.server.responsibledecisionmaking.entity.ResponsibleDecisionMakingUpdate;
import com.fenvidor.focus.server.responsibledecisionmaking.repository.ResponsibleDecisionMakingUpdateRepository;
import com.fenvidor.focus.server.selfmanagement.entity.SelfManagementUpdate;
import com.fenvidor.focus.server.selfmanagement.repository.SelfManagementUpdateRepository;
import com.fenvidor.focus.server.socialawareness.entity.SocialAwarenessUpdate;
import com.fenvidor.focus.server.socialawareness.repository.SocialAwarenessUpdateRepository;
import com.fenvidor.focus.server.wallpost.component.WallPostBadWordFilterComponent;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/setting")
public class SettingController {
    @Autowired
    WallPostBadWordFilterComponent badWordFilterComponent;

    @Autowired
    JournalBadWordFilterComponent journalBadWordFilterComponent;

    @Autowired
    RelationshipSkillsUpdateService relationshipSkillsUpdateService;

    @Autowired
    DataSetService dataSetService;

    @Autowired
    MessageService messageService;

    @Autowired
    ResponsibleDecisionMakingUpdateRepository responsibleDecisionMakingUpdateRepository;

    @Autowired
    SelfManagementUpdateRepository selfManagementUpdateRepository;

    @Autowired
    SocialAwarenessUpdateRepository socialAwarenessUpdateRepository;

    @GetMapping("/update/badWords")
    public ResponseEntity<Message> updateBadWords() {
        // Both filters are reloaded in turn on every call. If the first reload throws, the second
        // never runs and the caller gets an error instead of "Done.".
        badWordFilterComponent.loadConfigs();
        journalBadWordFilterComponent.loadConfigs();
        return new ResponseEntity<>(new Message("Done."), HttpStatus.OK);
    }

    @GetMapping("/sync/relationship-skills-update")
    public ResponseEntity<Message> syncRelationshipSkills() {
        // Rows are handled in update-id order, and each is saved before the next is read. So when
        // a later row throws, the rows before it have already been passed to save.
        List<RelationshipSkillsUpdate> relationshipSkillsUpdateList = relationshipSkillsUpdateService.getAllOrderByRelationshipSkillsUpdateId();
        for (RelationshipSkillsUpdate relationshipSkillsUpdate : relationshipSkillsUpdateList) {
            // The stored id list is split on commas with any surrounding whitespace, so "3, 7 ,12"
            // yields "3", "7" and "12". Each piece must parse as a long, or Long.parseLong throws
            // NumberFormatException.
            List<String> data_set_ids = Arrays.asList(relationshipSkillsUpdate.getData_set_ids().split("\\s*,\\s*"));
            DataSet dataSetCommunication = null;
            DataSet dataSetWorkingTogether = null;
            DataSet dataSetAskingForHelp = null;
            DataSet dataSetPeerPressure = null;
            // Each referenced data set is sorted into one of four slots by its child category. If
            // two share a category, the later one in the list wins. Data sets of any other
            // category are looked up but otherwise ignored.
            for (String dataSetId : data_set_ids) {
                DataSet dataSet = dataSetService.getDataSetById(Long.parseLong(dataSetId));
                if (dataSet == null)
                    throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.data.set.is.not.found"));
                AssessmentChildCategory assessmentChildCategory = dataSet.getAssessment_child_category();
                if (assessmentChildCategory.equals(AssessmentChildCategory.COMMUNICATION))
                    dataSetCommunication = dataSet;
                else if (assessmentChildCategory.equals(AssessmentChildCategory.WORKING_TOGETHER))
                    dataSetWorkingTogether = dataSet;
                else if (assessmentChildCategory.equals(AssessmentChildCategory.ASK_FOR_HELP))
                    dataSetAskingForHelp = dataSet;
                else if (assessmentChildCategory.equals(AssessmentChildCategory.PEER_PRESSURE))
                    dataSetPeerPressure = dataSet;
            }
            // All four slots must be filled. A missing one ends the whole sync with a 404 whose
            // message is looked up by key through messageService.
            if (dataSetCommunication == null)
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.communication.is.not.found"));
            if (dataSetWorkingTogether == null)
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.working.together.is.not.found"));
            if (dataSetAskingForHelp == null)
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.asking.for.help.is.not.found"));
            if (dataSetPeerPressure == null)
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.data.set.is.not.found"));
            // Both texts join the four display texts in a fixed order: communication, working
            // together, asking for help, peer pressure. So display texts "A", "B", "C" and "D"
            // give "A,B,C,D".
            relationshipSkillsUpdate.setText(dataSetCommunication.getText_to_display() + "," + dataSetWorkingTogether.getText_to_display()
                    + "," + dataSetAskingForHelp.getText_to_display() + "," + dataSetPeerPressure.getText_to_display());
            relationshipSkillsUpdate.setText_es(dataSetCommunication.getText_to_display_es() + "," + dataSetWorkingTogether.getText_to_display_es()
                    + "," + dataSetAskingForHelp.getText_to_display_es() + "," + dataSetPeerPressure.getText_to_display_es());
            relationshipSkillsUpdateService.save(relationshipSkillsUpdate);

        }
        return new ResponseEntity<>(new Message("Done."), HttpStatus.OK);
    }

    @GetMapping("/sync/responsible-decision-making-update")
    public ResponseEntity<Message> syncResponsibleDecisionMakingUpdate() {
        // The work runs on a new unmanaged thread, so the "Done." response only means the sync was
        // started. Calling this again before it finishes starts a second thread walking the same
        // rows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateResponsibleDecisionMakingUpdateForTextES();
            }
        }).start();
        return new ResponseEntity<>(new Message("Done."), HttpStatus.OK);
    }

    private void updateResponsibleDecisionMakingUpdateForTextES() {
        // Every stored row is visited and overwritten from its single referenced data set, whether
        // or not its text already matches.
        for (ResponsibleDecisionMakingUpdate responsibleDecisionMakingUpdate : responsibleDecisionMakingUpdateRepository.findAll()) {
            // The try wraps each row separately. A failed lookup, a null data set or a failed save
            // is printed to standard error, and the loop moves on to the next row.
            try {
                DataSet dataSet = dataSetService.getDataSetById(responsibleDecisionMakingUpdate.getData_set_id());
                responsibleDecisionMakingUpdate.setText(dataSet.getText_to_display());
                responsibleDecisionMakingUpdate.setText_es(dataSet.getText_to_display_es());
                responsibleDecisionMakingUpdateRepository.save(responsibleDecisionMakingUpdate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @GetMapping("/sync/self-management-update")
    public ResponseEntity<Message> syncSelfManagementUpdate() {
        // Uses the same fire-and-forget pattern as the responsible-decision-making sync, here for
        // self-management updates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateSelfManagementUpdateForTextES();
            }
        }).start();
        return new ResponseEntity<>(new Message("Done."), HttpStatus.OK);
    }

    private void updateSelfManagementUpdateForTextES() {
        // Each row takes both texts from the data set named by its data_set_id. A row that throws
        // is logged and skipped, leaving its old texts in place.
        for (SelfManagementUpdate selfManagementUpdate : selfManagementUpdateRepository.findAll()) {
            try {
                DataSet dataSet = dataSetService.getDataSetById(selfManagementUpdate.getData_set_id());
                selfManagementUpdate.setText(dataSet.getText_to_display());
                selfManagementUpdate.setText_es(dataSet.getText_to_display_es());
                selfManagementUpdateRepository.save(selfManagementUpdate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @GetMapping("/sync/social-awareness-update")
    public ResponseEntity<Message> syncSocialAwarenessUpdate() {
        // Also started on its own thread, so this endpoint returns before any social-awareness row
        // is updated.
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateSocialAwarenessUpdateForTextES();
            }
        }).start();
        return new ResponseEntity<>(new Message("Done."), HttpStatus.OK);
    }

    private void updateSocialAwarenessUpdateForTextES() {
        // Applies the same per-row rewrite as the self-management sync to social-awareness
        // updates, through their own repository.
        for (SocialAwarenessUpdate socialAwarenessUpdate : socialAwarenessUpdateRepository.findAll()) {
            try {
                DataSet dataSet = dataSetService.getDataSetById(socialAwarenessUpdate.getData_set_id());
                socialAwarenessUpdate.setText(dataSet.getText_to_display());
                socialAwarenessUpdate.setText_es(dataSet.getText_to_display_es());
                socialAwarenessUpdateRepository.save(socialAwarenessUpdate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
