/*
 * JPA static metamodel for the notification entity. The provider fills the volatile attribute
 * fields when it starts. The string constants give attribute names for criteria `root.get(...)`
 * calls, and the service imports `CORPORATE_ID` and `CREATEDAT` from here.
 */
package com.fenvidor.focus.server.corporatenotification.metamodel;

import com.fenvidor.focus.server.corporatenotification.entity.CorporateNotification;

import java.util.Date;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(CorporateNotification.class)
public abstract class CorporateNotification_ {

	public static volatile SingularAttribute<CorporateNotification, Long> corporate_notification_id;
	public static volatile SingularAttribute<CorporateNotification, Long> corporate_id;
	public static volatile SingularAttribute<CorporateNotification, String> text;
	public static volatile SingularAttribute<CorporateNotification, Date> createdAt;

	public static final String NOTIFICATION_ID = "notification_id";
	/**
	 * Each string must match the entity's Java field name exactly, or `root.get` rejects it.
	 */
	public static final String CORPORATE_ID = "corporate_id";
	public static final String TEXT = "text";
	public static final String CREATEDAT = "createdAt";
}
