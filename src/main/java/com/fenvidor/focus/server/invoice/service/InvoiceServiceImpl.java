/*
 * Creates, tracks and settles billing invoices for districts (large organizations), schools
 * (organizations) and corporates by calling the Stripe API and keeping a local Invoice row for
 * each Stripe invoice. Creation runs in a fixed order: Stripe customer, empty invoice, one invoice
 * item, then finalize. Each step's Stripe id feeds the next, and a helper's null result becomes a
 * ResponseStatusException. Payment state comes back through markAsPaid or invoicePaid; both reach
 * one routine that sets PAID, then emails a license key or extends the subscription. Stripe.apiKey
 * is a static global, so each method that calls the Stripe API sets it first.
 */
package com.fenvidor.focus.server.invoice.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.service.DistrictService;
import com.fenvidor.focus.server.email.service.EmailSenderService;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.invoice.dto.InvoiceItemDTO;
import com.fenvidor.focus.server.invoice.entity.Invoice;
import com.fenvidor.focus.server.invoice.model.InvoiceStatus;
import com.fenvidor.focus.server.invoice.model.InvoiceType;
import com.fenvidor.focus.server.invoice.repository.InvoiceCoreRepository;
import com.fenvidor.focus.server.invoice.repository.InvoiceRepository;
import com.fenvidor.focus.server.invoice.request.GetInvoicesRequest;
import com.fenvidor.focus.server.invoice.request.MarkAsPaidRequest;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.service.SchoolService;
import com.fenvidor.focus.server.template.service.TemplateService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.stripe.Stripe;
import com.stripe.exception.StripeException;
import com.stripe.model.Customer;
import com.stripe.model.InvoiceItem;
import com.stripe.model.StripeObject;
import com.stripe.param.InvoicePayParams;

import jakarta.mail.MessagingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Spring singleton with no fields of its own beyond injected collaborators. The only mutable state
 * it writes is the process-wide Stripe.apiKey.
 */
@Service
public class InvoiceServiceImpl implements InvoiceService {

    @Autowired
    ConfigurationService configurationService;

    /**
     * Used only for the paged listing in getInvoices. Single-row lookups and saves go through
     * invoiceRepository.
     */
    @Autowired
    InvoiceCoreRepository invoiceCoreRepository;

    @Autowired
    EmailSenderService emailSenderService;

    @Autowired
    TemplateService templateService;

    @Autowired
    AccountService accountService;

    @Autowired
    DistrictService districtService;

    @Autowired
    SchoolService schoolService;

    @Autowired
    InvoiceRepository invoiceRepository;

    @Autowired
    MessageService messageService;

    @Autowired
    CorporateService corporateService;

    /**
     * Passes the request straight to the core repository and returns its page of DTOs unchanged.
     */
    @Override
    public Page<InvoiceItemDTO> getInvoices(GetInvoicesRequest request) {
        return invoiceCoreRepository.getInvoices(request);
    }

