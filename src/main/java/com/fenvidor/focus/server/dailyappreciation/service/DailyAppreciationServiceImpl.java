/*
 * Loads a page of a student's daily appreciations from the repository and fills in each entry's
 * image path before returning it. getByStudentId builds the paging and sort request and queries
 * the repository. It then calls getAppreciationImageByAppreciationText on each DTO's text and
 * writes the result onto that same DTO.
 */
package com.fenvidor.focus.server.dailyappreciation.service;

import com.fenvidor.focus.server.dailyappreciation.dto.DailyAppreciationDTO;
import com.fenvidor.focus.server.dailyappreciation.repository.DailyAppreciationCoreRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class DailyAppreciationServiceImpl implements DailyAppreciationService {
    private final DailyAppreciationCoreRepository dailyAppreciationCoreRepository;

    public DailyAppreciationServiceImpl(DailyAppreciationCoreRepository dailyAppreciationCoreRepository) {
        this.dailyAppreciationCoreRepository = dailyAppreciationCoreRepository;
    }

    @Override
    public Page<DailyAppreciationDTO> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        // Only the exact string "desc" sorts descending; any other orderBy, such as "DESC" or
        // "asc", sorts ascending. pageNo is zero-based for PageRequest, and orderBy must be
        // non-null.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        Page<DailyAppreciationDTO> pagedResult = dailyAppreciationCoreRepository.findPageByStudentId(student_id, paging);
        // peek sets the image path on each DTO as it streams. The new PageImpl keeps the
        // repository's pageable and total count, so paging metadata is unchanged.
        return new PageImpl<>(pagedResult.stream().peek(dailyAppreciation -> {
            String appreciationImage = getAppreciationImageByAppreciationText(dailyAppreciation.getText());
            dailyAppreciation.setAppreciation_image(appreciationImage);
        }).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());
    }

    @Override
    public String getAppreciationImageByAppreciationText(String appreciationItem) {
        String appreciation_images_path = "/images/appreciation_images/";
        // Matching is exact and case-sensitive. appreciationItem must be non-null, since switching
        // on a null String throws NullPointerException. For example, "A Teacher" yields
        // "/images/appreciation_images/MyTeacher.png".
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
            case "A Teacher":
                return appreciation_images_path + "MyTeacher.png";
            case "My Pets":
                return appreciation_images_path + "MyPets.png";
            case "Technology":
            case "Math":
                return appreciation_images_path + "Technology.png";
            case "Music":
                return appreciation_images_path + "Music.png";
            case "Art":
                return appreciation_images_path + "Art.png";
            // Unrecognised text, such as "family" in lower case, gets an empty string rather than
            // a path.
            default:
                return "";
        }
    }
}
