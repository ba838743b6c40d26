/*
 * Serves journal reads and writes for students, instructors, schools and parents, all POST
 * endpoints under api/journal. Each method first turns the Authorization header into the caller's
 * identity through AuthService. The read endpoints then narrow the request's student_ids list in
 * place to the students that caller may see, and pass it to JournalService for a paged, sorted,
 * date-bounded query. The instructor and school views also mark each returned journal that
 * contains flagged words. Create, update and delete always use the token's student id, never an
 * owner taken from the body.
 */
package com.fenvidor.focus.server.journal.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.journal.component.JournalBadWordFilterComponent;
import com.fenvidor.focus.server.journal.dto.JournalDTO;
import com.fenvidor.focus.server.journal.request.GetPageRequest;
import com.fenvidor.focus.server.journal.service.JournalService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentCriteriaRepository;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browser cross-origin calls are accepted only from the single origin listed here.
 */
@CrossOrigin(origins = {"http://localhost:8383"})
@RestController
@RequestMapping({"api/journal"})
public class JournalController {
  // Resolves the token to the caller's Student, Instructor, Parent or list of School entities;
  // each endpoint calls the method for its own role.
  private final AuthService authService;
  
  private final JournalService journalService;
  
  private final StudentRepository studentRepository;
  
  // Used only by the school view, to list that school's student ids whose instructor-sharing flag
  // is true.
  private final StudentCriteriaRepository studentCriteriaRepository;
  
  private final MessageService messageService;
  
  private final SchoolRepository schoolRepository;
  
  // Flags journal descriptions for the instructor and school views; student and parent views
  // return journals without this flag being set.
  private final JournalBadWordFilterComponent journalBadWordFilterComponent;
  
  // Spring injects all seven collaborators through this constructor.
  public JournalController(AuthService authService, JournalService journalService, StudentRepository studentRepository, StudentCriteriaRepository studentCriteriaRepository, MessageService messageService, SchoolRepository schoolRepository, JournalBadWordFilterComponent journalBadWordFilterComponent) {
    this.authService = authService;
    this.journalService = journalService;
    this.studentRepository = studentRepository;
    this.studentCriteriaRepository = studentCriteriaRepository;
    this.messageService = messageService;
    this.schoolRepository = schoolRepository;
    this.journalBadWordFilterComponent = journalBadWordFilterComponent;
  }
  
  @PostMapping({"/get/journals/by/student"})
  @ResponseBody
  public ResponseEntity<Page<JournalDTO>> getJournalsByStudent(@RequestHeader("Authorization") String token, @RequestBody GetPageRequest request) {
    Student student = this.authService.isStudent(token);
    // A student with no school skips this check; only an attached school with enable_journal false
    // blocks the read, answering 409 CONFLICT with a localized message.
    if (student.getSchool() != null && !student.getSchool().isEnable_journal())
      throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.show.journals.at.this.point.of.time.please.try.again.later")); 
    // a student may only read their own journals
    request.getStudent_ids().clear();
    // Whatever ids the client sent are discarded. For example, body ids [5, 9] from student 3
    // become [3]. This relies on the deserialized list being non-null and mutable.
    request.getStudent_ids().add(student.getStudent_id());
    return new ResponseEntity(this.journalService.getJournalByStudentIds(request.getStudent_ids(), request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy(), request.getFromDate(), request.getToDate()), new HttpHeaders(), HttpStatus.OK);
  }
  
