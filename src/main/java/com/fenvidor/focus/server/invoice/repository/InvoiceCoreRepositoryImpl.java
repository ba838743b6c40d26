/*
 * Pages through invoice listing rows with plain JDBC instead of JPA. getInvoices wraps the
 * INVOICE_ITEM select as a derived table named invo and builds one WHERE clause from the optional
 * request filters. It runs that clause twice: once with ORDER BY and LIMIT/OFFSET to fetch the
 * page, mapping each row to an InvoiceItemDTO, and once as COUNT(*) for the total. Both queries
 * share one named parameter map, and the Pageable built from the request goes into the returned
 * PageImpl with the rows and total.
 */
package com.fenvidor.focus.server.invoice.repository;

import com.fenvidor.focus.server.invoice.dto.InvoiceItemDTO;
import com.fenvidor.focus.server.invoice.request.GetInvoicesRequest;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class InvoiceCoreRepositoryImpl implements InvoiceCoreRepository {

    private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public InvoiceCoreRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    @Override
    public Page<InvoiceItemDTO> getInvoices(GetInvoicesRequest request) {
        // Filtering on the outer alias lets conditions see the computed columns, such as
        // name_of_organization and status, as they look after the CASE expressions rather than the
        // raw invoice columns.
        StringBuilder sql = new StringBuilder("SELECT * FROM (").append(INVOICE_ITEM).append(") AS invo WHERE ");

        StringBuilder countSql = new StringBuilder("SELECT COUNT(*) FROM (").append(INVOICE_ITEM)
                .append(") AS invo WHERE ");

        MapSqlParameterSource parameters = new MapSqlParameterSource();
        List<String> conditions = new ArrayList<>();

        if (AppUtils.isNotNullOrEmpty(request.getName_of_organization())) {
            // Matching is case-insensitive and by substring: both sides are lowercased and the
            // value is wrapped in %, so a filter of "Acme" becomes "%acme%".
            conditions.add("LOWER(invo.name_of_organization) LIKE :name_of_organization");
            parameters.addValue("name_of_organization", "%" + request.getName_of_organization().toLowerCase() + "%");
        }

        if (AppUtils.isNotNullOrEmpty(request.getInvoice())) {
            conditions.add("LOWER(invo.invoice) LIKE :invoice");
            parameters.addValue("invoice", "%" + request.getInvoice().toLowerCase() + "%");
        }

        if (AppUtils.isNotNullOrEmpty(request.getCustomer())) {
            conditions.add("LOWER(invo.customer) LIKE :customer");
            parameters.addValue("customer", "%" + request.getCustomer().toLowerCase() + "%");
        }

        // The date range applies only when both bounds are present; a lone from or to date is
        // ignored. BETWEEN includes both ends.
        if (request.getFromDate() != null && request.getToDate() != null) {
            conditions.add("invo.created_at BETWEEN :from_date AND :to_date");
            parameters.addValue("from_date", request.getFromDate());
            parameters.addValue("to_date", request.getToDate());
        }

        // Without filters the WHERE clause still needs a condition
        String where = conditions.isEmpty() ? "1 = 1" : String.join(" AND ", conditions);
        sql.append(where);
        countSql.append(where);

        String sortBy = request.getSortBy();
        // The sort column is placed into the SQL text, so only plain column names are accepted
        if (sortBy != null && !sortBy.matches("[A-Za-z0-9_.]+")) {
            throw new IllegalArgumentException("Invalid sort column");
        }
        // Any orderBy value other than exactly "desc", including "DESC", sorts ascending.
        String orderBy = request.getOrderBy().equals("desc") ? "DESC" : "ASC";
        if (sortBy != null) {
            sql.append(" ORDER BY ").append(sortBy).append(" ").append(orderBy);
        }

        // PageRequest.of rejects a negative page number or a page size below 1. This Sort only
        // describes the order in the returned Page; the SQL ORDER BY above does the actual
        // sorting.
        Pageable pageable = PageRequest.of(request.getPageNo().intValue(), request.getPageSize().intValue(),
                sortBy == null ? Sort.unsorted()
                        : request.getOrderBy().equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());

        // The offset is page number times page size, so page 2 with size 10 gives LIMIT 10 OFFSET
        // 20.
        sql.append(" LIMIT :limit OFFSET :offset");

        parameters.addValue("limit", pageable.getPageSize());
        parameters.addValue("offset", pageable.getOffset());

        List<InvoiceItemDTO> result = namedParameterJdbcTemplate.query(sql.toString(), parameters, (rs, rowNum) -> {
            InvoiceItemDTO invoiceItemDTO = new InvoiceItemDTO();
            // uuid comes from UUID() in the select, so it is new on every query and does not
            // identify an invoice across calls; invoice_id is the stable key.
            invoiceItemDTO.setUuid(UUID.fromString(rs.getString("uuid")));
            invoiceItemDTO.setInvoice_id(rs.getLong("invoice_id"));
            invoiceItemDTO.setName_of_organization(rs.getString("name_of_organization"));
            invoiceItemDTO.setInvoice_type(rs.getString("invoice_type"));
            invoiceItemDTO.setOrganization_type(rs.getString("organization_type"));
            invoiceItemDTO.setAmount(rs.getDouble("amount"));
            invoiceItemDTO.setLicense_key(rs.getString("license_key"));
            invoiceItemDTO.setNumber_of_youth(rs.getInt("number_of_youth"));
            invoiceItemDTO.setInvoice(rs.getString("invoice"));
            invoiceItemDTO.setCustomer(rs.getString("customer"));
            invoiceItemDTO.setStatus(rs.getString("status"));
            invoiceItemDTO.setCreatedAt(rs.getTimestamp("created_at"));
            invoiceItemDTO.setUpdatedAt(rs.getTimestamp("updated_at"));
            return invoiceItemDTO;
        });

        // The count query has no ORDER BY or LIMIT, so it gives the total across all pages; it
        // does not use the limit and offset values in the shared map.
        Long count = namedParameterJdbcTemplate.queryForObject(countSql.toString(), parameters, Long.class);

        return new PageImpl<>(result, pageable, count);
    }
    
   
    
    /**
     * Selects one row per invoice with display-ready columns. The organization name is the
     * invoice's own name_of_organization for pending NEW invoices or when organization_id is 0,
     * otherwise it is looked up in the district, school or corporate table by organization_type;
     * any other type yields NULL. The Stripe invoice id and customer email are renamed to invoice
     * and customer, and invoice_status becomes capitalised text, or NULL for unlisted values.
     */
    String INVOICE_ITEM = "SELECT UUID() AS uuid,\n"
	+ "       invoice_id,\n"
	+ "       organization_type,\n"
	+ "       invoice_type,\n"
	+ "       CASE\n"
	+ "           WHEN (invoice_type = 'NEW' AND invoice_status = 'PENDING') OR organization_id = 0 THEN name_of_organization\n"
	+ "           WHEN organization_type = 'LARGE_ORGANIZATION' THEN (SELECT district_name FROM district WHERE district_id = invo.organization_id)\n"
	+ "           WHEN organization_type = 'ORGANIZATION' THEN (SELECT school_name FROM school WHERE school_id = invo.organization_id)\n"
	+ "           WHEN organization_type = 'CORPORATE' THEN (SELECT corporate_name FROM corporate WHERE corporate_id = invo.organization_id)\n"
	+ "       END AS name_of_organization,\n"
	+ "       stripe_invoice_id AS invoice,\n"
	+ "       stripe_customer_email AS customer,\n"
	+ "       number_of_youth,\n"
	+ "       amount,\n"
	+ "       license_key,\n"
	+ "       created_at,\n"
	+ "       updated_at,\n"
	+ "       CASE\n"
	+ "           WHEN invoice_status = 'PENDING' THEN 'Pending'\n"
	+ "           WHEN invoice_status = 'PAID' THEN 'Paid'\n"
	+ "           WHEN invoice_status = 'VOID' THEN 'Void'\n"
	+ "       END AS status\n"
	+ "FROM invoice invo\n";
}
