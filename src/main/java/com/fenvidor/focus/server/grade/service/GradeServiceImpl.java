/*
 * Implements grade reads by delegating to GradeRepository. It counts a grade's students by walking
 * from the grade to its standards, from each standard to its students, and then checking each
 * student's account and access code. A student counts only if it has an existing account with a
 * non-empty username and an access code whose status is ACCEPTED. The ranged count also requires
 * the account's creation time to fall inside the given range. Each candidate student costs an
 * account lookup and an access code lookup.
 */
package com.fenvidor.focus.server.grade.service;

import com.fenvidor.focus.server.accesscode.repository.AccessCodeRepository;
import com.fenvidor.focus.server.account.repository.AccountRepository;
import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.grade.repository.GradeRepository;
import com.fenvidor.focus.server.grade.view.GradeView;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.standard.repository.StandardJPARepository;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class GradeServiceImpl implements GradeService {

    @Autowired
    GradeRepository gradeRepository;
    @Autowired
    StandardJPARepository standardRepository;
    @Autowired
    StudentRepository studentRepository;
    @Autowired
    AccountRepository accountRepository;
    @Autowired
    AccessCodeRepository accessCodeRepository;
    @Autowired
    MessageService messageService;

    @Override
    public GradeView findByGradeId(long grade_id) {
        return gradeRepository.findByGradeId(grade_id);
    }

    /**
     * Identical to findByGradeId; returns null for an unknown id rather than throwing.
     */
    @Override
    public GradeView getGradeById(long grade_id) {
        return gradeRepository.findByGradeId(grade_id);
    }

    @Override
    public GradeView isValidGrade(long grade_id) {
        GradeView gradeView = gradeRepository.findByGradeId(grade_id);
        // A missing grade becomes an HTTP 404 whose reason text comes from the message key
        // grade.is.not.found.
        if (gradeView == null)
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("grade.is.not.found"));
        return gradeView;
    }

    @Override
    public List<GradeView> getGradesOrderByGradeId() {
        return gradeRepository.getGradesOrderByGradeId();
    }

    @Override
    public long getStudentCountByGradeIdAndCreatedAtBetweenFromDateAndToDate(long grade_id, Date fromDate, Date toDate) {
        // Example: two standards holding three and two students give five candidates. If four have
        // a named account, and three of those also have an ACCEPTED code and were created in
        // range, the result is 3.
        var standardViews = standardRepository.findAllByGradeIdOrderByStandardIdASC(grade_id);
        return standardViews.stream()
                .map(standardView -> studentRepository.findByStandardId(standardView.getStandard_id()))
                .flatMap(studentViews -> studentViews.stream().filter(studentView -> {
                    var accountView = accountRepository.findAccountViewByAccountId(studentView.getAccount_id());
                    var accessCodeView = accessCodeRepository.findAccessCodeViewByStudentId(studentView.getStudent_id());

                    // The null checks come before getUsername and getStatus, and && stops at the
                    // first false, so reordering the conditions would dereference null views.
                    return accountView != null
                            && (!AppUtils.isNullOrEmpty(accountView.getUsername()))
                            && (DateUtils.isDateInBetweenFromDateAndToDate(fromDate, toDate, accountView.getCreatedAt()))
                            && (accessCodeView != null)
                            && (accessCodeView.getStatus() == Status.ACCEPTED);
                })).count();
    }

    @Override
    public long getStudentCountByGradeId(long grade_id) {
        var standardViews = standardRepository.findAllByGradeIdOrderByStandardIdASC(grade_id);
        return standardViews.stream()
                .map(standardView -> studentRepository.findByStandardId(standardView.getStandard_id()))
                .flatMap(studentViews -> studentViews.stream().filter(studentView -> {
                    var accountView = accountRepository.findAccountViewByAccountId(studentView.getAccount_id());
                    var accessCodeView = accessCodeRepository.findAccessCodeViewByStudentId(studentView.getStudent_id());

                    // Same filter as the ranged count, without the creation date check.
                    return accountView != null
                            && (!AppUtils.isNullOrEmpty(accountView.getUsername()))
                            && (accessCodeView != null)
                            && (accessCodeView.getStatus() == Status.ACCEPTED);
                })).count();
    }

}
