-- Reference data that the server reads but that no endpoint creates: the configuration row,
-- the message row and the catalogues used by sign-up and the student's daily flow.
-- Spring runs this file at every start, after Hibernate has created the tables of the entities.
-- Every row has a fixed id and goes in with INSERT IGNORE, so a second run changes nothing.
-- All URLs point at this machine. Keys and secrets are test values for the local stand-ins.

-- Configuration: the first row by id is the one the server reads.
INSERT IGNORE INTO configuration (configuration_id, self_awareness_category_id, should_validate_license_key,
    base_url, base_url_student, base_url_corporate, base_url_api,
    license_key_email_get_started, license_key_email_heres,
    free_trial_organization_email_get_started, free_trial_organization_email_support_center,
    free_trial_instructor_email_get_started, free_trial_instructor_email_support_center,
    bad_words_file, journal_bad_words_file, journal_bad_words_notification, journal_bad_words_notification_es,
    student_profile_verification_token_time_out,
    mood_gifs_path, images_elementary_path, images_others_path, appreciation_images_path,
    data_set_images_path, badge_images_path, streak_images_path, verify_student_profile, admin_email,
    stripe_live, stripe_pub_key_live, stripe_pub_key_test, stripe_sec_key_live, stripe_sec_key_test,
    stripe_wh_sec_live, stripe_wh_sec_test, stripe_invoice_currency,
    free_trial_number_of_youth, best_practices, marketing_materials, contact, support, support_instructor,
    encrypted, clever_client_id, clever_client_secrete, normal_request_response_urls,
    jwt_access_token_expiration, jwt_refresh_token_expiration,
    wow_post_title, wow_post_title_es, wow_post_message, wow_post_message_es, wow_image_width,
    clymb_community_guidelines, clymb_help_assistant, clymb_help_assistant_es,
    time_to_block_wow_post_in_seconds)
VALUES (1, 1, TRUE,
    'http://localhost:8080/', 'http://localhost:8080/', 'http://localhost:8080/', 'http://localhost:8080',
    'To get started, sign up at <a href="http://localhost:8080/">http://localhost:8080/</a> with the license key below.',
    'Here is your license key. It is valid for one year from the day you sign up.',
    'To get started, log in at <a href="http://localhost:8080/">http://localhost:8080/</a> with your email address and the password below.',
    'Questions? Visit the support center at <a href="http://localhost:8080/support">http://localhost:8080/support</a>.',
    'To get started, log in at <a href="http://localhost:8080/">http://localhost:8080/</a> with your email address and the password below.',
    'Questions? Visit the support center at <a href="http://localhost:8080/support">http://localhost:8080/support</a>.',
    'damn,hell,crap,shit,fuck,bitch,bastard,asshole',
    'damn,hell,crap,shit,fuck,bitch,bastard,asshole',
    '<name_of_student> used words of concern in a journal entry.',
    '<name_of_student> usó palabras preocupantes en una entrada del diario.',
    48,
    'http://localhost:8080', 'http://localhost:8080', 'http://localhost:8080',
    'http://localhost:8080/images/appreciation/',
    'http://localhost:8080/images/data_set/', 'http://localhost:8080/images/badges/', 'http://localhost:8080/images/streaks/',
    'http://localhost:8080/verify-student-profile/', 'admin@focus.test',
    FALSE, NULL, 'pk_test_local', NULL, 'sk_test_local',
    NULL, 'whsec_local', 'usd',
    30, 'http://localhost:8080/best-practices', 'http://localhost:8080/marketing-materials',
    'http://localhost:8080/contact', 'http://localhost:8080/support', 'http://localhost:8080/support/instructors',
    FALSE, 'local-client', 'local-secret', NULL,
    86400000, 604800000,
    'Welcome to the WOW wall!', '¡Bienvenido al muro WOW!',
    'Share something you are proud of with your class.', 'Comparte con tu clase algo de lo que estés orgulloso.', 600,
    'http://localhost:8080/community-guidelines',
    'You can always ask a trusted adult for help.', 'Siempre puedes pedir ayuda a un adulto de confianza.',
    86400);

