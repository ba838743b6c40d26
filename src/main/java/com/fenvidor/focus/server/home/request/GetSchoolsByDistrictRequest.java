/*
 * Request holder with one boxed district id, which stays null until it is set.
 */
package com.fenvidor.focus.server.home.request;

public class GetSchoolsByDistrictRequest {
	private Long district_id;

	public Long getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(Long district_id) {
		this.district_id = district_id;
	}
	
}
