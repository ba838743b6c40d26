-- Tables that the server reads and writes through JdbcTemplate only: no entity maps them, so
-- Hibernate never creates them. Spring runs this file at every start, after Hibernate and
-- before data.sql; CREATE TABLE IF NOT EXISTS leaves existing tables (and their rows) alone.

-- Moods, the moods of each standard and the sub-moods of each mood and standard.
CREATE TABLE IF NOT EXISTS mood (
    mood_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    mood VARCHAR(255),
    mood_es VARCHAR(255),
    images_elementary VARCHAR(255),
    images_others VARCHAR(255),
    animated_image VARCHAR(255),
    weight DOUBLE NOT NULL DEFAULT 0,
    happiness_altitude BOOLEAN NOT NULL DEFAULT FALSE,
    for_elementary_grade_only BOOLEAN NOT NULL DEFAULT FALSE,
    ask_for_help BOOLEAN NOT NULL DEFAULT FALSE,
    active BOOLEAN NOT NULL DEFAULT TRUE,
    color VARCHAR(255),
    pv_state VARCHAR(255),
    sort_index INT NOT NULL DEFAULT 0,
    created_at DATETIME(6),
    updated_at DATETIME(6)
);

CREATE TABLE IF NOT EXISTS mood_and_standard (
    mood_and_standard_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    mood_id BIGINT NOT NULL,
    standard_id BIGINT NOT NULL,
    sort_index INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS sub_mood_and_standard (
    sub_mood_and_standard_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    standard_id BIGINT NOT NULL,
    mood_id BIGINT NOT NULL,
    sub_mood_id BIGINT NOT NULL,
    top_sub_mood_id BIGINT NOT NULL DEFAULT 0,
    image VARCHAR(255),
    color VARCHAR(255),
    pv_state VARCHAR(255),
    sort_index INT NOT NULL DEFAULT 0
);

-- Post library (post/repository/PostRepositoryImpl). Deleting only sets deleted.
CREATE TABLE IF NOT EXISTS post (
    post_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    post_type VARCHAR(255),
    post_title VARCHAR(255),
    post_title_es VARCHAR(255),
    post_description TEXT,
    post_description_es TEXT,
    post_cover_image_url VARCHAR(1024),
    post_cover_image_url_es VARCHAR(1024),
    post_video_url VARCHAR(1024),
    post_video_url_es VARCHAR(1024),
    post_duration BIGINT,
    post_duration_es BIGINT,
    o_embed_html TEXT,
    o_embed_html_es TEXT,
    key_words TEXT,
    deleted BIT(1) NOT NULL DEFAULT 0,
    created_at DATETIME(6),
    updated_at DATETIME(6)
);

-- Post categories (category/repository/CategoryRepositoryImpl).
CREATE TABLE IF NOT EXISTS category (
    category_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    category_name VARCHAR(255),
    category_name_es VARCHAR(255),
    status INT NOT NULL DEFAULT 0,
    created_at DATETIME(6),
    updated_at DATETIME(6)
);

-- Post contents (content/repository/ContentRepositoryImpl); streak_type holds a StreakType name.
CREATE TABLE IF NOT EXISTS content (
    content_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    content_name VARCHAR(255),
    content_name_es VARCHAR(255),
    status INT NOT NULL DEFAULT 0,
    streak_type VARCHAR(255),
    created_at DATETIME(6),
    updated_at DATETIME(6)
);

-- Student journal entries (journal/repository/JournalRepositoryImpl).
CREATE TABLE IF NOT EXISTS journal (
    journal_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    student_id BIGINT NOT NULL,
    mood_id BIGINT NOT NULL,
    mood_name VARCHAR(255),
    mood_name_es VARCHAR(255),
    journal_description TEXT,
    created_at DATETIME(6),
    updated_at DATETIME(6)
);

-- App versions and Zendesk keys for the mobile apps (mobile/repository/MobileRepositoryImpl).
CREATE TABLE IF NOT EXISTS mobile (
    mobile_id BIGINT NOT NULL PRIMARY KEY,
    android_current_version VARCHAR(255),
    android_force_update_version VARCHAR(255),
    ios_current_version VARCHAR(255),
    ios_force_update_version VARCHAR(255),
    zendesk_account_key VARCHAR(255),
    zendesk_application_id VARCHAR(255),
    created_at DATETIME(6)
);

-- Polyvagal states and their scores (pvstate/repository/PVStateRepositoryImpl); pv_state holds
-- the PVState label, e.g. 'Dorsal to neutral'.
CREATE TABLE IF NOT EXISTS pv_state (
    pv_state_id BIGINT NOT NULL PRIMARY KEY,
    pv_state VARCHAR(255),
    score DOUBLE NOT NULL DEFAULT 0
);

-- The polyvagal state of each option of a socio-emotional test question
-- (socioemotionaltestquestionoptionpvstate/repository/SocioEmotionalTestQuestionOptionPVStateRepositoryImpl).
CREATE TABLE IF NOT EXISTS socio_emotional_test_question_option_pv_state (
    socio_emotional_test_question_id BIGINT NOT NULL,
    socio_emotional_test_question_option_id BIGINT NOT NULL,
    pv_state VARCHAR(255)
);

-- Upcoming-update notes shown in the apps (upcomingupdate/repository/UpcomingUpdateRepositoryImpl).
CREATE TABLE IF NOT EXISTS upcoming_update (
    upcoming_update_id BIGINT NOT NULL PRIMARY KEY,
    text TEXT,
    text_es TEXT,
    active BIT(1) NOT NULL DEFAULT 1,
    sort_index INT NOT NULL DEFAULT 0,
    created_at DATETIME(6),
    updated_at DATETIME(6)
);

-- Wall-post strikes and block of each student, one row per student
-- (wallpostrestriction/repository/WallPostRestrictionRepositoryImpl).
CREATE TABLE IF NOT EXISTS wall_post_restriction (
    student_id BIGINT NOT NULL PRIMARY KEY,
    count INT NOT NULL DEFAULT 0,
    blocked_until DATETIME(6)
);

-- The students that the roster look-ups count (StudentCriteriaRepositoryImpl): not archived, with a non-empty
-- username and an ACCEPTED access code, as the Criteria queries of the same class require; the age by year (as
-- utils.TimeUtils.getAge gives it) and the grade of their standard.
CREATE OR REPLACE VIEW active_student AS
SELECT s.student_id, s.instructor_id, s.school_id, s.first_name, s.last_name, s.gender, s.ethnicity,
       YEAR(CURDATE()) - YEAR(s.date_of_birth) AS age, st.grade_id
FROM student s
JOIN account a ON a.account_id = s.account_id
JOIN access_code ac ON ac.student_id = s.student_id
LEFT JOIN standard st ON st.standard_id = s.standard_id
WHERE a.username IS NOT NULL AND a.username <> '' AND ac.status = 'ACCEPTED' AND COALESCE(s.archived, FALSE) = FALSE;

-- The student test report of schools and districts (SchoolServiceImpl.getStudentReportbySchool32,
-- DistrictServiceImpl.getStudentReportbyDistrict32) and its student picker (searchStudents of both).
-- Each body is one statement (no inner semicolon), so Spring's ';' splitter keeps it whole.
-- List filters arrive as comma-separated strings; NULL means no filter.
--
-- One row per socio-emotional test result, in the column order that GetStudentTestReportby*Response reads:
-- result id, day, student id, student name, sq1..sq12 (the weight scored for the answer to the 1st..12th
-- question by id: reverse_weight for a reversed question, as TestController.submitTest scores it), the texts
-- of the five competencies of the student's latest check-in assessment up to the test's day (AssessmentType
-- order: cd1 self-awareness (mood), cd2 responsible decision-making, cd3 self-management, cd4 social awareness,
-- cd5 relationship skills; read at 20,17,18,19,16), the standard id (shown as the grade), the test's score,
-- then the Spanish texts (read at 27,24,25,26,23). Grades filter by standard id (the caller expands bands).
-- Sorted by p_sort_by (date, studentName, studentId, score or grade; else date), descending when p_order_by
-- is 'desc', and cut to page p_page_number (from 1) of p_page_size rows.
DROP PROCEDURE IF EXISTS GetSocioEmotionalTestReport102;
CREATE PROCEDURE GetSocioEmotionalTestReport102(
    IN p_start_date DATE, IN p_end_date DATE, IN p_student_ids TEXT, IN p_genders TEXT, IN p_ages TEXT,
    IN p_ethnicities TEXT, IN p_standard_ids TEXT, IN p_school_ids TEXT, IN p_group_ids TEXT,
    IN p_page_number INT, IN p_page_size INT, IN p_sort_by VARCHAR(64), IN p_order_by VARCHAR(16))
SELECT rep_id, report_date, student_id, student_name, sq1, sq2, sq3, sq4, sq5, sq6, sq7, sq8, sq9, sq10, sq11, sq12,
       cd5, cd2, cd3, cd4, cd1, grade, score, cd5_es, cd2_es, cd3_es, cd4_es, cd1_es
FROM (
    SELECT r.socio_emotional_test_result_id AS rep_id, DATE(r.created_at) AS report_date,
           CAST(s.student_id AS CHAR) AS student_id, CONCAT_WS(' ', s.first_name, s.last_name) AS student_name,
           ans.sq1, ans.sq2, ans.sq3, ans.sq4, ans.sq5, ans.sq6, ans.sq7, ans.sq8, ans.sq9, ans.sq10, ans.sq11, ans.sq12,
           mu.text AS cd1, rdm.text AS cd2, sm.text AS cd3, sa.text AS cd4, rs.text AS cd5,
           mu.text_es AS cd1_es, rdm.text_es AS cd2_es, sm.text_es AS cd3_es, sa.text_es AS cd4_es, rs.text_es AS cd5_es,
           s.standard_id AS grade, r.score,
           ROW_NUMBER() OVER (ORDER BY
               CASE WHEN p_sort_by = 'studentName' AND LOWER(p_order_by) <> 'desc' THEN CONCAT_WS(' ', s.first_name, s.last_name) END ASC,
               CASE WHEN p_sort_by = 'studentName' AND LOWER(p_order_by) = 'desc' THEN CONCAT_WS(' ', s.first_name, s.last_name) END DESC,
               CASE WHEN LOWER(p_order_by) <> 'desc' THEN CASE p_sort_by WHEN 'studentId' THEN s.student_id
                   WHEN 'score' THEN r.score WHEN 'grade' THEN s.standard_id END END ASC,
               CASE WHEN LOWER(p_order_by) = 'desc' THEN CASE p_sort_by WHEN 'studentId' THEN s.student_id
                   WHEN 'score' THEN r.score WHEN 'grade' THEN s.standard_id END END DESC,
               CASE WHEN LOWER(p_order_by) <> 'desc' THEN r.created_at END ASC,
               CASE WHEN LOWER(p_order_by) = 'desc' THEN r.created_at END DESC,
               CASE WHEN LOWER(p_order_by) <> 'desc' THEN r.socio_emotional_test_result_id END ASC,
               CASE WHEN LOWER(p_order_by) = 'desc' THEN r.socio_emotional_test_result_id END DESC) AS rn
    FROM socio_emotional_test_result r
    JOIN student s ON s.student_id = r.student_id
    LEFT JOIN (
        SELECT a.socio_emotional_test_result_id AS result_id,
               MAX(CASE WHEN qn.n = 1 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq1,
               MAX(CASE WHEN qn.n = 2 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq2,
               MAX(CASE WHEN qn.n = 3 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq3,
               MAX(CASE WHEN qn.n = 4 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq4,
               MAX(CASE WHEN qn.n = 5 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq5,
               MAX(CASE WHEN qn.n = 6 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq6,
               MAX(CASE WHEN qn.n = 7 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq7,
               MAX(CASE WHEN qn.n = 8 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq8,
               MAX(CASE WHEN qn.n = 9 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq9,
               MAX(CASE WHEN qn.n = 10 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq10,
               MAX(CASE WHEN qn.n = 11 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq11,
               MAX(CASE WHEN qn.n = 12 THEN IF(qn.is_reversed, o.reverse_weight, o.weight) END) AS sq12
        FROM socio_emotional_test_answer a
        JOIN (SELECT socio_emotional_test_question_id, is_reversed,
                     ROW_NUMBER() OVER (ORDER BY socio_emotional_test_question_id) AS n
              FROM socio_emotional_test_question) qn ON qn.socio_emotional_test_question_id = a.socio_emotional_test_question_id
        JOIN socio_emotional_test_question_option o
             ON o.socio_emotional_test_question_option_id = a.socio_emotional_test_question_option_id
        GROUP BY a.socio_emotional_test_result_id) ans ON ans.result_id = r.socio_emotional_test_result_id
    LEFT JOIN assessment asm ON asm.assessment_id = (
        SELECT x.assessment_id FROM assessment x
        WHERE x.student_id = r.student_id AND x.created_at < DATE(r.created_at) + INTERVAL 1 DAY
        ORDER BY x.created_at DESC, x.assessment_id DESC LIMIT 1)
    LEFT JOIN mood_update mu ON mu.mood_update_id = asm.self_awareness_id
    LEFT JOIN responsible_decision_making_update rdm ON rdm.responsible_decision_making_update_id = asm.responsible_decision_making_id
    LEFT JOIN self_management_update sm ON sm.self_management_update_id = asm.self_management_id
    LEFT JOIN social_awareness_update sa ON sa.social_awareness_update_id = asm.social_awareness_id
    LEFT JOIN relationship_skills_update rs ON rs.relationship_skills_update_id = asm.relationship_skills_id
    WHERE (p_start_date IS NULL OR DATE(r.created_at) >= p_start_date)
      AND (p_end_date IS NULL OR DATE(r.created_at) <= p_end_date)
      AND (p_student_ids IS NULL OR FIND_IN_SET(s.student_id, p_student_ids) > 0)
      AND (p_genders IS NULL OR FIND_IN_SET(s.gender, p_genders) > 0)
      AND (p_ages IS NULL OR FIND_IN_SET(YEAR(CURDATE()) - YEAR(s.date_of_birth), p_ages) > 0)
      AND (p_ethnicities IS NULL OR FIND_IN_SET(s.ethnicity, p_ethnicities) > 0)
      AND (p_standard_ids IS NULL OR FIND_IN_SET(s.standard_id, p_standard_ids) > 0)
      AND (p_school_ids IS NULL OR FIND_IN_SET(s.school_id, p_school_ids) > 0)
      AND (p_group_ids IS NULL OR EXISTS (SELECT 1 FROM student_class sc
                                          WHERE sc.student_id = s.student_id AND FIND_IN_SET(sc.class_id, p_group_ids) > 0))
) report
WHERE rn > (p_page_number - 1) * p_page_size AND rn <= p_page_number * p_page_size
ORDER BY rn;

-- The number of rows that GetSocioEmotionalTestReport102 finds under the same nine filters.
DROP PROCEDURE IF EXISTS GetSocioEmotionalTestReportCount102;
CREATE PROCEDURE GetSocioEmotionalTestReportCount102(
    IN p_start_date DATE, IN p_end_date DATE, IN p_student_ids TEXT, IN p_genders TEXT, IN p_ages TEXT,
    IN p_ethnicities TEXT, IN p_standard_ids TEXT, IN p_school_ids TEXT, IN p_group_ids TEXT)
SELECT COUNT(*)
FROM socio_emotional_test_result r
JOIN student s ON s.student_id = r.student_id
WHERE (p_start_date IS NULL OR DATE(r.created_at) >= p_start_date)
  AND (p_end_date IS NULL OR DATE(r.created_at) <= p_end_date)
  AND (p_student_ids IS NULL OR FIND_IN_SET(s.student_id, p_student_ids) > 0)
  AND (p_genders IS NULL OR FIND_IN_SET(s.gender, p_genders) > 0)
  AND (p_ages IS NULL OR FIND_IN_SET(YEAR(CURDATE()) - YEAR(s.date_of_birth), p_ages) > 0)
  AND (p_ethnicities IS NULL OR FIND_IN_SET(s.ethnicity, p_ethnicities) > 0)
  AND (p_standard_ids IS NULL OR FIND_IN_SET(s.standard_id, p_standard_ids) > 0)
  AND (p_school_ids IS NULL OR FIND_IN_SET(s.school_id, p_school_ids) > 0)
  AND (p_group_ids IS NULL OR EXISTS (SELECT 1 FROM student_class sc
                                      WHERE sc.student_id = s.student_id AND FIND_IN_SET(sc.class_id, p_group_ids) > 0));

-- The report's student picker: student id, name and school id of the students whose full name contains
-- p_student_name (all when it is empty), under the same list filters; here the grade filter holds grade
-- bands (standard.grade_id), which the callers pass unexpanded.
DROP PROCEDURE IF EXISTS sp_SearchStudentsSimple;
CREATE PROCEDURE sp_SearchStudentsSimple(
    IN p_student_name VARCHAR(255), IN p_genders TEXT, IN p_ages TEXT, IN p_ethnicities TEXT,
    IN p_grade_ids TEXT, IN p_school_ids TEXT, IN p_class_ids TEXT)
SELECT s.student_id, CONCAT_WS(' ', s.first_name, s.last_name) AS student_name, s.school_id
FROM student s
LEFT JOIN standard st ON st.standard_id = s.standard_id
WHERE (p_student_name IS NULL OR p_student_name = ''
       OR CONCAT_WS(' ', s.first_name, s.last_name) LIKE CONCAT('%', p_student_name, '%'))
  AND (p_genders IS NULL OR FIND_IN_SET(s.gender, p_genders) > 0)
  AND (p_ages IS NULL OR FIND_IN_SET(YEAR(CURDATE()) - YEAR(s.date_of_birth), p_ages) > 0)
  AND (p_ethnicities IS NULL OR FIND_IN_SET(s.ethnicity, p_ethnicities) > 0)
  AND (p_grade_ids IS NULL OR FIND_IN_SET(st.grade_id, p_grade_ids) > 0)
  AND (p_school_ids IS NULL OR FIND_IN_SET(s.school_id, p_school_ids) > 0)
  AND (p_class_ids IS NULL OR EXISTS (SELECT 1 FROM student_class sc
                                      WHERE sc.student_id = s.student_id AND FIND_IN_SET(sc.class_id, p_class_ids) > 0))
ORDER BY student_name, s.student_id;