-- Message texts: the first row by id is the one the server reads. <out_of>, <total>, <grade>,
-- <date> and <DATE> are filled in by the code.
INSERT IGNORE INTO message (message_id,
    free_trial_expired, free_trial_expired_es,
    subscription_expired, subscription_expired_es,
    free_trial_expired_corporate, free_trial_expired_corporate_es,
    subscription_expired_corporate, subscription_expired_corporate_es,
    admin_deactivates, admin_deactivates_es,
    admin_deletes, admin_deletes_es,
    corporate_deletes, corporate_deletes_es,
    added_to_favorite, added_to_favorite_es,
    removed_from_favorite, removed_from_favorite_es,
    number_of_students_who_did_clymb, number_of_students_who_did_clymb_es,
    unable_to_onboard_more_youths, unable_to_onboard_more_youths_es,
    invoice_resend_success, invoice_resend_success_es,
    invoice_deleted, invoice_deleted_es,
    invoice_resend_failed, invoice_resend_failed_es,
    have_reached_happiness_altitude, have_reached_happiness_altitude_es,
    student_sign_up, student_sign_up_es,
    unacceptable_content_title, unacceptable_content_title_es,
    unacceptable_content_message, unacceptable_content_message_es,
    unacceptable_contents_title, unacceptable_contents_title_es,
    unacceptable_contents_message, unacceptable_contents_message_es,
    sos_alert_title, sos_alert_title_es,
    sos_alert_message, sos_alert_message_es,
    afh_pop_up_message, afh_pop_up_message_es,
    blocked_from_using_the_wow, blocked_from_using_the_wow_es,
    first_wow_message, first_wow_message_es,
    second_wow_message, second_wow_message_es,
    third_wow_message, third_wow_message_es,
    wow_post_delete_message, wow_post_delete_message_es,
    wow_post_suspension_message, wow_post_suspension_message_es)
VALUES (1,
    'Your free trial has ended. Please ask your organization to subscribe.', 'Tu prueba gratuita ha terminado. Pide a tu organización que se suscriba.',
    'Your subscription has expired. Please renew it to keep using the app.', 'Tu suscripción ha vencido. Renuévala para seguir usando la aplicación.',
    'Your free trial has ended. Please contact us to subscribe.', 'Tu prueba gratuita ha terminado. Contáctanos para suscribirte.',
    'Your subscription has expired. Please contact us to renew it.', 'Tu suscripción ha vencido. Contáctanos para renovarla.',
    'This account has been deactivated by the administrator.', 'El administrador ha desactivado esta cuenta.',
    'This account has been deleted by the administrator.', 'El administrador ha eliminado esta cuenta.',
    'This account has been deleted by your organization.', 'Tu organización ha eliminado esta cuenta.',
    'Added to favorites.', 'Añadido a favoritos.',
    'Removed from favorites.', 'Eliminado de favoritos.',
    '<out_of> out of <total> students checked in.', '<out_of> de <total> estudiantes se registraron.',
    'The youth limit of the subscription has been reached. No more youth can be added.', 'Se alcanzó el límite de jóvenes de la suscripción. No se pueden añadir más jóvenes.',
    'The invoice was sent again.', 'La factura se envió de nuevo.',
    'The invoice was deleted.', 'La factura se eliminó.',
    'The invoice could not be sent again.', 'No se pudo enviar la factura de nuevo.',
    'You have reached happiness altitude!', '¡Alcanzaste la altitud de la felicidad!',
    'Your account has been created. You can log in now.', 'Tu cuenta ha sido creada. Ya puedes iniciar sesión.',
    'Post removed', 'Publicación eliminada',
    'Your post was removed because it broke the community guidelines.', 'Tu publicación se eliminó porque no cumplía las normas de la comunidad.',
    'Posts removed', 'Publicaciones eliminadas',
    'Some of your posts were removed because they broke the community guidelines.', 'Algunas de tus publicaciones se eliminaron porque no cumplían las normas de la comunidad.',
    'SOS alert', 'Alerta SOS',
    'A student in grade <grade> needs help right now.', 'Un estudiante de grado <grade> necesita ayuda ahora.',
    'It looks like you are having a hard time. Would you like to ask for help?', 'Parece que lo estás pasando mal. ¿Quieres pedir ayuda?',
    'You cannot post on the WOW wall until <date>.', 'No puedes publicar en el muro WOW hasta el <date>.',
    'Please keep your posts kind. This is your first warning.', 'Por favor, publica con amabilidad. Esta es tu primera advertencia.',
    'This is your second warning. One more and you will not be able to post for a while.', 'Esta es tu segunda advertencia. Con una más no podrás publicar por un tiempo.',
    'This is your third warning. You cannot post for a while.', 'Esta es tu tercera advertencia. No podrás publicar por un tiempo.',
    'Your post was deleted because it broke the community guidelines.', 'Tu publicación se eliminó porque no cumplía las normas de la comunidad.',
    'You cannot post on the WOW wall until <DATE>.', 'No puedes publicar en el muro WOW hasta el <DATE>.');

