/*
 * JPA static metamodel for FreeTrial that covers only five of its attributes; the persistence
 * provider fills the volatile attribute fields at startup, and the string constants give the same
 * attribute names for name-based criteria queries.
 */
package com.fenvidor.focus.server.freetrial.metamodel;

import com.fenvidor.focus.server.freetrial.entity.FreeTrial;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(FreeTrial.class)
public abstract class FreeTrial_ {
	public static volatile SingularAttribute<FreeTrial, Long> free_trial_id;
	public static volatile SingularAttribute<FreeTrial, String> name_of_organization;
	public static volatile SingularAttribute<FreeTrial, String> organization_type;
	public static volatile SingularAttribute<FreeTrial, Boolean> deleted;
	public static volatile SingularAttribute<FreeTrial, Date> createdAt;

	/**
	 * Each constant equals the Java field name of its attribute, so renaming an entity field means
	 * updating it here.
	 */
	public static final String FREE_TRIAL_ID = "free_trial_id";
	public static final String NAME_OF_ORGANIZATION = "name_of_organization";
	public static final String ORGANIZATION_TYPE = "organization_type";
	public static final String DELETED = "deleted";
	public static final String CREATEDAT = "createdAt";

}