  @PostMapping({"/get/journals/by/instructor"})
  @ResponseBody
  public ResponseEntity<Page<JournalDTO>> getJournalsByInstructor(@RequestHeader("Authorization") String token, @RequestBody GetPageRequest request) {
    Instructor instructor = this.authService.isInstructor(token);
    if (instructor != null) {
      // The school is fetched by the instructor's school_id; if none is found, the journal-enabled
      // check is skipped and the read proceeds.
      School school = this.schoolRepository.findBySchoolId(instructor.getSchool_id());
      if (school != null && !school.isEnable_journal())
        throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.show.journals.at.this.point.of.time.please.try.again.later")); 
    } 
    // The permitted set is this instructor's students, as returned by the repository, kept only
    // when they share journals with their instructor.
    List<Long> instructorStudentIds = this.studentRepository.findByInstructorIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(instructor.getInstructor_id()).stream().filter(Student::isShare_journal_with_instructor).map(Student::getStudent_id).collect(Collectors.toList());
    // When the client names no students, every permitted id is used.
    if (AppUtils.isNullOrEmpty(request.getStudent_ids())) {
      request.getStudent_ids().addAll(instructorStudentIds);
    } else {
      // Requested ids are kept only if they are permitted and a fresh per-id lookup still finds
      // the student with sharing on. For example, permitted [4, 7] and requested [7, 12] leave
      // [7]. This costs one query per permitted id.
      List<Long> studentIds = request.getStudent_ids().stream().filter(id -> {
            if (!instructorStudentIds.contains(id))
              return false;
            Student student = this.studentRepository.findByStudentIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(id);
            return (student != null && student.isShare_journal_with_instructor());
          }).collect(Collectors.toList());
      // Clearing and refilling the same list keeps the narrowed ids on the request object that the
      // later calls read.
      request.getStudent_ids().clear();
      request.getStudent_ids().addAll(studentIds);
    } 
    // With nothing left, an empty page is returned without querying journals, using the request's
    // page number, size and sort. Only the exact string "desc" sorts descending, so "DESC" sorts
    // ascending. orderBy must be non-null here.
    if (AppUtils.isNullOrEmpty(request.getStudent_ids())) {
      Pageable paging = org.springframework.data.domain.PageRequest.of(request.getPageNo().intValue(), request.getPageSize().intValue(), request.getOrderBy().equals("desc") ? Sort.by(new String[] { request.getSortBy() }).descending() : Sort.by(new String[] { request.getSortBy() }).ascending());
      return new ResponseEntity(Page.empty(paging), new HttpHeaders(), HttpStatus.OK);
    } 
    Page<JournalDTO> journals = this.journalService.getJournalByStudentIds(request.getStudent_ids(), request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy(), request.getFromDate(), request.getToDate());
    // peek mutates each DTO in place; journals with an empty description keep their default
    // hasBadWords. Wrapping the list in a PageImpl with the original pageable and total keeps the
    // client's paging metadata intact.
    Page<JournalDTO> pageWithBadWordFilteredData = new PageImpl<>(journals.stream().peek(journal -> {
              if (!AppUtils.isNullOrEmpty(journal.getJournal_description()))
                journal.setHasBadWords(this.journalBadWordFilterComponent.isThereAnyBadWordInText(journal.getJournal_description())); 
            }).collect(Collectors.toList()), journals.getPageable(), journals.getTotalElements());
    return new ResponseEntity(pageWithBadWordFilteredData, new HttpHeaders(), HttpStatus.OK);
  }
  
  @PostMapping({"/get/journals/by/school"})
  @ResponseBody
  public ResponseEntity<Page<JournalDTO>> getJournalsBySchool(@RequestHeader("Authorization") String token, @RequestBody GetPageRequest request) {
    // The token may map to several schools; the body's school_id picks one. If there is no match
    // or no school, the result is 404 NOT_FOUND.
    List<School> schools = this.authService.isSchool(token);
    School school = null;
    if (!AppUtils.isNullOrEmpty(schools))
      school = schools.stream().filter(item -> (item.getSchool_id() == request.getSchool_id())).findFirst().orElse(null); 
    if (school == null)
      throw new ResponseStatusException(HttpStatus.NOT_FOUND, this.messageService.getMessage("the.school.is.not.found")); 
    if (!school.isEnable_journal())
      throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.show.journals.at.this.point.of.time.please.try.again.later")); 
    // These ids come already filtered to students sharing journals with their instructor, so the
    // school view follows the same consent flag as the instructor view.
    List<Long> schoolStudentIds = this.studentCriteriaRepository.findBySchoolIdAndShareJournalWithInstructor(school.getSchool_id(), true);
    if (AppUtils.isNullOrEmpty(request.getStudent_ids())) {
      request.getStudent_ids().addAll(schoolStudentIds);
    } else {
      List<Long> studentIds = request.getStudent_ids().stream().filter(id -> {
            // A null id list from the repository is treated as allowing no requested id.
            if (schoolStudentIds == null || !schoolStudentIds.contains(id))
              return false;
            // The per-id recheck repeats the lookup and flag test used in the instructor view.
            Student student = this.studentRepository.findByStudentIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(id);
            return (student != null && student.isShare_journal_with_instructor());
          }).collect(Collectors.toList());
      request.getStudent_ids().clear();
      request.getStudent_ids().addAll(studentIds);
    } 
    if (AppUtils.isNullOrEmpty(request.getStudent_ids())) {
      Pageable paging = org.springframework.data.domain.PageRequest.of(request.getPageNo().intValue(), request.getPageSize().intValue(), request.getOrderBy().equals("desc") ? Sort.by(new String[] { request.getSortBy() }).descending() : Sort.by(new String[] { request.getSortBy() }).ascending());
      return new ResponseEntity(Page.empty(paging), new HttpHeaders(), HttpStatus.OK);
    } 
    Page<JournalDTO> journals = this.journalService.getJournalByStudentIds(request.getStudent_ids(), request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy(), request.getFromDate(), request.getToDate());
    Page<JournalDTO> pageWithBadWordFilteredData = new PageImpl<>(journals.stream().peek(journal -> {
              if (!AppUtils.isNullOrEmpty(journal.getJournal_description()))
                journal.setHasBadWords(this.journalBadWordFilterComponent.isThereAnyBadWordInText(journal.getJournal_description())); 
            }).collect(Collectors.toList()), journals.getPageable(), journals.getTotalElements());
    return new ResponseEntity(pageWithBadWordFilteredData, new HttpHeaders(), HttpStatus.OK);
  }
  
