/*
 * Exposes the invoice REST endpoints and the Stripe webhook receiver, and passes each call on to
 * InvoiceService. Every endpoint except the webhook first checks the Authorization token through
 * AuthService. Listing, marking paid, resending, deleting, sending license keys and fetching PDF
 * links need an admin; the three create endpoints need only an authenticated user. The webhook has
 * no token and relies on Stripe's signature instead. Only the "invoice.paid" event changes stored
 * data, through InvoiceService.invoicePaid. MessageService supplies the localized texts used in
 * responses and in not-found errors.
 */
package com.fenvidor.focus.server.invoice.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.invoice.dto.InvoiceItemDTO;
import com.fenvidor.focus.server.invoice.entity.Invoice;
import com.fenvidor.focus.server.invoice.model.InvoiceType;
import com.fenvidor.focus.server.invoice.request.CreateInvoiceRequest;
import com.fenvidor.focus.server.invoice.request.GetInvoicesRequest;
import com.fenvidor.focus.server.invoice.request.MarkAsPaidRequest;
import com.fenvidor.focus.server.invoice.response.GetInvoicePdfLinkResponse;
import com.fenvidor.focus.server.invoice.service.InvoiceService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.stripe.exception.SignatureVerificationException;
import com.stripe.model.Customer;
import com.stripe.model.Event;
import com.stripe.model.EventDataObjectDeserializer;
import com.stripe.model.StripeObject;
import com.stripe.net.Webhook;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browsers may call these endpoints cross-origin only from the single origin named here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/invoice")
public class InvoiceController {
    @Autowired ConfigurationService configurationService;
    @Autowired AuthService authService;
    @Autowired InvoiceService invoiceService;
    @Autowired MessageService messageService;

    @PostMapping(value = "/get/invoices")
    @ResponseBody
    public ResponseEntity<Page<InvoiceItemDTO>> getInvoices(@RequestHeader("Authorization") String token, @RequestBody GetInvoicesRequest request) {
        // The check's return value is ignored, so the request goes on unless isAdmin throws.
        authService.isAdmin(token);
        return new ResponseEntity(invoiceService.getInvoices(request), new HttpHeaders(), HttpStatus.OK);
    }

    @PostMapping(value = "/create-invoice-for-new-organization")
    @ResponseBody
    public ResponseEntity<Invoice> createInvoiceForNewOrganization(@RequestHeader("Authorization") String token, @RequestBody CreateInvoiceRequest request) {
        // Any authenticated caller may create invoices, not only admins.
        authService.isAuthenticated(token);
        return new ResponseEntity(
                invoiceService.createInvoiceForNewOrganization(request.getNumber_of_youth(), request.getAmount(), request.getName_of_organization(), request.getOrganization_type(), request.getEmail_to_send_invoice(), InvoiceType.NEW),
                HttpStatus.OK);
    }

    @PostMapping(value = "/create-invoice-for-increasing-youth-capacity")
    @ResponseBody
    public ResponseEntity<Invoice> createInvoiceForIncreasingYouthCapacity(@RequestHeader("Authorization") String token, @RequestBody CreateInvoiceRequest request) {
        authService.isAuthenticated(token);
        // Refers to an existing organization by id; the service is given no invoice type here.
        return new ResponseEntity(
                invoiceService.createInvoiceForIncreasingYouthCapacity(request.getNumber_of_youth(), request.getAmount(), request.getOrganization_id(), request.getOrganization_type(), request.getEmail_to_send_invoice()),
                HttpStatus.OK);
    }

    @PostMapping(value = "/create-invoice-for-subscription-renewal")
    @ResponseBody
    public ResponseEntity<Invoice> createInvoiceForSubscriptionRenewal(@RequestHeader("Authorization") String token, @RequestBody CreateInvoiceRequest request) {
        authService.isAuthenticated(token);
        // Renewal sends no number_of_youth; only the amount and the organization are used.
        return new ResponseEntity(
                invoiceService.createInvoiceForSubscriptionRenewal(request.getAmount(), request.getOrganization_id(), request.getOrganization_type(), request.getEmail_to_send_invoice()),
                HttpStatus.OK);
    }

    @PostMapping(value = "/mark-as-paid")
    @ResponseBody
    public ResponseEntity<Invoice> markAsPaid(@RequestHeader("Authorization") String token, @RequestBody MarkAsPaidRequest request) {
        authService.isAdmin(token);
        return new ResponseEntity(invoiceService.markAsPaid(request), new HttpHeaders(), HttpStatus.OK);
    }

