/*
 * Declares one method per outgoing email type, each returning that email's finished HTML body as a
 * string. Most take a language argument that picks the Spanish or the default wording. The
 * implementation returns null when a template cannot be built.
 */
package com.fenvidor.focus.server.template.service;

import com.fenvidor.focus.server.student.entity.Student;

public interface TemplateService
{

	/**
	 * student supplies the child's first and last names, which are joined with a space; shortLink
	 * is placed in the form unchanged.
	 */
	String getConsentForm(String nameOfOrganization, String shortLink, Student student,String language);
	String getFollowUpConsentForm(String nameOfOrganization, String shortLink, Student student,String language);
	String getForgotPasswordEmailText(String resetPasswordLink,String language);
	String getAccountVerificationEmailText(String loginPageLink,String language);
	/**
	 * Unlike most methods here, this takes no language argument.
	 */
	String getSendEmailToAllInstructorEmailText(String email_body);
	String getSendEmailToOrganizationAdminForDashboardAccess(String organizationAdminFirstName,String nameOfOrganization,String websiteLink,String email,String password,String language);
    String getSendEmailToParentForDashboardAccess(String firstNameOfAdmin,String adminRole,String firstNameOfParent,String childfullName,String websiteLink,String email,String password,String language);
	String getSendEmailToParentForDashboardAccessWithoutCorporate(String websiteLink,String email,String password,String language);
	String getSendLicenseKeyEmail(String licenseKey,String licenseKeyEmailGetStarted,String licenseKeyEmailLicenseKeyExpiresOn,String language);
	String getFreeTrialOrganizationEmail(String password,String free_trial_organization_email_get_started,String free_trial_organization_email_support_center);
	String getPasswordChange(String first_name,String password,String language);
	String getMissingYouOnClymb(String username, String first_name,String language);
	/**
	 * countOfPostsOrPendingApproval picks singular or plural wording, e.g. 1 gives "1 post" and 2
	 * gives "2 posts".
	 */
	String getWoWPostOrPostsPendingApproval(String username, String first_name,long countOfPostsOrPendingApproval,String language);
	String getSOSEmailAskForHelpTemplate(String student_name, String grade,String language);
	/**
	 * sos_request_id selects which answers are listed, and isParent switches one sentence to refer
	 * to a child instead of a student.
	 */
	String getSOSEmailAskForHelpTemplateWithQuestionAndAnswer(String student_name, String grade,long sos_request_id,boolean isParent,String language);

}
