/*
 * Manages large-organization (district) records and builds district-scoped student reports. Entity
 * persistence and the native report queries go through DistrictRepository, while
 * DistrictCoreRepository returns DTO views. Most update methods load the district by id, throw a
 * NOT_FOUND ResponseStatusException with a localized message from MessageService when it is
 * absent, apply the change and save. A license key decides which record carries subscription
 * dates: a licensed district keeps its own expiry date, and an unlicensed one defers to its
 * free-trial record in FreeTrialService. Report methods turn request filter lists into
 * comma-separated strings and keep only school ids that belong to the district before querying.
 */
package com.fenvidor.focus.server.district.service;

import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.district.dto.DistrictDTO;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.repository.DistrictCoreRepository;
import com.fenvidor.focus.server.district.repository.DistrictRepository;
import com.fenvidor.focus.server.district.request.GetStudentTestReportbyDistrictRequest;
import com.fenvidor.focus.server.district.response.GetStudentTestReportbyDistrictResponse;
import com.fenvidor.focus.server.freetrial.entity.FreeTrial;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.freetrial.service.FreeTrialService;
import com.fenvidor.focus.server.invoice.entity.Invoice;
import com.fenvidor.focus.server.invoice.model.InvoiceType;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.organizationadmin.service.OrganizationAdminService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Spring service bean whose dependencies are injected by field; it holds no state of its own
 * beyond these collaborators.
 */
@Service
public class DistrictServiceImpl implements DistrictService {

    /**
     * Returns District entities and runs the native report, school-id and search queries used
     * below.
     */
    @Autowired
    DistrictRepository districtRepository;
    /**
     * Serves only the DTO reads in getAll and getById; all writes go through districtRepository.
     */
    @Autowired
    private DistrictCoreRepository districtCoreRepository;

    @Autowired
    SchoolService schoolService;

    @Autowired
    FreeTrialService freeTrialService;

    @Autowired
    OrganizationAdminService organizationAdminService;

    @Autowired
    AccountService accountService;

    @Autowired
    MessageService messageService;

    @Override
    public List<DistrictDTO> getAll() {
        return districtCoreRepository.findAll();
    }

    @Override
    public DistrictDTO getById(long district_id) {
        return districtCoreRepository.findById(district_id);
    }

    @Override
    public District getDistrictById(long district_id) {
        return districtRepository.findByDistrictId(district_id);
    }

    @Override
    public District getDistrictByCleverId(String clever_id) {
        return districtRepository.findByDistrictCleverId(clever_id);
    }

    @Override
    public District getDistrictByAccountId(long account_id) {
        return findByAccountId(account_id);
    }

    @Override
    public Page<District> getDistricts(String districtName, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        // Spring page numbers are zero-based, so pageNo 0 is the first page; only the exact
        // lowercase string "desc" sorts descending, and any other orderBy value sorts ascending.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());

        Page<District> pagedResult = null;

        // A null or empty name lists every district; otherwise the name-filtered repository query
        // is used with the same paging.
        if (districtName != null && !districtName.isEmpty()) {
            pagedResult = districtRepository.findByDistrictName(districtName, paging);
        } else {
            pagedResult = districtRepository.findAllDistricts(paging);
        }
        return pagedResult;
    }

    @Override
    public long getStudentsCountByDistrictId(long district_id) {
        List<School> schools = schoolService.getSchoolsByDistrictId(district_id);
        long count = 0;
        for (School school : schools) {
            count += schoolService.getStudentsCountBySchoolId(school.getSchool_id());
        }
        return count;
    }

    @Override
    public District activeDeactiveDistrict(long district_id, boolean active) {
        District district = districtRepository.findByDistrictId(district_id);
        if (district == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.large.organization.is.not.found"));
        }
        district.setActive(active);
        return districtRepository.save(district);
    }

