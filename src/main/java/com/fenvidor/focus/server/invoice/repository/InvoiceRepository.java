/*
 * Spring Data JPA repository for Invoice rows that uses native SQL for lookups. Each single-result
 * finder returns null when no row matches and fails if more than one row does.
 */
package com.fenvidor.focus.server.invoice.repository;

import com.fenvidor.focus.server.invoice.entity.Invoice;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface InvoiceRepository extends JpaRepository<Invoice, Long> {

	/**
	 * Returns every invoice, newest first, without paging.
	 */
	@Query(value = "SELECT * FROM invoice ORDER BY created_at DESC", nativeQuery = true)
	List<Invoice> getInvoices();

	@Query(value = "SELECT * FROM invoice WHERE invoice_id = ?1", nativeQuery = true)
	Invoice findByInvoiceId(Long invoiceId);

	@Query(value = "SELECT * FROM invoice WHERE stripe_invoice_id = ?1", nativeQuery = true)
	Invoice findByStripeInvoiceId(String stripeInvoiceId);

	@Query(value = "SELECT * FROM invoice WHERE license_key = ?1", nativeQuery = true)
	Invoice findByLicenseKey(String licenseKey);

}