-- Grade bands. Grade 1 is the elementary band (K-2).
INSERT IGNORE INTO grade (grade_id, grade_name, grade_name_es) VALUES
    (1, 'K-2', 'K-2'),
    (2, '3-5', '3-5'),
    (3, '6-12', '6-12');

-- Standards (school years). The code fixes their ids: 1-3 are K-2, 4-6 are 3-5, 7-13 are 6-12,
-- and it skips the socio-emotional test for the names K, 1, 2 and 3.
INSERT IGNORE INTO standard (standard_id, standard_name, grade_id, created_at, updated_at) VALUES
    (1, 'K', 1, NOW(), NOW()),
    (2, '1', 1, NOW(), NOW()),
    (3, '2', 1, NOW(), NOW()),
    (4, '3', 2, NOW(), NOW()),
    (5, '4', 2, NOW(), NOW()),
    (6, '5', 2, NOW(), NOW()),
    (7, '6', 3, NOW(), NOW()),
    (8, '7', 3, NOW(), NOW()),
    (9, '8', 3, NOW(), NOW()),
    (10, '9', 3, NOW(), NOW()),
    (11, '10', 3, NOW(), NOW()),
    (12, '11', 3, NOW(), NOW()),
    (13, '12', 3, NOW(), NOW());

INSERT IGNORE INTO avatar (avatar_id, avatar_name, preview_url, sort_index) VALUES
    (1, 'Bear', 'http://localhost:8080/images/avatars/bear.png', 1),
    (2, 'Cat', 'http://localhost:8080/images/avatars/cat.png', 2),
    (3, 'Dog', 'http://localhost:8080/images/avatars/dog.png', 3),
    (4, 'Fox', 'http://localhost:8080/images/avatars/fox.png', 4),
    (5, 'Owl', 'http://localhost:8080/images/avatars/owl.png', 5),
    (6, 'Panda', 'http://localhost:8080/images/avatars/panda.png', 6),
    (7, 'Penguin', 'http://localhost:8080/images/avatars/penguin.png', 7),
    (8, 'Rabbit', 'http://localhost:8080/images/avatars/rabbit.png', 8);

INSERT IGNORE INTO gender (gender_id, gender, gender_es) VALUES
    (1, 'Male', 'Masculino'),
    (2, 'Female', 'Femenino'),
    (3, 'Non-binary', 'No binario'),
    (4, 'Prefer not to say', 'Prefiero no decirlo');

INSERT IGNORE INTO ethnicity (ethnicity_id, ethnicity, ethnicity_es, sort_index, created_at, updated_at) VALUES
    (1, 'American Indian or Alaska Native', 'Indígena americano o nativo de Alaska', 1, NOW(), NOW()),
    (2, 'Asian', 'Asiático', 2, NOW(), NOW()),
    (3, 'Black or African American', 'Negro o afroamericano', 3, NOW(), NOW()),
    (4, 'Hispanic or Latino', 'Hispano o latino', 4, NOW(), NOW()),
    (5, 'Native Hawaiian or Pacific Islander', 'Nativo de Hawái o de las islas del Pacífico', 5, NOW(), NOW()),
    (6, 'White', 'Blanco', 6, NOW(), NOW()),
    (7, 'Two or more races', 'Dos o más razas', 7, NOW(), NOW()),
    (8, 'Prefer not to say', 'Prefiero no decirlo', 8, NOW(), NOW());

