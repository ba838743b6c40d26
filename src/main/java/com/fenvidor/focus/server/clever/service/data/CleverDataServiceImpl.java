package com.fenvidor.focus.server.clever.service.data;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.service.AccountService;
import com.fenvidor.focus.server.clever.constant.CleverAppConstants;
import com.fenvidor.focus.server.clever.model.AccessToken;
import com.fenvidor.focus.server.clever.model.CleverDistrict;
import com.fenvidor.focus.server.clever.model.CleverDistrictGraph;
import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverMeInfo;
import com.fenvidor.focus.server.clever.model.CleverParent;
import com.fenvidor.focus.server.clever.model.CleverRoles;
import com.fenvidor.focus.server.clever.model.CleverSchool;
import com.fenvidor.focus.server.clever.model.CleverSection;
import com.fenvidor.focus.server.clever.model.CleverStudent;
import com.fenvidor.focus.server.clever.model.CleverStudentToken;
import com.fenvidor.focus.server.clever.model.CleverUser;
import com.fenvidor.focus.server.clever.request.CleverCodeRequest;
import com.fenvidor.focus.server.clever.request.CleverInstructorAddRequest;
import com.fenvidor.focus.server.clever.service.CleverService;
import com.fenvidor.focus.server.clever.service.district.CleverDistrictService;
import com.fenvidor.focus.server.clever.service.instructor.CleverInstructorService;
import com.fenvidor.focus.server.clever.service.parent.CleverParentService;
import com.fenvidor.focus.server.clever.service.school.CleverSchoolService;
import com.fenvidor.focus.server.clever.service.student.CleverStudentService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.repository.DistrictRepository;
import com.fenvidor.focus.server.group.entity.Class;
import com.fenvidor.focus.server.group.service.ClassService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.service.InstructorService;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.parent.repository.ParentRepository;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.server.ResponseStatusException;

/**
 * Reads Clever through the per-district token of the district a Clymb school, instructor or
 * student belongs to, and keeps Clymb instructors, students and classes in step with Clever
 * teachers/staff, students and sections (matched by clever_id). A Clever user missing from Clymb
 * is created only when one of its Clever schools is a Clymb school; its account gets the Clever
 * e-mail as username (the Clever id when the e-mail is empty or taken) and a random password, since
 * it signs in through Clever. Lookups return null, syncs return what they were given, when Clever
 * cannot be read.
 */
@Transactional
@Service
public class CleverDataServiceImpl implements CleverDataService {

    private final CleverService cleverService;
    private final CleverDistrictService cleverDistrictService;
    private final CleverSchoolService cleverSchoolService;
    private final CleverInstructorService cleverInstructorService;
    private final CleverStudentService cleverStudentService;
    private final CleverParentService cleverParentService;
    private final DistrictRepository districtRepository;
    private final SchoolRepository schoolRepository;
    private final InstructorService instructorService;
    private final StudentService studentService;
    private final ParentRepository parentRepository;
    private final ClassService classService;
    private final AccountService accountService;
    private final MessageService messageService;

    public CleverDataServiceImpl(CleverService cleverService, CleverDistrictService cleverDistrictService,
                                 CleverSchoolService cleverSchoolService, CleverInstructorService cleverInstructorService,
                                 CleverStudentService cleverStudentService, CleverParentService cleverParentService,
                                 DistrictRepository districtRepository, SchoolRepository schoolRepository,
                                 InstructorService instructorService, StudentService studentService,
                                 ParentRepository parentRepository, ClassService classService,
                                 AccountService accountService, MessageService messageService) {
        this.cleverService = cleverService;
        this.cleverDistrictService = cleverDistrictService;
        this.cleverSchoolService = cleverSchoolService;
        this.cleverInstructorService = cleverInstructorService;
        this.cleverStudentService = cleverStudentService;
        this.cleverParentService = cleverParentService;
        this.districtRepository = districtRepository;
        this.schoolRepository = schoolRepository;
        this.instructorService = instructorService;
        this.studentService = studentService;
        this.parentRepository = parentRepository;
        this.classService = classService;
        this.accountService = accountService;
        this.messageService = messageService;
    }

    @Override
    public CleverDistrict getDistrictByCleverId(String district_clever_id) {
        String token = accessToken(district_clever_id);
        return token == null ? null : cleverDistrictService.getDistrictById(token, district_clever_id);
    }

    @Override
    public CleverSchool getSchoolByDistrictIdAndSchoolCleverId(long district_id, String school_clever_id) {
        District district = districtRepository.findByDistrictId(district_id);
        String token = district == null ? null : accessToken(district.getClever_id());
        return token == null ? null : cleverSchoolService.getCleverSchoolById(token, school_clever_id);
    }

