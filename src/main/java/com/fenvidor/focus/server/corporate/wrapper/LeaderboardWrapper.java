/*
 * Mutable holder for one leaderboard row, with a parent id, a full name and a household average
 * kept both as text and as a number, each exposed through a plain getter and setter.
 */
package com.fenvidor.focus.server.corporate.wrapper;

public class LeaderboardWrapper {
	
	private long parent_id;
	
	private String full_name;
	
	/**
	 * Nothing links this to household_average; each setter changes only its own field.
	 */
	private String household_average_in_mins;
	
	private long household_average;

	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getHousehold_average_in_mins() {
		return household_average_in_mins;
	}

	public void setHousehold_average_in_mins(String household_average_in_mins) {
		this.household_average_in_mins = household_average_in_mins;
	}

	public long getHousehold_average() {
		return household_average;
	}

	public void setHousehold_average(long household_average) {
		this.household_average = household_average;
	}
}
