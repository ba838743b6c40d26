/*
 * Declares operations on corporate accounts: lookups by registration code, account id or corporate
 * id; changes to activation, deletion and the new-notifications flag; subscription and license
 * updates from an Invoice; and reports and paged listings over a corporate's students and parents.
 * Only signatures are fixed here, and implementations supply all behaviour.
 */
package com.fenvidor.focus.server.corporate.service;

import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.request.CorporateDataApiRequest;
import com.fenvidor.focus.server.corporate.request.GetCorporateRequest;
import com.fenvidor.focus.server.corporate.wrapper.LeaderboardWrapper;
import com.fenvidor.focus.server.corporate.wrapper.ParentWrapper;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.invoice.entity.Invoice;
import com.fenvidor.focus.server.parent.request.TheDailyClymbRequest;
import com.fenvidor.focus.server.parent.response.TheDailyClymbResponse;
import com.fenvidor.focus.server.student.entity.Student;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.data.domain.Page;

public interface CorporateService {

    Corporate getByRegistrationCode(String registrationCode);

    Corporate save(Corporate corporate);

    Corporate findByAccountId(long accountId);

    boolean isDeletedCorporate(long corporateId);

    Corporate getCorporateById(long corporateId);

    boolean isActiveCorporate(long corporateId);

    /**
     * One method covers both directions, and the active flag picks whether the corporate is
     * switched on or off.
     */
    Corporate activeDeactiveCorporate(long corporateID, boolean active);

    Corporate getCorporateByAccountId(long accountId);

    Date getRenewalDate(long corporateId);

    Corporate updateNumberOfYouthByCorporateId(long corporateId, long number);

    Corporate renewSubscriptionByCorporateId(long corporateId);

    void addLicenseKey(Invoice invoice);

    void updateSubscription(Invoice invoice);

    /**
     * Returns Object, so callers must know the concrete result type, as with comprehensiveReport.
     */
    Object happinessAltitude(Corporate corporate, CorporateDataApiRequest request);

    List<Student> getStudentsByCorporateId(long corporateId);

    TheDailyClymbResponse theDailyClymb(Corporate corporate, TheDailyClymbRequest request);

    Object comprehensiveReport(Corporate corporate, CorporateDataApiRequest request);

    /**
     * page and size select one slice, while sortBy and order arrive as plain strings for the
     * implementation to interpret.
     */
    Page<ParentWrapper> getParentsByCorporateId(long corporateId, int page, int size, String sortBy, String order);

    LinkedList<LeaderboardWrapper> leaderboard(long corporateId, Date startDate, Date endDate);

    /**
     * Takes the same two values that SetNewNotificationsForCorporateRequest carries.
     */
    void setCorporateNewNotifications(long corporateId, boolean newNotifications);

    Page<Corporate> getActiveCorporates(GetCorporateRequest request);

    Page<Corporate> getInactiveCorporates(GetCorporateRequest request);

    List<Corporate> getCorporates();

    long getStudentsCountByCorporateId(long corporateId);

    /**
     * deleted is a flag, so one call can either set or clear deletion.
     */
    Corporate deleteCorporate(long corporateId, boolean deleted, boolean isFromFreeTrial);

    /**
     * The number_of_youth parameter is a primitive, so it cannot be left unset by passing null.
     */
    Corporate editCorporate(long corporateId, String corporate_name, FocusOn focusOn, String email, String address, long number_of_youth, Date licence_key_expiry_date);

    /**
     * Needs a token as well as the corporate id, along with both text and text_es.
     */
    void sendNotificationToAllParents(String token, long corporateId, String text, String text_es);
}
