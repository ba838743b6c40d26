/*
 * Gathers an assessment ID and a student ID, one update object for each AssessmentType area, and
 * creation and update times. It is a plain container with no logic of its own.
 */
package com.fenvidor.focus.server.assessment.model;

import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.relationshipskills.entity.RelationshipSkillsUpdate;
import com.fenvidor.focus.server.responsibledecisionmaking.entity.ResponsibleDecisionMakingUpdate;
import com.fenvidor.focus.server.selfmanagement.entity.SelfManagementUpdate;
import com.fenvidor.focus.server.socialawareness.entity.SocialAwarenessUpdate;

import java.util.Date;

public class AssessmentWrapper {

    /**
     * Both IDs are primitive longs, so an ID that was never set reads as 0 rather than null.
     */
    private long assessment_id;
    private long student_id;

    /**
     * The self-awareness slot takes a MoodUpdateDTO, while the other four take their update entity
     * classes directly. Any slot that is never set stays null.
     */
    private MoodUpdateDTO self_awareness_update;

    private ResponsibleDecisionMakingUpdate responsible_decision_making_update;

    private SelfManagementUpdate self_management_update;

    private SocialAwarenessUpdate social_awareness_update;

    private RelationshipSkillsUpdate relationship_skills_update;

    /**
     * Both Date fields are public and also have accessors. The setters and getters store and hand
     * back the same mutable Date instance, so changing a returned Date changes this wrapper.
     */
    public Date createdAt;

    public Date updatedAt;

    /**
     * The empty constructor lets the object be created first and then filled in through the
     * setters.
     */
    public AssessmentWrapper(){

    }

    public long getAssessment_id() {
        return assessment_id;
    }

    /**
     * Nothing checks the value, so zero or negative IDs are kept as given.
     */
    public void setAssessment_id(long assessment_id) {
        this.assessment_id = assessment_id;
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public MoodUpdateDTO getSelf_awareness_update() {
        return self_awareness_update;
    }

    public void setSelf_awareness_update(MoodUpdateDTO self_awareness_update) {
        this.self_awareness_update = self_awareness_update;
    }

    public ResponsibleDecisionMakingUpdate getResponsible_decision_making_update() {
        return responsible_decision_making_update;
    }

    public void setResponsible_decision_making_update(ResponsibleDecisionMakingUpdate responsible_decision_making_update) {
        this.responsible_decision_making_update = responsible_decision_making_update;
    }

    public SelfManagementUpdate getSelf_management_update() {
        return self_management_update;
    }

    public void setSelf_management_update(SelfManagementUpdate self_management_update) {
        this.self_management_update = self_management_update;
    }

    public SocialAwarenessUpdate getSocial_awareness_update() {
        return social_awareness_update;
    }

    public void setSocial_awareness_update(SocialAwarenessUpdate social_awareness_update) {
        this.social_awareness_update = social_awareness_update;
    }

    public RelationshipSkillsUpdate getRelationship_skills_update() {
        return relationship_skills_update;
    }

    public void setRelationship_skills_update(RelationshipSkillsUpdate relationship_skills_update) {
        this.relationship_skills_update = relationship_skills_update;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
