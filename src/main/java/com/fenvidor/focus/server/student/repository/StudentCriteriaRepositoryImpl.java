/*
 * Looks up students for dashboard and analytics filters, returning either student ids or
 * StudentDTOs. Part of the work uses JPA Criteria queries over the Student and Class entities; the
 * rest runs SQL through JdbcTemplate against the student and active_student tables. The Criteria
 * methods all take their demographic filters from getPredicatesForStudentDemographics. The
 * DTO-returning ones select columns through getStudentDTOSelection and read them back by position
 * in mapStudentObjectsToStudentDTOs, so those two helpers must keep the same column order. The
 * injected EntityManager and JdbcTemplate are the only state the methods share.
 */
package com.fenvidor.focus.server.student.repository;

import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.student.dto.StudentDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.utils.AppUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Selection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class StudentCriteriaRepositoryImpl implements StudentCriteriaRepository{
    /**
     * Source of the CriteriaBuilder and TypedQuery objects used by the Criteria-based methods.
     */
    @Autowired
    EntityManager entityManager;
    /**
     * Runs the plain SQL methods, binding values to "?" placeholders.
     */
    @Autowired
    JdbcTemplate jdbcTemplate;

    //region StudentDTO RowMapper
private static StudentDTO mapRow(ResultSet rs, int i) throws SQLException{
    // Maps a full "SELECT *" student row, as used by findByIds and
    // findByInstructorIdAndStudentName. ResultSet.getLong and getBoolean return 0 and false for
    // SQL NULL, so an empty avatar_id, parent_id or school_id becomes 0 rather than null. getDate
    // and getString do return null.
    return StudentDTO.builder()
            .student_id(rs.getLong("student_id"))
            .account_id(rs.getLong("account_id"))
            .avatar_id(rs.getLong("avatar_id"))
            .first_name(rs.getString("first_name"))
            .last_name(rs.getString("last_name"))
            .gender(rs.getString("gender"))
            .date_of_birth(rs.getDate("date_of_birth"))
            .ethnicity(rs.getString("ethnicity"))
            .standard_id(rs.getLong("standard_id"))
            .demo(rs.getBoolean("demo"))
            .school_id(rs.getLong("school_id"))
            .instructor_id(rs.getLong("instructor_id"))
            .parent_id(rs.getLong("parent_id"))
            .build();
}
//endregion

    //region JPA Criteria API
    @Override
    public List<StudentDTO> getStudentsByDemographics(GetDataDashBoardRequest request, boolean useFromDateToDate){
        // This overload passes false for isFromSELAnalytics, so grade_id 1 is not excluded. Apart
        // from that it matches the three-argument overload below.
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Object[]> query = qb.createQuery(Object[].class);
        Root<Student> root = query.from(Student.class);
        // Empty or null filter lists add no predicate. The account username checks and the
        // ACCEPTED access code check are always added, so this query never returns every student
        // unfiltered.
        List<Predicate> predicates = getPredicatesForStudentDemographics(qb, root, request.getGenders(), request.getAges(), request.getEthnicity(), request.getGradeIds(), request.getClassIds(), request.getFromDate(), request.getToDate(), useFromDateToDate, false);
        // multiselect yields one Object[] per student, with elements in the exact order built by
        // getStudentDTOSelection.
        query.multiselect(getStudentDTOSelection(root))
                .where(predicates.toArray(new Predicate[0]));
        TypedQuery<Object[]> typedQuery = entityManager.createQuery(query);
        List<StudentDTO> studentDTOList = mapStudentObjectsToStudentDTOs(typedQuery);
        return studentDTOList;
    }

    @Override
    public List<Long> getStudentIdsByDemographics(GetDataDashBoardRequest request, boolean useFromDateToDate, boolean isFromSELAnalytics){
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Long> query = qb.createQuery(Long.class);
        Root<Student> root = query.from(Student.class);
        List<Predicate> predicates = getPredicatesForStudentDemographics(qb, root, request.getGenders(), request.getAges(), request.getEthnicity(), request.getGradeIds(), request.getClassIds(), request.getFromDate(), request.getToDate(), useFromDateToDate, isFromSELAnalytics);
        // Selects only the id column, so no Object[] mapping is needed. Each Student root row
        // gives one id, so no distinct is applied.
        query.select(root.get("student_id"))
             .where(predicates.toArray(new Predicate[0]));
        TypedQuery<Long> typedQuery = entityManager.createQuery(query);
        List<Long> student_ids = typedQuery.getResultList();
        return student_ids;
    }

    @Override
    public List<StudentDTO> getStudentsByDemographics(GetDataDashBoardRequest request, boolean useFromDateToDate, boolean isFromSELAnalytics){
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Object[]> query = qb.createQuery(Object[].class);
        Root<Student> root = query.from(Student.class);
        List<Predicate> predicates = getPredicatesForStudentDemographics(qb, root, request.getGenders(), request.getAges(), request.getEthnicity(), request.getGradeIds(), request.getClassIds(), request.getFromDate(), request.getToDate(), useFromDateToDate, isFromSELAnalytics);
        query.multiselect(getStudentDTOSelection(root))
             .where(predicates.toArray(new Predicate[0]));
        TypedQuery<Object[]> typedQuery = entityManager.createQuery(query);
        List<StudentDTO> studentDTOList = mapStudentObjectsToStudentDTOs(typedQuery);
        return studentDTOList;
    }

    @Override
    public List<Long> getActiveStudentIdsBySchool(Long school_id, List<String> genders, List<Integer> ages, List<String> ethnicity, List<Long> gradeIds, List<Long> classIds, Date fromDate, Date toDate, boolean isFromSELAnalytics) {
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Long> query = qb.createQuery(Long.class);
        // Starts from Class and joins its instructor and its students, which gives one row per
        // class-student pair. A student in two classes of the same school would appear twice
        // without the distinct(true) below.
        Root<com.fenvidor.focus.server.group.entity.Class> rootClass = query.from(com.fenvidor.focus.server.group.entity.Class.class);
        Join<com.fenvidor.focus.server.group.entity.Class, Instructor> rootInstructor = rootClass.join("instructor");
        Join<com.fenvidor.focus.server.group.entity.Class, Student> rootStudent = rootClass.join("students");
        // useFromDateToDate is passed as false, so fromDate and toDate have no effect on this
        // query even when both are set.
        List<Predicate> predicates = getPredicatesForStudentDemographics(qb, rootStudent, genders, ages, ethnicity, gradeIds, classIds, fromDate, toDate, false, isFromSELAnalytics);
        // Scopes by school through the class's instructor, not through any school field on the
        // student.
        predicates.add(qb.equal(rootInstructor.get("school_id"), school_id));
        // The helper accepts classIds but never filters on them, so the class restriction is
        // applied here against the joined Class.
        if(AppUtils.isNotNullOrEmpty(classIds)){
            predicates.add(qb.in(rootClass.get("class_id")).value(classIds));
        }
        query.select(rootStudent.get("student_id"))
            .distinct(true)
            .where(predicates.toArray(new Predicate[0]));
        // Ascending id order gives callers a stable, sorted list.
        query.orderBy(qb.asc(rootStudent.get("student_id")));
        TypedQuery<Long> typedQueryStudentIds = entityManager.createQuery(query);
        List<Long> studentIds = typedQueryStudentIds.getResultList();
        return studentIds;
    }

    @Override
    public List<Long> getActiveStudentIdsByClass(Long class_id, List<String> genders, List<Integer> ages, List<String> ethnicity, List<Long> gradeIds, List<Long> classIds, Date fromDate, Date toDate, boolean isFromSELAnalytics) {
        CriteriaBuilder qb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Long> query = qb.createQuery(Long.class);
        Root<com.fenvidor.focus.server.group.entity.Class> rootClass = query.from(com.fenvidor.focus.server.group.entity.Class.class);
        // Only the students join is needed, since the single class is chosen by the class_id
        // equality added below. The classIds list is handed to the helper, which ignores it, so it
        // does not narrow this query.
        Join<com.fenvidor.focus.server.group.entity.Class, Student> rootStudent = rootClass.join("students");
        List<Predicate> predicates = getPredicatesForStudentDemographics(qb, rootStudent, genders, ages, ethnicity, gradeIds, classIds, fromDate, toDate, false, isFromSELAnalytics);
        predicates.add(qb.equal(rootClass.get("class_id"), class_id));
        query.select(rootStudent.get("student_id"))
            .distinct(true)
            .where(predicates.toArray(new Predicate[0]));
        query.orderBy(qb.asc(rootStudent.get("student_id")));
        TypedQuery<Long> typedQueryStudentIds = entityManager.createQuery(query);
        List<Long> studentIds = typedQueryStudentIds.getResultList();
        return studentIds;
    }

    @Override
    public StudentDTO getStudentById(long student_id) {
        // Only some columns are mapped. Names, avatar, school, instructor and parent ids are left
        // at the builder defaults. queryForObject throws EmptyResultDataAccessException when no
        // row matches, rather than returning null.
        String SQL = "SELECT * FROM student WHERE student_id = ?";
        return jdbcTemplate.queryForObject(SQL, (rs, i) ->
            StudentDTO.builder()
                    .student_id(rs.getLong("student_id"))
                    .account_id(rs.getLong("account_id"))
                    .gender(rs.getString("gender"))
                    .date_of_birth(rs.getDate("date_of_birth"))
                    .ethnicity(rs.getString("ethnicity"))
                    .standard_id(rs.getLong("standard_id"))
                    .demo(rs.getBoolean("demo"))
                    .build()
        , new Object[]{student_id});
    }

    @Override
    public List<Long> getStudentIdsByInstructorIds(List<Long> instructor_ids) {
        // Returns early for null or empty input, because "IN()" with no values is not valid SQL.
        if (AppUtils.isNullOrEmpty(instructor_ids)) return new ArrayList<>();
        // Builds one placeholder per id. For example, three ids give "?,?,?", which String.format
        // puts into IN(%s), and the ids are bound in list order.
        String inSql = String.join(",", Collections.nCopies(instructor_ids.size(), "?"));
        String SQL = "SELECT DISTINCT(student_id) FROM active_student WHERE instructor_id IN(%s) ORDER BY student_id ASC";
        List<Long> studentIds = jdbcTemplate.query(String.format(SQL,inSql), instructor_ids.toArray(), (rs, i) -> rs.getLong("student_id"));
        return studentIds;
    }
    //endregion JPA Criteria API



    //region Helper methods
    /**
     * This function will return List of Predicates implementing provided where clauses
     */
    private List<Predicate> getPredicatesForStudentDemographics(CriteriaBuilder qb, Path root, List<String> genders, List<Integer> ages, List<String> ethnicity, List<Long> gradeIds, List<Long> classIds, Date fromDate, Date toDate, boolean useFromDateToDate, boolean isFromSELAnalytics) {
        // Callers pass the list to where(), which ANDs every predicate, so each filter narrows the
        // result further. root is a Path so that both a Student root and a Class-to-Student join
        // can be filtered.
        List<Predicate> predicates = new ArrayList<>();
        if (AppUtils.isNotNullOrEmpty(genders)) {
            predicates.add(qb.in(root.get("gender")).value(genders));
        }
        if (AppUtils.isNotNullOrEmpty(ages)) {
            // Age is computed as the current year minus the birth year, ignoring month and day. A
            // student whose birthday has not yet come this year is counted one year older than
            // their real age.
            Expression<Integer> birthYear = qb.function("YEAR", Integer.class, root.get("date_of_birth"));
            // The current time is taken from the JVM clock when the query is built and sent as a
            // literal, not read from the database clock.
            Expression<Integer> currentYear = qb.function("YEAR", Integer.class, qb.literal(Timestamp.valueOf(LocalDateTime.now())));
            Expression<Integer> ageDifference = qb.diff(currentYear, birthYear);
            CriteriaBuilder.In<Integer> inClause = qb.in(ageDifference);
            // Each requested age becomes one value of the IN list. Duplicate ages only repeat a
            // value and do not change the result.
            for (Integer age: ages) {
                inClause.value(age);
            }
            predicates.add(inClause);
        }
        if (AppUtils.isNotNullOrEmpty(ethnicity)) {
            predicates.add(qb.in(root.get("ethnicity")).value(ethnicity));
        }
        if (AppUtils.isNotNullOrEmpty(gradeIds)) {
            // Grade is reached through the student's standard. grade_id is matched against the
            // requested ids.
            Predicate gradePredicate = root.get("standard").get("grade").get("grade_id").in(gradeIds);
            predicates.add(gradePredicate);
        }
        // The creation-date range applies only when the flag is set and both bounds are non-null.
        // BETWEEN includes both endpoints.
        if(useFromDateToDate && fromDate != null && toDate != null){
            predicates.add(qb.between(root.get("account").get("createdAt"), fromDate, toDate));
        }
        if(isFromSELAnalytics){
            // Under SEL analytics, students whose grade_id equals 1 are left out.
            predicates.add(qb.notEqual(root.get("standard").get("grade").get("grade_id"), 1));
        }
        // A student must have an account username that is neither null nor empty.
        predicates.add(qb.isNotNull(root.get("account").get("username")));
        predicates.add(qb.notEqual(root.get("account").get("username"), ""));
        // A singleton IN list acts as an equality test, requiring the access code status to be
        // ACCEPTED.
        predicates.add(qb.in(root.get("accessCode").get("status")).value(Collections.singletonList(Status.ACCEPTED)));
        return predicates;
    }

    /**
     * The order here fixes the indexes 0 to 7 read by mapStudentObjectsToStudentDTOs. Adding,
     * removing or reordering a selection means updating both methods together.
     */
    private List<Selection<?>> getStudentDTOSelection(Root<Student> root){
        List<Selection<?>> selectionList = new ArrayList<>();
        selectionList.add(root.get("student_id"));
        selectionList.add(root.get("account").get("account_id"));
        selectionList.add(root.get("gender"));
        selectionList.add(root.get("date_of_birth"));
        selectionList.add(root.get("ethnicity"));
        selectionList.add(root.get("standard").get("grade").get("grade_id"));
        selectionList.add(root.get("demo"));
        selectionList.add(root.get("account").get("createdAt"));
        return selectionList;
    }

    private List<StudentDTO> mapStudentObjectsToStudentDTOs(TypedQuery<Object[]> typedQuery){
        // Each Object[] is cast by position. Index 5 is grade_id, not standard_id. Index 7, the
        // account creation Timestamp, becomes a java.sql.Date with the same milliseconds, and a
        // null creation time stays null.
        List<StudentDTO> studentDTOList = typedQuery.getResultList()
                .stream()
                .map(item -> StudentDTO.builder()
                        .student_id((Long) item[0])
                        .account_id((Long) item[1])
                        .gender((String) item[2])
                        .date_of_birth((java.sql.Date) item[3])
                        .ethnicity((String) item[4])
                        .grade_id((Long) item[5])
                        .demo((Boolean) item[6])
                        .created_at(item[7] != null ? new java.sql.Date(((java.sql.Timestamp) item[7]).getTime()) : null)
                        .build())
                .collect(Collectors.toList());
        return studentDTOList;
    }
    //endregion Helper methods

    //region JDBCTemplate Query
    @Override
    public List<Long> getStudentIdsByInstructorId(long instructor_id) {
        // Results are not ordered, unlike getStudentIdsByInstructorIds. Any exception is printed
        // and turned into an empty list, so a failure looks the same as no students.
        String SQL = "SELECT DISTINCT(student_id) FROM active_student WHERE instructor_id = ? ";
            try {
                List<Long> studentIds = jdbcTemplate.query(SQL
                        , (rs, i) -> rs.getLong("student_id")
                        , new Object[]{instructor_id});
                return studentIds;
            }catch (Exception e){
                e.printStackTrace();
                return new ArrayList<>();
            }
    }

    @Override
    public List<Long> getStudentIdsBySchoolId(long school_id) {
        // Same shape as the instructor lookup, but filters active_student by school_id. Any
        // exception likewise yields an empty list.
        String SQL = "SELECT DISTINCT(student_id) FROM active_student WHERE school_id = ? ";
            try {
                List<Long> studentIds = jdbcTemplate.query(SQL
                        , (rs, i) -> rs.getLong("student_id")
                        , new Object[]{school_id});
                return studentIds;
            }catch (Exception e){
                e.printStackTrace();
                return new ArrayList<>();
            }
    }

    @Override
    public List<Long> findBySchoolIdAndShareJournalWithInstructor(long school_id, boolean share_journal_with_instructor) {
            // Joins student only to read the share_journal_with_instructor flag. The school comes
            // from active_student, and the boolean is bound as a parameter.
            String SQL = "SELECT DISTINCT(a.student_id) FROM active_student a JOIN student s ON s.student_id = a.student_id WHERE a.school_id = ? AND s.share_journal_with_instructor = ? ";
        try {
            List<Long> studentIds = jdbcTemplate.query(SQL
                    , (rs, i) -> rs.getLong("student_id")
                    , new Object[]{school_id, share_journal_with_instructor});
            return studentIds;
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public List<StudentDTO> findByIds(List<Long> ids) {
        // Same empty-input guard as above, since the IN list needs at least one placeholder.
        if (AppUtils.isNullOrEmpty(ids)) return new ArrayList<>();
        String inSql = String.join(",", Collections.nCopies(ids.size(), "?"));
        String SQL = "SELECT * FROM student WHERE student_id IN(%s) ORDER BY student_id ASC";
        List<StudentDTO> studentDTOS = jdbcTemplate.query(String.format(SQL,inSql), ids.toArray(), StudentCriteriaRepositoryImpl::mapRow);
        return studentDTOS;
    }

    /**
     * Each filter is wrapped in IF(count > 0, condition, TRUE), so an empty filter matches every
     * row. Ages, grade ids, class-derived student ids and school_id are written into the SQL text
     * directly, while the name, genders and ethnicities are bound values.
     */
    @Override
    public List<Long> findStudentIdsByDemographics(long school_id, String name, List<String> genders, List<Integer> ages, List<String> ethnicity, List<Long> gradeIds, Set<Long> student_ids_by_class_ids){
        // the name is bound as a parameter: twice for the IF check, once for the LIKE pattern
        List<Object> params = new ArrayList<>();
        // params must follow the order of the "?" marks in the SQL: two copies of the name, then
        // the LIKE pattern, then the genders, then the ethnicities. Reordering the SQL clauses
        // without reordering these additions would bind values to the wrong placeholders.
        if (!AppUtils.isNullOrEmpty(name)) {
            params.add(name);
            params.add(name);
            params.add("%" + name + "%");
        }
        if (AppUtils.isNotNullOrEmpty(genders)) {
            params.addAll(genders);
        }
        if (AppUtils.isNotNullOrEmpty(ethnicity)) {
            params.addAll(ethnicity);
        }
        // When the name is empty, the literal text null is written in place of "?". The IF then
        // reads "null IS NOT NULL", which is false, so it falls through to TRUE and binds nothing.
        String student_name = AppUtils.isNullOrEmpty(name) ? null : "?";
        // "FALSE" is only a filler for an empty filter, because the IF count check chooses TRUE in
        // that case. For example, genders [F, M] give a count of 2 > 0, the text " gender IN(?,?)
        // ", and params F and M.
        String NAME_CONDITION = AppUtils.isNullOrEmpty(name) ? "FALSE" : " CONCAT(first_name,' ', last_name) LIKE ? ";
        String GENDER_CONDITION = AppUtils.isNullOrEmpty(genders) ? "FALSE" : " gender IN(" +String.join(",", Collections.nCopies(genders.size(), "?")) +") " ;
        String AGE_CONDITION = AppUtils.isNullOrEmpty(ages) ? "FALSE" : " age IN(" +AppUtils.integerListToCommaSeparatedString(ages) +") ";
        String ETHNICITY_CONDITION = AppUtils.isNullOrEmpty(ethnicity) ? "FALSE" : " ethnicity IN(" +String.join(",", Collections.nCopies(ethnicity.size(), "?")) +") ";
        String GRADE_CONDITION = AppUtils.isNullOrEmpty(gradeIds) ? "FALSE" : " grade_id IN(" +AppUtils.longListToCommaSeparatedString(gradeIds) +") ";
        String CLASS_CONDITION = AppUtils.isNullOrEmpty(student_ids_by_class_ids) ? "FALSE" : " student_id IN(" +AppUtils.longSetToCommaSeparatedString(student_ids_by_class_ids) +") ";
        // A school_id of 0 or below makes "IF(0 > 0, ...)" pick TRUE, which turns off the school
        // filter. A positive id restricts to that school.
        String SQL = "SELECT DISTINCT(student_id) FROM active_student WHERE "+
                " IF("+school_id+" > 0, school_id = "+school_id+", TRUE) "+
                "AND IF("+student_name+" IS NOT NULL AND "+student_name+" != '', "+NAME_CONDITION+" , TRUE) "+
                "AND IF("+(genders == null ? 0 : genders.size())+" > 0, "+GENDER_CONDITION+" , TRUE) "+
                "AND IF("+(ages == null ? 0 : ages.size())+" > 0, "+AGE_CONDITION+" , TRUE) "+
                "AND IF("+(ethnicity == null ? 0 : ethnicity.size())+" > 0, "+ETHNICITY_CONDITION+" , TRUE) "+
                "AND IF("+(gradeIds == null ? 0 : gradeIds.size())+" > 0, "+GRADE_CONDITION+" , TRUE) "+
                "AND IF("+(student_ids_by_class_ids == null ? 0 : student_ids_by_class_ids.size())+" > 0, "+CLASS_CONDITION+" , TRUE) ";

        // The params are bound in the order they were added above, which matches the placeholder
        // order of the assembled SQL.
        List<Long> student_ids = jdbcTemplate.query(SQL,  (rs, i) -> rs.getLong("student_id"), params.toArray());
        return student_ids;
    }

    @Override
    public List<StudentDTO> findByInstructorIdAndStudentName(Long instructor_id, String student_name) {
        // The name is matched as a substring of "first_name last_name". For example, "ann" matches
        // any student whose first or last name contains it, limited to this instructor.
        String SQL = "SELECT * FROM student WHERE instructor_id = ? AND CONCAT(first_name,' ', last_name) LIKE ? ORDER BY student_id ASC ";
        return jdbcTemplate.query(SQL, StudentCriteriaRepositoryImpl::mapRow , new Object[]{instructor_id, "%" + student_name + "%"});
    }
    //endregion JDBCTemplate Query

}
