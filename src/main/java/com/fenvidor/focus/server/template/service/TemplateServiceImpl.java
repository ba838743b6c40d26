/*
 * Builds the HTML bodies of outgoing emails by loading a classpath HTML template and swapping
 * angle-bracket placeholders such as <year> for values. Every public method takes the same path:
 * pick the Spanish or default file, read it as UTF-8, run a chain of String.replace calls and
 * return the text, or null if any step throws. Image and stylesheet links come from private
 * helpers that prefix a fixed path with the configured API base URL. The SOS variant also fetches
 * answers through SOSAnswerClient to build a numbered question list. Person-supplied names pass
 * through escapeHtml before they are inserted.
 */
package com.fenvidor.focus.server.template.service;

import com.fenvidor.focus.server.client.SOSAnswerClient;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.sosanswer.request.GetSOSAnswersBySOSRequestIdRequest;
import com.fenvidor.focus.server.sosanswer.wrapper.SOSAnswersWrapper;
import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.unsubscribe.model.UnsubscribeType;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;
import org.springframework.util.FileCopyUtils;

/**
 * Spring registers this class as a bean, and its two dependencies arrive through the sole
 * constructor.
 */
@Service
public class TemplateServiceImpl implements TemplateService {

    /**
     * Supplies getBaseUrl and getBaseUrlApi. These are read again through getConfiguration() on
     * every template build instead of being kept in this class.
     */
    private final ConfigurationService configurationService;
    /**
     * Used only by getSOSEmailAskForHelpTemplateWithQuestionAndAnswer, to fetch the answers for
     * one SOS request.
     */
    private final SOSAnswerClient sosAnswerClient;

    /**
     * Spring autowires this single constructor, and both fields are final, so they are set once
     * here.
     */
    public TemplateServiceImpl(ConfigurationService configurationService,
                               SOSAnswerClient sosAnswerClient) {
        this.configurationService = configurationService;
        this.sosAnswerClient = sosAnswerClient;
    }

