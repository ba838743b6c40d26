/*
 * Manages corporate organizations. It finds them by registration code, owner account, admin
 * account or id, and runs their licence and subscription lifecycle from invoices. It also builds
 * mood and clymb reports over the corporate's linked students, ranks its parents on a leaderboard,
 * serves admin paging and edits, and sends notifications to all parents. Most write paths load the
 * Corporate through corporateRepository, change fields and save it, and the ones that fail on a
 * missing corporate do so with a ResponseStatusException. Whether a corporate has a licence key
 * decides whether dates and deletion also go through FreeTrialService. isActiveCorporate can
 * deactivate and persist a corporate as a side effect of a read.
 */
package com.fenvidor.focus.server.corporate.service;

import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.client.MoodUpdateClient;
import com.fenvidor.focus.server.client.NotificationClient;
import com.fenvidor.focus.server.client.OrganizationAdminClient;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.repository.CorporateCoreRepository;
import com.fenvidor.focus.server.corporate.repository.CorporateRepository;
import com.fenvidor.focus.server.corporate.request.CorporateDataApiRequest;
import com.fenvidor.focus.server.corporate.request.GetCorporateRequest;
import com.fenvidor.focus.server.corporate.wrapper.LeaderboardWrapper;
import com.fenvidor.focus.server.corporate.wrapper.ParentWrapper;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.data.model.SubMoodByStandardOccurrence;
import com.fenvidor.focus.server.data.service.DataServiceImpl;
import com.fenvidor.focus.server.freetrial.entity.FreeTrial;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.freetrial.service.FreeTrialService;
import com.fenvidor.focus.server.invoice.entity.Invoice;
import com.fenvidor.focus.server.invoice.model.InvoiceType;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByStudentIdsRequest;
import com.fenvidor.focus.server.notification.model.AccountIdAndLanguage;
import com.fenvidor.focus.server.notification.request.CorporateNotification;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;
import com.fenvidor.focus.server.organizationadmin.request.GetByOrganizationTypeAndAccountIdRequest;
import com.fenvidor.focus.server.parent.dto.ParentCoreDTO;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.repository.ParentCoreRepository;
import com.fenvidor.focus.server.parent.request.TheDailyClymbRequest;
import com.fenvidor.focus.server.parent.response.TheDailyClymbResponse;
import com.fenvidor.focus.server.parent.service.ParentService;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Spring bean whose collaborators all arrive through the single constructor and are held in final
 * fields, so the service keeps no mutable state of its own between calls.
 */
@Service
public class CorporateServiceImpl implements CorporateService {

    private final CorporateRepository corporateRepository;
    private final StudentRepository studentRepository;
    private final CorporateCoreRepository corporateCoreRepository;
    private final FreeTrialService freeTrialService;
    private final ParentService parentService;
    private final ParentCoreRepository parentCoreRepository;
    private final AccountService accountService;
    private final MessageService messageService;
    /**
     * These three clients serve, in order, the admin-account fallback in findByAccountId, the
     * per-group emotion data for the web reports, and delivery of parent notifications.
     */
    private final OrganizationAdminClient organizationAdminClient;
    private final MoodUpdateClient moodUpdateClient;
    private final NotificationClient notificationClient;

    public CorporateServiceImpl(CorporateRepository corporateRepository, StudentRepository studentRepository, CorporateCoreRepository corporateCoreRepository, FreeTrialService freeTrialService, ParentService parentService, ParentCoreRepository parentCoreRepository, AccountService accountService, MessageService messageService, OrganizationAdminClient organizationAdminClient,
                                MoodUpdateClient moodUpdateClient, NotificationClient notificationClient) {
        this.corporateRepository = corporateRepository;
        this.studentRepository = studentRepository;
        this.corporateCoreRepository = corporateCoreRepository;
        this.freeTrialService = freeTrialService;
        this.parentService = parentService;
        this.parentCoreRepository = parentCoreRepository;
        this.accountService = accountService;
        this.messageService = messageService;
        this.organizationAdminClient = organizationAdminClient;
        this.moodUpdateClient = moodUpdateClient;
        this.notificationClient = notificationClient;
    }

    @Override
    public Corporate getByRegistrationCode(String registration_code)
    {
        return corporateRepository.findByRegistrationCode(registration_code);
    }

    @Override
    public Corporate save(Corporate corporate)
    {
        return corporateRepository.save(corporate);
    }

