/*
 * Pages through a student's daily appreciations and fills in an image path for each one, and hands
 * mood updates on to a client. The listing builds a sort from the caller's field and direction,
 * loads the page, rewrites each entity's image from its text, then rewraps the page with the
 * original paging and total count.
 */
package com.fenvidor.focus.server.home.service;

import com.fenvidor.focus.server.client.MoodUpdateClient;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.dailyappreciation.entity.DailyAppreciation;
import com.fenvidor.focus.server.dailyappreciation.repository.DailyAppreciationRepository;
import com.fenvidor.focus.server.mood.wrapper.MoodUpdateAndStreak;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class HomeServiceImpl implements HomeService {

	@Autowired
	DailyAppreciationRepository dailyAppreciationRepository;
	@Autowired
	ConfigurationService configurationService;
	private final MoodUpdateClient moodUpdateClient;

	public HomeServiceImpl(MoodUpdateClient moodUpdateClient) {
		this.moodUpdateClient = moodUpdateClient;
	}

	@Override
	public Page<DailyAppreciation> getAllDailyAppreciationForStudent(long student_id, Integer pageNo,
			Integer pageSize, String sortBy, String orderBy) {

		// Only the exact, case-sensitive "desc" sorts descending; any other value, such as "DESC",
		// sorts ascending, and a null orderBy throws here.
		Pageable paging = PageRequest.of(pageNo, pageSize,
				orderBy.equals("desc")
						? Sort.by(sortBy).descending()
						: Sort.by(sortBy).ascending());
		Page<DailyAppreciation> pagedResult =
				dailyAppreciationRepository.findByStudent(student_id, paging);
		// The new page keeps the original pageable and total, so page counts stay right; the
		// entities are changed in place, not copied.
		Page<DailyAppreciation> pageWithFilteredData =
				new PageImpl<>(pagedResult.stream().map(dailyAppreciation
				-> {
					dailyAppreciation.setAppreciation_image(getAppreciationImageByAppreciationText(dailyAppreciation.getText()));
					return dailyAppreciation;
				}).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());

		return pageWithFilteredData;
	}

	@Override
	public MoodUpdateAndStreak createMoodUpdate(MoodUpdate request) {
		return moodUpdateClient.create(request);
	}

	/**
	 * The base path is read again on every call, once per row, and is joined directly to the file
	 * name, so it must end with its own separator: "/img/" with "Math" gives
	 * "/img/Technology.png".
	 */
	public String getAppreciationImageByAppreciationText(String appreciationItem) {
		String appreciation_images_path = (configurationService.getConfiguration()).getAppreciation_images_path();
		// Matching is exact and case-sensitive, and a null text throws. Some texts share a file:
		// "My Teacher" and "A Teacher" both map to MyTeacher.png.
		switch (appreciationItem) {
			case "Family":
				return appreciation_images_path + "Family.png";
			case "Friends":
				return appreciation_images_path + "Friends.png";
			case "School":
				return appreciation_images_path + "School.png";
			case "Me":
				return appreciation_images_path + "Me.png";
			case "My Teacher":
				return appreciation_images_path + "MyTeacher.png";
			case "My Pets":
				return appreciation_images_path + "MyPets.png";
			case "A Teacher":
				return appreciation_images_path + "MyTeacher.png";
			case "Technology":
				return appreciation_images_path + "Technology.png";
			case "Math":
				return appreciation_images_path + "Technology.png";
			case "Music":
				return appreciation_images_path + "Music.png";
			case "Art":
				return appreciation_images_path + "Art.png";
		}
		// Any text not listed, including one in a different case, gives an empty string, not null.
		return "";
	}


}