    //static text replacement
    @Override
    public String getConsentForm(String nameOfOrganization, String shortLink, Student student,String language) {
        // Stays null unless every step succeeds. A missing template file, a null student or a null
        // replacement value (String.replace throws on null) all end in the catch and a null
        // return.
        String content = null;
        try {
            // When the language is Spanish, the _es copy of the template is used; otherwise the
            // default file is used.
            String template = Language.isSpanish(language)?"static/documents/email_htmls/ConsentForm_es.html":
                "static/documents/email_htmls/ConsentForm.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            // FileCopyUtils reads the whole resource into memory and closes the stream when done.
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            // Decoded as UTF-8 so that accented characters in the Spanish templates come through
            // intact.
            content = new String(data, StandardCharsets.UTF_8);
            // Each replace swaps every occurrence of its placeholder. The <profile_button> slot
            // receives the learn-more image URL. The child's name is built as first + space +
            // last, e.g. Ana and Ruiz give "Ana Ruiz". That name is escaped, so it cannot form
            // markup or a later placeholder such as <year>. shortLink goes in verbatim.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<profile_button>",getLearnMoreBtn())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<name_of_organization>",escapeHtml(nameOfOrganization))
                    .replace("<full_name_of_child>",escapeHtml(student.getFirst_name()+" "+student.getLast_name()))
                    .replace("<short_link>",shortLink)
                    .replace("<year>",DateUtils.getCurrentYear());

        } catch (Exception ex) {
            // The failure is only printed. The caller receives null and has to handle that itself.
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getFollowUpConsentForm(String nameOfOrganization, String shortLink, Student student,String language) {
        // Follows the same steps as getConsentForm, with the same placeholders; only the template
        // file pair differs.
        String content = null;
        try {
            String template = Language.isSpanish(language)?"static/documents/email_htmls/FollowUpConsentForm_es.html":
                "static/documents/email_htmls/FollowUpConsentForm.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<profile_button>",getLearnMoreBtn())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<name_of_organization>",escapeHtml(nameOfOrganization))
                    .replace("<full_name_of_child>",escapeHtml(student.getFirst_name()+" "+student.getLast_name()))
                    .replace("<short_link>",shortLink)
                    .replace("<year>",DateUtils.getCurrentYear());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getForgotPasswordEmailText(String resetPasswordLink,String language) {
        // A failure anywhere in the block below, including a missing file, leaves this null.
        String content = null;
        try {
            String template = Language.isSpanish(language)?"static/documents/email_htmls/ForgotPassword_es.html":
                "static/documents/email_htmls/ForgotPassword.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // resetPasswordLink is inserted verbatim, so it must already be a complete link ready
            // to drop into the template.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<reset_password_link>",resetPasswordLink)
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getAccountVerificationEmailText(String loginPageLink,String language) {
        String content = null;
        try {
            String template = Language.isSpanish(language)?"static/documents/email_htmls/AccountVerification_es.html":
                "static/documents/email_htmls/AccountVerification.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // loginPageLink is inserted verbatim into the <login_page_link> slot, with no
            // escaping.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<login_page_link>",loginPageLink)
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getSendEmailToAllInstructorEmailText(String emailBody) {
        String content = null;
        try {
            // The template is chosen with the no-argument Language.isSpanish(), because this
            // method receives no language.
            String template = Language.isSpanish()?"static/documents/email_htmls/AccountVerification_es.html":
                "static/documents/email_htmls/AccountVerification.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // emailBody is inserted as given, not escaped, so any markup it holds reaches the
            // email unchanged.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<email_body>",emailBody)
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getSendEmailToOrganizationAdminForDashboardAccess(String organizationAdminFirstName, String nameOfOrganization, String websiteLink, String email, String password,String language) {
        String content = null;
        try {
            String template = Language.isSpanish(language)?"static/documents/email_htmls/OrganizationAdminForDashboardAccess_es.html":
                "static/documents/email_htmls/OrganizationAdminForDashboardAccess.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // Only the two names are escaped, while websiteLink, email and password go in
            // verbatim. The escaped names cannot carry the later <email> or <password> tokens,
            // because escapeHtml turns "<" into "&lt;".
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<first_name>",escapeHtml(organizationAdminFirstName))
                    .replace("<name_of_organization>",escapeHtml(nameOfOrganization))
                    .replace("<website_link>",websiteLink)
                    .replace("<email>",email)
                    .replace("<password>",password)
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getSendEmailToParentForDashboardAccess(String firstNameOfAdmin, String adminRole,String firstNameOfParent, String childfullName, String websiteLink, String email, String password,String language) {
        String content = null;
        try {
            String template = Language.isSpanish(language)?"static/documents/email_htmls/ParentDashboardAccess_es.html":
                "static/documents/email_htmls/ParentDashboardAccess.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // <first_line> is composed here rather than in the template. With an empty or null
            // admin first name and role "Teacher", it reads "... from Teacher.". With first name
            // "Sam", it reads "... by Sam from Teacher.". The role and name are escaped in both
            // forms.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<first_name>",escapeHtml(firstNameOfParent))
                    .replace("<first_line>",AppUtils.isNullOrEmpty(firstNameOfAdmin)?
                            "You have been invited to access the Clymb Dashboard from "+ escapeHtml(adminRole)+".":
                            "You have been invited to access the Clymb Dashboard by "+ escapeHtml(firstNameOfAdmin) +" from "+escapeHtml(adminRole)+".")
                    .replace("<website_link>",websiteLink)
                    .replace("<email>",email)
                    .replace("<password>",password)
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getSendEmailToParentForDashboardAccessWithoutCorporate(String websiteLink, String email, String password,String language) {
        String content = null;
        try {
            String template = Language.isSpanish(language)?"static/documents/email_htmls/ParentDashboardAccessWithoutCorporate_es.html":
                "static/documents/email_htmls/ParentDashboardAccessWithoutCorporate.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // Same as getSendEmailToParentForDashboardAccess but without a greeting or inviter
            // line. All three values are inserted verbatim.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<website_link>",websiteLink)
                    .replace("<email>",email)
                    .replace("<password>",password)
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getSendLicenseKeyEmail(String licenseKey,String licenseKeyEmailGetStarted,String licenseKeyEmailLicenseKeyExpiresOn,String language) {
        String content = null;
        try {
            String template = Language.isSpanish(language)?"static/documents/email_htmls/LicenseKeyEmail_es.html"
                :"static/documents/email_htmls/LicenseKeyEmail.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // The <get_started_button> slot takes the shared get-started image URL. The two text
            // arguments fill their own slots verbatim, and licenseKeyEmailLicenseKeyExpiresOn
            // fills the <license_key_email_heres> placeholder.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<license_key>",licenseKey)
                    .replace("<license_key_email_get_started>",licenseKeyEmailGetStarted)
                    .replace("<get_started_button>",getGetStartedButton())
                    .replace("<license_key_email_heres>",licenseKeyEmailLicenseKeyExpiresOn)
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getFreeTrialOrganizationEmail(String password,String free_trial_organization_email_get_started,String free_trial_organization_email_support_center) {
        String content = null;
        try {
            // Like getSendEmailToAllInstructorEmailText, this method has no language parameter and
            // uses the no-argument Language.isSpanish().
            String template = Language.isSpanish()?"static/documents/email_htmls/FreeTrailOrganizationEmail_es.html":
                "static/documents/email_htmls/FreeTrailOrganizationEmail.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // The get-started and support-center texts arrive already composed and are inserted
            // verbatim around the shared get-started image.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<password>",password)
                    .replace("<free_trial_organization_email_get_started>",free_trial_organization_email_get_started)
                    .replace("<get_started_button>",getGetStartedButton())
                    .replace("<free_trial_organization_email_support_center>", free_trial_organization_email_support_center)
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getPasswordChange(String first_name, String password,String language) {

        String content = null;
        try {
            String template = Language.isSpanish(language)?
                "static/documents/email_htmls/PasswordChange_es.html":
                "static/documents/email_htmls/PasswordChange.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // first_name is escaped; password is inserted verbatim.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<first_name>",escapeHtml(first_name))
                    .replace("<password>",password)
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return content;
    }

    @Override
    public String getMissingYouOnClymb(String username,String first_name,String language) {
        String content = null;
        try {
            String template = Language.isSpanish(language)?"static/documents/email_htmls/MissingYouOnClymb_es.html":
                "static/documents/email_htmls/MissingYouOnClymb.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // The unsubscribe URL appends "login/unsubscribe" directly to getBaseUrl(), so that
            // base is expected to end with "/". For base B and user U, it reads B +
            // "login/unsubscribe?email_address=" + U + "&unsubscribe_type=" + the numeric value of
            // DID_NOT_LOGIN_AFTER_TWO_DAYS. The login button reuses the get-started image.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<first_name>",escapeHtml(first_name))
                    .replace("<website_link>",configurationService.getConfiguration().getBaseUrl())
                    .replace("<login_button>",getLoginButton())
                    .replace("<unsubscribe_link>",configurationService.getConfiguration().getBaseUrl()+
                        "login/unsubscribe?email_address="+username+"&unsubscribe_type="+
                        UnsubscribeType.DID_NOT_LOGIN_AFTER_TWO_DAYS.getNumericValue())
                    .replace("<unsubscribe_this_reminder_button>",getUnsubscribeThisReminderButton())
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getWoWPostOrPostsPendingApproval(String username,String first_name,long countOfPosts, String language) {
        String content = null;
        try {
            String template = Language.isSpanish(language)?"static/documents/email_htmls/WoWPostOrPostsPendingApproval_es.html":
                "static/documents/email_htmls/WoWPostOrPostsPendingApproval.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // Only a count of exactly 1 is singular: 1 gives "1 post", while 0 gives "0 posts" and
            // 3 gives "3 posts". The unsubscribe link is built like the one in
            // getMissingYouOnClymb but carries the WOW_AFTER_NOT_BEING_APPROVED_AFTER_ONE_WEEK
            // code.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<first_name>",escapeHtml(first_name))
                    .replace("<XX_post_posts>",countOfPosts == 1?countOfPosts+" post": countOfPosts +" posts")
                    .replace("<website_link>",configurationService.getConfiguration().getBaseUrl())
                    .replace("<share_to_wall_of_wonder>",getShareToWallOfWonderButton())
                    .replace("<unsubscribe_link>",configurationService.getConfiguration().getBaseUrl()+
                        "login/unsubscribe?email_address="+username+"&unsubscribe_type="+
                        UnsubscribeType.WOW_AFTER_NOT_BEING_APPROVED_AFTER_ONE_WEEK.getNumericValue())
                    .replace("<unsubscribe_this_reminder_button>",getUnsubscribeThisReminderButton())
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    @Override
    public String getSOSEmailAskForHelpTemplate(String student_name, String grade, String language) {

        String content = null;
        try {
            String template = Language.isSpanish(language)?
                "static/documents/email_htmls/SOSEmailAskForHelp_es.html":
                "static/documents/email_htmls/SOSEmailAskForHelp.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // Both the student name and the grade are escaped before insertion.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<student_name>",escapeHtml(student_name))
                    .replace("<grade>",escapeHtml(grade))
                    .replace("<year>",DateUtils.getCurrentYear());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }


    @Override
    public String getSOSEmailAskForHelpTemplateWithQuestionAndAnswer(String student_name, String grade,long sos_request_id,boolean isParent, String language) {

        String content = null;
        try {
            String template = Language.isSpanish(language)?
                "static/documents/email_htmls/SOSEmailAskForHelpWithQuestionAndAnswer_es.html":
                "static/documents/email_htmls/SOSEmailAskForHelpWithQuestionAndAnswer.html";
            ClassPathResource classPathResource
                    = new ClassPathResource(template);
            byte[] data
                    = FileCopyUtils.copyToByteArray(classPathResource.getInputStream());
            content = new String(data, StandardCharsets.UTF_8);
            // The shared placeholders are filled first. The question list and the parent wording
            // are applied afterwards, each in its own try, so a failure there keeps this content.
            content = content.replace("<brand_logo>",getBrandLogo())
                    .replace("<style_sheet>",getStyleSheet())
                    .replace("<student_name>",escapeHtml(student_name))
                    .replace("<grade>",escapeHtml(grade))
                    .replace("<year>",DateUtils.getCurrentYear());

            // Returns one SOSAnswersWrapper per question in the request. If this call throws, the
            // outer catch skips both blocks below and the method returns null.
            List<SOSAnswersWrapper> sosRequestWrappers =
                sosAnswerClient.getSOSAnswersBySOSRequestId(GetSOSAnswersBySOSRequestIdRequest.builder()
                                                               .sos_request_id(sos_request_id)
                                                               .build());
            // Formatting errors are contained here. The email is still returned, with
            // <sos_question_and_answer> left unreplaced.
            try {
                StringBuilder sosRequestWrappersFormatted = new StringBuilder();
                // Each wrapper becomes one block, numbered from 1 as i + 1. For example, the first
                // wrapper yields "1. " plus its question in bold, followed by an indented response
                // div.
                for (int i = 0; i < sosRequestWrappers.size(); i++) {
                    SOSAnswersWrapper wrapper = sosRequestWrappers.get(i);
                    sosRequestWrappersFormatted.append("<div class=\"question\" style=\"margin-left: 20px;\">")
                        .append("<strong>")
                        .append(i + 1).append(". ")
                        .append(Language.isSpanish(language)?wrapper.getSos_question().getQuestion_es():wrapper.getSos_question().getQuestion())
                        .append("</strong></div>")
                        .append("<div class=\"response\" style=\"margin-left: 40px;\">");

                    // Each option is followed by ", " and uses the Spanish text when the language
                    // is Spanish, to match the chosen template.
                    for (SOSOptionDTO sosOption : wrapper.getSos_options()) {
                        sosRequestWrappersFormatted.append(Language.isSpanish(language)?sosOption.getSos_option_es(): sosOption.getSos_option()).append(", ");
                    }
                    // Drops the last two characters. For options A and B this turns "A, B, " into
                    // "A, B".
                    if (sosRequestWrappersFormatted.length() > 0) {
                        sosRequestWrappersFormatted.setLength(sosRequestWrappersFormatted.length() - 2);
                    }

                    // Closes the response div and adds a line break before the next question.
                    sosRequestWrappersFormatted.append("</div><br>");
                }

                content = content.replace("<sos_question_and_answer>", sosRequestWrappersFormatted.toString());
            }catch (Exception ex){
                ex.printStackTrace();
            }

            try {
                // For parent recipients, one exact template sentence is swapped so it speaks of a
                // child. The match is literal, so if that sentence is reworded in the HTML file,
                // the replace silently changes nothing.
                if (isParent) {
                    if (Language.isSpanish(language)) {
                        content = content.replace("Por favor comuníquese con este estudiante lo más pronto que pueda.", "Por favor, acérquese a este niño tan pronto como pueda.");
                    } else {
                        content = content.replace("Please reach out to this student as soon as you can.", "Please reach out to this child as soon as you can.");
                    }
                }
            }catch (Exception e){
                // A failure here keeps the content built so far, including the question list.
                e.printStackTrace();
            }



        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    /**
     * Every asset URL is getBaseUrlApi() plus a fixed path under /images/brand_logo. The API base
     * is therefore expected to have no trailing slash, or the URL gets a double slash.
     */
    private String getBrandLogo(){
        return configurationService.getConfiguration().getBaseUrlApi()+"/images/brand_logo/brand-logo.png";
    }

    /**
     * Same pattern as the other asset helpers, pointing at profile-btn.jpg.
     */
    private String getProfileButton(){
        return configurationService.getConfiguration().getBaseUrlApi()+"/images/brand_logo/profile-btn.jpg";
    }

    private String getLearnMoreBtn(){
        return configurationService.getConfiguration().getBaseUrlApi()+"/images/brand_logo/learn-more-btn.png";
    }

    private String getGetStartedButton(){
        return configurationService.getConfiguration().getBaseUrlApi()+"/images/brand_logo/get-started.jpg";
    }

    /**
     * The stylesheet is served from the same image folder as the other assets.
     */
    private String getStyleSheet(){
        return configurationService.getConfiguration().getBaseUrlApi()+"/images/brand_logo/stylesheet.css";
    }

    /**
     * Returns the same image as getGetStartedButton, so the login and get-started buttons look
     * identical.
     */
    private String getLoginButton() {
        return getGetStartedButton();
    }

    /**
     * Image for the <share_to_wall_of_wonder> slot in the pending-approval email.
     */
    private String getShareToWallOfWonderButton() {
        return configurationService.getConfiguration().getBaseUrlApi()+"/images/brand_logo/share_to_wall_of_wonder.jpg";
    }

    /**
     * Shared by both reminder emails for their <unsubscribe_this_reminder_button> slot.
     */
    private String getUnsubscribeThisReminderButton() {
        return configurationService.getConfiguration().getBaseUrlApi()+"/images/brand_logo/unsubscribe_this_reminder.jpg";
    }

    /**
     * The ampersand is replaced first, so the entities made by later steps are not escaped again.
     * "Tom & <Jo>" becomes "Tom &amp; &lt;Jo&gt;", not "&amp;lt;". Both quote types are escaped as
     * well, so values can also sit inside attributes. A null comes back as null, which makes the
     * caller's replace throw and return null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

}
