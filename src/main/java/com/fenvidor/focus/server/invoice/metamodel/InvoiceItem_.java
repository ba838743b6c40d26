/*
 * JPA static metamodel for InvoiceItem: the persistence provider fills the volatile
 * SingularAttribute fields at startup so criteria queries can refer to attributes with type
 * checks, while the String constants give the same attribute names for string-based lookups.
 */
package com.fenvidor.focus.server.invoice.metamodel;

import com.fenvidor.focus.server.invoice.entity.InvoiceItem;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(InvoiceItem.class)
public abstract class InvoiceItem_ {

	public static volatile SingularAttribute<InvoiceItem, Long> invoice_id;
	public static volatile SingularAttribute<InvoiceItem, String> name_of_organization;
	public static volatile SingularAttribute<InvoiceItem, String> invoice;
	public static volatile SingularAttribute<InvoiceItem, String> customer;
	public static volatile SingularAttribute<InvoiceItem, String> status;
	public static volatile SingularAttribute<InvoiceItem, Date> createdAt;
	public static volatile SingularAttribute<InvoiceItem, Date> updatedAt;

	/**
	 * Each constant must match the attribute name of its field above exactly, including the
	 * underscores and camel case.
	 */
	public static final String INVOICE_ID = "invoice_id";
	public static final String NAME_OF_ORGANIZATION = "name_of_organization";
	public static final String INVOICE = "invoice";
	public static final String CUSTOMER = "customer";
	public static final String STATUS = "status";
	public static final String CREATEDAT = "createdAt";
	public static final String UPDATEDAT = "updatedAt";

}
