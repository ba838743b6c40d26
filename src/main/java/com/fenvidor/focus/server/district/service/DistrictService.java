/*
 * Declares district operations, which include lookups by numeric id, Clever id and account id and
 * a paged, sorted name search. It also covers changes to activation, deletion, details, youth
 * counts and subscriptions. The report and search queries return either typed report rows or lists
 * of string-keyed maps. Invoice-driven methods take the whole Invoice rather than separate fields.
 */
package com.fenvidor.focus.server.district.service;

import com.fenvidor.focus.server.district.dto.DistrictDTO;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.request.GetStudentTestReportbyDistrictRequest;
import com.fenvidor.focus.server.district.response.GetStudentTestReportbyDistrictResponse;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.invoice.entity.Invoice;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public interface DistrictService {

	public List<DistrictDTO> getAll();

	/**
	 * Returns a DistrictDTO, whereas getDistrictById with the same argument returns the District
	 * entity itself.
	 */
	public DistrictDTO getById(long districtId);

	public District getDistrictById(long districtId);

	public District getDistrictByCleverId(String cleverId);

	public District getDistrictByAccountId(long accountId);

	public Page<District> getDistricts(String searchName, Integer pageNo, Integer pageSize, String sortBy,
			String orderBy);

	public long getStudentsCountByDistrictId(long districtId);

	public District activeDeactiveDistrict(long districtId, boolean active);

	public Date getRenewalDate(long districtId);

	public District findByAccountId(long accountId);

	/**
	 * The deleted value is passed in rather than fixed, alongside a separate isFromFreeTrial flag.
	 */
	public District deleteDistrict(long districtId, boolean deleted, boolean isFromFreeTrial);

	public District editDistrict(long districtId, String districtName, FocusOn focusOn, String email, String city, String state, long number_of_youth ,Date licence_key_expiry_date);

	public District updateNumberOfYouthByDistrictId(long district_id, long numberOfYouths);

	public District renewSubscriptionByDistrictId(long district_id);

	public void addLicenseKey(Invoice invoice);

	public void updateSubscription(Invoice invoice);

	public District save(District district);
	
	 /**
	  * Takes the same request type as searchStudents but returns a Page of typed report rows
	  * instead of a plain list of maps.
	  */
	 public Page<GetStudentTestReportbyDistrictResponse> getStudentReportbyDistrict32(Long districtId, GetStudentTestReportbyDistrictRequest request); 
	
	 public List<Map<String, Object>> searchStudents(GetStudentTestReportbyDistrictRequest request, Long districtId);

		public List<Map<String, Object>> getSchoolsByName(String query, Long districtId);
		
		/**
		 * Takes a list of school ids in addition to the district id and group name.
		 */
		public List<Map<String, Object>> getGroupsByName(Long districtId, String groupName, List<Long> schools);
}
