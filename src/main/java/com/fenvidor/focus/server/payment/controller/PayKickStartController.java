/*
 * Receives PayKickStart payment notifications posted to api/payment/paykickstart-notifications and
 * turns each one into license changes. All request parameters arrive in one map; the handler takes
 * out hash and verification_code, requires licenses, then rebuilds the signed string from the
 * remaining values ordered by key and checks its HMAC against hash. Only after that check passes
 * are the parameters copied into an InstantPaymentNotification, saved, and the event name used to
 * enable or disable every listed license through PayKickStartService. Each rejection is raised as
 * a ResponseStatusException whose text comes from MessageService by key.
 */
package com.fenvidor.focus.server.payment.controller;

import com.fenvidor.focus.server.accesscode.repository.AccessCodeRepository;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.admin.repository.AdminRepository;
import com.fenvidor.focus.server.avatar.repository.AvatarRepository;
import com.fenvidor.focus.server.confirmationtoken.repository.ConfirmationTokenRepository;
import com.fenvidor.focus.server.district.repository.DistrictRepository;
import com.fenvidor.focus.server.email.service.EmailSenderService;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.payment.entity.InstantPaymentNotification;
import com.fenvidor.focus.server.payment.repository.InstantPaymentNotificationRepository;
import com.fenvidor.focus.server.payment.response.LicensesEnableDisableResponse;
import com.fenvidor.focus.server.payment.service.PayKickStartService;
import com.fenvidor.focus.server.payment.util.HmacSha1Signature;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.student.repository.StudentRepository;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * CORS only governs browser requests from other origins, so this allows scripts served from that
 * origin to call the endpoint; direct server-to-server posts are not affected by it.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/payment")
public class PayKickStartController {

    private AccountRepository accountRepository;
    private StudentRepository studentRepository;
    private InstructorRepository instructorRepository;
    private AvatarRepository avatarRepository;
    private BCryptPasswordEncoder bCryptPasswordEncoder;
    private AdminRepository adminRepository;
    private SchoolRepository schoolRepository;
    private DistrictRepository districtRepository;
    private AccessCodeRepository accessCodeRepository;
    
    @Autowired
    private ConfirmationTokenRepository confirmationTokenRepository;
    @Autowired
    private EmailSenderService emailSenderService;
    @Autowired
    private PayKickStartService payKickStartService;
    @Autowired
    private InstantPaymentNotificationRepository instantPaymentNotificationRepository;
    
    @Autowired
    MessageService messageService;

    /**
     * Spring calls this constructor when it creates the controller and resolves each argument from
     * the application context.
     */
    public PayKickStartController(
            DistrictRepository districtRepository,
            SchoolRepository schoolRepository,
            AdminRepository adminRepository,
            AvatarRepository avatarRepository,
            InstructorRepository instructorRepository,
            StudentRepository studentRepository,
            AccountRepository accountRepository,
            BCryptPasswordEncoder bCryptPasswordEncoder,
            AccessCodeRepository accessCodeRepository
    ) {
        this.districtRepository = districtRepository;
        this.schoolRepository = schoolRepository;
        this.adminRepository = adminRepository;
        this.avatarRepository = avatarRepository;
        this.bCryptPasswordEncoder = bCryptPasswordEncoder;
        this.instructorRepository = instructorRepository;
        this.studentRepository = studentRepository;
        this.accountRepository = accountRepository;
        this.accessCodeRepository = accessCodeRepository;
    }