    /**
     * Called by Stripe, not by the app's clients, so the sender is verified by signature rather
     * than by an Authorization token.
     */
    @RequestMapping(value = "/webhook", method = RequestMethod.POST)
    public ResponseEntity<String> webhook(@RequestBody String payload, @RequestHeader("Stripe-Signature") String sigHeader) {
        System.out.println("Stripe-Signature " + sigHeader);

        // Parse the message body and check the signature
        Event event = null;
        try {
            // constructEvent checks the signature against the exact raw body using the configured
            // secret, which is why the payload is bound as a String and not as a parsed object.
            event = Webhook.constructEvent(payload, sigHeader, configurationService.getStripeSignature());
        } catch (SignatureVerificationException e) {
            System.out.println("Failed signature verification");
            // A bad signature ends the call with a 400 response and no body, before any event data
            // is read.
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        EventDataObjectDeserializer dataObjectDeserializer = event.getDataObjectDeserializer();
        StripeObject stripeObject = null;
        // getObject() is empty when the event's API version does not match the Stripe library's,
        // so stripeObject stays null in that case and the null is what later branches receive.
        if (dataObjectDeserializer.getObject().isPresent()) {
            stripeObject = dataObjectDeserializer.getObject().get();
        }

        // Event types that are listed but not acted on still get a 200, so Stripe counts them as
        // delivered; any type not listed falls to default and gets a 400.
        switch (event.getType()) {
            case "invoice.created":
                System.out.println("webhook - invoice.created");
                break;
            case "invoice.finalized":
                System.out.println("webhook - invoice.finalized");
                break;
            case "invoice.paid":
                System.out.println("webhook - invoice.paid");
                // The only branch that changes stored data; it hands the raw Stripe object to the
                // service.
                invoiceService.invoicePaid(stripeObject);
                break;
            case "invoice.deleted":
                System.out.println("webhook - invoice.deleted");
                break;
            case "invoice.payment_succeeded":
                System.out.println("webhook - invoice.payment_succeeded");
                break;
            case "customer.created":
                System.out.println("webhook - customer.created");
                // Only printed; nothing is stored for new customers.
                Customer customer = (Customer) stripeObject;
                System.out.println(customer);
                break;
            case "payment_intent.succeeded":
            case "payment_method.attached":
            case "invoice.finalization_failed":
            case "invoice.marked_uncollectible":
            case "invoice.payment_action_required":
            case "invoice.payment_failed":
            case "invoice.sent":
            case "invoice.upcoming":
            case "invoice.updated":
            case "invoice.voided":
            case "invoiceitem.created":
            case "invoiceitem.deleted":
            case "invoiceitem.updated":
                break;
            default:
                return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // Every handled event ends with the same localized "success" message.
        return new ResponseEntity(messageService.getMessage("success"), HttpStatus.OK);
    }

    @PostMapping(value = "/resend-invoice")
    @ResponseBody
    public ResponseEntity<Message> resendInvoice(@RequestHeader("Authorization") String token, @RequestBody MarkAsPaidRequest request) {
        authService.isAdmin(token);
        // MarkAsPaidRequest is reused here only for its invoice_id.
        return new ResponseEntity(invoiceService.resendInvoice(request.getInvoice_id()), new HttpHeaders(), HttpStatus.OK);
    }

    @PostMapping(value = "/send-license-key")
    @ResponseBody
    public ResponseEntity<Message> sendLicenseKey(@RequestHeader("Authorization") String token, @RequestBody MarkAsPaidRequest request) {
        authService.isAdmin(token);
        Invoice invoiceEntity = invoiceService.getInvoiceByInvoiceId(request.getInvoice_id());
        // A missing invoice stops the call with a 404 before any email is sent.
        if (invoiceEntity == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("invoice.is.not.found.in.db"));
        }

        invoiceService.sendLicenseKeyEmail(invoiceEntity);

        return new ResponseEntity(new Message(messageService.getMessage("license.key.sent.successfully")), new HttpHeaders(), HttpStatus.OK);
    }

    @PostMapping(value = "/delete-invoice")
    @ResponseBody
    public ResponseEntity<Message> deleteInvoice(@RequestHeader("Authorization") String token, @RequestBody MarkAsPaidRequest request) {
        authService.isAdmin(token);
        return new ResponseEntity(invoiceService.deleteInvoice(request.getInvoice_id()), new HttpHeaders(), HttpStatus.OK);
    }

    @PostMapping(value = "/get/invoice/pdf/link")
    @ResponseBody
    public ResponseEntity<GetInvoicePdfLinkResponse> getInvoicePdfLink(@RequestHeader("Authorization") String token, @RequestBody MarkAsPaidRequest request) {
        authService.isAdmin(token);
        // Same lookup and 404 rule as sendLicenseKey, so the service never gets a null invoice.
        Invoice invoiceEntity = invoiceService.getInvoiceByInvoiceId(request.getInvoice_id());
        if (invoiceEntity == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("invoice.is.not.found.in.db"));
        }
        String invoicePdfLink = invoiceService.getInvoicePdfLink(invoiceEntity);
        return new ResponseEntity(new GetInvoicePdfLinkResponse(invoicePdfLink), new HttpHeaders(), HttpStatus.OK);
    }
}
