/*
 * Static JPA metamodel for the SOS request entity: the persistence provider fills the attribute
 * fields at startup so criteria queries can name attributes type-safely, while the string
 * constants give the same names for string-based lookups.
 */
package com.fenvidor.focus.server.sosrequest.metamodel;

import com.fenvidor.focus.server.sosrequest.entity.SOSRequest;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(SOSRequest.class)
public abstract class SOSRequest_ {

	/**
	 * Volatile because the provider assigns these after class loading; they stay null until it
	 * does.
	 */
	public static volatile SingularAttribute<SOSRequest, Long> sos_request_id;
	public static volatile SingularAttribute<SOSRequest, Long> student_id;
	public static volatile SingularAttribute<SOSRequest, Boolean> viewed;
	public static volatile SingularAttribute<SOSRequest, Boolean> viewed_by_school;
	public static volatile SingularAttribute<SOSRequest, Date> created_at;
	public static volatile SingularAttribute<SOSRequest, Date> updated_at;

	public static final String SOS_REQUEST_ID = "sos_request_id";
	public static final String STUDENT_ID = "student_id";
	public static final String VIEWED = "viewed";
	public static final String VIEWED_BY_SCHOOL = "viewed_by_school";
	public static final String CREATED_AT = "created_at";
	public static final String UPDATED_AT = "updated_at";
}
