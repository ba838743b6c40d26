/*
 * Collects the option lists for the analytics filter drop-downs. The constructor turns gender and
 * ethnicity entities into English and Spanish label pairs. The question types, grades, classes and
 * relationship skills start empty and are filled afterwards through their setters.
 */
package com.fenvidor.focus.server.dashboard.wrapper;

import com.fenvidor.focus.server.dashboard.model.LabelPerLanguage;
import com.fenvidor.focus.server.dataset.model.AssessmentCategoryAndName;
import com.fenvidor.focus.server.ethnicity.entity.Ethnicity;
import com.fenvidor.focus.server.gender.entity.Gender;
import com.fenvidor.focus.server.grade.view.GradeView;
import com.fenvidor.focus.server.group.view.ClassView;
import com.fenvidor.focus.server.socioemotionaltestquestiontype.entity.SocioEmotionalTestQuestionType;

import java.util.ArrayList;
import java.util.List;

public class DropDownsForAnalyticsDataWrapper {

    /**
     * Each list starts as an empty ArrayList, so a getter returns an empty list, not null, until
     * its setter is called.
     */
    private List<SocioEmotionalTestQuestionType> question_types = new ArrayList<>();
    private List<LabelPerLanguage> genders = new ArrayList<>();
    private List<LabelPerLanguage> ethnicity = new ArrayList<>();
    private List<GradeView> grades = new ArrayList<>();
    private List<ClassView> classes = new ArrayList<>();
    private List<AssessmentCategoryAndName> relationship_skills = new ArrayList<>();

    /**
     * Each input element becomes one label pair, keeping input order. A null list passed in makes
     * the for-each loop throw a NullPointerException.
     */
    public DropDownsForAnalyticsDataWrapper(List<Gender> genders, List<Ethnicity> ethnicities) {
        for (Gender gender: genders) {
            // The first argument is the English label and the second is the Spanish one, taken
            // from the entity's _es field.
            this.genders.add(new LabelPerLanguage(gender.getGender(), gender.getGender_es()));
        }

        this.ethnicity.clear();
        for (Ethnicity ethnicity: ethnicities) {
            this.ethnicity.add(new LabelPerLanguage(ethnicity.getEthnicity(), ethnicity.getEthnicity_es()));
        }
    }

    public List<SocioEmotionalTestQuestionType> getQuestion_types() {
        return question_types;
    }

    /**
     * The setters store the given reference as it is, so a later null or a shared list replaces
     * the default empty list.
     */
    public void setQuestion_types(List<SocioEmotionalTestQuestionType> question_types) {
        this.question_types = question_types;
    }

    public List<LabelPerLanguage> getGenders() {
        return genders;
    }

    public void setGenders(List<LabelPerLanguage> genders) {
        this.genders = genders;
    }

    public List<LabelPerLanguage> getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(List<LabelPerLanguage> ethnicity) {
        this.ethnicity = ethnicity;
    }

    public List<GradeView> getGrades() {
        return grades;
    }

    public void setGrades(List<GradeView> grades) {
        this.grades = grades;
    }

    public List<ClassView> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassView> classes) {
        this.classes = classes;
    }

    public List<AssessmentCategoryAndName> getRelationship_skills() {
        return relationship_skills;
    }

    public void setRelationship_skills(List<AssessmentCategoryAndName> relationship_skills) {
        this.relationship_skills = relationship_skills;
    }
}
