/*
 * Implements the organization service, mostly by delegating to the district, school, corporate and
 * account services; District stands for a large organization and School for an ordinary one.
 * Status checks walk upward: an instructor is judged through its school, and a school that belongs
 * to a district through that district. The active checks also enforce licence expiry, deactivating
 * a school or district whose expiry date has passed before its flag is read. Failed lookups and
 * blocked parents are reported by throwing ResponseStatusException with a MessageService text.
 */
package com.fenvidor.focus.server.organization.service;

import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.account.view.AccountView;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organization.dto.OrganizationDTO;
import com.fenvidor.focus.server.organization.model.OrganizationDetail;
import com.fenvidor.focus.server.organization.repository.OrganizationPagingAndSortingRepository;
import com.fenvidor.focus.server.organization.repository.OrganizationRepository;
import com.fenvidor.focus.server.organization.request.GetOrganizationsRequest;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.utils.DateUtils;

import jakarta.persistence.EntityManager;

import java.util.Date;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Spring bean built through its single constructor, which receives every collaborator; all fields
 * are final and set only there.
 */
@Service
public class OrganizationServiceImpl implements OrganizationService {
    private final EntityManager entityManager;
    private final OrganizationPagingAndSortingRepository organizationPagingAndSortingRepository;
    private final OrganizationRepository organizationRepository;
    private final DistrictService districtService;
    private final SchoolService schoolService;
    private final InstructorService instructorService;
    private final MessageService messageService;
    private final AccountService accountService;
    private final CorporateService corporateService;

    public OrganizationServiceImpl(
            EntityManager entityManager,
            OrganizationPagingAndSortingRepository organizationPagingAndSortingRepository,
            OrganizationRepository organizationRepository,
            DistrictService districtService,
            SchoolService schoolService,
            InstructorService instructorService,
            MessageService messageService,
            AccountService accountService,
            CorporateService corporateService) {
        this.entityManager = entityManager;
        this.organizationPagingAndSortingRepository = organizationPagingAndSortingRepository;
        this.organizationRepository = organizationRepository;
        this.districtService = districtService;
        this.schoolService = schoolService;
        this.instructorService = instructorService;
        this.messageService = messageService;
        this.accountService = accountService;
        this.corporateService = corporateService;
    }

    @Override
    public Page<OrganizationDTO> getActiveOrganizations(
            GetOrganizationsRequest request) {
        // Filtering, paging and mapping to OrganizationDTO all happen in the repository.
        return organizationRepository.getActiveOrganizations(request);
    }

    @Override
    public Page<OrganizationDTO> getInactiveOrganizations(
            GetOrganizationsRequest request) {
        return organizationRepository.getInactiveOrganizations(request);
    }

    @Override
    public District activeDeactiveLargeOrganization(long organization_id,
            boolean active) {
        // The whole switch is done by the district service, and the District it returns is passed
        // back unchanged.
        return districtService.activeDeactiveDistrict(organization_id, active);
    }

    @Override
    public School activeDeactiveOrganization(long organization_id,
            boolean active) {
        return schoolService.activeDeactiveSchool(organization_id, active);
    }

