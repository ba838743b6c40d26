/*
 * Looks up standards through two repositories, one yielding Standard entities and one yielding
 * StandardDTO results, and moves students to a standard. A move resolves the standard first, then
 * the student, checks that the student belongs to the calling instructor, and only then writes the
 * standard id and its grade id through StudentService. The list form runs the single-student move
 * per id. Error texts come from MessageService by key and are raised as ResponseStatusException.
 * The three id-group methods return hardcoded, non-overlapping sets built fresh on each call.
 */
package com.fenvidor.focus.server.standard.service;

import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.rest.RestComponent;
import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.standard.repository.StandardJPARepository;
import com.fenvidor.focus.server.standard.repository.StandardRepository;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class StandardServiceImpl implements StandardService {
    /**
     * Supplies Standard entities; standardRepository below supplies StandardDTO results.
     */
    @Autowired
    StandardJPARepository standardJPARepository;

    @Autowired
    private StandardRepository standardRepository;

    @Autowired
    private RestComponent restComponent;

    @Autowired
    StudentService studentService;

    @Autowired
    MessageService messageService;

    /**
     * Callers in this class treat a null result as "standard not found".
     */
    @Override
    public Standard findByStandardId(long standard_id) {
        return standardJPARepository.findByStandardId(standard_id);
    }

    /**
     * Same query as findByStandardId; isValidStandard goes through this one.
     */
    @Override
    public Standard getStandardById(long standard_id) {
        return standardJPARepository.findByStandardId(standard_id);
    }

    @Override
    public void changeStandard(long instructor_id, long standard_id, long student_id) {
        // The standard is checked before the student, so a bad standard id reports NOT_FOUND even
        // when the student is missing too.
        Standard standard = findByStandardId(standard_id);
        if(standard == null){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("standard.is.not.found"));
        }
        Student student = studentService.getStudentById(student_id);
        if(student == null){
            // A missing student gives CONFLICT, not the NOT_FOUND used for a missing standard.
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.student.is.not.found"));
        }
        // Rejects a student whose instructor id differs from the caller's, so one instructor
        // cannot move another's students.
        if(student.getInstructor_id() != instructor_id){
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.student.is.not.belong.to.this.instructor"));
        }
        // The grade id is copied from the standard, so the student's standard and grade are
        // written together in one call.
        studentService.updateStandardIdAndGradeIdByStudentId(standard.getStandard_id(),
                standard.getGrade_id(),
                student.getStudent_id());
    }

    @Override
    public void changeStandard(long instructor_id, long standard_id, List<Long> student_ids) {
        // A null or empty list is rejected up front rather than treated as nothing to do.
        if(AppUtils.isNullOrEmpty(student_ids)){
            throw new ResponseStatusException(HttpStatus.CONFLICT,
                    messageService.getMessage("the.student.s.id.list.should.not.be.empty.or.null"));
        }
        // Students are checked and updated one at a time; the first failure throws and ends the
        // loop, and the loop does not undo students already updated.
        for(long student_id: student_ids){
            changeStandard(instructor_id, standard_id, student_id);
        }
    }

    /**
     * Throwing form of getStandardById: returns a non-null standard or raises NOT_FOUND.
     */
    @Override
    public Standard isValidStandard(long standard_id) {
        Standard standard = getStandardById(standard_id);
        if (standard == null){
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("standard.is.not.found"));
        }
        return standard;
    }

    @Override
    public Standard getStandardByStandardName(String standard_name) {
        return standardJPARepository.findByStandardName(standard_name);
    }

    @Override
    public List<Standard> getAllStandardsOrderByStandardIdAsc() {
        return standardJPARepository.findAllOrderByStandardIdASC();
    }

    /**
     * The DTO lookups delegate straight to StandardRepository with no checks.
     */
    @Override
    public List<StandardDTO> getAll() {
        return standardRepository.findAll();
    }

    @Override
    public List<StandardDTO> getByIds(Set<Long> ids) {
        return standardRepository.findByIds(ids);
    }

    @Override
    public StandardDTO getById(long id) {
        return standardRepository.findById(id);
    }

    @Override
    public Set<Long> getK_2StandardIds() {
        // A new set on every call, so a caller may change it without affecting later calls.
        Set<Long> _k_2_standard_ids = new HashSet<>();
        _k_2_standard_ids.add(1l);
        _k_2_standard_ids.add(2l);
        _k_2_standard_ids.add(3l);
        return _k_2_standard_ids;
    }

    @Override
    public Set<Long> get3_5StandardIds() {
        // Ids 4 to 6; with the other two groups these cover ids 1 to 13 without overlap.
        Set<Long> _3_5_standard_ids = new HashSet<>();
        _3_5_standard_ids.add(4l);
        _3_5_standard_ids.add(5l);
        _3_5_standard_ids.add(6l);
        return _3_5_standard_ids;
    }

    @Override
    public Set<Long> get6_12StandardIds() {
        // Ids 7 through 13, seven entries in all.
        Set<Long> _6_12_standard_ids = new HashSet<>();
        _6_12_standard_ids.add(7l);
        _6_12_standard_ids.add(8l);
        _6_12_standard_ids.add(9l);
        _6_12_standard_ids.add(10l);
        _6_12_standard_ids.add(11l);
        _6_12_standard_ids.add(12l);
        _6_12_standard_ids.add(13l);
        return _6_12_standard_ids;
    }
}