-- Moods, the moods of each standard and the sub-moods of each mood and standard (tables in schema.sql).
-- Mood ids are the ones the code and the fill endpoints use (mood-and-colour, feels-like,
-- looks-like): 1 Happy, 2 Angry, 7 Meh, 11 Sad, 12 Excited, 14 Fearful, and for K-2 only
-- 3 Scared and 13 Tired. weight is the score of a mood update, pv_state holds the label.
INSERT IGNORE INTO mood (mood_id, mood, mood_es, images_elementary, images_others, animated_image, weight,
    happiness_altitude, for_elementary_grade_only, ask_for_help, active, color, pv_state, sort_index, created_at, updated_at) VALUES
    (1, 'Happy', 'Feliz', 'happy.png', 'happy.png', 'happy.gif', 5, TRUE, FALSE, FALSE, TRUE, '#FFC200', 'Ventral', 1, NOW(), NOW()),
    (12, 'Excited', 'Emocionado', 'excited.png', 'excited.png', 'excited.gif', 5, TRUE, FALSE, FALSE, TRUE, '#3CAD77', 'Ventral Sympathetic', 2, NOW(), NOW()),
    (7, 'Meh', 'Meh', 'meh.png', 'meh.png', 'meh.gif', 3, FALSE, FALSE, FALSE, TRUE, '#F35CA1', 'Dorsal Ventral', 3, NOW(), NOW()),
    (13, 'Tired', 'Cansado', 'tired.png', 'tired.png', 'tired.gif', 3, FALSE, TRUE, FALSE, TRUE, '#CCCCCC', 'Dorsal Ventral', 4, NOW(), NOW()),
    (11, 'Sad', 'Triste', 'sad.png', 'sad.png', 'sad.gif', 2, FALSE, FALSE, TRUE, TRUE, '#2AA5F9', 'Dorsal', 5, NOW(), NOW()),
    (2, 'Angry', 'Enojado', 'angry.png', 'angry.png', 'angry.gif', 1, FALSE, FALSE, TRUE, TRUE, '#F93E49', 'Sympathetic', 6, NOW(), NOW()),
    (3, 'Scared', 'Asustado', 'scared.png', 'scared.png', 'scared.gif', 2, FALSE, TRUE, TRUE, TRUE, '#8F41A2', 'Sympathetic', 7, NOW(), NOW()),
    (14, 'Fearful', 'Temeroso', 'fearful.png', 'fearful.png', 'fearful.gif', 2, FALSE, FALSE, TRUE, TRUE, '#FF6E01', 'Sympathetic', 8, NOW(), NOW());

-- Moods per grade band, applied to every standard of the band, with id = standard_id * 100 + mood_id.
INSERT IGNORE INTO mood_and_standard (mood_and_standard_id, mood_id, standard_id, sort_index)
SELECT s.standard_id * 100 + b.mood_id, b.mood_id, s.standard_id, m.sort_index
FROM standard s
JOIN (SELECT 1 AS grade_id, 1 AS mood_id UNION ALL SELECT 1, 13 UNION ALL SELECT 1, 11
      UNION ALL SELECT 1, 2 UNION ALL SELECT 1, 3
      UNION ALL SELECT 2, 1 UNION ALL SELECT 2, 12 UNION ALL SELECT 2, 7 UNION ALL SELECT 2, 11
      UNION ALL SELECT 2, 2 UNION ALL SELECT 2, 14
      UNION ALL SELECT 3, 1 UNION ALL SELECT 3, 12 UNION ALL SELECT 3, 7 UNION ALL SELECT 3, 11
      UNION ALL SELECT 3, 2 UNION ALL SELECT 3, 14) b ON b.grade_id = s.grade_id
JOIN mood m ON m.mood_id = b.mood_id;

