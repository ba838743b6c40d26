/*
 * Holds one database row of user-facing message texts, each kept twice: a base column and a
 * Spanish twin whose field name ends in _es. Hibernate loads and saves the row through the fields,
 * while application code and Jackson read it through the getters. For the messages up to
 * invoice_resend_failed, plus student_sign_up, the base getter calls Language.isSpanish() on every
 * call and returns the _es text when it is true. The same loaded entity can therefore answer
 * differently depending on state outside it. Every other getter, and every setter, touches only
 * the field in its own name.
 */
package com.fenvidor.focus.server.message.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.language.Language;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Jackson skips the hibernateLazyInitializer and handler properties that a Hibernate lazy proxy of
 * this entity carries, so serializing a proxied instance does not try to write those internal
 * members into the JSON.
 */
@JsonIgnoreProperties({"hibernateLazyInitializer","handler"})
@Entity
public class Message {
    // Because @Id sits on a field, JPA uses field access for the whole entity: Hibernate reads and
    // writes the private fields directly, so the language-switching getters never affect what is
    // loaded or saved, and a save writes both base and _es columns exactly as held. With IDENTITY
    // the database assigns the key on insert; until then the primitive long holds 0.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long message_id;

    //English
    private String free_trial_expired;
    // Fields without @Column map to a column named after the field with the default String
    // mapping, whose JPA default length is 255, unlike the TEXT columns declared below.
    private String subscription_expired;
    private String free_trial_expired_corporate;
    private String subscription_expired_corporate;
    private String admin_deactivates ;
    private String admin_deletes;
    private String corporate_deletes;
    private String added_to_favorite;
    private String removed_from_favorite;
    private String number_of_students_who_did_clymb;
    private String unable_to_onboard_more_youths;
    private String invoice_resend_success;
    private String invoice_deleted;
    private String invoice_resend_failed;
    private String have_reached_happiness_altitude;
    private String student_sign_up;
    private String unacceptable_content_title;
    private String unacceptable_content_message;
    private String unacceptable_contents_title;
    private String unacceptable_contents_message;
    private String sos_alert_title;
    private String sos_alert_message;
    private String afh_pop_up_message;
    // The TEXT column definition lifts the 255 default for this longer message; the DDL fragment
    // is passed to the database as written when the schema is generated.
    @Column(columnDefinition = "TEXT")
    private String blocked_from_using_the_wow;
    private String first_wow_message;
    private String second_wow_message;
    private String third_wow_message;
    // This field and wow_post_suspension_message get their accessors from Lombok @Getter and
    // @Setter; the generated getWow_post_delete_message returns the base text only, with no
    // Language.isSpanish() check.
    @Column(columnDefinition = "TEXT")
    @Getter
    @Setter
    private String wow_post_delete_message;
    @Column(columnDefinition = "TEXT")
    @Getter
    @Setter
    private String wow_post_suspension_message;


    //Spanish
    private String free_trial_expired_es;
    // Spanish fields mirror the base list one for one, each named by appending _es; a switching
    // base getter returns whatever is in its twin, so a message added to one list needs its
    // counterpart in the other for the switch to have something to return.
    private String subscription_expired_es;
    private String free_trial_expired_corporate_es;
    private String subscription_expired_corporate_es;
    private String admin_deactivates_es;
    private String admin_deletes_es;
    private String corporate_deletes_es;
    private String added_to_favorite_es;
    private String removed_from_favorite_es;
    private String number_of_students_who_did_clymb_es;
    private String unable_to_onboard_more_youths_es;

    private String invoice_resend_success_es;
    private String invoice_deleted_es;
    private String invoice_resend_failed_es;
    private String have_reached_happiness_altitude_es;
    private String student_sign_up_es;
    private String unacceptable_content_title_es;
    private String unacceptable_content_message_es;
    private String unacceptable_contents_title_es;
    private String unacceptable_contents_message_es;
    private String sos_alert_title_es;
    private String sos_alert_message_es;
    private String afh_pop_up_message_es;
    // Also declared as TEXT, so the Spanish text of this message can be as long as the base one.
    @Column(columnDefinition = "TEXT")
    private String blocked_from_using_the_wow_es;
    private String first_wow_message_es;
    private String second_wow_message_es;
    private String third_wow_message_es;
    // Lombok accessors again; getWow_post_delete_message_es and setWow_post_delete_message_es work
    // on this Spanish column alone.
    @Column(columnDefinition = "TEXT")
    @Getter
    @Setter
    private String wow_post_delete_message_es;
    @Column(columnDefinition = "TEXT")
    @Getter
    @Setter
    private String wow_post_suspension_message_es;




