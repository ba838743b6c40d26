/*
 * Creates organization admins and sends them dashboard access. It generates a password, creates a
 * login account, saves the admin record, then looks up a display name and language for the linked
 * organization, choosing the source by organization type, and emails the login details. The email
 * step comes after the save, so a mail failure is only printed and the saved admin is still
 * returned. The type-and-account lookup and the plain save hand straight off to the repository.
 * All collaborators arrive through the constructor and are never reassigned.
 */
package com.fenvidor.focus.server.organizationadmin.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.client.ParentClient;
import com.fenvidor.focus.server.client.SchoolClient;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.email.service.EmailSenderService;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.organizationadmin.repository.OrganizationAdminRepository;
import com.fenvidor.focus.server.school.request.GetSchoolByIdRequest;
import com.fenvidor.focus.server.template.service.TemplateService;
import com.fenvidor.focus.server.toppicks.request.GetByIdRequest;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class OrganizationAdminServiceImpl implements OrganizationAdminService {

    private final AccountService accountService;

    private final OrganizationAdminRepository organizationAdminRepository;

    private final EmailSenderService emailSenderService;

    private final TemplateService templateService;

    private final DistrictService districtService;

    private final ConfigurationService configurationService;

    private final CorporateService corporateService;

    /**
     * Parent and school data come from clients rather than local services; both are used only when
     * building the access email.
     */
    private final ParentClient parentClient;

    private final SchoolClient schoolClient;

    public OrganizationAdminServiceImpl(AccountService accountService,
                                        OrganizationAdminRepository organizationAdminRepository,
                                        EmailSenderService emailSenderService,
                                        TemplateService templateService,
                                        DistrictService districtService,
                                        ConfigurationService configurationService,
                                        CorporateService corporateService,
                                        ParentClient parentClient,
                                        SchoolClient schoolClient) {
        this.accountService = accountService;
        this.organizationAdminRepository = organizationAdminRepository;
        this.emailSenderService = emailSenderService;
        this.templateService = templateService;
        this.districtService = districtService;
        this.configurationService = configurationService;
        this.corporateService = corporateService;
        this.parentClient = parentClient;
        this.schoolClient = schoolClient;
    }

    @Override
    public OrganizationAdmin createOrganizationAdmin(String firstName,
                                                     String lastName,
                                                     String email,
                                                     OrganizationType organization_type,
                                                     long organization_id,
                                                     String address,
                                                     String city,
                                                     String state) {

        // The plain password is held in this local because it must reach both the account creation
        // and the access email; nothing else keeps it.
        String password = AppUtils.generatePassword();

        Account account = accountService.createAccountByEmailAndPassword(
                email,
                password
        );

        OrganizationAdmin organizationAdmin = new OrganizationAdmin();
        // Links the admin to the login account just created, whose username later becomes the
        // email recipient.
        organizationAdmin.setAccount(account);
        organizationAdmin.setFirst_name(firstName);
        organizationAdmin.setLast_name(lastName);
        organizationAdmin.setAddress(address);
        organizationAdmin.setCity(city);
        organizationAdmin.setState(state);
        organizationAdmin.setOrganization_type(organization_type);
        organizationAdmin.setOrganization_id(organization_id);

        // Saved before the organization lookups, so the admin exists even if a later lookup or the
        // email fails; the returned instance is used from here on.
        OrganizationAdmin admin = organizationAdminRepository.save(organizationAdmin);

        // Both values keep these defaults when the type matches none of the four branches below.
        String organizationName = "";

        String language = "";

        // Every branch fetches the same record once per field it reads, so a district, school or
        // corporate lookup runs twice and a parent lookup three times.
        if (admin.getOrganization_type() == OrganizationType.LARGE_ORGANIZATION) {

            // LARGE_ORGANIZATION resolves through the district service, using the district name
            // and language.
            organizationName = this.districtService.getDistrictById(admin.getOrganization_id()).getDistrict_name();

            language = this.districtService.getDistrictById(admin.getOrganization_id()).getLanguage();

        } else if (admin.getOrganization_type() == OrganizationType.ORGANIZATION){

            // ORGANIZATION resolves to a school fetched through the school client with a request
            // built from the organization id.
            organizationName = this.schoolClient.getSchoolById(
                    GetSchoolByIdRequest.builder()
                            .school_id(admin.getOrganization_id())
                    .build())
                    .getSchool_name();

            language = this.schoolClient.getSchoolById(
                    GetSchoolByIdRequest.builder()
                            .school_id(admin.getOrganization_id())
                    .build())
                    .getLanguage();

        } else if (admin.getOrganization_type() == OrganizationType.CORPORATE){

            // CORPORATE resolves through the corporate service, using the corporate name and
            // language.
            organizationName = this.corporateService.getCorporateById(admin.getOrganization_id()).getCorporate_name();

            language = corporateService.getCorporateById(admin.getOrganization_id()).getLanguage();

        } else if (admin.getOrganization_type() == OrganizationType.PARENT) {

            // PARENT uses the person's name as the organization name: first name, one space, last
            // name.
            organizationName = this.parentClient.getParentById(
                    GetByIdRequest.builder()
                            .id(admin.getOrganization_id())
                    .build()
            ).getFirst_name() + " " + this.parentClient.getParentById(
                    GetByIdRequest.builder()
                            .id(admin.getOrganization_id())
                            .build()
            ).getLast_name();

            language = this.parentClient.getParentById(
                    GetByIdRequest.builder()
                            .id(admin.getOrganization_id())
                    .build()
            ).getLanguage();
        }

        // Wrapping the email keeps any failure here, including template or configuration errors,
        // from undoing or hiding the saved admin.
        try {
            // The subject prefix switches on Language.isSpanish; the body is built with the base
            // URL from configuration, the username and the plain password, in the resolved
            // language.
            this.emailSenderService.sendHtmlMail(
                    account.getUsername(),
                    (Language.isSpanish(language) ? "Clymb Dashboard Acceso Para " :
                            "Clymb Dashboard Access For ") + organizationName,
                    this.templateService.getSendEmailToOrganizationAdminForDashboardAccess(
                            admin.getFirst_name(),
                            organizationName,
                            this.configurationService.getConfiguration().getBaseUrl(),
                            account.getUsername(),
                            password,
                            language
                    ));
        } catch (Exception e){
            // The exception is only printed, so the caller gets no signal that the email was not
            // sent.
            e.printStackTrace();
        }

        // Returns the persisted admin whether or not the email went out.
        return admin;
    }

    @Override
    public List<OrganizationAdmin> findByOrganizationTypeAndAccountId(String organization_type,
                                                                      long account_id) {
        // The type is passed as a string, unlike creation, which takes the OrganizationType enum.
        return organizationAdminRepository.findByOrganizationTypeAndAccountId(
                organization_type,
                account_id
        );
    }

    @Override
    public OrganizationAdmin save(OrganizationAdmin organizationAdmin) {
        // Used for updates to existing admins as well as new ones; returns whatever the repository
        // returns.
        return this.organizationAdminRepository.save(organizationAdmin);
    }
}