-- Sub-moods. Their ids are the ones the feels-like and looks-like fill endpoints attach to.
INSERT IGNORE INTO sub_mood (sub_mood_id, sub_mood, sub_mood_es, created_at, updated_at) VALUES
    (1, 'Content', 'Contento', NOW(), NOW()),
    (2, 'Happy', 'Feliz', NOW(), NOW()),
    (3, 'Excited', 'Emocionado', NOW(), NOW()),
    (4, 'Cheerful', 'Alegre', NOW(), NOW()),
    (5, 'Proud', 'Orgulloso', NOW(), NOW()),
    (6, 'Thankful', 'Agradecido', NOW(), NOW()),
    (7, 'Irritated', 'Irritado', NOW(), NOW()),
    (8, 'Furious', 'Furioso', NOW(), NOW()),
    (9, 'Mad', 'Enojado', NOW(), NOW()),
    (10, 'Annoyed', 'Molesto', NOW(), NOW()),
    (11, 'Frustrated', 'Frustrado', NOW(), NOW()),
    (12, 'Jealous', 'Celoso', NOW(), NOW()),
    (13, 'Shy', 'Tímido', NOW(), NOW()),
    (14, 'Nervous', 'Nervioso', NOW(), NOW()),
    (15, 'Panicked', 'En pánico', NOW(), NOW()),
    (16, 'Lonely', 'Solo', NOW(), NOW()),
    (17, 'Sad', 'Triste', NOW(), NOW()),
    (18, 'Down', 'Decaído', NOW(), NOW()),
    (19, 'Hurt', 'Herido', NOW(), NOW()),
    (20, 'Disappointed', 'Decepcionado', NOW(), NOW()),
    (21, 'Tired', 'Cansado', NOW(), NOW()),
    (22, 'Unmotivated', 'Desmotivado', NOW(), NOW()),
    (23, 'Bored', 'Aburrido', NOW(), NOW()),
    (24, 'Uneasy', 'Inquieto', NOW(), NOW()),
    (25, 'Scared', 'Asustado', NOW(), NOW()),
    (26, 'Worried', 'Preocupado', NOW(), NOW()),
    (27, 'Hopeful', 'Esperanzado', NOW(), NOW()),
    (28, 'Eager', 'Entusiasmado', NOW(), NOW()),
    (29, 'Curious', 'Curioso', NOW(), NOW()),
    (30, 'Energetic', 'Enérgico', NOW(), NOW()),
    (31, 'Unmotivated', 'Desmotivado', NOW(), NOW()),
    (32, 'Sleepy', 'Somnoliento', NOW(), NOW()),
    (33, 'Confused', 'Confundido', NOW(), NOW()),
    (34, 'Resentful', 'Resentido', NOW(), NOW()),
    (35, 'Disrespected', 'Irrespetado', NOW(), NOW()),
    (36, 'Betrayed', 'Traicionado', NOW(), NOW()),
    (37, 'Bitter', 'Amargado', NOW(), NOW()),
    (38, 'Offended', 'Ofendido', NOW(), NOW()),
    (39, 'Angry', 'Enfadado', NOW(), NOW()),
    (40, 'Satisfied', 'Satisfecho', NOW(), NOW()),
    (41, 'Joyful', 'Dichoso', NOW(), NOW()),
    (42, 'Grateful', 'Agradecido', NOW(), NOW()),
    (43, 'Accomplished', 'Realizado', NOW(), NOW()),
    (44, 'Confident', 'Seguro', NOW(), NOW()),
    (45, 'Peaceful', 'Tranquilo', NOW(), NOW()),
    (46, 'Loved', 'Querido', NOW(), NOW()),
    (47, 'Optimistic', 'Optimista', NOW(), NOW()),
    (48, 'Panicked', 'En pánico', NOW(), NOW()),
    (49, 'Anxious', 'Ansioso', NOW(), NOW()),
    (50, 'Insecure', 'Inseguro', NOW(), NOW()),
    (51, 'Afraid', 'Con miedo', NOW(), NOW()),
    (52, 'Overwhelmed', 'Abrumado', NOW(), NOW()),
    (53, 'Stressed', 'Estresado', NOW(), NOW()),
    (55, 'Helpless', 'Indefenso', NOW(), NOW()),
    (56, 'Isolated', 'Aislado', NOW(), NOW()),
    (57, 'Heartbroken', 'Desconsolado', NOW(), NOW()),
    (58, 'Discouraged', 'Desanimado', NOW(), NOW()),
    (59, 'Hopeless', 'Sin esperanza', NOW(), NOW()),
    (60, 'Grieving', 'De luto', NOW(), NOW()),
    (61, 'Guilty', 'Culpable', NOW(), NOW()),
    (62, 'Left out', 'Excluido', NOW(), NOW()),
    (64, 'Enthusiastic', 'Entusiasta', NOW(), NOW()),
    (65, 'Inspired', 'Inspirado', NOW(), NOW()),
    (66, 'Motivated', 'Motivado', NOW(), NOW()),
    (67, 'Amazed', 'Asombrado', NOW(), NOW()),
    (68, 'Thrilled', 'Encantado', NOW(), NOW()),
    (71, 'Drained', 'Agotado', NOW(), NOW()),
    (74, 'Indifferent', 'Indiferente', NOW(), NOW());

-- Sub-moods per grade band and mood, applied to every standard of the band, all at the top level
-- (top_sub_mood_id 0), with id = standard_id * 100 + sub_mood_id. Colour and pv_state follow the mood.
INSERT IGNORE INTO sub_mood_and_standard (sub_mood_and_standard_id, standard_id, mood_id, sub_mood_id,
    top_sub_mood_id, image, color, pv_state, sort_index)
