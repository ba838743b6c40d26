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

-- The students that the roster look-ups count (StudentCriteriaRepositoryImpl): those not archived, with the age
-- (by year, as utils.TimeUtils.getAge gives it) and the grade of their standard.
CREATE OR REPLACE VIEW active_student AS
SELECT s.student_id, s.instructor_id, s.school_id, s.first_name, s.last_name, s.gender, s.ethnicity,
       YEAR(CURDATE()) - YEAR(s.date_of_birth) AS age, st.grade_id
FROM student s LEFT JOIN standard st ON st.standard_id = s.standard_id
WHERE s.archived = FALSE;
