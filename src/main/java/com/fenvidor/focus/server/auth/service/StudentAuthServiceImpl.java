/*
 * Builds and saves Student entities for three entry points. Each path fills in the student, sets
 * the school from the instructor's school id or clears both, stamps the current language, asks
 * StudentService for a registration code, saves, then records an access code for the saved
 * student's id. Trial sign-ups get an ACCEPTED access code; the other two paths get PENDING. The
 * access code must come after the save, since it needs the student id the save assigns.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.accesscode.service.AccessCodeService;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.avatar.entity.Avatar;
import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;
import com.fenvidor.focus.server.group.service.ClassService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.service.ParentService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.socioemotionaltestresult.service.SocioEmotionalTestService;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.model.AppType;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class StudentAuthServiceImpl implements StudentAuthService {
	
	@Autowired
	MessageService messageService;
	
	@Autowired
	AccountService accountService;
	
	@Autowired
	InstructorService instructorService;
	
	@Autowired
	SchoolRepository schoolRepository;
	
	@Autowired 
	SocioEmotionalTestService socioEmotionalTestService;
	
	@Autowired
	AccessCodeService accessCodeService;

    @Autowired
    ClassService classService;
    
    @Autowired
    ParentService parentService;
    
    @Autowired
    StudentService studentService;
	
	/**
	 * Ids of 0 or below skip the validity checks, so a trial student can be tied to an instructor,
	 * a parent, both or neither. Names and password are checked before any class, account or
	 * student is created.
	 */
	@Override
	public Student createStudentTrialAccount(long instructor_id, long parent_id, FreeTrialAccountRequest request) {
		//first check if instructor is valid
		if (instructor_id > 0) {
			instructorService.isValidInstructor(instructor_id);
		}
		if (parent_id > 0) {
			parentService.isValidParent(parent_id);
		}
		//check the required names
    	if (AppUtils.isNullOrEmpty(request.getFirst_name())) {
    		throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("first.name.is.required"));
    	}
    	if (AppUtils.isNullOrEmpty(request.getLast_name())) {
    		throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("last.name.is.required"));
    	}
    	
        if (AppUtils.isNullOrEmpty(request.getPassword())) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("password.is.null.or.empty"));
        }
        
        com.fenvidor.focus.server.group.entity.Class studentClass = null;
        // A class is made only with a positive instructor id and a non-empty class name;
        // instructor_id 0 with class name "A" creates none.
        if (instructor_id > 0 && !AppUtils.isNullOrEmpty(request.getClass_name())) {
        	studentClass = classService.createClass(instructor_id, request.getClass_name());
        }
        // The account is built from the password and role alone; the request's email plays no part
        // here.
        Account account = accountService.createAccountByPassword(request.getPassword(), request.getRole_in_organization());
        Student student = new Student();
        student.setAccount(account);
        if (studentClass != null) {
        	student.getClasses().add(studentClass);
        }
        student.setFirst_name(request.getFirst_name());
        student.setLast_name(request.getLast_name());
        // The lookup runs for any instructor_id, including 0; a null result clears both instructor
        // and school.
        Instructor instructor = instructorService.getInstructorById(instructor_id);
        if (instructor != null) {
	        student.setInstructor(instructor);
	        // The school comes from the instructor's school_id, not from the request.
	        School school = schoolRepository.findBySchoolId(instructor.getSchool_id());
	        student.setSchool(school);
        } else {
        	student.setInstructor(null);
        	student.setSchool(null);
        }       
        // The parent lookup runs for any parent_id, including 0, and its result is stored as is.
        student.setParent(parentService.getParentById(parent_id));
        //set the language on student
        student.setLanguage(Language.getLanguage());
        
        // The code is generated on the unsaved student; the returned object is the one that gets
        // saved.
        Student studentWithRegistrationCode = studentService.generateRegistrationCodeForStudent(student);
        
        //store the student in db now
        Student saved_student = studentService.save(studentWithRegistrationCode);
        
        // Uses the id from the saved student, so this must follow the save.
        accessCodeService.createAccessCode(saved_student.getStudent_id(), Status.ACCEPTED);
        
		return saved_student;
	}

	/**
	 * Takes entities already resolved by the caller; only the school is looked up here, from the
	 * instructor's school_id.
	 */
	@Override
	public Student createStudent(String first_name, String last_name, Instructor instructor, Account account,
			Avatar avatar, Date date_of_birth, String ethnicity, String gender, Standard std, AppType appType,
			String operating_system, String browser, Parent parent, String clever_id) {
        //now create the student
        Student student = new Student();
        student.setFirst_name(first_name);
        student.setLast_name(last_name);
        if (instructor != null) {
        	student.setInstructor(instructor);
	        School school = schoolRepository.findBySchoolId(instructor.getSchool_id());
	        student.setSchool(school);
        } else {
        	student.setInstructor(null);
        	student.setSchool(null);
        }
        student.setAccount(account);
        student.setAvatar(avatar);
        student.setDate_of_birth(date_of_birth);
        student.setEthnicity(ethnicity);
        student.setGender(gender);
        student.setStandard(std);
        student.setAppType(appType);
        student.setOperating_system(operating_system);
        student.setBrowser(browser);
        student.setParent(parent);
        student.setClever_id(clever_id);
        student.setLanguage(Language.getLanguage());
        // Called after every field is set, so whatever it reads from the student is already final.
        socioEmotionalTestService.setShould_auto_show_assessment(student);
        
        Student studentWithRegistrationCode = studentService.generateRegistrationCodeForStudent(student);
                
        //store the student in db now
        Student saved_student = studentService.save(studentWithRegistrationCode);
        
        // Unlike the trial path, a student made here starts with a PENDING access code.
        accessCodeService.createAccessCode(saved_student.getStudent_id(), Status.PENDING);
        
		return saved_student;
	}

	/**
	 * Loads the student by id and overwrites every field with the given values, in the same order
	 * as createStudent.
	 */
	@Override
	public Student updateStudent(long student_id, String first_name, String last_name, Instructor instructor,
			Account account, Avatar avatar, Date date_of_birth, String ethnicity, String gender, Standard std,
			AppType appType, String operating_system, String browser, Parent parent, String clever_id) {
        // The loaded student is used directly, with no null check.
        Student student = studentService.getStudentById(student_id);
        student.setFirst_name(first_name);
        student.setLast_name(last_name);
        if (instructor != null) {
        	student.setInstructor(instructor);
	        School school = schoolRepository.findBySchoolId(instructor.getSchool_id());
	        student.setSchool(school);
        } else {
        	student.setInstructor(null);
        	student.setSchool(null);
        }
        student.setAccount(account);
        student.setAvatar(avatar);
        student.setDate_of_birth(date_of_birth);
        student.setEthnicity(ethnicity);
        student.setGender(gender);
        student.setStandard(std);
        student.setAppType(appType);
        student.setOperating_system(operating_system);
        student.setBrowser(browser);
        student.setParent(parent);
        student.setClever_id(clever_id);
        student.setLanguage(Language.getLanguage());
        socioEmotionalTestService.setShould_auto_show_assessment(student);
        
        // A registration code is requested again on every update.
        Student studentWithRegistrationCode = studentService.generateRegistrationCodeForStudent(student);
        
        //store the student in db now
        Student saved_student = studentService.save(studentWithRegistrationCode);
        
        // Each update records another PENDING access code for this student id.
        accessCodeService.createAccessCode(saved_student.getStudent_id(), Status.PENDING);
        
		// The returned value comes from saving the loaded student object a second time, after the
		// access code is recorded.
		return studentService.save(student);
	}

}