SELECT s.standard_id * 100 + b.sub_mood_id, s.standard_id, b.mood_id, b.sub_mood_id, 0, NULL, m.color, m.pv_state, b.sort_index
FROM standard s
JOIN (
    -- K-2
    SELECT 1 AS grade_id, 1 AS mood_id, 2 AS sub_mood_id, 1 AS sort_index
    UNION ALL SELECT 1, 1, 1, 2 UNION ALL SELECT 1, 1, 3, 3
    UNION ALL SELECT 1, 13, 21, 1 UNION ALL SELECT 1, 13, 22, 2
    UNION ALL SELECT 1, 11, 17, 1
    UNION ALL SELECT 1, 2, 9, 1
    UNION ALL SELECT 1, 3, 14, 1 UNION ALL SELECT 1, 3, 13, 2 UNION ALL SELECT 1, 3, 15, 3
    -- 3-5
    UNION ALL SELECT 2, 1, 1, 1 UNION ALL SELECT 2, 1, 4, 2 UNION ALL SELECT 2, 1, 5, 3 UNION ALL SELECT 2, 1, 6, 4
    UNION ALL SELECT 2, 12, 27, 1 UNION ALL SELECT 2, 12, 28, 2 UNION ALL SELECT 2, 12, 29, 3 UNION ALL SELECT 2, 12, 30, 4
    UNION ALL SELECT 2, 7, 23, 1 UNION ALL SELECT 2, 7, 31, 2 UNION ALL SELECT 2, 7, 32, 3 UNION ALL SELECT 2, 7, 33, 4
    UNION ALL SELECT 2, 11, 16, 1 UNION ALL SELECT 2, 11, 17, 2 UNION ALL SELECT 2, 11, 19, 3 UNION ALL SELECT 2, 11, 20, 4
    UNION ALL SELECT 2, 2, 9, 1 UNION ALL SELECT 2, 2, 10, 2 UNION ALL SELECT 2, 2, 11, 3 UNION ALL SELECT 2, 2, 12, 4
    UNION ALL SELECT 2, 14, 15, 1 UNION ALL SELECT 2, 14, 24, 2 UNION ALL SELECT 2, 14, 25, 3 UNION ALL SELECT 2, 14, 26, 4
    -- 6-12
    UNION ALL SELECT 3, 1, 40, 1 UNION ALL SELECT 3, 1, 41, 2 UNION ALL SELECT 3, 1, 42, 3 UNION ALL SELECT 3, 1, 43, 4
    UNION ALL SELECT 3, 1, 44, 5 UNION ALL SELECT 3, 1, 45, 6 UNION ALL SELECT 3, 1, 46, 7 UNION ALL SELECT 3, 1, 47, 8
    UNION ALL SELECT 3, 12, 27, 1 UNION ALL SELECT 3, 12, 64, 2 UNION ALL SELECT 3, 12, 65, 3 UNION ALL SELECT 3, 12, 66, 4
    UNION ALL SELECT 3, 12, 67, 5 UNION ALL SELECT 3, 12, 68, 6
    UNION ALL SELECT 3, 7, 21, 1 UNION ALL SELECT 3, 7, 71, 2 UNION ALL SELECT 3, 7, 74, 3
    UNION ALL SELECT 3, 11, 18, 1 UNION ALL SELECT 3, 11, 56, 2 UNION ALL SELECT 3, 11, 57, 3 UNION ALL SELECT 3, 11, 58, 4
    UNION ALL SELECT 3, 11, 59, 5 UNION ALL SELECT 3, 11, 60, 6 UNION ALL SELECT 3, 11, 61, 7 UNION ALL SELECT 3, 11, 62, 8
    UNION ALL SELECT 3, 2, 7, 1 UNION ALL SELECT 3, 2, 8, 2 UNION ALL SELECT 3, 2, 34, 3 UNION ALL SELECT 3, 2, 35, 4
    UNION ALL SELECT 3, 2, 36, 5 UNION ALL SELECT 3, 2, 37, 6 UNION ALL SELECT 3, 2, 38, 7 UNION ALL SELECT 3, 2, 39, 8
    UNION ALL SELECT 3, 14, 14, 1 UNION ALL SELECT 3, 14, 48, 2 UNION ALL SELECT 3, 14, 49, 3 UNION ALL SELECT 3, 14, 50, 4
    UNION ALL SELECT 3, 14, 51, 5 UNION ALL SELECT 3, 14, 52, 6 UNION ALL SELECT 3, 14, 53, 7 UNION ALL SELECT 3, 14, 55, 8
) b ON b.grade_id = s.grade_id
JOIN mood m ON m.mood_id = b.mood_id;

