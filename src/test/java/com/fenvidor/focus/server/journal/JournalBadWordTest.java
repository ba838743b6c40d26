/*
 * Checks the journal bad-word alert within one classroom built by StudentFlowFixtures. A clean
 * entry leaves no notification, while an entry containing a listed word leaves exactly one
 * BAD_WORD_IN_JOURNAL notification for that student and instructor. alerts reads those
 * notification texts straight from the table after each step.
 */
package com.fenvidor.focus.server.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.ServerTest;
import com.fenvidor.focus.server.support.StudentFlowFixtures;
import com.fenvidor.focus.server.support.StudentFlowFixtures.Classroom;

// A journal entry with a word of the configuration's journal_bad_words_file alerts the instructor; a clean one doesn't.
class JournalBadWordTest extends ServerTest {

    /**
     * Filters on both the student and the instructor, so only alerts for this classroom's pair are
     * counted.
     */
    private List<String> alerts(Classroom room) {
        return jdbc.queryForList("SELECT text FROM notification WHERE student_id = ? AND instructor_id = ? AND notification_type = 'BAD_WORD_IN_JOURNAL'",
                String.class, room.studentId(), room.instructorId());
    }

    @Test
    void entryWithAListedWordAlertsTheInstructorAndACleanOneDoesNot() {
        Classroom room = StudentFlowFixtures.classroom(jdbc, StudentFlowFixtures.adminToken(jdbc), 8);
        HttpResponse<String> clean = post("/api/journal/create/journal",
                Map.of("mood_id", 0, "mood_name", "Calm", "journal_description", "A quiet day at school"), room.studentToken());
        assertEquals(200, clean.statusCode(), clean.body());
        // Checked right after the clean entry, before any flagged entry exists.
        assertEquals(List.of(), alerts(room));

        HttpResponse<String> flagged = post("/api/journal/create/journal",
                Map.of("mood_id", 0, "mood_name", "Angry", "journal_description", "What a DAMN day"), room.studentToken());
        assertEquals(200, flagged.statusCode(), flagged.body());
        // Both entries are stored, so a flagged entry is saved and not rejected.
        assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM journal WHERE student_id = ?", Integer.class, room.studentId()));
        assertEquals(1, alerts(room).size());
        // The word is written "DAMN" but the alert names it in lower case, in parentheses.
        assertTrue(alerts(room).get(0).contains("(damn)"), alerts(room).toString());
    }
}