    @Override
    public Corporate findByAccountId(long account_id) {
        // The direct lookup matches the corporate's own owner account; the admin lookup below runs
        // only when that finds nothing.
        Corporate corporate = corporateRepository.findByAccountId(account_id);
        if (corporate == null)
        {
            List<OrganizationAdmin> organizationAdmins=organizationAdminClient
                    .getByOrganizationTypeAndAccountId(GetByOrganizationTypeAndAccountIdRequest.builder()
                            .organization_type(OrganizationType.CORPORATE.toString())
                            .account_id(account_id).build());

            // Only the first admin record returned is used, and the returned corporate carries
            // that admin record. When neither lookup matches, the result is null.
            if (!AppUtils.isNullOrEmpty(organizationAdmins)){
                OrganizationAdmin organizationAdmin=organizationAdmins.get(0);
                corporate=corporateRepository.findByCorporateId(organizationAdmin.getOrganization_id());
                corporate.setOrganizationAdmin(organizationAdmin);
            }
        }
        return corporate;
    }

    @Override
    public boolean isDeletedCorporate(long corporate_id)
    {
        Corporate corporate = getCorporateById(corporate_id);
        // Unlike the mutating methods, which answer 404, a missing corporate here is reported as
        // 409 CONFLICT.
        if(corporate==null) throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.corporate.is.not.found"));
        return corporate.isDeleted();
    }

    @Override
    public Corporate getCorporateById(long corporate_id)
    {
        return corporateRepository.findByCorporateId(corporate_id);
    }

    @Override
    public boolean isActiveCorporate(long corporate_id)
    {
        Corporate corporate = getCorporateById(corporate_id);
        if(corporate==null) throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.corporate.is.not.found"));
        // Checking expiry has a side effect: a passed licence expiry deactivates the corporate and
        // saves it, and the flag is read from the saved entity. Example: expiry yesterday and
        // active true gives a saved inactive row and a result of false. This path never
        // reactivates, and a null expiry skips the check.
        if(corporate.getLicence_key_expiry_date()!=null && DateUtils.checkDateTimeIsPassed(corporate.getLicence_key_expiry_date())) corporate = activeDeactiveCorporate(corporate.getCorporate_id(),false);
        return corporate.isActive();
    }

    @Override
    public Corporate activeDeactiveCorporate(long corporate_id, boolean active)
    {
        Corporate corporate = getCorporateById(corporate_id);
        if(corporate==null) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.corporate.is.not.found"));
        corporate.setActive(active);
        return corporateRepository.save(corporate);
    }

    @Override
    public Corporate getCorporateByAccountId(long account_id) {
        // Same result as findByAccountId, including the admin fallback.
        return findByAccountId(account_id);
    }

    @Override
    public Date getRenewalDate(long corporate_id)
    {
        Corporate corporate = getCorporateById(corporate_id);
        if(corporate==null) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.corporate.is.not.found"));
        // A non-empty licence key means the renewal date is the licence expiry. Otherwise the
        // corporate is treated as on a free trial, and the trial's end date is returned.
        if(AppUtils.isNotNullOrEmpty(corporate.getLicense_key())) return corporate.getLicence_key_expiry_date();
        return freeTrialService.getFreeTrialByCorporateId(corporate.getCorporate_id()).getTrial_end_date();
    }

    @Override
    public Corporate updateNumberOfYouthByCorporateId(long corporate_id, long number_of_youth)
    {
        Corporate corporate = corporateRepository.findByCorporateId(corporate_id);
        if(corporate==null) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.corporate.is.not.found"));
        // Only the youth count changes; licence dates and the active flag are left as they are.
        corporate.setNumber_of_youth(number_of_youth);
        return corporateRepository.save(corporate);
    }

    @Override
    public Corporate renewSubscriptionByCorporateId(long corporate_id)
    {
        Corporate corporate = corporateRepository.findByCorporateId(corporate_id);
        if(corporate==null) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.corporate.is.not.found"));
        // The new expiry is one year from today, not one year from the old expiry. Renewing a
        // month early therefore drops that remaining month, and the corporate is reactivated
        // whatever its state was.
        corporate.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
        corporate.setActive(true);
        return corporateRepository.save(corporate);
    }