-- Streaks a student can earn. occurrence is the count the streak needs. Images are file names
-- under /images/streaks/.
INSERT IGNORE INTO streak (streak_id, streak_type, occurrence, title, title_es, description, description_es, image, image_es, created_at) VALUES
    (1, 'CLYMB_TIME', 5, 'Explorer', 'Explorador', 'Do 5 activities.', 'Haz 5 actividades.', 'clymb_time.png', 'clymb_time.png', NOW()),
    (2, 'DAYS_STREAK', 7, 'One Week', 'Una semana', 'Use the app for 7 days.', 'Usa la aplicación durante 7 días.', 'days_streak.png', 'days_streak.png', NOW()),
    (3, 'WEEK_STREAK', 4, 'Four Weeks', 'Cuatro semanas', 'Use the app for 4 weeks.', 'Usa la aplicación durante 4 semanas.', 'week_streak.png', 'week_streak.png', NOW()),
    (4, 'MONTH_STREAK', 3, 'Three Months', 'Tres meses', 'Use the app for 3 months.', 'Usa la aplicación durante 3 meses.', 'month_streak.png', 'month_streak.png', NOW()),
    (5, 'SEL_CHECKPOINT', 1, 'First Checkpoint', 'Primer control', 'Finish your first check-in test.', 'Termina tu primera prueba.', 'sel_checkpoint.png', 'sel_checkpoint.png', NOW()),
    (6, 'WOW_POST', 1, 'First Post', 'Primera publicación', 'Share your first post on the WOW wall.', 'Comparte tu primera publicación en el muro WOW.', 'wow_post.png', 'wow_post.png', NOW()),
    (7, 'WOW_POST_PICTURE', 1, 'Picture Post', 'Publicación con foto', 'Share a post with a picture.', 'Comparte una publicación con una foto.', 'wow_post_picture.png', 'wow_post_picture.png', NOW()),
    (8, 'WOW_REACTION', 5, 'Cheerleader', 'Animador', 'React to 5 posts.', 'Reacciona a 5 publicaciones.', 'wow_reaction.png', 'wow_reaction.png', NOW()),
    (9, 'RESOURCE_LIBRARY', 5, 'Curious Mind', 'Mente curiosa', 'Open 5 items of the library.', 'Abre 5 elementos de la biblioteca.', 'resource_library.png', 'resource_library.png', NOW()),
    (10, 'SAVED_VIDEOS', 3, 'Collector', 'Coleccionista', 'Save 3 videos.', 'Guarda 3 videos.', 'saved_videos.png', 'saved_videos.png', NOW()),
    (11, 'ENERGIZING_EXERCISES', 3, 'Energized', 'Con energía', 'Do 3 energizing exercises.', 'Haz 3 ejercicios de energía.', 'energizing_exercises.png', 'energizing_exercises.png', NOW()),
    (12, 'COPING_CUES', 3, 'Coping Pro', 'Experto en calma', 'Try 3 coping cues.', 'Prueba 3 pistas para calmarte.', 'coping_cues.png', 'coping_cues.png', NOW()),
    (13, 'MINDFUL_STRETCHES', 3, 'Stretcher', 'Estiramientos', 'Do 3 mindful stretches.', 'Haz 3 estiramientos conscientes.', 'mindful_stretches.png', 'mindful_stretches.png', NOW()),
    (14, 'MINDFULNESS_VIDEOS', 3, 'Mindful', 'Consciente', 'Watch 3 mindfulness videos.', 'Mira 3 videos de atención plena.', 'mindfulness_videos.png', 'mindfulness_videos.png', NOW()),
    (15, 'GROWTH_MINDSETS', 3, 'Growing', 'Creciendo', 'Watch 3 growth mindset videos.', 'Mira 3 videos de mentalidad de crecimiento.', 'growth_mindsets.png', 'growth_mindsets.png', NOW()),
    (16, 'SEL_CURRICULUM_ARTICLE', 3, 'Reader', 'Lector', 'Read 3 articles.', 'Lee 3 artículos.', 'sel_curriculum_article.png', 'sel_curriculum_article.png', NOW()),
    (17, 'ALL_COMPETENCIES', 1, 'All Round', 'Completo', 'Work on every competency.', 'Trabaja en todas las competencias.', 'all_competencies.png', 'all_competencies.png', NOW()),
    (18, 'HAPPY_IN_A_ROW', 3, 'Sunny Streak', 'Racha soleada', 'Feel happy 3 check-ins in a row.', 'Siéntete feliz 3 veces seguidas.', 'happy_in_a_row.png', 'happy_in_a_row.png', NOW()),
    (19, 'APPRECIATION_STATION', 3, 'Thankful Heart', 'Corazón agradecido', 'Send 3 appreciations.', 'Envía 3 agradecimientos.', 'appreciation_station.png', 'appreciation_station.png', NOW());