    @Override
    public Date getRenewalDate(long district_id) {
        District district = districtRepository.findByDistrictId(district_id);
        if (district == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.large.organization.is.not.found"));
        }
        // A licensed district reports its own license expiry; otherwise the free-trial end date is
        // returned, so an unlicensed district is expected to have a free-trial record.
        if (AppUtils.isNotNullOrEmpty(district.getLicense_key())) {
            return district.getLicence_key_expiry_date();
        } else {
            return freeTrialService.getFreeTrialByDistrictId(district.getDistrict_id()).getTrial_end_date();
        }
    }

    @Override
    public District findByAccountId(long account_id) {
        // Looks first for a district whose own account id matches, then falls back to organization
        // admins of type LARGE_ORGANIZATION and uses the organization id of the first one found;
        // null is returned when neither lookup matches.
        District district = districtRepository.findByAccountId(account_id);
        if (district == null) {
            List<OrganizationAdmin> organizationAdmins = organizationAdminService.
                    findByOrganizationTypeAndAccountId(OrganizationType.LARGE_ORGANIZATION.toString(), account_id);
            if (!AppUtils.isNullOrEmpty(organizationAdmins)) {
                OrganizationAdmin organizationAdmin = organizationAdmins.get(0);
                district = districtRepository.findByDistrictId(organizationAdmin.getOrganization_id());
            }
        }
        return district;
    }

    @Override
    public District deleteDistrict(long district_id, boolean deleted, boolean isFromFreeTrial) {
        District district = districtRepository.findByDistrictId(district_id);
        if (district == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.large.organization.is.not.found"));
        }
        district.setDeleted(deleted);
        // The linked free trial is soft-deleted or restored in step only for unlicensed districts,
        // and only when the call did not start from the free-trial side, which keeps the
        // free-trial flow from being sent back into itself.
        if (!isFromFreeTrial && AppUtils.isNullOrEmpty(district.getLicense_key())) {
            freeTrialService.deleteFreeTrial(district.getDistrict_id(), OrganizationType.LARGE_ORGANIZATION, deleted);
        }
        return districtRepository.save(district);
    }