    @Override
    public void addLicenseKey(Invoice invoice)
    {
        // The invoice's organization id is taken as the corporate id.
        Corporate corporate = getCorporateById(invoice.getOrganization_id());
        corporate.setLicense_key(invoice.getLicense_key());
        corporate.setLicence_key_added_date(new Date());
        corporate.setLicence_key_expiry_date(DateUtils.getNextYearDateFromToday());
        corporate.setActive(true);
        // The youth count is copied from the invoice only for INCREASE_NO_OF_YOUTH invoices; other
        // invoice types keep the current count.
        if(invoice.getInvoice_type().equals(InvoiceType.INCREASE_NO_OF_YOUTH)) corporate.setNumber_of_youth(invoice.getNumber_of_youth());
        corporateRepository.save(corporate);
        // The corporate is saved before the trial record is removed, so a licensed corporate ends
        // with no free trial row if the deletion succeeds.
        FreeTrial freeTrial = freeTrialService.findByOrganizationTypeAndOrganizationId(OrganizationType.CORPORATE.toString(),corporate.getCorporate_id());
        if(freeTrial!=null) freeTrialService.deleteById(freeTrial.getFree_trial_id());
    }

    @Override
    public void updateSubscription(Invoice invoice)
    {
        // A licence key on the invoice takes precedence over its type. For example, a
        // RENEW_SUBSCRIPTION invoice that carries a key goes through addLicenseKey, which also
        // sets a one-year expiry. The type branches run only for key-less invoices, and any other
        // type changes nothing.
        if (!AppUtils.isNullOrEmpty(invoice.getLicense_key())) addLicenseKey(invoice);
        else if (invoice.getInvoice_type().equals(InvoiceType.INCREASE_NO_OF_YOUTH))
            updateNumberOfYouthByCorporateId(invoice.getOrganization_id(),invoice.getNumber_of_youth());
        else if (invoice.getInvoice_type().equals(InvoiceType.RENEW_SUBSCRIPTION))
            renewSubscriptionByCorporateId(invoice.getOrganization_id());
    }

