/*
 * Implements StudentStreakCoreRepository with one JDBC query over all streaks. It reuses the
 * streak row mapper and adds a received flag taken from a per-student count.
 */
package com.fenvidor.focus.server.studentstreak.repository;

import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.repository.StreakRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class StudentStreakCoreRepositoryImpl implements StudentStreakCoreRepository {

    private final JdbcTemplate jdbcTemplate;

    public StudentStreakCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    @Override
    public List<StreakDTO> getByStudentId(long student_id) {
        // The student filter sits in the LEFT JOIN condition, not in WHERE, so every streak stays
        // in the result. COUNT of the joined student_id skips the NULLs of unmatched rows, giving
        // 0 for a streak the student lacks.
        String SQL = "SELECT " +
                "s.*, " +
                "COUNT(stu_s.student_id) AS count " +
                "FROM " +
                "streak s " +
                "LEFT JOIN student_streak stu_s ON s.streak_id = stu_s.streak_id AND stu_s.student_id = ? " +
                "GROUP BY s.streak_id";
        try {
            return jdbcTemplate.query(SQL, (resultSet, i) -> {
                StreakDTO streakDTO = StreakRepositoryImpl.mapRow(resultSet, i);
                if (resultSet.getLong("count") > 0)
                    streakDTO.setReceived(true);
                return streakDTO;
            }, student_id);
        } catch (Exception e) {
            // Any failure, including a failed query, yields an empty list instead of an exception.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
