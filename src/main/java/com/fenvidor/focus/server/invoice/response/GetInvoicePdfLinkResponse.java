/*
 * Holds a single invoice PDF link string, set through the constructor or the setter.
 */
package com.fenvidor.focus.server.invoice.response;

public class GetInvoicePdfLinkResponse {
	private String invoice_pdf;

	public GetInvoicePdfLinkResponse(String invoice_pdf) {
		this.invoice_pdf = invoice_pdf;
	}

	public String getInvoice_pdf() {
		return invoice_pdf;
	}

	public void setInvoice_pdf(String invoice_pdf) {
		this.invoice_pdf = invoice_pdf;
	}

}
