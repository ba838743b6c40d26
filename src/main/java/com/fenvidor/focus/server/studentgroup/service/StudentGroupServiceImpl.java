/*
 * Implements the student–group service by passing each call unchanged to the injected repository,
 * so results and failures come from it.
 */
package com.fenvidor.focus.server.studentgroup.service;

import com.fenvidor.focus.server.studentgroup.repository.StudentGroupRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class StudentGroupServiceImpl implements StudentGroupService {

    @Autowired
    private StudentGroupRepository studentGroupRepository;

    @Override
    public List<Long> getStudentIdsByGroupIds(final List<Long> group_ids) {
        return studentGroupRepository.findStudentIdsByGroupIds(group_ids);
    }

    /**
     * With Spring async support enabled and the call made through the bean proxy, this returns at
     * once and deletion runs on another thread, hiding its exceptions.
     */
    @Override
    @Async
    public void removeAllGroupsByStudentIds(final List<Long> student_ids) {
        studentGroupRepository.removeAllGroupsByStudentIds(student_ids);
    }

    @Override
    public List<Long> addGroupByStudentId(final long student_id, final long group_id) {
        return studentGroupRepository.addGroupByStudentId(student_id, group_id);
    }

}