    @Override
    public Object happinessAltitude(Corporate corporate, CorporateDataApiRequest request)
    {
        // Overwrites the caller's request with every student id linked to the corporate, so any
        // ids the caller supplied are ignored.
        request.setStudentIds(corporateRepository.findStudentIdsByCorporateId(corporate.getCorporate_id()));
        // Mobile callers get mood counts and percentages from ParentService, filtered and
        // localized with the corporate's language. The per-group breakdown below is built only for
        // other callers.
        if(request.isFrom_mobile()) return parentService.filterHappinessAltitudeMoods(parentService.getMoodCountAndPercentage(request.getStudentIds(),request.getFromDate(),request.getToDate(),false,false,corporate.getLanguage()),corporate.getLanguage());
        SubMoodByStandardOccurrence subMoodByStandardOccurrence = new SubMoodByStandardOccurrence();
        // The ids are sent as a HashSet, so duplicates are removed before the mood update query
        // over the request's date range.
        EmotionsByStandards emotionCountAndAverages = moodUpdateClient.getSelfAwarenessByStudentIds2(GetSelfAwarenessByStudentIdsRequest
                .builder().student_ids(new HashSet<>(request.getStudentIds())).fromDate(request.getFromDate()).toDate(request.getToDate()).build());
        // Each of the _k_2, _3_5 and _6_12 groups is computed from the corporate's full student
        // count together with that group's emotion data. The list size is used, so it still
        // includes any duplicate ids.
        subMoodByStandardOccurrence.set_k_2(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(),emotionCountAndAverages.get_k_2()));
        subMoodByStandardOccurrence.set_3_5(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(),emotionCountAndAverages.get_3_5()));
        subMoodByStandardOccurrence.set_6_12(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(),emotionCountAndAverages.get_6_12()));
        return parentService.filterHappinessAltitudeMoods(subMoodByStandardOccurrence);
    }

    @Override
    public List<Student> getStudentsByCorporateId(long corporate_id)
    {
        List<Student> students = new ArrayList<>();
        List<Long> studentIds = corporateRepository.findStudentIdsByCorporateId(corporate_id);
        // An empty or missing id list skips the student query, so the method returns an empty list
        // rather than null.
        if(!AppUtils.isNullOrEmpty(studentIds))
        {
            List<Student> byStudentIds = studentRepository.findByStudentIdIn(studentIds);
            students.addAll(byStudentIds);
        }
        return students;
    }

    @Override
    public TheDailyClymbResponse theDailyClymb(Corporate corporate, TheDailyClymbRequest request)
    {
        // Every metric below is computed over the same id list for the request's single day, so
        // the figures describe the same set of students.
        List<Long> studentIds = corporateRepository.findStudentIdsByCorporateId(corporate.getCorporate_id());
        TheDailyClymbResponse response = new TheDailyClymbResponse();
        response.setTodaysClymbers(parentService.todaysClymbers(studentIds,request.getToday()));
        // The total counts linked student ids, not the students who clymbed today.
        response.setTotalClymbers(studentIds.size());
        // The average duration from ParentService is converted to a minutes-and-seconds string for
        // display.
        response.setAverageClymbDuration(DateUtils.getMinutesAndSecondInString(parentService.averageClymbDuration(studentIds,request.getToday())));
        response.setTotalHappinessAltitude(parentService.totalHappinessAltitude(studentIds,request.getToday(),corporate.getLanguage()));
        response.setHalfOfTheClymbersHaveReachedHappinessAltitude(parentService.halfOfTheClymbersHaveReachedHappinessAltitude(studentIds,request.getToday(),corporate.getLanguage()));
        return response;
    }

    @Override
    public Object comprehensiveReport(Corporate corporate, CorporateDataApiRequest request)
    {
        // Matches the non-mobile branch of happinessAltitude, except that the per-group
        // occurrences are returned unfiltered. This request is also overwritten with the
        // corporate's student ids.
        request.setStudentIds(corporateRepository.findStudentIdsByCorporateId(corporate.getCorporate_id()));
        SubMoodByStandardOccurrence subMoodByStandardOccurrence = new SubMoodByStandardOccurrence();
        EmotionsByStandards emotionCountAndAverages = moodUpdateClient.getSelfAwarenessByStudentIds2(GetSelfAwarenessByStudentIdsRequest
                .builder().student_ids(new HashSet<>(request.getStudentIds())).fromDate(request.getFromDate()).toDate(request.getToDate()).build());
        subMoodByStandardOccurrence.set_k_2(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(),emotionCountAndAverages.get_k_2()));
        subMoodByStandardOccurrence.set_3_5(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(),emotionCountAndAverages.get_3_5()));
        subMoodByStandardOccurrence.set_6_12(DataServiceImpl.setSubMoodOccurrence(request.getStudentIds().size(),emotionCountAndAverages.get_6_12()));
        return subMoodByStandardOccurrence;
    }

    @Override
    public Page<ParentWrapper> getParentsByCorporateId(long corporate_id, int pageNo, int pageSize, String sortBy, String orderBy) {
        // Paging, sorting and ordering are all handled by the core repository query.
        return corporateCoreRepository.findParentsByCorporateId(corporate_id,pageNo, pageSize, sortBy, orderBy);
    }

    @Override
    public LinkedList<LeaderboardWrapper> leaderboard(long corporate_id, Date fromDate, Date toDate)
    {
        LinkedList<LeaderboardWrapper> leaderboardWrappers = new LinkedList<>();
        // Each parent linked to the corporate becomes one candidate row before the ranking below.
        List<ParentCoreDTO> parentCoreDTOS = parentCoreRepository.findByCorporateId(corporate_id);
        parentCoreDTOS.forEach(parent -> {
            LeaderboardWrapper wrapper = new LeaderboardWrapper();
            wrapper.setParent_id(parent.getParent_id());
            wrapper.setFull_name(parent.getFirst_name()+" "+parent.getLast_name());

            // One student-id query is made per parent, so the cost grows with the number of
            // parents.
            List<Long> studentIds = parentCoreRepository.findStudentIdsByParentId(parent.getParent_id());
            if(!AppUtils.isNullOrEmpty(studentIds))
            {
                // A household's score is the average clymb duration across all of that parent's
                // students within the date range. It is kept both as raw time and as a display
                // string.
                long time = parentService.averageClymbDuration(studentIds, fromDate, toDate);
                wrapper.setHousehold_average_in_mins(DateUtils.getMinutesAndSecondInString(time));
                wrapper.setHousehold_average(time);
            }
            else
            {
                // A parent with no linked students still appears, scored 0, so such parents fall
                // to the bottom of the ranking.
                wrapper.setHousehold_average_in_mins(DateUtils.getMinutesAndSecondInString(0L));
                wrapper.setHousehold_average(0L);
            }
            leaderboardWrappers.add(wrapper);
        });
        // Comparing c2 against c1 sorts by household average in descending order. Only the top 25
        // are kept: with 30 parents, the five lowest averages are dropped. The stream is ordered
        // and sorted is stable, so ties keep the repository's order.
        return leaderboardWrappers.stream().sorted((c1, c2) -> Long.compare(c2.getHousehold_average(), c1.getHousehold_average())).limit(25).collect(Collectors.toCollection(LinkedList::new));
    }

    @Override
    public void setCorporateNewNotifications(long corporate_id, boolean new_available) {

        // Any exception, including the NullPointerException raised for an unknown corporate id, is
        // printed and not rethrown, so callers get no sign of failure.
        try {
            Corporate corporate = corporateRepository.findByCorporateId(corporate_id);
            corporate.setNew_notifications(new_available);
            corporateRepository.save(corporate);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Page<Corporate> getActiveCorporates(GetCorporateRequest request)
    {
        // Filtering by active state and paging both happen in the core repository, driven by the
        // request.
        return corporateCoreRepository.getActiveCorporates(request);
    }

    @Override
    public Page<Corporate> getInactiveCorporates(GetCorporateRequest request) {

        return corporateCoreRepository.getInactiveCorporates(request);
    }

    @Override
    public List<Corporate> getCorporates()
    {
        return corporateRepository.getCorporates();
    }

    @Override
    public long getStudentsCountByCorporateId(long corporate_id)
    {
        // Counts the corporate's students with a single count query instead of loading the ids.
        return corporateRepository.findCountOfStudentByCorporateId(corporate_id);
    }

    @Override
    public Corporate deleteCorporate(long corporate_id, boolean deleted, boolean isFromFreeTrial)
    {
        Corporate corporate = corporateRepository.findByCorporateId(corporate_id);
        if (corporate==null) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.corporate.is.not.found"));
        // Deletion only sets a flag, so the same call with deleted false restores the corporate.
        corporate.setDeleted(deleted);
        // The free trial's deleted state is updated only for a corporate without a licence key.
        // Passing isFromFreeTrial true skips this, so a call that starts on the free trial side
        // does not call back into it.
        if(!isFromFreeTrial && AppUtils.isNullOrEmpty(corporate.getLicense_key())) freeTrialService.deleteFreeTrial(corporate.getCorporate_id(),OrganizationType.CORPORATE, deleted);
        return corporateRepository.save(corporate);
    }

    @Override
    public Corporate editCorporate(long corporate_id, String corporate_name, FocusOn focus_on, String email, String address, long number_of_youth, Date licence_key_expiry_date) {
        Corporate corporate = corporateRepository.findByCorporateId(corporate_id);
        if (corporate==null) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.corporate.is.not.found"));
        // Both validation failures answer 404 NOT_FOUND, and both run before any write.
        if(AppUtils.isNullOrEmpty(corporate_name)) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("corporate.name.is.null.or.empty"));
        if(AppUtils.isNullOrEmpty(address)) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("address.is.null.or.empty"));
        // The account email changes before the corporate is saved, so a failure later in this
        // method leaves the new email in place.
        accountService.changeEmail(corporate.getAccount_id(),email);
        corporate.setCorporate_name(corporate_name);
        corporate.setFocus_on(focus_on);
        corporate.setAddress(address);
        // The youth count is overwritten on every edit, including with zero.
        corporate.setNumber_of_youth(number_of_youth);
        // Without a licence key, the name, focus and expiry date are passed to the free trial
        // record, and the corporate's own licence expiry is left alone. With a key, the expiry is
        // stored on the corporate instead.
        if(AppUtils.isNullOrEmpty(corporate.getLicense_key())) freeTrialService.editFreeTrial(corporate.getCorporate_id(),OrganizationType.CORPORATE,corporate_name,focus_on,licence_key_expiry_date);
        else corporate.setLicence_key_expiry_date(licence_key_expiry_date);
        return corporateRepository.save(corporate);
    }


    @Override
    public void sendNotificationToAllParents(String token, long corporate_id, String text, String text_es) {
        // Keyed by parent id, so a parent returned twice is sent only once, and the later entry
        // wins.
        Map<Long, AccountIdAndLanguage> parent_ids_and_account_ids = new HashMap<>();
        for (Parent parent : parentService.getParentsCorporateId(corporate_id))
        {
            // Each parent's account id and language travel with the payload, with demo set to
            // false. Both text versions are sent, and the notification side chooses between them.
            parent_ids_and_account_ids.put(parent.getParent_id(),AccountIdAndLanguage.builder().account_id(parent.getAccount_id()).language(parent.getLanguage()).demo(false).build());
        }
        CorporateNotification corporateNotification=CorporateNotification.builder().parent_ids_and_account_ids(parent_ids_and_account_ids)
                .text(text).text_es(text_es).build();
        // The caller's token is passed through unchanged to the notification client.
        notificationClient.corporateNotification(token,corporateNotification);
    }
}
