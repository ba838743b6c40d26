/*
 * Static JPA metamodel for the SOSTime entity: the string constants hold attribute names for
 * criteria queries, and the persistence provider fills the matching SingularAttribute fields when
 * the persistence unit starts.
 */
package com.fenvidor.focus.server.sostime.metamodel;

import com.fenvidor.focus.server.sostime.entity.SOSTime;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(SOSTime.class)
public abstract class SOSTime_ {
    public static final String SOS_TIME_ID = "sos_time_id";
    public static final String SCHOOL_ID = "school_id";

    public static final String FROM_TIME = "from_time";
    public static final String TO_TIME = "to_time";
    public static final String TIME_ZONE = "time_zone";
    /**
     * These stay null until the provider initializes the metamodel, so code must not read them in
     * static initializers.
     */
    public static volatile SingularAttribute<SOSTime, Long> sos_time_id;
    public static volatile SingularAttribute<SOSTime, Long> school_id;
    public static volatile SingularAttribute<SOSTime, Date> from_time;
    public static volatile SingularAttribute<SOSTime, Date> to_time;
    public static volatile SingularAttribute<SOSTime, String> time_zone;
}
