/*
 * Holds application-wide settings as one JPA entity whose fields are read and written through
 * plain getters and setters that never validate, convert or derive anything. JPA maps the fields
 * directly because @Id sits on a field, while the accessor names decide how Jackson names each
 * property in JSON. Many settings come in parallel variants, such as live and test string pairs,
 * English and _es texts, and several base URLs. The class only stores these variants and never
 * chooses between them. Long texts get widened columns through @Column length.
 */
package com.fenvidor.focus.server.configuration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

/**
 * Hibernate lazy proxies of this entity carry hibernateLazyInitializer and handler properties.
 * Ignoring them lets Jackson serialize a proxy without failing on those internals.
 */
@Entity
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class Configuration {

    // The database assigns the key on insert through an identity column. Until then the primitive
    // long holds 0, so 0 rather than null means not yet saved. Because @Id is on a field, JPA uses
    // field access for the whole entity and bypasses the accessors below.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long configuration_id;

    // Stored as a bare long id, not a mapped relationship, so JPA enforces no link to any category
    // row. An unset value reads as 0.
    private long self_awareness_category_id;
    // As a primitive it is false until set and cannot express an unknown state.
    private boolean should_validate_license_key;
    // Four separate URL settings kept as plain strings. Nothing here checks their format, trailing
    // slashes or whether they differ, so any code joining paths onto them has to handle that
    // itself.
    private String baseUrl;
    private String baseUrlStudent;
    private String baseUrlCorporate;
    private String baseUrlApi;


    // The length of 65555 only shapes the column definition that the JPA provider generates for
    // the schema. The entity itself performs no size check, so an oversized text is stopped, if at
    // all, by the database.
    @Column(length = 65555)
    private String license_key_email_get_started;

    @Column(length = 65555)
    private String license_key_email_heres;

    @Column(length = 65555)
    private String free_trial_organization_email_get_started;

    @Column(length = 65555)
    private String free_trial_organization_email_support_center;


    @Column(length = 65555)
    private String free_trial_instructor_email_get_started;

    @Column(length = 65555)
    private String free_trial_instructor_email_support_center;

    // The word list is kept inside the row itself, with the same widened column. How it is split
    // or matched is left entirely to the code that reads it.
    @Column(length = 65555)
    private String bad_words_file;
    @Column(length = 65555)
    private String journal_bad_words_file;

    // Paired with the _es field below. The two are independent columns, so updating one language
    // leaves the other unchanged.
    private String journal_bad_words_notification;
    private String journal_bad_words_notification_es;
    // As an int, a missing value reads as 0. Its unit is fixed only by the code that consumes it.
    private int student_profile_verification_token_time_out;

    // Every path setting is a plain string. Whether it is relative or absolute, or ends with a
    // separator, is not checked here.
    private String mood_gifs_path;
    private String images_elementary_path;
    private String images_others_path;

    private String appreciation_images_path;
    private String data_set_images_path;
    private String badge_images_path;
    private String streak_images_path;
    private String verify_student_profile;
    private String admin_email;

    // This flag and the live and test string pairs after it are stored side by side. No method
    // here picks a pair based on the flag, so any such choice is made by the caller.
    private boolean stripe_Live;
    private String stripe_pub_key_live;
    private String stripe_pub_key_test;
    private String stripe_sec_key_live;
    private String stripe_sec_key_test;
    private String stripe_wh_sec_live;
    private String stripe_wh_sec_test;
    private String stripe_invoice_currency;

    // Count stored as an int that defaults to 0. No lower or upper bound is enforced.
    private int free_trial_number_of_youth;
    private String best_practices;
    private String marketing_materials;
    private String contact;
    private String support;
    private String support_instructor;
    // The initializer runs on every construction, including the no-arg constructor JPA uses to
    // load rows. The stored column value then overwrites it when an existing entity is loaded.
    private boolean encrypted = false;
    // The id and its secret are stored as neighbouring plain strings. The accessors hand them back
    // exactly as stored.
    private String clever_client_id;
    private String clever_client_secrete;
    // A single String, so if it holds several URLs, the separator format is defined only by the
    // code that splits it.
    private String normal_request_response_urls;
    // Both expirations are long, so they can exceed the int limit of 2147483647. That matters for
    // millisecond counts: 30 days is 30 × 24 × 3600 × 1000 = 2592000000 ms. Neither value is
    // checked against the other.
    private long jwt_access_token_expiration;
    private long jwt_refresh_token_expiration;

    // Each text has a separate _es field. These use the default column length of 255, unlike the
    // widened email texts above.
    private String wow_post_title;

    private String wow_post_title_es;

    private String wow_post_message;

    private String wow_post_message_es;

    // No range check: 0, negative or very large widths are returned exactly as set.
    private int  wow_image_width;
    private String clymb_community_guidelines;
    private String clymb_help_assistant;
    private String clymb_help_assistant_es;
    // Taking the unit from the name, a 15-minute block would be stored as 15 × 60 = 900.
    private long time_to_block_wow_post_in_seconds;

    // JPA needs this public no-argument constructor to instantiate rows, and Jackson uses it by
    // default when deserializing. Every field starts null, 0 or false, including encrypted, whose
    // initializer also sets false.
    public Configuration() {
    }

    // Jackson builds the JSON key by removing get and lower-casing the leading capital, giving
    // configuration_id. Renaming an accessor therefore changes the JSON key, while the database
    // column, taken from the field, stays the same.
    public long getConfiguration_id() {
        return configuration_id;
    }

    public void setConfiguration_id(long configuration_id) {
        this.configuration_id = configuration_id;
    }

    public long getSelf_awareness_category_id() {
        return self_awareness_category_id;
    }

    public void setSelf_awareness_category_id(long self_awareness_category_id) {
        this.self_awareness_category_id = self_awareness_category_id;
    }

    // Boolean getters use the is prefix, so Jackson exposes this property as
    // should_validate_license_key. The matching setter name lets the same key bind back on input.
    public boolean isShould_validate_license_key() {
        return should_validate_license_key;
    }

    public void setShould_validate_license_key(boolean should_validate_license_key) {
        this.should_validate_license_key = should_validate_license_key;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrlStudent() {
        return baseUrlStudent;
    }

    public void setBaseUrlStudent(String baseUrlStudent) {
        this.baseUrlStudent = baseUrlStudent;
    }

    public String getBaseUrlCorporate() {
        return baseUrlCorporate;
    }

    public void setBaseUrlCorporate(String baseUrlCorporate) {
        this.baseUrlCorporate = baseUrlCorporate;
    }

    public String getBaseUrlApi() {
        return baseUrlApi;
    }

    public void setBaseUrlApi(String baseUrlApi) {
        this.baseUrlApi = baseUrlApi;
    }

    // Like every accessor here, this returns the stored text as-is. Any placeholders inside it are
    // filled in by whoever formats the email.
    public String getLicense_key_email_get_started() {
        return license_key_email_get_started;
    }

    public void setLicense_key_email_get_started(String license_key_email_get_started) {
        this.license_key_email_get_started = license_key_email_get_started;
    }

    public String getLicense_key_email_heres() {
        return license_key_email_heres;
    }

    public void setLicense_key_email_heres(String license_key_email_heres) {
        this.license_key_email_heres = license_key_email_heres;
    }

    public String getFree_trial_organization_email_get_started() {
        return free_trial_organization_email_get_started;
    }

    public void setFree_trial_organization_email_get_started(String free_trial_organization_email_get_started) {
        this.free_trial_organization_email_get_started = free_trial_organization_email_get_started;
    }

    public String getFree_trial_organization_email_support_center() {
        return free_trial_organization_email_support_center;
    }

    public void setFree_trial_organization_email_support_center(String free_trial_organization_email_support_center) {
        this.free_trial_organization_email_support_center = free_trial_organization_email_support_center;
    }

    public String getFree_trial_instructor_email_get_started() {
        return free_trial_instructor_email_get_started;
    }

    public void setFree_trial_instructor_email_get_started(String free_trial_instructor_email_get_started) {
        this.free_trial_instructor_email_get_started = free_trial_instructor_email_get_started;
    }

    public String getFree_trial_instructor_email_support_center() {
        return free_trial_instructor_email_support_center;
    }

    public void setFree_trial_instructor_email_support_center(String free_trial_instructor_email_support_center) {
        this.free_trial_instructor_email_support_center = free_trial_instructor_email_support_center;
    }

    public String getBad_words_file() {
        return bad_words_file;
    }

    public void setBad_words_file(String bad_words_file) {
        this.bad_words_file = bad_words_file;
    }

    public String getJournal_bad_words_file() {
        return journal_bad_words_file;
    }

    public void setJournal_bad_words_file(String journal_bad_words_file) {
        this.journal_bad_words_file = journal_bad_words_file;
    }

    public String getJournal_bad_words_notification() {
        return journal_bad_words_notification;
    }

    public void setJournal_bad_words_notification(String journal_bad_words_notification) {
        this.journal_bad_words_notification = journal_bad_words_notification;
    }

    public String getJournal_bad_words_notification_es() {
        return journal_bad_words_notification_es;
    }

    public void setJournal_bad_words_notification_es(String journal_bad_words_notification_es) {
        this.journal_bad_words_notification_es = journal_bad_words_notification_es;
    }

    public int getStudent_profile_verification_token_time_out() {
        return student_profile_verification_token_time_out;
    }

    public void setStudent_profile_verification_token_time_out(int student_profile_verification_token_time_out) {
        this.student_profile_verification_token_time_out = student_profile_verification_token_time_out;
    }

    public String getMood_gifs_path() {
        return mood_gifs_path;
    }

    public void setMood_gifs_path(String mood_gifs_path) {
        this.mood_gifs_path = mood_gifs_path;
    }

    public String getImages_elementary_path() {
        return images_elementary_path;
    }

    public void setImages_elementary_path(String images_elementary_path) {
        this.images_elementary_path = images_elementary_path;
    }

    public String getImages_others_path() {
        return images_others_path;
    }

    public void setImages_others_path(String images_others_path) {
        this.images_others_path = images_others_path;
    }

    public String getAppreciation_images_path() {
        return appreciation_images_path;
    }

    public void setAppreciation_images_path(String appreciation_images_path) {
        this.appreciation_images_path = appreciation_images_path;
    }

    public String getData_set_images_path() {
        return data_set_images_path;
    }

    public void setData_set_images_path(String data_set_images_path) {
        this.data_set_images_path = data_set_images_path;
    }

    public String getBadge_images_path() {
        return badge_images_path;
    }

    public void setBadge_images_path(String badge_images_path) {
        this.badge_images_path = badge_images_path;
    }

    public String getStreak_images_path() {
        return streak_images_path;
    }

    public void setStreak_images_path(String streak_images_path) {
        this.streak_images_path = streak_images_path;
    }

    public String getVerify_student_profile() {
        return verify_student_profile;
    }

    public void setVerify_student_profile(String verify_student_profile) {
        this.verify_student_profile = verify_student_profile;
    }

    public String getAdmin_email() {
        return admin_email;
    }

    public void setAdmin_email(String admin_email) {
        this.admin_email = admin_email;
    }

    // Jackson strips is and lower-cases only the leading capital, so the key becomes stripe_Live
    // with the inner capital L kept. Clients must use that exact spelling.
    public boolean isStripe_Live() {
        return stripe_Live;
    }

    public void setStripe_Live(boolean stripe_Live) {
        this.stripe_Live = stripe_Live;
    }

    public String getStripe_pub_key_live() {
        return stripe_pub_key_live;
    }

    public void setStripe_pub_key_live(String stripe_pub_key_live) {
        this.stripe_pub_key_live = stripe_pub_key_live;
    }

    public String getStripe_pub_key_test() {
        return stripe_pub_key_test;
    }

    public void setStripe_pub_key_test(String stripe_pub_key_test) {
        this.stripe_pub_key_test = stripe_pub_key_test;
    }

    public String getStripe_sec_key_live() {
        return stripe_sec_key_live;
    }

    public void setStripe_sec_key_live(String stripe_sec_key_live) {
        this.stripe_sec_key_live = stripe_sec_key_live;
    }

    public String getStripe_sec_key_test() {
        return stripe_sec_key_test;
    }

    public void setStripe_sec_key_test(String stripe_sec_key_test) {
        this.stripe_sec_key_test = stripe_sec_key_test;
    }

    public String getStripe_wh_sec_live() {
        return stripe_wh_sec_live;
    }

    public void setStripe_wh_sec_live(String stripe_wh_sec_live) {
        this.stripe_wh_sec_live = stripe_wh_sec_live;
    }

    public String getStripe_wh_sec_test() {
        return stripe_wh_sec_test;
    }

    public void setStripe_wh_sec_test(String stripe_wh_sec_test) {
        this.stripe_wh_sec_test = stripe_wh_sec_test;
    }

    public String getStripe_invoice_currency() {
        return stripe_invoice_currency;
    }

    public void setStripe_invoice_currency(String stripe_invoice_currency) {
        this.stripe_invoice_currency = stripe_invoice_currency;
    }

    public int getFree_trial_number_of_youth() {
        return free_trial_number_of_youth;
    }

    public void setFree_trial_number_of_youth(int free_trial_number_of_youth) {
        this.free_trial_number_of_youth = free_trial_number_of_youth;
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

    public String getSupport_instructor() {
        return support_instructor;
    }

    public void setSupport_instructor(String support_instructor) {
        this.support_instructor = support_instructor;
    }

    // This only reports the stored flag. None of the accessors in this class encrypt or decrypt
    // anything, so getters such as getClever_client_secrete return the stored string unchanged
    // whatever this flag says.
    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getClever_client_id() {
        return clever_client_id;
    }

    public void setClever_client_id(String clever_client_id) {
        this.clever_client_id = clever_client_id;
    }

    public String getClever_client_secrete() {
        return clever_client_secrete;
    }

    public void setClever_client_secrete(String clever_client_secrete) {
        this.clever_client_secrete = clever_client_secrete;
    }

    public String getNormal_request_response_urls() {
        return normal_request_response_urls;
    }

    public void setNormal_request_response_urls(String normal_request_response_urls) {
        this.normal_request_response_urls = normal_request_response_urls;
    }

    // Returns the raw stored number with no unit conversion. A reader must interpret it in the
    // same unit it was saved in.
    public long getJwt_access_token_expiration() {
        return jwt_access_token_expiration;
    }

    public void setJwt_access_token_expiration(long jwt_access_token_expiration) {
        this.jwt_access_token_expiration = jwt_access_token_expiration;
    }

    public long getJwt_refresh_token_expiration() {
        return jwt_refresh_token_expiration;
    }

    public void setJwt_refresh_token_expiration(long jwt_refresh_token_expiration) {
        this.jwt_refresh_token_expiration = jwt_refresh_token_expiration;
    }

    public String getWow_post_title() {
        return wow_post_title;
    }

    public void setWow_post_title(String wow_post_title) {
        this.wow_post_title = wow_post_title;
    }

    public String getWow_post_title_es() {
        return wow_post_title_es;
    }

    public void setWow_post_title_es(String wow_post_title_es) {
        this.wow_post_title_es = wow_post_title_es;
    }

    public String getWow_post_message() {
        return wow_post_message;
    }

    public void setWow_post_message(String wow_post_message) {
        this.wow_post_message = wow_post_message;
    }

    public String getWow_post_message_es() {
        return wow_post_message_es;
    }

    public void setWow_post_message_es(String wow_post_message_es) {
        this.wow_post_message_es = wow_post_message_es;
    }

    public int getWow_image_width() {
        return wow_image_width;
    }

    public void setWow_image_width(int wow_image_width) {
        this.wow_image_width = wow_image_width;
    }

    public String getClymb_community_guidelines() {
        return clymb_community_guidelines;
    }

    public void setClymb_community_guidelines(String clymb_community_guidelines) {
        this.clymb_community_guidelines = clymb_community_guidelines;
    }

    public String getClymb_help_assistant() {
        return clymb_help_assistant;
    }

    public void setClymb_help_assistant(String clymb_help_assistant) {
        this.clymb_help_assistant = clymb_help_assistant;
    }

    public String getClymb_help_assistant_es() {
        return clymb_help_assistant_es;
    }

    public void setClymb_help_assistant_es(String clymb_help_assistant_es) {
        this.clymb_help_assistant_es = clymb_help_assistant_es;
    }

    // Pairs with the setter below. The value is kept in the name's unit of seconds, and converting
    // it to milliseconds multiplies it by 1000: 900 seconds becomes 900000 ms.
    public long getTime_to_block_wow_post_in_seconds() {
        return time_to_block_wow_post_in_seconds;
    }

    // Accepts any long, including 0 or negative values, without validation. The same holds for
    // every setter in this class, so bounds must be enforced before values reach this entity.
    public void setTime_to_block_wow_post_in_seconds(long time_to_block_wow_post_in_seconds) {
        this.time_to_block_wow_post_in_seconds = time_to_block_wow_post_in_seconds;
    }
}
