/*
 * Contract for the paged, filtered invoice listing, built with hand-written SQL in
 * InvoiceCoreRepositoryImpl.
 */
package com.fenvidor.focus.server.invoice.repository;

import com.fenvidor.focus.server.invoice.dto.InvoiceItemDTO;
import com.fenvidor.focus.server.invoice.request.GetInvoicesRequest;

import org.springframework.data.domain.Page;

public interface InvoiceCoreRepository {
	
	public Page<InvoiceItemDTO> getInvoices(GetInvoicesRequest getInvoicesRequest);

}
