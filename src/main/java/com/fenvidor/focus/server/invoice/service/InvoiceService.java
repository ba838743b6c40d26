/*
 * Declares the invoice operations: paged listing, creating invoices for each InvoiceType, and
 * marking an invoice paid either from a request or from a Stripe object. It also covers looking
 * invoices up by license key or id, and resending, deleting or fetching the PDF link of an
 * invoice.
 */
package com.fenvidor.focus.server.invoice.service;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.invoice.dto.InvoiceItemDTO;
import com.fenvidor.focus.server.invoice.entity.Invoice;
import com.fenvidor.focus.server.invoice.model.InvoiceType;
import com.fenvidor.focus.server.invoice.request.GetInvoicesRequest;
import com.fenvidor.focus.server.invoice.request.MarkAsPaidRequest;
import com.stripe.model.StripeObject;

import org.springframework.data.domain.Page;

public interface InvoiceService {

	Page<InvoiceItemDTO> getInvoices(GetInvoicesRequest getInvoicesRequest);

	Invoice createInvoice(long number_of_youth, double amount, long organization_id,
			OrganizationType organization_type, String email_to_send_invoice, InvoiceType invoice_type);

	Invoice markAsPaid(MarkAsPaidRequest markAsPaidRequest);

	Invoice invoicePaid(StripeObject stripeObject);

	void sendLicenseKeyEmail(Invoice invoice);

	String getNameOfOrganizationByInvoice(Invoice invoice);

	Invoice getInvoiceByLicenseKey(String license_key);

	Invoice getInvoiceByInvoiceId(long invoice_id);

	Invoice createInvoiceForIncreasingYouthCapacity(long numberOfYouth, double amount, long organization_id,
			OrganizationType organization_type, String email_to_send_invoice);

	Invoice createInvoiceForSubscriptionRenewal(double amount, long organization_id, OrganizationType organization_type,
			String email_to_send_invoice);

	/**
	 * Takes the organization's name instead of an organization_id; the listing query shows that
	 * stored name for pending NEW invoices or when organization_id is 0.
	 */
	Invoice createInvoiceForNewOrganization(long number_of_youth, double amount, String name_of_organization,
			OrganizationType organization_type, String email_to_send_invoice, InvoiceType invoice_type);

	Invoice updateOrganizationIdByInvoiceId(long invoice_id, long organization_id);

	/**
	 * resendInvoice and deleteInvoice report their outcome as a Message instead of returning the
	 * invoice.
	 */
	Message resendInvoice(long invoice_id);

	Message deleteInvoice(long invoice_id);
	
	String getInvoicePdfLink(Invoice invoice);
	
}