    @Override
    public District editDistrict(long district_id, String district_name, FocusOn focus_on, String email, String city, String state, long number_of_youth, Date licence_key_expiry_date) {
        District district = districtRepository.findByDistrictId(district_id);
        if (district == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.large.organization.is.not.found"));
        }
        // All input checks run before any change, so a rejected edit leaves both the account and
        // the district untouched; each rejection uses the same NOT_FOUND status as a missing
        // district.
        if (AppUtils.isNullOrEmpty(district_name)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("district.name.is.null.or.empty"));
        }
        if (AppUtils.isNullOrEmpty(city)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("city.is.null.or.empty"));
        }
        if (AppUtils.isNullOrEmpty(state)) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("state.is.null.or.empty"));
        }
        // The email lives on the linked account, so it is changed through AccountService before
        // the district fields are set and saved.
        accountService.changeEmail(district.getAccount_id(), email);
        district.setDistrict_name(district_name);
        district.setFocus_on(focus_on);
        district.setCity(city);
        district.setState(state);
        district.setNumber_of_youth(number_of_youth);
        // The supplied expiry date goes to the free-trial record for an unlicensed district, along
        // with the name and focus, and onto the district itself only once it holds a license key.
        if (AppUtils.isNullOrEmpty(district.getLicense_key())) {
            freeTrialService.editFreeTrial(district.getDistrict_id(), OrganizationType.LARGE_ORGANIZATION, district_name, focus_on, licence_key_expiry_date);
        } else {
            district.setLicence_key_expiry_date(licence_key_expiry_date);
        }
        return districtRepository.save(district);
    }

    @Override
    public District updateNumberOfYouthByDistrictId(long district_id, long number_of_youth) {
        District district = districtRepository.findByDistrictId(district_id);
        if (district == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.large.organization.is.not.found"));
        }
        district.setNumber_of_youth(number_of_youth);
        return districtRepository.save(district);
    }

    @Override
    public District renewSubscriptionByDistrictId(long district_id) {
        District district = districtRepository.findByDistrictId(district_id);
        if (district == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.large.organization.is.not.found"));
        }
        // Renewal always restarts the term one year from today instead of extending the current
        // expiry, and reactivates the district.
        district.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
        district.setActive(true);
        return districtRepository.save(district);
    }

    @Override
    public void addLicenseKey(Invoice invoice) {
        // The invoice organization id is taken to be a district id; the license, an added date of
        // now and an expiry one year from today are stamped together.
        District district = getDistrictById(invoice.getOrganization_id());
        district.setLicense_key(invoice.getLicense_key());
        district.setLicence_key_added_date(new Date());
        district.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
        district.setActive(true);
        // The youth count on the invoice is applied only for INCREASE_NO_OF_YOUTH invoices; other
        // invoice types keep the district's current count.
        if (invoice.getInvoice_type().equals(InvoiceType.INCREASE_NO_OF_YOUTH)) {
            district.setNumber_of_youth(invoice.getNumber_of_youth());
        }
        // The district is saved before the free trial is looked up, and the free-trial record is
        // then removed outright rather than soft-deleted, since a licensed district no longer
        // needs it.
        districtRepository.save(district);
        FreeTrial freeTrial = freeTrialService.
                findByOrganizationTypeAndOrganizationId(OrganizationType.LARGE_ORGANIZATION.toString(), district.getDistrict_id());
        if (freeTrial != null) {
            freeTrialService.deleteById(freeTrial.getFree_trial_id());
        }
    }

    @Override
    public void updateSubscription(Invoice invoice) {
        // A license key on the invoice takes priority over its type; without one, only
        // INCREASE_NO_OF_YOUTH and RENEW_SUBSCRIPTION invoices change anything, and any other type
        // is ignored.
        if (!AppUtils.isNullOrEmpty(invoice.getLicense_key())) {
            addLicenseKey(invoice);
        } else if (invoice.getInvoice_type().equals(InvoiceType.INCREASE_NO_OF_YOUTH)) {
            updateNumberOfYouthByDistrictId(invoice.getOrganization_id(), invoice.getNumber_of_youth());
        } else if (invoice.getInvoice_type().equals(InvoiceType.RENEW_SUBSCRIPTION)) {
            renewSubscriptionByDistrictId(invoice.getOrganization_id());
        }
    }

    @Override
    public District save(District district) {
        return districtRepository.save(district);
    }

    @Override
    public Page<GetStudentTestReportbyDistrictResponse> getStudentReportbyDistrict32(
            Long districtId,
            GetStudentTestReportbyDistrictRequest request) {


        // Check if we need to export all data (pageSize = -1) or paginated data
        boolean exportAll = (request.getPageSize() != null && request.getPageSize() == -1);

        // From and to dates are converted in the server's default time zone, so the calendar day
        // passed to the query depends on where the server runs; a null bound stays null and is
        // passed as null.
        LocalDate startDate = null;
        LocalDate endDate = null;

        if (request.getFromDate() != null) {
            startDate = request.getFromDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        }
        if (request.getToDate() != null) {
            endDate = request.getToDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        }

        // Each list filter becomes one comma-separated string for the native query, for example
        // student ids 5 and 9 become "5,9"; a null or empty list stays null.
        String studentIds = null;
        if (request.getStudents_id() != null && !request.getStudents_id().isEmpty()) {
            studentIds = request.getStudents_id().stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        }

        String genders = null;
        if (request.getGenders() != null && !request.getGenders().isEmpty()) {
            genders = String.join(",", request.getGenders());
        }

        String ages = null;
        if (request.getAges() != null && !request.getAges().isEmpty()) {
            ages = request.getAges().stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        }

        String ethnicities = null;
        if (request.getEthnicity() != null && !request.getEthnicity().isEmpty()) {
            ethnicities = String.join(",", request.getEthnicity());
        }

        // Requested grade groups expand into stored grade values: 1 becomes 1,2,3, 2 becomes 4,5,6
        // and 3 becomes 7 to 13, while any other value passes through as itself; requesting [1,
        // 15] gives "1,2,3,15".
        String gradeIds = null;
        if (request.getGradeIds() != null && !request.getGradeIds().isEmpty()) {
            gradeIds = request.getGradeIds().stream()
                    .flatMap(grade -> {
                        if (grade == 1) {
                            return Stream.of(1, 2, 3);
                        } else if (grade == 2) {
                            return Stream.of(4, 5, 6);
                        } else if (grade == 3) {
                            return Stream.of(7, 8, 9, 10, 11, 12, 13);
                        } else {
                            return Stream.of(grade);
                        }
                    })
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        }

        List<Integer> schoolIdsList = request.getSchool_id();
        boolean noMatchingSchools = false;
        // With a district id, requested schools are narrowed to the district's own schools; with
        // no requested schools, every district school is used, and if the district has none the
        // school filter stays null.
        if (districtId != null) {
            List<Long> allSchoolIds = districtRepository.getSchoolIdsByDistrictId(districtId);
            List<Integer> districtSchoolIds = new ArrayList<>();
            if (allSchoolIds != null && !allSchoolIds.isEmpty()) {
                districtSchoolIds = allSchoolIds.stream()
                        .map(Long::intValue)
                        .collect(Collectors.toList());
            }
            if (schoolIdsList == null || schoolIdsList.isEmpty()) {
                if (!districtSchoolIds.isEmpty()) {
                    schoolIdsList = districtSchoolIds;
                }
            } else {
                // Null ids and ids outside the district are dropped; requesting schools 4 and 99
                // when the district owns 3 and 4 leaves just 4.
                List<Integer> requestedSchoolIds = districtSchoolIds;
                schoolIdsList = schoolIdsList.stream()
                        .filter(id -> id != null && requestedSchoolIds.contains(id))
                        .collect(Collectors.toList());
                // When every requested school was filtered out, the report must return nothing,
                // not fall back to an unfiltered query with a null school filter.
                noMatchingSchools = schoolIdsList.isEmpty();
            }
        }

        String schoolIds = null;
        if (schoolIdsList != null && !schoolIdsList.isEmpty()) {
            schoolIds = schoolIdsList.stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        }

        String groupIds = null;
        if (request.getGroups() != null && !request.getGroups().isEmpty()) {
            groupIds = request.getGroups().stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        }


        List<Object[]> results;
        Long totalElements;

        // The short-circuit skips both queries, so the page is empty with a total of 0.
        if (noMatchingSchools) {
            results = new ArrayList<>();
            totalElements = 0L;
        } else if (exportAll) {
            // For export: get all data without pagination
            results = districtRepository.getStudentTestReportDistrict43(
                    startDate, endDate, studentIds, genders, ages,
                    ethnicities, gradeIds, schoolIds, groupIds,
                    1, Integer.MAX_VALUE, request.getSortBy(), request.getOrderBy()
            );

            // The total is counted separately with the same filters, so it reflects all matching
            // rows and not just the rows returned.
            totalElements = districtRepository.getStudentTestReportDistrictPageCount43(
                    startDate, endDate, studentIds, genders, ages,
                    ethnicities, gradeIds, schoolIds, groupIds
            );
        } else {
            // The page number is passed to the query as received, while the returned Pageable
            // treats it as one-based and subtracts one.
            results = districtRepository.getStudentTestReportDistrict43(
                    startDate, endDate, studentIds, genders, ages,
                    ethnicities, gradeIds, schoolIds, groupIds,
                    request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy()
            );
            totalElements = districtRepository.getStudentTestReportDistrictPageCount43(
                    startDate, endDate, studentIds, genders, ages,
                    ethnicities, gradeIds, schoolIds, groupIds
            );
        }

        // Replace grade numbers with their display values
        List<GetStudentTestReportbyDistrictResponse> content = results.stream()
                .map(result -> {
                    // Clone the array to avoid modifying the original
                    Object[] transformedResult = result.clone();

                    // The row is copied before the grade column is replaced, so the stored grade
                    // number becomes a display label only in the response.
                    int gradeIndex = 21; // grade column in the result row

                    // Stored values map to labels as 1 to K, 2 and 3 to 1 and 2, 4 to 6 to 3 to 5,
                    // and 7 to 13 to 6 to 12; a value outside 1 to 13 stays a number, and a null
                    // grade stays null.
                    if (transformedResult[gradeIndex] != null) {
                        int gradeValue = ((Number) transformedResult[gradeIndex]).intValue();

                        if (gradeValue >= 1 && gradeValue <= 3) {
                            // 1,2,3 -> K,1,2
                            transformedResult[gradeIndex] = gradeValue == 1 ? "K" : String.valueOf(gradeValue - 1);
                        } else if (gradeValue >= 4 && gradeValue <= 6) {
                            // 4,5,6 -> 3,4,5 (subtract 1)
                            transformedResult[gradeIndex] = String.valueOf(gradeValue - 1);
                        } else if (gradeValue >= 7 && gradeValue <= 13) {
                            // 7..13 -> 6..12 (subtract 1)
                            transformedResult[gradeIndex] = String.valueOf(gradeValue - 1);
                        }
                    }

                    return new GetStudentTestReportbyDistrictResponse(transformedResult);
                })
                .collect(Collectors.toList());

        // Export results use an unpaged Pageable, so the page holds every row while still
        // reporting the counted total.
        if (exportAll) {
            Pageable pageable = Pageable.unpaged();
            return new PageImpl<>(content, pageable, totalElements);
        } else {
            Sort.Direction direction = "desc".equalsIgnoreCase(request.getOrderBy())
                    ? Sort.Direction.DESC : Sort.Direction.ASC;
            Sort sort = Sort.by(direction, request.getSortBy());
            // Request page numbers are one-based, so pageNo 1 becomes Spring page 0; the sort
            // follows orderBy case-insensitively, so "DESC" also sorts descending.
            Integer pageNumber = request.getPageNo() - 1;
            Pageable pageable = PageRequest.of(pageNumber, request.getPageSize(), sort);
            return new PageImpl<>(content, pageable, totalElements);
        }
    }

    @Override
    public List<Map<String, Object>> searchStudents(GetStudentTestReportbyDistrictRequest request, Long districtId) {

        // If no school_id provided, get all schools for the district
        List<Long> schoolIdsList = null;
        // Null school ids are dropped; when a district id is given, the rest are kept only if they
        // belong to that district.
        if (request.getSchool_id() != null && !request.getSchool_id().isEmpty()) {
            schoolIdsList = request.getSchool_id().stream()
                    .filter(id -> id != null)
                    .map(Integer::longValue)
                    .collect(Collectors.toList());
            if (districtId != null) {
                List<Long> districtSchoolIds = districtRepository.getSchoolIdsByDistrictId(districtId);
                if (districtSchoolIds == null) {
                    districtSchoolIds = new ArrayList<>();
                }
                List<Long> allowedSchoolIds = districtSchoolIds;
                schoolIdsList = schoolIdsList.stream()
                        .filter(allowedSchoolIds::contains)
                        .collect(Collectors.toList());
                // No requested school lies in the district, so an empty list is returned without
                // running the search.
                if (schoolIdsList.isEmpty()) {
                    return new ArrayList<>();
                }
            }
        } else {
            // Get all schools for the district
            schoolIdsList = districtRepository.getSchoolIdsByDistrictId(districtId);
        }

        // If no classes provided, get all classes for the selected schools
        List<Long> classIdsList = null;
        if (request.getGroups() != null && !request.getGroups().isEmpty()) {
            classIdsList = request.getGroups();
        } else if (schoolIdsList != null && !schoolIdsList.isEmpty()) {
            // Get all classes for the selected schools (empty name matches all)
            List<Object[]> groupResults = districtRepository.getGroupsByNameAndSchoolsForStudentReport("", schoolIdsList);
            classIdsList = groupResults.stream()
                    .map(row -> ((Number) row[0]).longValue())
                    .collect(Collectors.toList());
        }

        // Convert filters to comma-separated strings
        String genders = null;
        if (request.getGenders() != null && !request.getGenders().isEmpty()) {
            genders = String.join(",", request.getGenders());
        }

        String ages = null;
        if (request.getAges() != null && !request.getAges().isEmpty()) {
            ages = request.getAges().stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        }

        String ethnicities = null;
        if (request.getEthnicity() != null && !request.getEthnicity().isEmpty()) {
            ethnicities = String.join(",", request.getEthnicity());
        }

        String gradeIds = null;
        // Grade ids are sent exactly as requested here, with no expansion into stored grade values
        // as in the report.
        if (request.getGradeIds() != null && !request.getGradeIds().isEmpty()) {
            gradeIds = request.getGradeIds().stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        }

        String schoolIds = null;
        if (schoolIdsList != null && !schoolIdsList.isEmpty()) {
            schoolIds = schoolIdsList.stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        }

        String classIds = null;
        // The class filter sent to the search is built only from the groups on the request, so
        // with none requested it stays null.
        if (request.getGroups() != null && !request.getGroups().isEmpty()) {
            classIds = request.getGroups().stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining(","));
        }

        // Get students from repository
        String studentName = request.getStudent_name();
        // Each row is read as student id, student name and school id, in that column order.
        List<Object[]> results = districtRepository.searchStudentsSimple(
                studentName, genders, ages, ethnicities, gradeIds, schoolIds, classIds);

        // Convert to simple object format
        return results.stream()
                .map(row -> {
                    Map<String, Object> student = new HashMap<>();
                    student.put("studentId", row[0]);
                    student.put("studentName", row[1]);
                    student.put("schoolId", row[2]);
                    return student;
                })
                .collect(Collectors.toList());
    }

    @Override
    public List<Map<String, Object>> getSchoolsByName(String schoolName, Long districtId) {
        // The school name and district id go to the query unchanged; each row is read as school id
        // then school name.
        List<Object[]> results = districtRepository.getSchoolsByNameForReport(schoolName, districtId);
        return results.stream()
                .map(row -> {
                    Map<String, Object> school = new HashMap<>();
                    school.put("schoolId", row[0]);
                    school.put("schoolName", row[1]);
                    return school;
                })
                .collect(Collectors.toList());
    }

    @Override
    public List<Map<String, Object>> getGroupsByName(Long district_id, String groupName, List<Long> schools) {
        // Use provided school IDs or all schools in district
        List<Long> schoolIds = schools;
        // A null or empty school list falls back to every school in the district.
        if (schools == null || schools.isEmpty()) {
            schoolIds = districtRepository.getSchoolIdsByDistrictId(district_id);
        }

        // When no schools are known, an empty list is returned without querying.
        if (schoolIds != null && !schoolIds.isEmpty()) {
            List<Object[]> results = districtRepository.getGroupsByNameAndSchoolsForStudentReport(groupName, schoolIds);
            return results.stream()
                    .map(row -> {
                        Map<String, Object> group = new HashMap<>();
                        group.put("groupId", row[0]);
                        group.put("groupName", row[1]);
                        // The school id is read from column 7 of the group row, after the id and
                        // name in columns 0 and 1.
                        group.put("schoolId", row[7]);
                        return group;
                    })
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }
}