-- Appreciation items per grade band. Images are file names under appreciation_images_path.
INSERT IGNORE INTO appreciation (appreciation_id, grade_id, text, text_es, image, created_at, updated_at)
SELECT g.grade_id * 100 + a.n, g.grade_id, a.text, a.text_es, a.image, NOW(), NOW()
FROM grade g
JOIN (SELECT 1 AS n, 'Family' AS text, 'Familia' AS text_es, 'Family.png' AS image
      UNION ALL SELECT 2, 'Friends', 'Amigos', 'Friends.png'
      UNION ALL SELECT 3, 'School', 'Escuela', 'School.png'
      UNION ALL SELECT 4, 'Me', 'Yo', 'Me.png'
      UNION ALL SELECT 5, 'My Teacher', 'Mi maestro', 'MyTeacher.png'
      UNION ALL SELECT 6, 'My Pets', 'Mis mascotas', 'MyPets.png'
      UNION ALL SELECT 7, 'Technology', 'Tecnología', 'Technology.png'
      UNION ALL SELECT 8, 'Music', 'Música', 'Music.png'
      UNION ALL SELECT 9, 'Art', 'Arte', 'Art.png') a;

-- Socio-emotional test: the answer scale (weight, and reverse_weight for reversed questions)
-- and the question type. The questions themselves come from POST /api/test/create/question.
INSERT IGNORE INTO socio_emotional_test_question_type (socio_emotional_test_question_type_id, text, text_es) VALUES
    (1, 'How often is this true for you?', '¿Con qué frecuencia es cierto para ti?');

INSERT IGNORE INTO socio_emotional_test_question_option (socio_emotional_test_question_option_id, weight, reverse_weight, text, text_es) VALUES
    (1, 1, 4, 'Never', 'Nunca'),
    (2, 2, 3, 'Sometimes', 'A veces'),
    (3, 3, 2, 'Often', 'A menudo'),
    (4, 4, 1, 'Always', 'Siempre');

-- Polyvagal states with the score that /api/pv-state averages, from Ventral (highest) down to Dorsal.
INSERT IGNORE INTO pv_state (pv_state_id, pv_state, score) VALUES
    (1, 'Ventral', 11), (2, 'Ventral Sympathetic', 10), (3, 'Ventral Dorsal', 9), (4, 'Sympathetic Ventral', 8),
    (5, 'Sympathetic', 7), (6, 'Sympathetic Dorsal', 6), (7, 'Dorsal Ventral', 5), (8, 'Dorsal to neutral', 4),
    (9, 'Dorsal to Dorsal Ventral', 3), (10, 'Dorsal Sympathetic', 2), (11, 'Dorsal', 1);

-- The app versions and support keys that POST /api/mobile/get-configuration hands to the apps.
INSERT IGNORE INTO mobile (mobile_id, android_current_version, android_force_update_version, ios_current_version,
    ios_force_update_version, zendesk_account_key, zendesk_application_id, created_at) VALUES
    (1, '1.0.0', '1.0.0', '1.0.0', '1.0.0', 'local-zendesk-key', 'local-zendesk-app', NOW());

-- What the home screen lists as coming next.
INSERT IGNORE INTO upcoming_update (upcoming_update_id, text, text_es, active, sort_index, created_at, updated_at) VALUES
    (1, 'New activities are coming soon.', 'Pronto habrá nuevas actividades.', 1, 1, NOW(), NOW());

-- The library's contents that carry a streak (no endpoint sets a content's streak type).
INSERT IGNORE INTO content (content_id, content_name, content_name_es, status, streak_type, created_at, updated_at) VALUES
    (1, 'Energizing Exercises', 'Ejercicios energizantes', 1, 'ENERGIZING_EXERCISES', NOW(), NOW()),
    (2, 'Coping Cues', 'Señales para afrontar', 1, 'COPING_CUES', NOW(), NOW()),
    (3, 'Mindful Stretches', 'Estiramientos conscientes', 1, 'MINDFUL_STRETCHES', NOW(), NOW()),
    (4, 'Mindfulness Videos', 'Videos de atención plena', 1, 'MINDFULNESS_VIDEOS', NOW(), NOW()),
    (5, 'Growth Mindsets', 'Mentalidad de crecimiento', 1, 'GROWTH_MINDSETS', NOW(), NOW()),
    (6, 'SEL Curriculum Articles', 'Artículos del plan SEL', 1, 'SEL_CURRICULUM_ARTICLE', NOW(), NOW());