  @PostMapping({"/get/journals/by/parent"})
  @ResponseBody
  public ResponseEntity<Page<JournalDTO>> getJournalsByParent(@RequestHeader("Authorization") String token, @RequestBody GetPageRequest request) {
    Parent parent = this.authService.isParent(token);
    // A parent may see only their own children who have share_journal_with_parents on. This view
    // runs no school journal-enabled check and sets no bad-word flag.
    List<Long> parentStudentIds = this.studentRepository.findByParentIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(parent.getParent_id()).stream().filter(Student::isShare_journal_with_parents).map(Student::getStudent_id).collect(Collectors.toList());
    if (AppUtils.isNullOrEmpty(request.getStudent_ids())) {
      request.getStudent_ids().addAll(parentStudentIds);
    } else {
      // The filtering matches the instructor view, but it tests the parent-sharing flag in both
      // the list and the per-id lookup.
      List<Long> studentIds = request.getStudent_ids().stream().filter(id -> {
            if (!parentStudentIds.contains(id))
              return false;
            Student student = this.studentRepository.findByStudentIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(id);
            return (student != null && student.isShare_journal_with_parents());
          }).collect(Collectors.toList());
      request.getStudent_ids().clear();
      request.getStudent_ids().addAll(studentIds);
    } 
    if (AppUtils.isNullOrEmpty(request.getStudent_ids())) {
      Pageable paging = org.springframework.data.domain.PageRequest.of(request.getPageNo().intValue(), request.getPageSize().intValue(), request.getOrderBy().equals("desc") ? Sort.by(new String[] { request.getSortBy() }).descending() : Sort.by(new String[] { request.getSortBy() }).ascending());
      return new ResponseEntity(Page.empty(paging), new HttpHeaders(), HttpStatus.OK);
    } 
    // The service page is returned as is, with no post-processing.
    return new ResponseEntity(this.journalService.getJournalByStudentIds(request.getStudent_ids(), request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy(), request.getFromDate(), request.getToDate()), new HttpHeaders(), HttpStatus.OK);
  }
  
  @PostMapping({"/create/journal"})
  @ResponseBody
  public ResponseEntity<JournalDTO> createJournal(@RequestHeader("Authorization") String token, @RequestBody JournalDTO request) {
    Student student = this.authService.isStudent(token);
    // The message key differs from the read endpoints so the client sees a save-specific error.
    if (student.getSchool() != null && !student.getSchool().isEnable_journal())
      throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.save.this.journal.at.this.point.of.time.please.try.again.later")); 
    // Owner id and demo flag come from the token. The mood fields and description come from the
    // body, and any journal_id in the body is ignored.
    return new ResponseEntity(this.journalService.create(student.getStudent_id(), student.isDemo(), request.getMood_id(), request.getMood_name(), request.getMood_name_es(), request.getJournal_description()), HttpStatus.OK);
  }
  
  @PostMapping({"/update/journal"})
  @ResponseBody
  public ResponseEntity<JournalDTO> updateJournal(@RequestHeader("Authorization") String token, @RequestBody JournalDTO request) {
    Student student = this.authService.isStudent(token);
    if (student.getSchool() != null && !student.getSchool().isEnable_journal())
      throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.update.this.journal.at.this.point.of.time.please.try.again.later")); 
    // The journal id comes from the body, but the owner passed is the authenticated student, so
    // the service receives the caller rather than a client-supplied owner.
    return new ResponseEntity(this.journalService.update(request.getJournal_id(), student.getStudent_id(), request.getMood_id(), request.getMood_name(), request.getMood_name_es(), request.getJournal_description()), HttpStatus.OK);
  }
  
  @PostMapping({"/delete/journal"})
  @ResponseBody
  public ResponseEntity<Message> deleteJournal(@RequestHeader("Authorization") String token, @RequestBody JournalDTO request) {
    Student student = this.authService.isStudent(token);
    // Unlike create and update, this endpoint runs no journal-enabled check before deleting; only
    // the journal id and the token's student id reach the service.
    this.journalService.deleteById(request.getJournal_id(), student.getStudent_id());
    // The success message is built only after deleteById returns; an exception from the service
    // skips it.
    Message message = new Message();
    message.setMessage(this.messageService.getMessage("the.journal.is.deleted.successfully"));
    return new ResponseEntity(message, HttpStatus.OK);
  }
}
