/*
 * Mutable bean that gathers, for one account, the related entity records, assessment and survey
 * wrappers, feature flags and a set of text fields, so one object can carry them together. It has
 * no logic: each field is read and written only through its plain getter/setter pair, and nothing
 * is validated or derived. Any field not set stays null or false, except type, which starts at 1,
 * and surveyWrappers, which starts as an empty set. Setters store references as given, so callers
 * fill in whichever fields apply before passing the object on.
 */
package com.fenvidor.focus.server.account.wrapper;

import com.fenvidor.focus.server.askforhelp.dto.AskForHelpDTO;
import com.fenvidor.focus.server.assessment.model.AssessmentWrapper;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.wrapper.StudentDetailWrapper;
import com.fenvidor.focus.server.survey.wrapper.SurveyWrapper;

import java.util.LinkedHashSet;

public class AccountDataWrapper {

	/**
	 * These first fields have package-private access, so classes in this package can read and
	 * write them directly without going through the setters.
	 */
	Instructor i;
	Student s;
	StudentDetailWrapper student_detail;
	Standard std;
	School school;
	District district;
	Corporate corporate;
	Parent parent;


	AssessmentWrapper assessmentWrapper;
	/**
	 * Starts at 1 rather than the int default of 0, so an instance whose type is never set reports
	 * 1.
	 */
	int type = 1;
	/**
	 * This and the other boolean flags below default to false until a setter turns them on.
	 */
	boolean subscriptionActive;

	boolean should_update_clever_id;

	private String best_practices;

	private String clever_token;

	private String marketing_materials;
	private String contact;
	private String support;


	private String theClymbingGuide;

	private String clymb_community_guidelines;

	private String help_assistant;

	private String help_assistant_es;

	/**
	 * Each message field and its _es counterpart are stored separately; nothing here falls back
	 * from one to the other when one is null.
	 */
	private String afh_pop_up_message;

	private String afh_pop_up_message_es;

	/**
	 * Initialized to an empty LinkedHashSet so the getter returns a usable set before any setter
	 * call; added wrappers keep insertion order, and duplicates under equals are dropped.
	 */
	private LinkedHashSet<SurveyWrapper> surveyWrappers = new LinkedHashSet<SurveyWrapper>();

	private boolean enable_journal;

	private boolean enable_wow;

	private boolean enable_auto_approve_wall_posts;

	/**
	 * The DTO and the show flag are set independently, so the flag can be true while the DTO is
	 * still null, or the reverse.
	 */
	private AskForHelpDTO ask_for_help;
	private boolean show_ask_for_help;

	public Student getS() {
		return s;
	}

	public void setS(Student s) {
		this.s = s;
	}
	public StudentDetailWrapper getStudent_detail() {
		return student_detail;
	}

	public void setStudent_detail(StudentDetailWrapper student_detail) {
		this.student_detail = student_detail;
	}

	public Standard getStd() {
		return std;
	}

	public void setStd(Standard std) {
		this.std = std;
	}

	public Instructor getI() {
		return i;
	}

	public void setI(Instructor i) {
		this.i = i;
	}

	public int getType() {
		return type;
	}

	/**
	 * Accepts any int with no range check, so zero or a negative value is stored as given.
	 */
	public void setType(int type) {
		this.type = type;
	}



	public School getSchool() {
		return school;
	}

	public void setSchool(School school) {
		this.school = school;
	}

	public District getDistrict() {
		return district;
	}

	public void setDistrict(District district) {
		this.district = district;
	}

	public Corporate getCorporate() {
		return corporate;
	}

	public void setCorporate(Corporate corporate) {
		this.corporate = corporate;
	}

	public Parent getParent() {
		return parent;
	}

	public void setParent(Parent parent) {
		this.parent = parent;
	}

	public AssessmentWrapper getAssessmentWrapper() {
		return assessmentWrapper;
	}

	public void setAssessmentWrapper(AssessmentWrapper assessmentWrapper) {
		this.assessmentWrapper = assessmentWrapper;
	}