    @Override
    public CleverInstructor getInstructorBySchoolIdAndInstructorCleverId(long school_id, String instructor_clever_id) {
        String token = accessToken(schoolRepository.findBySchoolId(school_id));
        return token == null ? null : cleverInstructorService.getCleverInstructorByCleverId(token, instructor_clever_id);
    }

    @Override
    public CleverStudent getStudentByInstructorIdAndStudentCleverId(long instructor_id, String student_clever_id) {
        Instructor instructor = instructorService.getInstructorById(instructor_id);
        String token = instructor == null ? null : accessToken(schoolRepository.findBySchoolId(instructor.getSchool_id()));
        CleverStudent cleverStudent = token == null ? null : cleverStudentService.getCleverStudentByCleverId(token, student_clever_id);
        // Any Clever user can be read by id; only one with a student role is a student.
        if (cleverStudent == null || cleverStudent.getRoles() == null || cleverStudent.getRoles().getStudent() == null) {
            return null;
        }
        return cleverStudent;
    }

    /**
     * The district with its schools, teachers and contacts, and the students and sections of each
     * school.
     */
    @Override
    public CleverDistrictGraph getDistrictGraphById(String district_id) {
        String token = accessToken(district_id);
        CleverDistrict cleverDistrict = token == null ? null : cleverDistrictService.getDistrictById(token, district_id);
        if (cleverDistrict == null) {
            return null;
        }
        CleverDistrictGraph graph = new CleverDistrictGraph();
        graph.setCleverDistrict(cleverDistrict);
        graph.getCleverSchools().addAll(cleverSchoolService.getCleverSchools(token));
        Set<CleverInstructor> cleverInstructors = cleverInstructorService.getCleverInstructors(token);
        if (cleverInstructors != null) {
            graph.getCleverInstructors().addAll(cleverInstructors);
        }
        for (CleverSchool cleverSchool : graph.getCleverSchools()) {
            graph.getCleverStudents().addAll(cleverSchoolService.getCleverStudentsByCleverSchool(token, cleverSchool.getId(),
                    CleverAppConstants.STUDENT_LIMIT, null, null, null));
            graph.getCleverSections().addAll(cleverSchoolService.getCleverSectionsByCleverSchool(token, cleverSchool.getId(),
                    CleverAppConstants.SECTIONS_LIMIT, null, null));
        }
        Set<CleverParent> cleverParents = cleverParentService.getCleverParents(token);
        if (cleverParents != null) {
            graph.getCleverParents().addAll(cleverParents);
        }
        return graph;
    }

    /**
     * The caller (POST /api/clever/sync/instructor) passes the school id, so the first argument is
     * read as the Clymb school the instructor belongs to.
     */
    @Override
    public void SyncInstructorByCleverId(long school_id, String instructor_clever_id) {
        School school = schoolRepository.findBySchoolId(school_id);
        String token = accessToken(school);
        CleverInstructor cleverInstructor = token == null ? null : cleverInstructorService.getCleverInstructorByCleverId(token, instructor_clever_id);
        if (cleverInstructor == null) {
            return;
        }
        Instructor instructor = saveCleverInstructor(instructorService.getInstructorsByCleverId(instructor_clever_id), cleverInstructor, school);
        if (instructor != null) {
            syncSections(token, instructor, school);
        }
    }

