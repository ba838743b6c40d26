/*
 * Mutable bean describing one relationship-skills update for a student: its own id, the student
 * id, a creation date and four slots, each holding a RelationshipSkillsUpdateDataSetWrapper. Every
 * field is filled and read only through plain accessors with no validation, so callers decide
 * which slots are populated.
 */
package com.fenvidor.focus.server.relationshipskills.wrapper;

import java.util.Date;

public class RelationshipSkillsUpdateWrapper {

    private long relationship_skills_update_id;
    private long student_id;
    /**
     * The four data-set slots start as null and stay null until a setter is called, so readers
     * must allow any of them to be missing. They have package access, so classes in this package
     * can also reach them directly.
     */
    RelationshipSkillsUpdateDataSetWrapper communication = null;
    RelationshipSkillsUpdateDataSetWrapper working_together = null;
    RelationshipSkillsUpdateDataSetWrapper asking_for_help = null;
    RelationshipSkillsUpdateDataSetWrapper peer_pressure = null;
    /**
     * Public, so it can be read or set directly as well as through getCreatedAt and setCreatedAt.
     */
    public Date createdAt;

    public long getRelationship_skills_update_id() {
        return relationship_skills_update_id;
    }

    public void setRelationship_skills_update_id(long relationship_skills_update_id) {
        this.relationship_skills_update_id = relationship_skills_update_id;
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public RelationshipSkillsUpdateDataSetWrapper getCommunication() {
        return communication;
    }

    public void setCommunication(RelationshipSkillsUpdateDataSetWrapper communication) {
        this.communication = communication;
    }

    public RelationshipSkillsUpdateDataSetWrapper getWorking_together() {
        return working_together;
    }

    public void setWorking_together(RelationshipSkillsUpdateDataSetWrapper working_together) {
        this.working_together = working_together;
    }

    public RelationshipSkillsUpdateDataSetWrapper getAsking_for_help() {
        return asking_for_help;
    }

    public void setAsking_for_help(RelationshipSkillsUpdateDataSetWrapper asking_for_help) {
        this.asking_for_help = asking_for_help;
    }

    public RelationshipSkillsUpdateDataSetWrapper getPeer_pressure() {
        return peer_pressure;
    }

    public void setPeer_pressure(RelationshipSkillsUpdateDataSetWrapper peer_pressure) {
        this.peer_pressure = peer_pressure;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