    /**
     * Looks up the organization for the given type and id and resolves its account. It then builds
     * and finalizes a Stripe invoice and saves a matching local row. An amount of zero or below is
     * rejected before any Stripe call, so no Stripe objects are created for it. An unknown
     * organization, missing account or failed Stripe step throws. A failure at a later step leaves
     * the Stripe objects already made in place.
     */
    @Override
    public Invoice createInvoice(long numberOfYouth, double amount, long organization_id,
            OrganizationType organization_type, String email_to_send_invoice, InvoiceType invoiceType) {
        if (amount <= 0) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage(
                            "unfortunately.we.can.not.generate.an.invoice.with.zero.amount.please.modify.the.amount.field.and.generate.an.invoice"));
        }

        // Set here as well as in each helper, because the key is static and may have been changed
        // by other code since the last call.
        Stripe.apiKey = configurationService.getStripeApiKey();

        Account account = null;
        District district = null;
        School school = null;
        Corporate corporate = null;
        String name_of_organization = null;

        // check if the large organization is valid
        if (organization_type.equals(OrganizationType.LARGE_ORGANIZATION)) {
            district = districtService.getDistrictById(organization_id);
            if (district != null) {
                account = accountService.getAccountById(district.getAccount_id());
                name_of_organization = district.getDistrict_name();
            }
        } else // check if the organization is valid
         if (organization_type.equals(OrganizationType.ORGANIZATION)) {
            school = schoolService.getSchoolById(organization_id);
            if (school != null) {
                account = accountService.getAccountById(school.getAccount_id());
                name_of_organization = school.getSchool_name();
            }
        } else if (organization_type.equals(OrganizationType.CORPORATE)) {
            corporate = corporateService.getCorporateById(organization_id);
            if (corporate != null) {
                account = accountService.getAccountById(corporate.getAccount_id());
                name_of_organization = corporate.getCorporate_name();
            }
        }

        // An organization that exists but whose account lookup returns null passes this check and
        // is caught by the account check next.
        if (district == null && school == null && corporate == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("the.organization.corporate.is.not.found"));
        }

        if (account == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("the.account.is.not.found"));
        }

        // create customer on stripe
        Customer customer = stripeCreateCustomer(organization_id, email_to_send_invoice, organization_type,
                name_of_organization, invoiceType);
        if (customer == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("stripe.customer.is.not.created"));
        }
        String customerId = customer.getId();
        System.out.println("customerId : " + customerId);

        // create invoice on stripe
        com.stripe.model.Invoice stripeInvoice = stripeCreateInvoice(customerId, invoiceType);
        if (stripeInvoice == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("stripe.invoice.is.not.created"));
        }
        String stripeInvoiceId = stripeInvoice.getId();
        System.out.println("stripeInvoiceId : " + stripeInvoiceId);

        // create invoice item on stripe
        InvoiceItem invoiceItem = stripeCreateInvoiceItem(customerId, stripeInvoiceId, numberOfYouth, amount);
        if (invoiceItem == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("stripe.invoice.item.is.not.created"));
        }
        String invoiceItemId = invoiceItem.getId();
        System.out.println("invoiceItemId : " + invoiceItemId);

        // finalize invoice on stripe
        com.stripe.model.Invoice updatedInvoice = stripeFinalizeInvoice(stripeInvoiceId);
        if (updatedInvoice == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("stripe.finalize.invoice.is.failed"));
        }
        String updatedInvoiceId = updatedInvoice.getId();
        System.out.println("updatedInvoiceId : " + updatedInvoiceId);

        // create invoice record
        Invoice invoice = new Invoice();
        invoice.setAmount(amount);

        invoice.setName_of_organization(name_of_organization);
        invoice.setOrganization_id(organization_id);
        invoice.setOrganization_type(organization_type);

        invoice.setStripe_customer_email(email_to_send_invoice);
        invoice.setStripe_customer_id(customerId);
        invoice.setStripe_invoice_id(updatedInvoiceId);

        invoice.setNumber_of_youth(numberOfYouth);

        // Maps Stripe state to local status: unpaid "open" gives PENDING and paid "paid" gives
        // PAID. Any other combination leaves the status unset here.
        if (!updatedInvoice.getPaid() && updatedInvoice.getStatus().equals("open")) {
            invoice.setInvoice_status(InvoiceStatus.PENDING);
        } else if (updatedInvoice.getPaid() && updatedInvoice.getStatus().equals("paid")) {
            invoice.setInvoice_status(InvoiceStatus.PAID);
        }

        // generate a unique key
        if (invoiceType.equals(InvoiceType.NEW) ||
                (district != null && AppUtils.isNullOrEmpty(district.getLicense_key())) ||
                (school != null && AppUtils.isNullOrEmpty(school.getLicense_key())) ||
                (corporate != null && AppUtils.isNullOrEmpty(corporate.getLicense_key()))) {
            String license_key = getUniqueLicenseKey();

            invoice.setLicense_key(license_key);
        }

        invoice.setInvoice_type(invoiceType);
        invoice = invoiceRepository.save(invoice);
        return invoice;
    }

    /**
     * Reloads the invoice by id and finalizes it with Stripe's automatic advancing switched on.
     * Returns null instead of throwing when Stripe raises, leaving the caller to pick the error
     * message.
     */
    private com.stripe.model.Invoice stripeFinalizeInvoice(String stripeInvoiceId) {
        Stripe.apiKey = configurationService.getStripeApiKey();
        try {
            com.stripe.model.Invoice invoice = com.stripe.model.Invoice.retrieve(stripeInvoiceId);
            Map<String, Object> params = new HashMap<>();
            params.put("auto_advance", true);
            com.stripe.model.Invoice updatedInvoice = invoice.finalizeInvoice(params);
            System.out.println(updatedInvoice);
            return updatedInvoice;
        } catch (StripeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds one line to the given invoice with the configured currency and the amount in the
     * smallest currency unit. The youth count goes into metadata only, not into the quantity.
     * Returns null on a StripeException.
     */
    private InvoiceItem stripeCreateInvoiceItem(String customerId, String stripeInvoiceId, long numberOfYouth,
            double amount) {
        Stripe.apiKey = configurationService.getStripeApiKey();
        Map<String, Object> params = new HashMap<>();
        params.put("customer", customerId);
        params.put("invoice", stripeInvoiceId);
        params.put("currency", configurationService.getConfiguration().getStripe_invoice_currency());
        // Multiplies by 100 as a decimal, e.g. 49.99 becomes a unit_amount_decimal of about
        // 4999.0. The fractional part is passed through rather than rounded here.
        params.put("unit_amount_decimal", amount * 100);// converting to cents

        Map<String, Object> mataData = new HashMap<String, Object>();
        mataData.put("number_of_youth", numberOfYouth);
        params.put("metadata", mataData);

        try {
            InvoiceItem invoiceItem = InvoiceItem.create(params);
            System.out.println(invoiceItem);
            return invoiceItem;
        } catch (StripeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates an empty invoice billed by emailed invoice with payment due seven days later. The
     * invoice type is stored in metadata so the Stripe record shows whether it is a new, renewal
     * or capacity invoice.
     */
    private com.stripe.model.Invoice stripeCreateInvoice(String customerId, InvoiceType invoiceType) {
        Stripe.apiKey = configurationService.getStripeApiKey();
        Map<String, Object> params = new HashMap<>();
        params.put("customer", customerId);
        // "exclude" keeps any other pending items on this customer off the invoice, so it holds
        // only the item attached by stripeCreateInvoiceItem.
        params.put("pending_invoice_items_behavior", "exclude");
        params.put("collection_method", "send_invoice");
        params.put("days_until_due", 7);

        Map<String, Object> mataData = new HashMap<String, Object>();
        mataData.put("invoice_type", invoiceType.toString());
        params.put("metadata", mataData);

        try {
            com.stripe.model.Invoice invoice = com.stripe.model.Invoice.create(params);
            System.out.println(invoice);
            return invoice;
        } catch (StripeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a fresh Stripe customer on every call, so each invoice gets its own customer even
     * for the same organization. For NEW invoices the name comes from the argument. For other
     * types it is read again from the organization record, and is left out if that record is not
     * found. Returns null on a StripeException.
     */
    private Customer stripeCreateCustomer(long organization_id, String email,
            OrganizationType organization_type, String name_of_organization, InvoiceType invoiceType) {
        Stripe.apiKey = configurationService.getStripeApiKey();
        // Set the email and description on StripeCustomer
        Map<String, Object> customerMap = new HashMap<>();
        customerMap.put("description", "Invoicing Customer");
        customerMap.put("email", email);
        Map<String, Object> mataData = new HashMap<String, Object>();

        if (invoiceType.equals(InvoiceType.NEW)) {
            customerMap.put("name", name_of_organization);
            mataData.put("name", name_of_organization);
            // createInvoiceForNewOrganization passes 0 here, so a new organization's customer
            // metadata carries organization_id 0.
            mataData.put("organization_id", organization_id);
        } else {
            if (organization_type.equals(OrganizationType.LARGE_ORGANIZATION)) {
                District district = districtService.getDistrictById(organization_id);
                if (district != null) {
                    customerMap.put("name", district.getDistrict_name());
                    mataData.put("name", district.getDistrict_name());

                }
            } else if (organization_type.equals(OrganizationType.ORGANIZATION)) {
                School school = schoolService.getSchoolById(organization_id);
                if (school != null) {
                    customerMap.put("name", school.getSchool_name());
                    mataData.put("name", school.getSchool_name());

                }
            } else if (organization_type.equals(OrganizationType.CORPORATE)) {
                Corporate corporate = corporateService.getCorporateById(organization_id);
                if (corporate != null) {
                    customerMap.put("name", corporate.getCorporate_name());
                    mataData.put("name", corporate.getCorporate_name());

                }
            }
            mataData.put("organization_id", organization_id);
        }
        // The organization type text is always stored, whichever branch ran above, so the type
        // survives even when no name was found.
        mataData.put("description", organization_type.toString());
        customerMap.put("metadata", mataData);

        try {
            Customer customer = Customer.create(customerMap);
            System.out.println(customer);
            return customer;
        } catch (StripeException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Invoice markAsPaid(MarkAsPaidRequest request) {
        Invoice invoice = invoiceRepository.findByInvoiceId(request.getInvoice_id());
        if (invoice == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("invoice.is.not.found"));
        }
        Stripe.apiKey = configurationService.getStripeApiKey();
        try {
            com.stripe.model.Invoice stripeInvoice = com.stripe.model.Invoice.retrieve(invoice.getStripe_invoice_id());
            // A voided Stripe invoice cannot be paid, so the local row is closed as VOID and
            // returned without attempting payment.
            if (stripeInvoice == null || stripeInvoice.getStatus().equals("void")) {
                invoice.setInvoice_status(InvoiceStatus.VOID);
                invoice = invoiceRepository.save(invoice);
                return invoice;
            }
            // When Stripe already shows the invoice paid, the helper saves PAID and runs the
            // follow-up (email or subscription update). The row is then re-read so the PENDING
            // check below sees PAID and does not try to pay again.
            if (updateInvoiceIfAlreadyPaid(stripeInvoice) != null) {
                invoice = invoiceRepository.findByInvoiceId(request.getInvoice_id());
            }
            if (invoice.getInvoice_status().equals(InvoiceStatus.PENDING)) {
                // Out-of-band payment records the invoice as paid on Stripe without charging the
                // customer, matching money received outside Stripe.
                InvoicePayParams params = InvoicePayParams.builder().setPaidOutOfBand(true).build();
                com.stripe.model.Invoice updatedInvoice = stripeInvoice.pay(params);
                // The local row changes to PAID only if Stripe confirms both the paid flag and the
                // "paid" status. Otherwise it stays PENDING and is returned as is.
                if (updatedInvoice.getPaid() && updatedInvoice.getStatus().equals("paid")) {
                    invoice.setInvoice_status(InvoiceStatus.PAID);
                    invoiceRepository.save(invoice);
                }
            }
            return invoice;
        } catch (StripeException e) {
            e.printStackTrace();
            throw new ResponseStatusException(HttpStatus.CONFLICT, e.getLocalizedMessage());
        }
    }

    @Override
    public Invoice invoicePaid(StripeObject stripeObject) {
        try {
            com.stripe.model.Invoice stripeInvoice = (com.stripe.model.Invoice) stripeObject;
            return updateInvoiceIfAlreadyPaid(stripeInvoice);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ResponseStatusException(HttpStatus.CONFLICT, e.getLocalizedMessage());
        }
    }

    /**
     * Does nothing and returns null unless Stripe shows the invoice both paid and "paid", so
     * callers can test the result to know whether a sync happened. A missing local row raises
     * NOT_FOUND inside the try, which the catch below turns into a CONFLICT. Calling it twice for
     * the same paid invoice repeats the email or subscription update.
     */
    private Invoice updateInvoiceIfAlreadyPaid(com.stripe.model.Invoice stripeInvoice) {
        Invoice invoice = null;
        try {
            if (stripeInvoice.getPaid() && stripeInvoice.getStatus().equals("paid")) {
                invoice = invoiceRepository.findByStripeInvoiceId(stripeInvoice.getId());
                if (invoice == null) {
                    throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService
                            .getMessage("invoice.is.not.found.in.db"));
                }
                invoice.setInvoice_status(InvoiceStatus.PAID);
                // PAID is saved before the follow-up. If the email or subscription update then
                // throws, the status is already stored even though a CONFLICT is reported.
                invoiceRepository.save(invoice);

                // A NEW invoice has no organization record to extend yet, so its buyer gets the
                // license key instead. Every other type extends the subscription of the
                // organization found by type.
                if (invoice.getInvoice_type().equals(InvoiceType.NEW)) {
                    sendLicenseKeyEmail(invoice);
                } else {
                    if (invoice.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)) {
                        districtService.updateSubscription(invoice);
                    } else if (invoice.getOrganization_type().equals(OrganizationType.ORGANIZATION)) {
                        schoolService.updateSubscription(invoice);
                    } else if (invoice.getOrganization_type().equals(OrganizationType.CORPORATE)) {
                        corporateService.updateSubscription(invoice);
                    }
                }

            }
            return invoice;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ResponseStatusException(HttpStatus.CONFLICT, e.getLocalizedMessage());
        }
    }

    private File getLicenseKeyInTextFile(String license_key) {
        String filename = "licence-key.txt";
        File licenceKeyFile = new File(filename);
        String message = license_key;
        try {
            FileWriter writer = new FileWriter(licenceKeyFile);
            writer.append(message);
            writer.flush();
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return licenceKeyFile;
    }

    @Override
    public void sendLicenseKeyEmail(Invoice invoice) {
        String language = null;
        if (invoice.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)) {
            District district = districtService.getDistrictById(invoice.getOrganization_id());
            if (district != null) {
                language = district.getLanguage();
            }
        } else if (invoice.getOrganization_type().equals(OrganizationType.ORGANIZATION)) {
            School school = schoolService.getSchoolById(invoice.getOrganization_id());
            if (school != null) {
                language = school.getLanguage();
            }
        } else if (invoice.getOrganization_type().equals(OrganizationType.CORPORATE)) {
            Corporate crporate = corporateService.getCorporateById(invoice.getOrganization_id());
            if (crporate != null) {
                language = crporate.getLanguage();
            }
        }
        try {
            emailSenderService.sendHtmlMail(
                    invoice.getStripe_customer_email(),
                    (Language.isSpanish(language) ? "Bienvenido a Clymb, "
                            : "Welcome to Clymb, ") + getNameOfOrganizationByInvoice(
                                    invoice) + "!",
                    templateService.getSendLicenseKeyEmail(invoice.getLicense_key(),
                            configurationService.getConfiguration().getLicense_key_email_get_started(),
                            configurationService.getConfiguration().getLicense_key_email_heres(), language));
        } catch (MessagingException e) {
            e.printStackTrace();
            throw new ResponseStatusException(HttpStatus.CONFLICT, e.getLocalizedMessage());
        }
    }

    @Override
    public String getNameOfOrganizationByInvoice(Invoice invoice) {
        String nameOfOrganization = null;
        if (invoice.getInvoice_type().equals(InvoiceType.NEW)) {
            nameOfOrganization = invoice.getName_of_organization();
        } else if (invoice.getOrganization_type().equals(OrganizationType.LARGE_ORGANIZATION)) {
            District district = districtService.getDistrictById(invoice.getOrganization_id());
            if (district == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService
                        .getMessage("the.large.organization.is.not.found"));
            }
            nameOfOrganization = district.getDistrict_name();
        } else if (invoice.getOrganization_type().equals(OrganizationType.ORGANIZATION)) {
            School school = schoolService.getSchoolById(invoice.getOrganization_id());
            if (school == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                        messageService
                                .getMessage("the.organization.is.not.found"));
            }
            nameOfOrganization = school.getSchool_name();
        } else if (invoice.getOrganization_type().equals(OrganizationType.CORPORATE)) {
            Corporate corporate = corporateService.getCorporateById(invoice.getOrganization_id());
            if (corporate == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                        messageService
                                .getMessage("the.corporate.is.not.found"));
            }
            nameOfOrganization = corporate.getCorporate_name();
        }
        return nameOfOrganization;
    }

    @Override
    public Invoice getInvoiceByLicenseKey(String license_key) {
        return invoiceRepository.findByLicenseKey(license_key);
    }

    @Override
    public Invoice getInvoiceByInvoiceId(long invoice_id) {
        return invoiceRepository.findByInvoiceId(invoice_id);
    }

    /**
     * Capacity increase is createInvoice with the INCREASE_NO_OF_YOUTH type. A license key is
     * issued only when the organization has none.
     */
    @Override
    public Invoice createInvoiceForIncreasingYouthCapacity(long numberOfYouth, double amount, long organization_id,
            OrganizationType organization_type, String email_to_send_invoice) {
        return createInvoice(numberOfYouth, amount, organization_id, organization_type, email_to_send_invoice,
                InvoiceType.INCREASE_NO_OF_YOUTH);
    }

    /**
     * Renewal bills no youth, so 0 is passed as the count and ends up in the Stripe item metadata
     * and the local row.
     */
    @Override
    public Invoice createInvoiceForSubscriptionRenewal(
            double amount, long organization_id,
            OrganizationType organization_type, String email_to_send_invoice) {
        return createInvoice(0, amount, organization_id, organization_type, email_to_send_invoice,
                InvoiceType.RENEW_SUBSCRIPTION);
    }

    @Override
    public Invoice createInvoiceForNewOrganization(long number_of_youth, double amount,
            String name_of_organization,
            OrganizationType organization_type, String email_to_send_invoice, InvoiceType invoiceType) {

        if (amount <= 0) {
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage(
                            "unfortunately.we.can.not.generate.an.invoice.with.zero.amount.please.modify.the.amount.field.and.generate.an.invoice"));
        }

        Stripe.apiKey = configurationService.getStripeApiKey();

        // create customer on stripe
        Customer customer = stripeCreateCustomer(0, email_to_send_invoice, organization_type, name_of_organization,
                invoiceType);
        if (customer == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("stripe.customer.is.not.created"));
        }
        String customerId = customer.getId();
        System.out.println("customerId : " + customerId);

        // create invoice on stripe
        com.stripe.model.Invoice stripeInvoice = stripeCreateInvoice(customerId, invoiceType);
        if (stripeInvoice == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("stripe.invoice.is.not.created"));
        }
        String stripeInvoiceId = stripeInvoice.getId();
        System.out.println("stripeInvoiceId : " + stripeInvoiceId);

        // create invoice item on stripe
        InvoiceItem invoiceItem = stripeCreateInvoiceItem(customerId, stripeInvoiceId, number_of_youth,
                amount);
        if (invoiceItem == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("stripe.invoice.item.is.not.created"));
        }
        String invoiceItemId = invoiceItem.getId();
        System.out.println("invoiceItemId : " + invoiceItemId);

        // finalize invoice on stripe
        com.stripe.model.Invoice updatedInvoice = stripeFinalizeInvoice(stripeInvoiceId);
        if (updatedInvoice == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("stripe.finalize.invoice.is.failed"));
        }
        String updatedInvoiceId = updatedInvoice.getId();
        System.out.println("updatedInvoiceId : " + updatedInvoiceId);

        // create invoice record
        Invoice invoice = new Invoice();
        invoice.setAmount(amount);
        invoice.setOrganization_id(0);// no id for this type

        invoice.setName_of_organization(name_of_organization);
        invoice.setOrganization_type(organization_type);

        invoice.setStripe_customer_email(email_to_send_invoice);
        invoice.setStripe_customer_id(customerId);
        invoice.setStripe_invoice_id(updatedInvoiceId);

        invoice.setNumber_of_youth(number_of_youth);

        if (!updatedInvoice.getPaid() && updatedInvoice.getStatus().equals("open")) {
            invoice.setInvoice_status(InvoiceStatus.PENDING);
        } else if (updatedInvoice.getPaid() && updatedInvoice.getStatus().equals("paid")) {
            invoice.setInvoice_status(InvoiceStatus.PAID);
        }

        // generate a unique key
        if (invoiceType.equals(InvoiceType.NEW)
                || invoiceType.equals(InvoiceType.EXISTING)) {
            String license_key = getUniqueLicenseKey();

            invoice.setLicense_key(license_key);
        }

        invoice.setInvoice_type(invoiceType);

        invoice = invoiceRepository.save(invoice);
        return invoice;
    }

    @Override
    public Invoice updateOrganizationIdByInvoiceId(long invoice_id, long organization_id) {
        Invoice invoice = getInvoiceByInvoiceId(invoice_id);
        invoice.setOrganization_id(organization_id);
        return invoiceRepository.save(invoice);
    }

    @Override
    public Message resendInvoice(long invoice_id) {
        Message message = new Message();
        Invoice invoice = getInvoiceByInvoiceId(invoice_id);

        Stripe.apiKey = configurationService.getStripeApiKey();
        try {
            com.stripe.model.Invoice invoiceStripe = com.stripe.model.Invoice.retrieve(invoice.getStripe_invoice_id());
            com.stripe.model.Invoice updatedInvoice = invoiceStripe.sendInvoice();
            message.setMessage(
                    messageService.getMessage().getInvoice_resend_success().replace("<email_address>",
                            updatedInvoice.getCustomerEmail()));
        } catch (StripeException e) {
            e.printStackTrace();
            message.setMessage(messageService.getMessage().getInvoice_resend_failed());
        }
        return message;
    }

    /**
     * Draws 16 characters from the 36 uppercase letters and digits and retries by recursion until
     * no invoice already holds the key. Each try costs one repository lookup.
     */
    public String getUniqueLicenseKey() {
        String license_key = AppUtils.generateRandomCharsLicenceKey(
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890", 16);
        Invoice invoice = invoiceRepository.findByLicenseKey(license_key);
        if (invoice != null) {
            license_key = getUniqueLicenseKey();
        }
        return license_key;
    }

    @Override
    public Message deleteInvoice(long invoice_id) {
        Message message = new Message();
        Invoice invoice = getInvoiceByInvoiceId(invoice_id);
        if (invoice == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService
                    .getMessage("invoice.is.not.found"));
        }
        Stripe.apiKey = configurationService.getStripeApiKey();
        try {
            com.stripe.model.Invoice invoiceStripe = com.stripe.model.Invoice.retrieve(invoice.getStripe_invoice_id());
            // if the stripe invoice is deleted from stripe then also update our side
            if (invoiceStripe == null) {
                invoice.setInvoice_status(InvoiceStatus.VOID);
                invoiceRepository.save(invoice);
                message.setMessage(messageService.getMessage().getInvoice_deleted());
                return message;
            }
            // This ResponseStatusException is not a StripeException, so it escapes the catch below
            // and reaches the caller as an error rather than a Message.
            if (invoiceStripe.getPaid() && invoiceStripe.getStatus().equals("paid")) {
                throw new ResponseStatusException(HttpStatus.CONFLICT,
                        messageService
                                .getMessage("paid.invoice.can.not.be.delete"));
            } else if (invoiceStripe.getStatus().equals("void")) {
                invoice.setInvoice_status(InvoiceStatus.VOID);
                invoiceRepository.save(invoice);
                message.setMessage(messageService.getMessage().getInvoice_deleted());
                return message;
            }
            if (invoiceStripe.getStatus().equals("open")) {
                // An open, finalized invoice cannot be deleted on Stripe, only voided. The local
                // row is marked VOID only when the returned copy confirms the void.
                com.stripe.model.Invoice updatedInvoice = invoiceStripe.voidInvoice();
                if (updatedInvoice.getStatus().equals("void")) {
                    invoice.setInvoice_status(InvoiceStatus.VOID);
                    invoiceRepository.save(invoice);
                    message.setMessage(messageService.getMessage().getInvoice_deleted());
                    return message;
                }
            } else if (invoiceStripe.getStatus().equals("draft")) {
                // Drafts can be deleted outright. The local row is kept but marked VOID, the same
                // status the other cancelled cases get.
                com.stripe.model.Invoice updatedInvoice = invoiceStripe.delete();
                if (updatedInvoice.getDeleted()) {
                    invoice.setInvoice_status(InvoiceStatus.VOID);
                    invoiceRepository.save(invoice);
                    message.setMessage(messageService.getMessage().getInvoice_deleted());
                    return message;
                }
            }
        } catch (StripeException e) {
            e.printStackTrace();
        }
        message.setMessage(
                messageService
                        .getMessage("unable.to.access.delete.invoice.right.now.please.try.after.some.time"));
        return message;
    }

    @Override
    public String getInvoicePdfLink(Invoice invoice) {
        Stripe.apiKey = configurationService.getStripeApiKey();
        try {
            com.stripe.model.Invoice invoiceStripe = com.stripe.model.Invoice.retrieve(invoice.getStripe_invoice_id());
            if (invoiceStripe == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService
                        .getMessage("invoice.is.not.found.on.stripe"));
            }
            return invoiceStripe.getInvoicePdf();
        } catch (StripeException e) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, e.getLocalizedMessage());
        }
    }

}
