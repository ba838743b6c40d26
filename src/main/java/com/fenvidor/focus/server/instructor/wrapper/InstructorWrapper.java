/*
 * Holds one instructor's account, school and client details as a mutable value object, with Lombok
 * generating accessors, equality, toString, a builder and constructors.
 */
package com.fenvidor.focus.server.instructor.wrapper;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InstructorWrapper {
	/**
	 * The primitive ids and flags default to 0 or false when left unset.
	 */
	private long instructor_id;
	private long account_id;
	private long school_id; 
	private String registration_code;
	private String first_name;
	private String last_name;
	private String operating_system;
	private String browser;
	private String city;
	private String state;
	private String username;
	private boolean new_notificaitons; 
	private String clever_id;
	private boolean archived;
	private boolean auto_approve_wall_posts;
	private String language;
	private Date createdAt; 
	private Date last_sync;
}