    // Key accessors serve application code only; Hibernate reaches message_id through the field,
    // and a key set here before persisting is replaced by the database-generated one under
    // IDENTITY.
    public long getMessage_id() {
        return message_id;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    // Language.isSpanish() is read on every call, so nothing is cached in the entity; when it is
    // true the _es field is returned as is, even if null, with no fallback to the base text.
    // Example: with free_trial_expired filled and free_trial_expired_es null, a Spanish caller
    // gets null.
    public String getFree_trial_expired() {
        if(Language.isSpanish()){
            return free_trial_expired_es;
        }
        return free_trial_expired;
    }

    // Writes only the base column; after this call a Spanish caller of getFree_trial_expired still
    // sees the old _es value until setFree_trial_expired_es is also called.
    public void setFree_trial_expired(String free_trial_expired) {
        this.free_trial_expired = free_trial_expired;
    }

    // The _es getter never consults Language, giving direct access to the Spanish column whatever
    // the current language.
    public String getFree_trial_expired_es() {
        return free_trial_expired_es;
    }

    public void setFree_trial_expired_es(String free_trial_expired_es) {
        this.free_trial_expired_es = free_trial_expired_es;
    }

    // Jackson serializes through these getters, so with Language.isSpanish() true both the
    // subscription_expired and subscription_expired_es properties in the JSON carry the Spanish
    // text, and the base text does not appear at all.
    public String getSubscription_expired() {
        if(Language.isSpanish()){
            return subscription_expired_es;
        }
        return subscription_expired;
    }

    public void setSubscription_expired(String subscription_expired) {
        this.subscription_expired = subscription_expired;
    }

    public String getSubscription_expired_es() {
        return subscription_expired_es;
    }

    public void setSubscription_expired_es(String subscription_expired_es) {
        this.subscription_expired_es = subscription_expired_es;
    }

    // The corporate variant follows the same switch; whether the plain or the corporate text
    // applies is decided by the caller, not by this entity.
    public String getFree_trial_expired_corporate() {
        if(Language.isSpanish()){
            return free_trial_expired_corporate_es;
        }
        return free_trial_expired_corporate;
    }

    public void setFree_trial_expired_corporate(String free_trial_expired_corporate) {
        this.free_trial_expired_corporate = free_trial_expired_corporate;
    }

    public String getFree_trial_expired_corporate_es() {
        return free_trial_expired_corporate_es;
    }

    public void setFree_trial_expired_corporate_es(String free_trial_expired_corporate_es) {
        this.free_trial_expired_corporate_es = free_trial_expired_corporate_es;
    }

    public String getSubscription_expired_corporate() {
        if(Language.isSpanish()){
            return subscription_expired_corporate_es;
        }
        return subscription_expired_corporate;
    }

    public void setSubscription_expired_corporate(String subscription_expired_corporate) {
        this.subscription_expired_corporate = subscription_expired_corporate;
    }

    public String getSubscription_expired_corporate_es() {
        return subscription_expired_corporate_es;
    }

    public void setSubscription_expired_corporate_es(String subscription_expired_corporate_es) {
        this.subscription_expired_corporate_es = subscription_expired_corporate_es;
    }

    public String getAdmin_deactivates() {
        if(Language.isSpanish()){
            return admin_deactivates_es;
        }
        return admin_deactivates;
    }

    public void setAdmin_deactivates(String admin_deactivates) {
        this.admin_deactivates = admin_deactivates;
    }

    public String getAdmin_deactivates_es() {
        return admin_deactivates_es;
    }

    public void setAdmin_deactivates_es(String admin_deactivates_es) {
        this.admin_deactivates_es = admin_deactivates_es;
    }

    // Same switch as above: isSpanish true selects admin_deletes_es, false selects the base
    // column.
    public String getAdmin_deletes() {
        if(Language.isSpanish()){
            return admin_deletes_es;
        }
        return admin_deletes;
    }

    public void setAdmin_deletes(String admin_deletes) {
        this.admin_deletes = admin_deletes;
    }

    public String getAdmin_deletes_es() {
        return admin_deletes_es;
    }

    public void setAdmin_deletes_es(String admin_deletes_es) {
        this.admin_deletes_es = admin_deletes_es;
    }

    public String getCorporate_deletes() {
        if(Language.isSpanish()){
            return corporate_deletes_es;
        }
        return corporate_deletes;
    }

    public void setCorporate_deletes(String corporate_deletes) {
        this.corporate_deletes = corporate_deletes;
    }

    public String getCorporate_deletes_es() {
        return corporate_deletes_es;
    }

    public void setCorporate_deletes_es(String corporate_deletes_es) {
        this.corporate_deletes_es = corporate_deletes_es;
    }

    // Favorite add and remove texts are separate columns with nothing linking them, so updating
    // one leaves the other as stored.
    public String getAdded_to_favorite() {
        if(Language.isSpanish()){
            return added_to_favorite_es;
        }
        return added_to_favorite;
    }

    public void setAdded_to_favorite(String added_to_favorite) {
        this.added_to_favorite = added_to_favorite;
    }

    public String getAdded_to_favorite_es() {
        return added_to_favorite_es;
    }

    public void setAdded_to_favorite_es(String added_to_favorite_es) {
        this.added_to_favorite_es = added_to_favorite_es;
    }

    public String getRemoved_from_favorite() {
        if(Language.isSpanish()){
            return removed_from_favorite_es;
        }
        return removed_from_favorite;
    }

    public void setRemoved_from_favorite(String removed_from_favorite) {
        this.removed_from_favorite = removed_from_favorite;
    }

    public String getRemoved_from_favorite_es() {
        return removed_from_favorite_es;
    }

    public void setRemoved_from_favorite_es(String removed_from_favorite_es) {
        this.removed_from_favorite_es = removed_from_favorite_es;
    }

    // Only the stored text is returned; this entity computes nothing, so any number shown with the
    // message is supplied wherever the string is used.
    public String getNumber_of_students_who_did_clymb() {
        if(Language.isSpanish()){
            return number_of_students_who_did_clymb_es;
        }
        return number_of_students_who_did_clymb;
    }

    public void setNumber_of_students_who_did_clymb(String number_of_students_who_did_clymb) {
        this.number_of_students_who_did_clymb = number_of_students_who_did_clymb;
    }

    public String getNumber_of_students_who_did_clymb_es() {
        return number_of_students_who_did_clymb_es;
    }

    public void setNumber_of_students_who_did_clymb_es(String number_of_students_who_did_clymb_es) {
        this.number_of_students_who_did_clymb_es = number_of_students_who_did_clymb_es;
    }

    public String getUnable_to_onboard_more_youths() {
        if(Language.isSpanish()){
            return unable_to_onboard_more_youths_es;
        }
        return unable_to_onboard_more_youths;
    }

    public void setUnable_to_onboard_more_youths(String unable_to_onboard_more_youths) {
        this.unable_to_onboard_more_youths = unable_to_onboard_more_youths;
    }

    public String getUnable_to_onboard_more_youths_es() {
        return unable_to_onboard_more_youths_es;
    }

    public void setUnable_to_onboard_more_youths_es(String unable_to_onboard_more_youths_es) {
        this.unable_to_onboard_more_youths_es = unable_to_onboard_more_youths_es;
    }

    // The three invoice getters are independent, each picking its own pair of columns by the same
    // language check.
    public String getInvoice_resend_success() {
        if(Language.isSpanish()){
            return invoice_resend_success_es;
        }
        return invoice_resend_success;
    }

    public void setInvoice_resend_success(String invoice_resend_success) {
        this.invoice_resend_success = invoice_resend_success;
    }

    public String getInvoice_resend_success_es() {
        return invoice_resend_success_es;
    }

    public void setInvoice_resend_success_es(String invoice_resend_success_es) {
        this.invoice_resend_success_es = invoice_resend_success_es;
    }

    public String getInvoice_deleted() {
        if(Language.isSpanish()){
            return invoice_deleted_es;
        }
        return invoice_deleted;
    }

    public void setInvoice_deleted(String invoice_deleted) {
        this.invoice_deleted = invoice_deleted;
    }

    public String getInvoice_deleted_es() {
        return invoice_deleted_es;
    }

    public void setInvoice_deleted_es(String invoice_deleted_es) {
        this.invoice_deleted_es = invoice_deleted_es;
    }

    // Last of the consecutive getters that consult Language.isSpanish(); below it only
    // getStudent_sign_up switches.
    public String getInvoice_resend_failed() {
        if(Language.isSpanish()){
            return invoice_resend_failed_es;
        }
        return invoice_resend_failed;
    }

    public void setInvoice_resend_failed(String invoice_resend_failed) {
        this.invoice_resend_failed = invoice_resend_failed;
    }

    public String getInvoice_resend_failed_es() {
        return invoice_resend_failed_es;
    }

    public void setInvoice_resend_failed_es(String invoice_resend_failed_es) {
        this.invoice_resend_failed_es = invoice_resend_failed_es;
    }

    // Unlike its neighbours this getter returns the base column whatever Language.isSpanish()
    // reports; a caller wanting the Spanish text must call getHave_reached_happiness_altitude_es
    // itself.
    public String getHave_reached_happiness_altitude() {
        return have_reached_happiness_altitude;
    }

    public void setHave_reached_happiness_altitude(String have_reached_happiness_altitude) {
        this.have_reached_happiness_altitude = have_reached_happiness_altitude;
    }

    public String getHave_reached_happiness_altitude_es() {
        return have_reached_happiness_altitude_es;
    }

    public void setHave_reached_happiness_altitude_es(String have_reached_happiness_altitude_es) {
        this.have_reached_happiness_altitude_es = have_reached_happiness_altitude_es;
    }

    // Switches on Language.isSpanish() like the earlier group, returning student_sign_up_es when
    // it is true.
    public String getStudent_sign_up() {
        if(Language.isSpanish()){
            return student_sign_up_es;
        }
        return student_sign_up;
    }

    public void setStudent_sign_up(String student_sign_up) {
        this.student_sign_up = student_sign_up;
    }

    public String getStudent_sign_up_es() {
        return student_sign_up_es;
    }

    public void setStudent_sign_up_es(String student_sign_up_es) {
        this.student_sign_up_es = student_sign_up_es;
    }

	// From here to the end of the class every getter, base or _es, returns its own field with no
	// language check, so choosing between a text and its _es twin is left to the caller.
	public String getUnacceptable_content_title() {
		return unacceptable_content_title;
	}

	public void setUnacceptable_content_title(String unacceptable_content_title) {
		this.unacceptable_content_title = unacceptable_content_title;
	}

	public String getUnacceptable_content_title_es() {
		return unacceptable_content_title_es;
	}

	public void setUnacceptable_content_title_es(String unacceptable_content_title_es) {
		this.unacceptable_content_title_es = unacceptable_content_title_es;
	}

	public String getUnacceptable_content_message() {
		return unacceptable_content_message;
	}

	public void setUnacceptable_content_message(String unacceptable_content_message) {
		this.unacceptable_content_message = unacceptable_content_message;
	}

	public String getUnacceptable_content_message_es() {
		return unacceptable_content_message_es;
	}

	public void setUnacceptable_content_message_es(String unacceptable_content_message_es) {
		this.unacceptable_content_message_es = unacceptable_content_message_es;
	}

	// The plural contents pair is a separate set of columns from the singular content pair above;
	// each setter here changes one of those four columns only.
	public String getUnacceptable_contents_title() {
		return unacceptable_contents_title;
	}

	public void setUnacceptable_contents_title(String unacceptable_contents_title) {
		this.unacceptable_contents_title = unacceptable_contents_title;
	}

	public String getUnacceptable_contents_title_es() {
		return unacceptable_contents_title_es;
	}

	public void setUnacceptable_contents_title_es(String unacceptable_contents_title_es) {
		this.unacceptable_contents_title_es = unacceptable_contents_title_es;
	}

	public String getUnacceptable_contents_message() {
		return unacceptable_contents_message;
	}

	public void setUnacceptable_contents_message(String unacceptable_contents_message) {
		this.unacceptable_contents_message = unacceptable_contents_message;
	}

	public String getUnacceptable_contents_message_es() {
		return unacceptable_contents_message_es;
	}

	public void setUnacceptable_contents_message_es(String unacceptable_contents_message_es) {
		this.unacceptable_contents_message_es = unacceptable_contents_message_es;
	}

	// Title and message are stored apart, so the SOS alert takes two columns per language, four in
	// all.
	public String getSos_alert_title() {
		return sos_alert_title;
	}

	public void setSos_alert_title(String sos_alert_title) {
		this.sos_alert_title = sos_alert_title;
	}

	public String getSos_alert_title_es() {
		return sos_alert_title_es;
	}

	public void setSos_alert_title_es(String sos_alert_title_es) {
		this.sos_alert_title_es = sos_alert_title_es;
	}

	public String getSos_alert_message() {
		return sos_alert_message;
	}

	public void setSos_alert_message(String sos_alert_message) {
		this.sos_alert_message = sos_alert_message;
	}

	public String getSos_alert_message_es() {
		return sos_alert_message_es;
	}

	public void setSos_alert_message_es(String sos_alert_message_es) {
		this.sos_alert_message_es = sos_alert_message_es;
	}

	public String getAfh_pop_up_message() {
		return afh_pop_up_message;
	}

	public void setAfh_pop_up_message(String afh_pop_up_message) {
		this.afh_pop_up_message = afh_pop_up_message;
	}

	public String getAfh_pop_up_message_es() {
		return afh_pop_up_message_es;
	}

	public void setAfh_pop_up_message_es(String afh_pop_up_message_es) {
		this.afh_pop_up_message_es = afh_pop_up_message_es;
	}

	// Accessors for a TEXT-typed column; the Java type is the same String as for the 255-length
	// columns, so a text too long for its column is only rejected by the database when the row is
	// written.
	public String getBlocked_from_using_the_wow() {
		return blocked_from_using_the_wow;
	}

	public void setBlocked_from_using_the_wow(String blocked_from_using_the_wow) {
		this.blocked_from_using_the_wow = blocked_from_using_the_wow;
	}

	public String getBlocked_from_using_the_wow_es() {
		return blocked_from_using_the_wow_es;
	}

	public void setBlocked_from_using_the_wow_es(String blocked_from_using_the_wow_es) {
		this.blocked_from_using_the_wow_es = blocked_from_using_the_wow_es;
	}

	// The first, second and third wow messages are three independent columns per language; this
	// class does not order them or pick among them.
	public String getFirst_wow_message() {
		return first_wow_message;
	}

	public void setFirst_wow_message(String first_wow_message) {
		this.first_wow_message = first_wow_message;
	}

	public String getFirst_wow_message_es() {
		return first_wow_message_es;
	}

	public void setFirst_wow_message_es(String first_wow_message_es) {
		this.first_wow_message_es = first_wow_message_es;
	}

	public String getSecond_wow_message() {
		return second_wow_message;
	}

	public void setSecond_wow_message(String second_wow_message) {
		this.second_wow_message = second_wow_message;
	}

	public String getSecond_wow_message_es() {
		return second_wow_message_es;
	}

	public void setSecond_wow_message_es(String second_wow_message_es) {
		this.second_wow_message_es = second_wow_message_es;
	}

	public String getThird_wow_message() {
		return third_wow_message;
	}

	public void setThird_wow_message(String third_wow_message) {
		this.third_wow_message = third_wow_message;
	}

	public String getThird_wow_message_es() {
		return third_wow_message_es;
	}

	// Last hand-written setter; the wow_post_delete_message and wow_post_suspension_message pairs
	// have no methods here because Lombok generates them from the field annotations.
	public void setThird_wow_message_es(String third_wow_message_es) {
		this.third_wow_message_es = third_wow_message_es;
	}
	

}