	public boolean isSubscriptionActive() {
		return subscriptionActive;
	}

	public void setSubscriptionActive(boolean subscriptionActive) {
		this.subscriptionActive = subscriptionActive;
	}

	public boolean isShould_update_clever_id() {
		return should_update_clever_id;
	}

	public void setShould_update_clever_id(boolean should_update_clever_id) {
		this.should_update_clever_id = should_update_clever_id;
	}

	public String getBest_practices() {
		return best_practices;
	}

	public void setBest_practices(String best_practices) {
		this.best_practices = best_practices;
	}



	public String getMarketing_materials() {
		return marketing_materials;
	}

	public void setMarketing_materials(String marketing_materials) {
		this.marketing_materials = marketing_materials;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	/**
	 * Returned exactly as stored, with no checking or transformation.
	 */
	public String getClever_token() {
		return clever_token;
	}

	public void setClever_token(String clever_token) {
		this.clever_token = clever_token;
	}

	public String getTheClymbingGuide() {
		return theClymbingGuide;
	}

	public void setTheClymbingGuide(String theClymbingGuide) {
		this.theClymbingGuide = theClymbingGuide;
	}

	public String getClymb_community_guidelines() {
		return clymb_community_guidelines;
	}

	public void setClymb_community_guidelines(String clymb_community_guidelines) {
		this.clymb_community_guidelines = clymb_community_guidelines;
	}

	public String getHelp_assistant() {
		return this.help_assistant;
	}

	public void setHelp_assistant(String help_assistant) {
		this.help_assistant = help_assistant;
	}

	public String getHelp_assistant_es() {
		return this.help_assistant_es;
	}

	public void setHelp_assistant_es(String help_assistant_es) {
		this.help_assistant_es = help_assistant_es;
	}

	public void setAfh_pop_up_message(String afh_pop_up_message) {
		this.afh_pop_up_message = afh_pop_up_message;
	}

	public String getAfh_pop_up_message() {
		return this.afh_pop_up_message;
	}

	public void setAfh_pop_up_message_es(String afh_pop_up_message_es) {
		this.afh_pop_up_message_es = afh_pop_up_message_es;
	}
	public String getAfh_pop_up_message_es() {
		return this.afh_pop_up_message_es;
	}

	/**
	 * Returns the live set, not a copy, so a caller that adds to or removes from it changes this
	 * wrapper's contents.
	 */
	public LinkedHashSet<SurveyWrapper> getSurveyWrappers() {
		return surveyWrappers;
	}

	/**
	 * Replaces the set reference outright; passing null makes getSurveyWrappers return null
	 * afterwards instead of the initial empty set.
	 */
	public void setSurveyWrappers(LinkedHashSet<SurveyWrapper> surveyWrappers) {
		this.surveyWrappers = surveyWrappers;
	}

	public boolean isEnable_journal() {
		return enable_journal;
	}

	public void setEnable_journal(boolean enable_journal) {
		this.enable_journal = enable_journal;
	}

	public boolean isEnable_wow() {
		return enable_wow;
	}

	public void setEnable_wow(boolean enable_wow) {
		this.enable_wow = enable_wow;
	}

	public boolean isEnable_auto_approve_wall_posts() {
		return enable_auto_approve_wall_posts;
	}

	public void setEnable_auto_approve_wall_posts(boolean enable_auto_approve_wall_posts) {
		this.enable_auto_approve_wall_posts = enable_auto_approve_wall_posts;
	}

	public AskForHelpDTO getAsk_for_help() {
		return ask_for_help;
	}

	/**
	 * Stores the reference, so later changes to the same DTO object show through this wrapper.
	 */
	public void setAsk_for_help(AskForHelpDTO ask_for_help) {
		this.ask_for_help = ask_for_help;
	}

	public boolean isShow_ask_for_help() {
		return show_ask_for_help;
	}

	public void setShow_ask_for_help(boolean show_ask_for_help) {
		this.show_ask_for_help = show_ask_for_help;
	}
}
