/*
 * Holds the data of one assessment request: an assessment id, a student id, an assessment type and
 * five update objects. Each value has a plain getter and setter pair with no validation, copying
 * or derived values, so whatever a caller sets is returned unchanged. Nothing is filled in at
 * construction: until setters run, the two ids read 0 and the other six fields read null, so code
 * reading a partly filled request must handle those defaults.
 */
package com.fenvidor.focus.server.compassdashboard.request;

import com.fenvidor.focus.server.assessment.model.AssessmentType;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.relationshipskills.entity.RelationshipSkillsUpdate;
import com.fenvidor.focus.server.responsibledecisionmaking.entity.ResponsibleDecisionMakingUpdate;
import com.fenvidor.focus.server.selfmanagement.entity.SelfManagementUpdate;
import com.fenvidor.focus.server.socialawareness.entity.SocialAwarenessUpdate;

public class AssessmentRequest {
    public long getAssessment_id() {
        return assessment_id;
    }

    /**
     * Stores any long as given, including zero or negative values; because a primitive cannot be
     * null, an unset id and an explicit 0 look the same to readers.
     */
    public void setAssessment_id(long assessment_id) {
        this.assessment_id = assessment_id;
    }

    private long assessment_id;
    private long student_id;
    private AssessmentType assessment_type;
    /**
     * The self-awareness part is typed as MoodUpdate, and its accessors drop the _update suffix
     * that the other four update fields use.
     */
    private MoodUpdate self_awareness;
    private ResponsibleDecisionMakingUpdate responsible_decision_making_update;

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public AssessmentType getAssessment_type() {
        return assessment_type;
    }

    /**
     * Accepts null, which clears any type set earlier.
     */
    public void setAssessment_type(AssessmentType assessment_type) {
        this.assessment_type = assessment_type;
    }

    public MoodUpdate getSelf_awareness() {
        return self_awareness;
    }

    public void setSelf_awareness(MoodUpdate self_awareness) {
        this.self_awareness = self_awareness;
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

    /**
     * Declared below its accessors; Java lets members appear in any order, so this placement has
     * no effect on behaviour.
     */
    private SelfManagementUpdate self_management_update;

    public SocialAwarenessUpdate getSocial_awareness_update() {
        return social_awareness_update;
    }
    public void setSocial_awareness_update(SocialAwarenessUpdate social_awareness_update) {
        this.social_awareness_update = social_awareness_update;
    }
    private SocialAwarenessUpdate social_awareness_update;

    public RelationshipSkillsUpdate getRelationship_skills_update() {
        return relationship_skills_update;
    }
    public void setRelationship_skills_update(RelationshipSkillsUpdate relationship_skills_update) {
        this.relationship_skills_update = relationship_skills_update;
    }
    private RelationshipSkillsUpdate relationship_skills_update;
}