    @PostMapping("/paykickstart-notifications")
    @ResponseBody
    public ResponseEntity<InstantPaymentNotification> paykickstartNotificationTest(@RequestParam HashMap<String, String> queryMap) 
    		throws InvalidKeyException, SignatureException, NoSuchAlgorithmException, IOException{
    	Set<Map.Entry<String, String>> setQuery = queryMap.entrySet();
        Iterator<Map.Entry<String, String>> iteratorQuery = setQuery.iterator();
        while(iteratorQuery.hasNext()) {
            Map.Entry<String, String> entry = iteratorQuery.next();
        }
    	
    	// The HMAC at the signature step is keyed with this value, so a notification passes only
    	// if its hash was computed with the same key.
    	String secret_key = "YOUR_PAYKICKSTART_SECRET_KEY";
        
    	List<String> licenses = new ArrayList<>();
    	String hash = "";
    	String verification_code = "";
    	
    	//-- hash
    	if(queryMap.containsKey("hash")) {
    		// hash is removed from the map so that it is not part of the signed data it is checked
    		// against.
    		hash = queryMap.get("hash");
    		queryMap.remove("hash");
    	} else {
    		throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.hash.not.found"));
    	}
    	
    	//- verification_code
    	if(queryMap.containsKey("verification_code")) {
    		verification_code = queryMap.get("verification_code"); 
    		// verification_code is also removed, so it is neither signed nor checked; it is only
    		// stored on the record.
    		queryMap.remove("verification_code");
    	} else {
    		throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.verification.code.not.found"));
    	}
    	
    	//- licenses 
    	if(queryMap.containsKey("licenses")) {
    		// licenses stays in queryMap and so is part of the signed data; here it is split on
    		// commas, so "K1,K2" gives [K1, K2]. The empty check only catches a value made of
    		// commas alone, such as ",", because split drops trailing empty strings, while ""
    		// gives one empty element.
    		licenses = Arrays.asList(queryMap.get("licenses").split(","));
    		if(licenses.isEmpty()) {
    			throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.licenses.not.found"));
    		}
    	} else {
    		throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.licenses.not.found"));
    	}
    	
		// TreeMap orders the keys by case-sensitive String order, which fixes the order the values
		// are joined in; the same parameters in any arrival order give the same data string.
		Map<String, String> dataMap = new TreeMap<String, String> ( queryMap );    //-- HashMap convert to TreeMap
		// Join the non-empty parameter values, ordered by key, with "|" to form the signed data
		String data = "";
		Set<Map.Entry<String, String>> set = dataMap.entrySet();
		Iterator<Map.Entry<String, String>> iterator = set.iterator();
		while(iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String value = dataMap.get(entry.getKey());
            if(value != null) {
            	value = value.trim();
	            if(value.equals("null") || value.isEmpty() ||value.equals("0")){
	                continue;
	            }
	            data += value.trim();
	            if(iterator.hasNext()) {
	            	data += "|";
	            }
            }
		}
		// The signature is computed over data with secret_key; a null result is treated the same
		// as a mismatch below.
		String hmac = HmacSha1Signature.calculateRFC2104HMAC(data, secret_key);

        // MessageDigest.isEqual compares the two byte arrays without stopping at the first
        // differing byte, so timing does not show how much of the hash matched; the comparison is
        // exact and case-sensitive.
        if(hmac == null || !MessageDigest.isEqual(hash.getBytes(StandardCharsets.UTF_8), hmac.getBytes(StandardCharsets.UTF_8))) {
        	throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.hash.not.matched"));
        }
        
        
        // Every field is copied straight from the request as a string; a parameter that was not
        // sent leaves its field null. licenses is stored as the raw comma-separated text, not the
        // split list.
        InstantPaymentNotification instantPaymentNotification = new InstantPaymentNotification();
        instantPaymentNotification.setAffiliate_commission_amount(queryMap.get("affiliate_commission_amount"));
        instantPaymentNotification.setAffiliate_commission_percent(queryMap.get("affiliate_commission_percent"));
        instantPaymentNotification.setAffiliate_email(queryMap.get("affiliate_email"));
        instantPaymentNotification.setAffiliate_first_name(queryMap.get("affiliate_first_name"));
        instantPaymentNotification.setAffiliate_last_name(queryMap.get("affiliate_last_name"));
        instantPaymentNotification.setAmount(queryMap.get("amount"));
        instantPaymentNotification.setBilling_address_1(queryMap.get("billing_address_1"));
        instantPaymentNotification.setBilling_address_2(queryMap.get("billing_address_2"));
        instantPaymentNotification.setBilling_city(queryMap.get("billing_city"));
        instantPaymentNotification.setBilling_country(queryMap.get("billing_country"));
        instantPaymentNotification.setBilling_state(queryMap.get("billing_state"));
        instantPaymentNotification.setBilling_zip(queryMap.get("billing_zip"));
        instantPaymentNotification.setBuyer_email(queryMap.get("buyer_email"));
        instantPaymentNotification.setBuyer_first_name(queryMap.get("buyer_first_name"));
        instantPaymentNotification.setBuyer_ip(queryMap.get("buyer_ip"));
        instantPaymentNotification.setBuyer_last_name(queryMap.get("buyer_last_name"));
        instantPaymentNotification.setBuyer_tax_name(queryMap.get("buyer_tax_name"));
        instantPaymentNotification.setBuyer_tax_number(queryMap.get("buyer_tax_number"));
        instantPaymentNotification.setCampaign_id(queryMap.get("campaign_id"));
        instantPaymentNotification.setCampaign_name(queryMap.get("campaign_name"));
        instantPaymentNotification.setCoupon_code(queryMap.get("coupon_code"));
        instantPaymentNotification.setCoupon_rate(queryMap.get("coupon_rate"));
        instantPaymentNotification.setCoupon_type(queryMap.get("coupon_type"));
        instantPaymentNotification.setCurrency(queryMap.get("currency"));
        instantPaymentNotification.setEvent(queryMap.get("event"));
        instantPaymentNotification.setInvoice_id(queryMap.get("invoice_id"));
        instantPaymentNotification.setIs_rebill(queryMap.get("is_rebill"));
        instantPaymentNotification.setMode(queryMap.get("mode"));
        instantPaymentNotification.setNext_billing_date(queryMap.get("next_billing_date"));
        instantPaymentNotification.setPayment_processor(queryMap.get("payment_processor"));
        instantPaymentNotification.setProduct_id(queryMap.get("product_id"));
        instantPaymentNotification.setProduct_name(queryMap.get("product_name"));
        instantPaymentNotification.setQuantity(queryMap.get("quantity"));
        instantPaymentNotification.setRef_affiliate_commission_amount(queryMap.get("ref_affiliate_commission_amount"));
        instantPaymentNotification.setRef_affiliate_commission_percent(queryMap.get("ref_affiliate_commission_percent"));
        instantPaymentNotification.setRef_affiliate_email(queryMap.get("ref_affiliate_email"));
        instantPaymentNotification.setRef_affiliate_first_name(queryMap.get("ref_affiliate_first_name"));
        instantPaymentNotification.setRef_affiliate_last_name(queryMap.get("ref_affiliate_last_name"));
        instantPaymentNotification.setShipping_address_1(queryMap.get("shipping_address_1"));
        instantPaymentNotification.setShipping_address_2(queryMap.get("shipping_address_2"));
        instantPaymentNotification.setShipping_city(queryMap.get("shipping_city"));
        instantPaymentNotification.setShipping_country(queryMap.get("shipping_country"));
        instantPaymentNotification.setShipping_state(queryMap.get("shipping_state"));
        instantPaymentNotification.setShipping_zip(queryMap.get("shipping_zip"));
        instantPaymentNotification.setTax_amount(queryMap.get("tax_amount"));
        instantPaymentNotification.setTax_percent(queryMap.get("tax_percent"));
        instantPaymentNotification.setTax_transaction_id(queryMap.get("tax_transaction_id"));
        instantPaymentNotification.setTracking_id(queryMap.get("tracking_id"));
        instantPaymentNotification.setTransaction_id(queryMap.get("transaction_id"));
        instantPaymentNotification.setTransaction_time(queryMap.get("transaction_time"));
        instantPaymentNotification.setTransaction_type(queryMap.get("transaction_type"));
        instantPaymentNotification.setVendor_email(queryMap.get("vendor_email"));
        instantPaymentNotification.setVendor_first_name(queryMap.get("vendor_first_name"));
        instantPaymentNotification.setVendor_last_name(queryMap.get("vendor_last_name"));
        instantPaymentNotification.setLicenses(queryMap.get("licenses"));
		instantPaymentNotification.setHash(hash);
		instantPaymentNotification.setVerification_code(verification_code);
		
        // The record is saved before the event is examined, so this call has already run when a
        // later unknown event or license failure raises an error.
        instantPaymentNotificationRepository.save(instantPaymentNotification);
        
        // Event names are matched ignoring case; purchase and subscription-start events enable
        // licenses, refund, cancellation, trial-end and failed-payment events disable them, and
        // any other value, or no event at all, ends in the unknown-event error.
        if(queryMap.containsKey("event")) {
        	String event = queryMap.get("event"); 
        	if(event.equalsIgnoreCase("sales") || 
        			event.equalsIgnoreCase("subscription-payment") || 
        			event.equalsIgnoreCase("subscription-created") || 
        			event.equalsIgnoreCase("subscription-completed") || 
        			event.equalsIgnoreCase("subscription-trial-start")) {
        		//..... ENABLE LICENSES
        		for(String license_key : licenses){
                    // Licenses are enabled one by one in list order; a success value of 0 stops
                    // the loop and raises 404 with the service's own message, and licenses handled
                    // before it keep their new state.
                    LicensesEnableDisableResponse licensesEnableDisableResponse = payKickStartService.enableLicenses(license_key);
                    if(licensesEnableDisableResponse.getSuccess() == 0) {
                    	throw new ResponseStatusException(HttpStatus.NOT_FOUND, licensesEnableDisableResponse.getMessage());
                    }
                }
        	} else if(event.equalsIgnoreCase("refund") || 
        			event.equalsIgnoreCase("subscription-cancelled") || 
        			event.equalsIgnoreCase("subscription-trial-end") || 
        			event.equalsIgnoreCase("subscription-payment-failed")) {
        		//..... DISABLE LICENSES
        		for(String license_key : licenses){
                    // Disabling follows the same pattern: the first license with success 0 stops
                    // the loop and raises 404 with the service's message, while licenses already
                    // disabled stay disabled.
                    LicensesEnableDisableResponse licensesEnableDisableResponse = payKickStartService.disableLicenses(license_key);
                    if(licensesEnableDisableResponse.getSuccess() == 0) {
                    	throw new ResponseStatusException(HttpStatus.NOT_FOUND, licensesEnableDisableResponse.getMessage());
                    }
                }
        	} else {
        		throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.event.is.unknown"));
        	}
        } else {
        	throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.event.is.unknown"));
        }
        
    	// On success the saved notification record is returned as the response body with status
    	// 200.
    	return new ResponseEntity<InstantPaymentNotification>(instantPaymentNotification,HttpStatus.OK);
    }
    
   
}