    /**
     * Exchanges the code for the user's own token, asks Clever whose token it is, and returns that
     * user with the token set. A code Clever refuses gives 404.
     */
    @Override
    public CleverUser GetUserInfoFromCleverCode(CleverCodeRequest request) throws IOException {
        request.setGrant_type(CleverAppConstants.GRANT_TYPE);
        CleverStudentToken token = cleverService.getStudentTokenByCleverCode(request);
        CleverMeInfo me = token == null ? null : cleverStudentService.getCleverMe(token.getAccess_token());
        CleverUser cleverUser = me == null ? null : cleverStudentService.getCleverUserById(token.getAccess_token(), me.getData().getId());
        if (cleverUser == null || cleverUser.getRoles() == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("unable.to.access.clymb.right.now.please.try.after.some.time"));
        }
        cleverUser.setToken(token.getAccess_token());
        return cleverUser;
    }

    /**
     * Null when the teacher is not in Clymb and none of their Clever schools is a Clymb school.
     */
    @Override
    public Instructor syncInstructorFromRedirectUrl(CleverUser clever_user) {
        Instructor instructor = saveCleverInstructor(instructorService.getInstructorsByCleverId(clever_user.getId()), clever_user, null);
        if (instructor != null) {
            School school = schoolRepository.findBySchoolId(instructor.getSchool_id());
            String token = accessToken(school);
            if (token != null) {
                syncSections(token, instructor, school);
            }
        }
        return instructor;
    }

    /**
     * Null when the student is not in Clymb and their Clever school is not a Clymb school.
     */
    @Override
    public Student syncStudentFromRedirectUrl(CleverUser clever_user) {
        return saveCleverStudent(clever_user, null);
    }

    @Override
    public Student addInstructorForStudent(CleverInstructorAddRequest request) {
        Student student = studentService.isValidStudent(request.getStudent_id());
        student.setInstructor(instructorService.isValidInstructor(request.getInstructor_id()));
        return studentService.save(student);
    }

    @Override
    public Instructor syncInstructor(Instructor instructor) {
        School school = schoolRepository.findBySchoolId(instructor.getSchool_id());
        String token = accessToken(school);
        CleverInstructor cleverInstructor = token == null ? null : cleverInstructorService.getCleverInstructorByCleverId(token, instructor.getClever_id());
        Instructor synced = cleverInstructor == null ? null : saveCleverInstructor(instructor, cleverInstructor, school);
        if (synced == null) {
            return instructor;
        }
        syncSections(token, synced, school);
        return synced;
    }

    @Override
    public Student syncStudent(Student student) {
        String token = accessToken(student.getSchool());
        CleverStudent cleverStudent = token == null ? null : cleverStudentService.getCleverStudentByCleverId(token, student.getClever_id());
        Student synced = cleverStudent == null ? null : saveCleverStudent(student, cleverStudent, student.getSchool());
        return synced == null ? student : synced;
    }

    /**
     * 409 when a district, school, instructor, student or parent already holds the Clever id.
     */
    @Override
    public void isCleverIdAlreadyInUse(String clever_id) {
        if (districtRepository.findByDistrictCleverId(clever_id) != null
                || schoolRepository.findByCleverSchoolId(clever_id) != null
                || instructorService.getInstructorsByCleverId(clever_id) != null
                || AppUtils.isNotNullOrEmpty(studentService.getStudentsByCleverId(Collections.singletonList(clever_id)))
                || parentRepository.findByCleverId(clever_id) != null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.clever.id.is.already.in.use"));
        }
    }

    /**
     * Creates or updates the Clymb instructor for a Clever teacher or staff member (see
     * saveCleverInstructor below); used by the school sync too.
     */
    public Instructor saveCleverInstructor(CleverUser cleverUser, School school) {
        return saveCleverInstructor(instructorService.getInstructorsByCleverId(cleverUser.getId()), cleverUser, school);
    }

    /**
     * Creates or updates the Clymb student for a Clever student (see saveCleverStudent below); used
     * by the school sync too.
     */
    public Student saveCleverStudent(CleverUser cleverUser, School school) {
        List<Student> students = studentService.getStudentsByCleverId(Collections.singletonList(cleverUser.getId()));
        return saveCleverStudent(AppUtils.isNullOrEmpty(students) ? null : students.get(0), cleverUser, school);
    }

    /**
     * Creates or updates the Clymb class for a Clever section: name, subject, school (the section's
     * Clever school when it is in Clymb, else the given one), its teachers and its students, as far
     * as they are in Clymb. The primary teacher becomes the class's instructor and the instructor of
     * its students that have none.
     */
    public Class saveCleverSection(CleverSection section, School school) {
        School sectionSchool = clymbSchool(Collections.singletonList(section.getSchool()));
        Class class_ = classService.getClassByCleverId(section.getId());
        if (class_ == null) {
            class_ = new Class();
            class_.setClever_id(section.getId());
        }
        class_.setClass_name(section.getName());
        class_.setSubject(section.getSubject());
        class_.setSchool(sectionSchool != null ? sectionSchool : school);
        List<Instructor> teachers = AppUtils.isNullOrEmpty(section.getTeachers()) ? new ArrayList<>() : instructorService.getInstructorsByCleverIds(section.getTeachers());
        Instructor primary = teachers.stream().filter(teacher -> teacher.getClever_id().equals(section.getTeacher())).findFirst()
                .orElse(teachers.isEmpty() ? null : teachers.get(0));
        class_.setInstructor(primary);
        class_.setInstructors(new HashSet<>(teachers));
        List<Student> students = AppUtils.isNullOrEmpty(section.getStudents()) ? new ArrayList<>() : studentService.getStudentsByCleverId(section.getStudents());
        class_.setStudents(new HashSet<>(students));
        class_.setLast_sync(new Date());
        class_ = classService.save(class_);
        for (Student student : students) {
            if (student.getInstructor() == null && primary != null) {
                student.setInstructor(primary);
                studentService.save(student);
            }
        }
        return class_;
    }

    private void syncSections(String token, Instructor instructor, School school) {
        LinkedHashSet<CleverSection> sections = cleverInstructorService.getCleverSectionsByCleverInstructor(token, instructor.getClever_id());
        if (sections != null) {
            sections.forEach(section -> saveCleverSection(section, school));
        }
    }

    /**
     * instructor is the Clymb instructor holding the Clever id, or null to create one. The school is
     * the first Clever school of the user that is in Clymb, else the given one; a new instructor
     * needs one.
     */
    private Instructor saveCleverInstructor(Instructor instructor, CleverUser cleverUser, School school) {
        CleverRoles roles = cleverUser.getRoles();
        List<String> school_clever_ids = new ArrayList<>();
        if (roles != null && roles.getTeacher() != null) {
            school_clever_ids.add(roles.getTeacher().getSchool());
        }
        if (roles != null && roles.getStaff() != null && roles.getStaff().getSchools() != null) {
            school_clever_ids.addAll(roles.getStaff().getSchools());
        }
        School cleverSchool = clymbSchool(school_clever_ids);
        if (cleverSchool != null) {
            school = cleverSchool;
        }
        if (instructor == null) {
            Account account = school == null ? null : createCleverAccount(cleverUser);
            if (account == null) {
                return null;
            }
            instructor = new Instructor();
            instructor.setAccount(account);
            instructor.setClever_id(cleverUser.getId());
            instructor.setLanguage(Language.getLanguage());
            instructor.setAuto_approve_wall_posts(school.isAuto_approve_wall_posts());
            instructor.setRegistration_code(instructorService.generateRegistrationCodeForInstructor());
        }
        if (school != null) {
            instructor.setSchool_id(school.getSchool_id());
        }
        if (cleverUser.getName() != null) {
            instructor.setFirst_name(cleverUser.getName().getFirst());
            instructor.setLast_name(cleverUser.getName().getLast());
        }
        instructor.setLast_sync(new Date());
        return instructorService.save(instructor);
    }

    /**
     * student is the Clymb student holding the Clever id, or null to create one. The school is the
     * student's Clever school when it is in Clymb, else the given one; a new student needs one.
     */
    private Student saveCleverStudent(Student student, CleverUser cleverUser, School school) {
        CleverRoles roles = cleverUser.getRoles();
        School cleverSchool = roles == null || roles.getStudent() == null ? null : clymbSchool(Collections.singletonList(roles.getStudent().getSchool()));
        if (cleverSchool != null) {
            school = cleverSchool;
        }
        if (student == null) {
            Account account = school == null ? null : createCleverAccount(cleverUser);
            if (account == null) {
                return null;
            }
            student = new Student();
            student.setAccount(account);
            student.setClever_id(cleverUser.getId());
        }
        if (school != null) {
            student.setSchool(school);
        }
        if (cleverUser.getName() != null) {
            student.setFirst_name(cleverUser.getName().getFirst());
            student.setLast_name(cleverUser.getName().getLast());
        }
        student.setLast_sync(new Date());
        // Saves, and gives a registration code to a student that has none.
        return studentService.generateRegistrationCodeForStudent(studentService.save(student));
    }

    private School clymbSchool(List<String> school_clever_ids) {
        for (String school_clever_id : school_clever_ids) {
            School school = AppUtils.isNullOrEmpty(school_clever_id) ? null : schoolRepository.findByCleverSchoolId(school_clever_id);
            if (school != null) {
                return school;
            }
        }
        return null;
    }

    /**
     * Null when neither the e-mail nor the Clever id is free as a username.
     */
    private Account createCleverAccount(CleverUser cleverUser) {
        String username = AppUtils.isNotNullOrEmpty(cleverUser.getEmail()) && accountService.getAccountByUsername(cleverUser.getEmail()) == null
                ? cleverUser.getEmail() : cleverUser.getId();
        if (accountService.getAccountByUsername(username) != null) {
            return null;
        }
        return accountService.createCleverAccountByEmailAndPassword(username, UUID.randomUUID().toString());
    }

    private String accessToken(School school) {
        District district = school == null ? null : districtRepository.findByDistrictId(school.getDistrict_id());
        return district == null ? null : accessToken(district.getClever_id());
    }

    /**
     * The token of the district with this Clever id, or null.
     */
    private String accessToken(String district_clever_id) {
        if (AppUtils.isNullOrEmpty(district_clever_id)) {
            return null;
        }
        AccessToken accessToken = cleverService.getAccessTokenByDistrictCleverId(district_clever_id);
        return accessToken == null ? null : accessToken.getAccess_token();
    }
}
