/*
 * Request body naming the invoice, by its id, to mark as paid.
 */
package com.fenvidor.focus.server.invoice.request;

public class MarkAsPaidRequest {

	private long invoice_id;

	public long getInvoice_id() {
		return invoice_id;
	}

	public void setInvoice_id(long invoice_id) {
		this.invoice_id = invoice_id;
	}

}