    /**
     * Either returns true or throws. A missing instructor gives CONFLICT, and a false school
     * result gives CONFLICT with the admin-deactivated message.
     */
    @Override
    public boolean isActiveInstructor(long instructor_id) {
        Instructor instructor = instructorService
                .getInstructorById(instructor_id);
        if (instructor == null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.instructor.is.not.found"));
        }
        // The instructor's state comes only from its school, which may in turn defer to its
        // district.
        boolean isActive = isActiveSchool(instructor.getSchool_id());
        if (isActive == false) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage().getAdmin_deactivates());
        }
        return isActive;
    }

    /**
     * Unlike the instructor check, this can return false. A standalone school returns its own
     * flag, while a school in a district returns true or throws.
     */
    @Override
    public boolean isActiveSchool(long school_id) {
        School school = schoolService.getSchoolById(school_id);
        if (school == null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.school.is.not.found"));
        }
        // A null result marks the school as standalone; a district id the district service cannot
        // find is treated the same way.
        District district = districtService
                .getDistrictById(school.getDistrict_id());
        if (district == null) {
            // A null expiry date means no expiry is enforced. Example: a standalone school whose
            // date has passed is switched off through activeDeactiveOrganization, and its flag is
            // then read from the School that call returns.
            if (school.getLicence_key_expiry_date() != null) {
                Date date = school.getLicence_key_expiry_date();
                if (DateUtils.checkDateTimeIsPassed(date)) {
                    school = activeDeactiveOrganization(school.getSchool_id(),
                            false);
                }
            }
            return school.isActive();
        } else {
            // For a school in a district, the school's own flag and expiry date are never
            // consulted. Example: the district expired yesterday, so isActiveDistrict deactivates
            // it; a false result then throws CONFLICT here.
            boolean isActive = isActiveDistrict(district.getDistrict_id());
            if (isActive == false) {
                throw new ResponseStatusException(HttpStatus.CONFLICT,
                        messageService.getMessage().getAdmin_deactivates());
            }
            return isActive;
        }
    }

    /**
     * Enforces expiry, then returns the district's flag. Only a missing district throws; an
     * inactive one returns false to direct callers.
     */
    @Override
    public boolean isActiveDistrict(long district_id) {
        District district = districtService.getDistrictById(district_id);
        if (district == null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.district.is.not.found"));
        }
        if (district.getLicence_key_expiry_date() != null) {
            Date date = district.getLicence_key_expiry_date();
            if (DateUtils.checkDateTimeIsPassed(date)) {
                // Reassigned so the returned flag comes from the District handed back by the
                // deactivation, not the copy loaded above.
                district = activeDeactiveLargeOrganization(
                        district.getDistrict_id(), false);
            }
        }
        return district.isActive();
    }

    /**
     * Builds one OrganizationDetail for any of the three kinds. The branch is chosen by an exact,
     * case-sensitive match of organizationType against each constant's toString. A missing record
     * or an unknown type throws NOT_FOUND, so null is never returned.
     */
    @Override
    public OrganizationDetail findByOrganizationTypeAndOrganizationId(
            String organizationType,
            long organization_id) {
        OrganizationDetail detail = null;
        if (organizationType.equals(OrganizationType.LARGE_ORGANIZATION
                .toString())) {
            District district = districtService
                    .getDistrictById(organization_id);
            if (district == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                        messageService
                                .getMessage("the.large.organization.is.not.found"));
            }
            detail = new OrganizationDetail();
            detail.setOrganization_id(district.getDistrict_id());
            detail.setName_of_organization(district.getDistrict_name());
            detail.setOrganization_type(
                    OrganizationType.LARGE_ORGANIZATION);
            detail.setLicense_key(district.getLicense_key());
            detail.setLicence_key_added_date(district.getLicence_key_added_date());
            detail.setLicence_key_expiry_date(district.getLicence_key_expiry_date());
            detail.setActive(district.isActive());
            // Large organizations carry city and state, so address is cleared; the school and
            // corporate branches clear city and state instead.
            detail.setAddress(null);
            detail.setCity(district.getCity());
            detail.setState(district.getState());
            detail.setFocus_on(district.getFocus_on());
            detail.setNumber_of_youth(district.getNumber_of_youth());
            // The contact email is not stored on the organization; it is the username of the
            // account linked by account id.
            AccountView accountView = accountService
                    .findAccountById(district.getAccount_id());
            detail.setEmail(accountView.getUsername());
            detail.setCreatedAt(district.getCreatedAt());
        } else if (organizationType.equals(
                OrganizationType.ORGANIZATION.toString())) {
            School school = schoolService.getSchoolById(organization_id);
            if (school == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                        messageService
                                .getMessage("the.organization.is.not.found"));
            }
            detail = new OrganizationDetail();
            detail.setOrganization_id(school.getSchool_id());
            detail.setName_of_organization(school.getSchool_name());
            detail.setOrganization_type(OrganizationType.ORGANIZATION);
            detail.setLicense_key(school.getLicense_key());
            detail.setLicence_key_added_date(school.getLicence_key_added_date());
            detail.setLicence_key_expiry_date(school.getLicence_key_expiry_date());
            detail.setActive(school.isActive());
            detail.setAddress(school.getAddress());
            detail.setCity(null);
            detail.setState(null);
            detail.setFocus_on(school.getFocus_on());
            detail.setNumber_of_youth(school.getNumber_of_youth());
            AccountView accountView = accountService
                    .findAccountById(school.getAccount_id());
            detail.setEmail(accountView.getUsername());
            detail.setCreatedAt(school.getCreatedAt());
        } else if (organizationType.equals(
                OrganizationType.CORPORATE.toString())) {
            Corporate corporate = corporateService
                    .getCorporateById(organization_id);
            if (corporate == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                        messageService
                                .getMessage("the.corporate.is.not.found"));
            }
            detail = new OrganizationDetail();
            detail.setOrganization_id(corporate.getCorporate_id());
            detail.setName_of_organization(corporate.getCorporate_name());
            detail.setOrganization_type(OrganizationType.CORPORATE);
            detail.setLicense_key(corporate.getLicense_key());
            detail.setLicence_key_added_date(corporate.getLicence_key_added_date());
            detail.setLicence_key_expiry_date(corporate.getLicence_key_expiry_date());
            detail.setActive(corporate.isActive());
            detail.setAddress(corporate.getAddress());
            detail.setCity(null);
            detail.setState(null);
            detail.setFocus_on(corporate.getFocus_on());
            detail.setNumber_of_youth(corporate.getNumber_of_youth());
            AccountView accountView = accountService
                    .findAccountById(corporate.getAccount_id());
            detail.setEmail(accountView.getUsername());
            detail.setCreatedAt(corporate.getCreatedAt());
        } else {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("the.organization.type.is.not.found"));
        }
        return detail;
    }

    @Override
    public District deleteLargeOrganization(long organization_id,
            boolean deleted) {
        // The deleted flag is passed through as given, with a constant false as the third
        // argument.
        return districtService.deleteDistrict(organization_id, deleted, false);
    }

    @Override
    public School deleteOrganization(long organization_id, boolean deleted) {
        return schoolService.deleteSchool(organization_id, deleted, false);
    }

    @Override
    public District editLargeOrganization(long organization_id,
            String name_of_organization, FocusOn focus_on, String email,
            String city,
            String state, long number_of_youth, Date licence_key_expiry_date) {
        // Every field is forwarded as given to the district service, which does the edit.
        return districtService.editDistrict(organization_id,
                name_of_organization,
                focus_on, email, city, state, number_of_youth,
                licence_key_expiry_date);
    }

    @Override
    public School editOrganization(long organization_id,
            String name_of_organization,
            FocusOn focus_on, String email, String address,
            long number_of_youth,
            Date licence_key_expiry_date) {
        return schoolService.editSchool(organization_id, name_of_organization,
                focus_on, email,
                address, number_of_youth, licence_key_expiry_date);
    }

    /**
     * Mirrors isActiveInstructor for deletion. It returns false or throws CONFLICT with the
     * admin-deleted message, so true never comes back.
     */
    @Override
    public boolean isDeletedInstructor(long instructor_id) {
        Instructor instructor = instructorService
                .getInstructorById(instructor_id);
        if (instructor == null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.instructor.is.not.found"));
        }
        boolean isDeleted = isDeletedSchool(instructor.getSchool_id());
        if (isDeleted) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage().getAdmin_deletes());
        }
        return false;
    }

    /**
     * A standalone school reports its own deleted flag, which may be true. A school in a district
     * ignores that flag: it returns false when the district is not deleted and throws CONFLICT
     * when it is.
     */
    @Override
    public boolean isDeletedSchool(long school_id) {
        School school = schoolService.getSchoolById(school_id);
        if (school == null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.school.is.not.found"));
        }
        District district = districtService
                .getDistrictById(school.getDistrict_id());
        if (district == null) {
            return school.isDeleted();
        } else {
            boolean isDeleted = isDeletedDistrict(district.getDistrict_id());
            if (isDeleted) {
                throw new ResponseStatusException(HttpStatus.CONFLICT,
                        messageService.getMessage().getAdmin_deletes());
            }
            return false;
        }
    }

    /**
     * Only reports the stored flag and throws only for a missing district. Unlike
     * isActiveDistrict, it has no expiry handling.
     */
    @Override
    public boolean isDeletedDistrict(long district_id) {
        District district = districtService.getDistrictById(district_id);
        if (district == null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.district.is.not.found"));
        }
        return district.isDeleted();
    }
}
