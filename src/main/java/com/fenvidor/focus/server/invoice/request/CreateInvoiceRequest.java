/*
 * Mutable request bean carrying the inputs for creating an invoice, read and written through
 * getters and setters named after the snake_case fields.
 */
package com.fenvidor.focus.server.invoice.request;

import com.fenvidor.focus.server.freetrial.model.OrganizationType;

public class CreateInvoiceRequest {

	/**
	 * Primitive fields read 0 until set, so a missing value cannot be told apart from an explicit
	 * 0.
	 */
	private long number_of_youth;
	private double amount;
	/**
	 * An organization_id of 0 makes the invoice listing show the stored name_of_organization
	 * instead of a looked-up name.
	 */
	private long organization_id;
	private OrganizationType organization_type;
	private String email_to_send_invoice;
	private String name_of_organization;

	public long getNumber_of_youth() {
		return number_of_youth;
	}

	public void setNumber_of_youth(long number_of_youth) {
		this.number_of_youth = number_of_youth;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public long getOrganization_id() {
		return organization_id;
	}

	public void setOrganization_id(long organization_id) {
		this.organization_id = organization_id;
	}

	public OrganizationType getOrganization_type() {
		return organization_type;
	}

	public void setOrganization_type(OrganizationType organization_type) {
		this.organization_type = organization_type;
	}

	public String getEmail_to_send_invoice() {
		return email_to_send_invoice;
	}

	public void setEmail_to_send_invoice(String email_to_send_invoice) {
		this.email_to_send_invoice = email_to_send_invoice;
	}

	public String getName_of_organization() {
		return name_of_organization;
	}

	public void setName_of_organization(String name_of_organization) {
		this.name_of_organization = name_of_organization;
	}

}
