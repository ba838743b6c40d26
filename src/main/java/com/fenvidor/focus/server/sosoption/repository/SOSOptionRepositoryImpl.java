/*
 * JDBC repository for SOS options built on a shared JdbcTemplate. Each read method runs a SQL
 * query and turns rows into DTOs through mapRow. createOptions is the bulk save for a question's
 * option list. It first deactivates the questions being edited, then batch-updates the options
 * that already exist, which makes them active again, and finally batch-inserts the new ones, all
 * in one transaction. makeOptionsInactiveByQuestionId serves as a public soft delete and as the
 * first step of that save.
 */
package com.fenvidor.focus.server.sosoption.repository;

import com.fenvidor.focus.server.sosoption.dto.SOSOptionDTO;
import com.fenvidor.focus.server.utils.AppUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.server.ResponseStatusException;

@Repository
public class SOSOptionRepositoryImpl implements SOSOptionRepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;


    /**
     * Reads columns by name, so it works with the SELECT * queries below. The active flag and
     * timestamps are read by no method here.
     */
    private static SOSOptionDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
        return SOSOptionDTO.builder()
                .sos_option_id(rs.getLong("sos_option_id"))
                .sos_question_id(rs.getLong("sos_question_id"))
                .sos_option(rs.getString("sos_option"))
                .sos_option_es(rs.getString("sos_option_es"))
                .sort_index(rs.getInt("sort_index"))
                .build();
    }

    @Override
    public SOSOptionDTO create(long sos_question_id, String sos_option, String sos_option_es, int sort_index) {
        final String INSERT_SQL = "INSERT INTO sosoption (sos_question_id, sos_option, sos_option_es, active, sort_index, created_at, updated_at) VALUES (?,?,?,?,?,?,?)";

        KeyHolder holder = new GeneratedKeyHolder();

        jdbcTemplate.update(connection -> {
            PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
            ps.setLong(1, sos_question_id);
            ps.setString(2, sos_option);
            ps.setString(3, sos_option_es);
            // New rows always start active. Both timestamps come from the application clock, not
            // from the database.
            ps.setBoolean(4, true);
            ps.setInt(5, sort_index);
            ps.setTimestamp(6, Timestamp.valueOf(LocalDateTime.now()));
            ps.setTimestamp(7, Timestamp.valueOf(LocalDateTime.now()));

            return ps;
        }, holder);

        // Throws NullPointerException if the driver returns no generated key. The key is narrowed
        // to int before being stored in the long id.
        int sos_option_id = Objects.requireNonNull(holder.getKey()).intValue();
        return SOSOptionDTO.builder()
                .sos_option_id(sos_option_id)
                .sos_question_id(sos_question_id)
                .sos_option(sos_option)
                .sos_option_es(sos_option_es)
                .sort_index(sort_index)
                .build();
    }

    @Override
    @Transactional
    public ArrayList<Long> createOptions(List<SOSOptionDTO> options) {

        ArrayList<Long> createdAndUpdateIds = new ArrayList<>();

        // Options with an id above 0 are updated and those with id 0 are inserted. An option with
        // a negative id fits neither filter and is skipped without notice.
        List<SOSOptionDTO> optionsThatNeedToUpdate = options.stream()
                .filter(option -> option.getSos_option_id() > 0)
                .collect(Collectors.toList());

        if (!AppUtils.isNullOrEmpty(optionsThatNeedToUpdate)) {
            //make all options associated with questionId inactive
            for (SOSOptionDTO option : optionsThatNeedToUpdate) {
                // Every option of the question is switched off, including options left out of the
                // request. The UPDATE below sets active back to 1 only for the listed ids, so an
                // option omitted from the request stays inactive. This runs once per option, so a
                // question with three updated options is deactivated three times.
                makeOptionsInactiveByQuestionId(option.getSos_question_id());
            }

            final String UPDATE_SQL = "UPDATE sosoption SET sos_question_id = ?, sos_option = ?, sos_option_es = ?, active = 1, sort_index = ?, updated_at = ? WHERE sos_option_id = ?";

            // All updates are sent as one JDBC batch on a single prepared statement.
            Integer updatedCount = jdbcTemplate.execute(connection -> connection.prepareStatement(UPDATE_SQL), (PreparedStatement ps) -> {
                for (SOSOptionDTO option : optionsThatNeedToUpdate) {
                    ps.setLong(1, option.getSos_question_id());
                    ps.setString(2, option.getSos_option());
                    ps.setString(3, option.getSos_option_es());
                    ps.setInt(4, option.getSort_index());
                    ps.setTimestamp(5, Timestamp.valueOf(LocalDateTime.now()));
                    ps.setLong(6, option.getSos_option_id());
                    ps.addBatch();
                }

                int[] counts = ps.executeBatch();
                int updated = 0;
                for (int count : counts) {
                    // Drivers may report SUCCESS_NO_INFO instead of a row count, and that still
                    // counts as a success. A count of 0 means the id matched no row.
                    if (count > 0 || count == Statement.SUCCESS_NO_INFO)
                        updated++;
                }
                return updated;
            });

            List<Long> updatedOptionIds = optionsThatNeedToUpdate.stream().map(SOSOptionDTO::getSos_option_id).collect(Collectors.toList());
            // With 3 options to update where one id does not exist, updated is 2, which is not 3.
            // The method then throws CONFLICT and the whole transaction rolls back.
            if (updatedCount != optionsThatNeedToUpdate.size())
                throw new ResponseStatusException(HttpStatus.CONFLICT, "Not updated!!!");

            createdAndUpdateIds.addAll(updatedOptionIds);

        }


        // New options are inserted after the update phase, so deactivation never affects them.
        List<SOSOptionDTO> optionsThatNeedToInsert = options.stream()
                .filter(option -> option.getSos_option_id() == 0)
                .collect(Collectors.toList());

        if (!AppUtils.isNullOrEmpty(optionsThatNeedToInsert)) {

            final String INSERT_SQL = "INSERT INTO sosoption (sos_question_id, sos_option, sos_option_es, active, sort_index, created_at, updated_at) VALUES (?,?,?,?,?,?,?)";

            ArrayList<Long> insertedIds = jdbcTemplate.execute(connection -> connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS), (PreparedStatement ps) -> {
                for (SOSOptionDTO option : optionsThatNeedToInsert) {
                    ps.setLong(1, option.getSos_question_id());
                    ps.setString(2, option.getSos_option());
                    ps.setString(3, option.getSos_option_es());
                    ps.setBoolean(4, true);
                    ps.setInt(5, option.getSort_index());
                    ps.setTimestamp(6, Timestamp.valueOf(LocalDateTime.now()));
                    ps.setTimestamp(7, Timestamp.valueOf(LocalDateTime.now()));
                    ps.addBatch();
                }
                ps.executeBatch();

                // The keys are read only after the full batch has run. This depends on the driver
                // returning generated keys for batched inserts in the order of insertion.
                ResultSet resultSet = ps.getGeneratedKeys();
                ArrayList<Long> ids = new ArrayList<>();
                while (resultSet.next()) {
                    ids.add(resultSet.getLong(1));
                }

                return ids;
            });

            // The result lists updated ids first, in input order, followed by the inserted ids.
            createdAndUpdateIds.addAll(insertedIds);
        }


        return createdAndUpdateIds;
    }

    @Override
    public List<SOSOptionDTO> findByIds(Set<Long> sos_option_ids) {
        // An empty set returns early, because the IN clause would be empty, which is invalid SQL.
        if (AppUtils.isNullOrEmpty(sos_option_ids))
            return new ArrayList<>();

        // Builds one placeholder per id, so 3 ids give "?,?,?". The ids are bound as parameters,
        // never joined into the SQL text.
        String inSql = String.join(",", Collections.nCopies(sos_option_ids.size(), "?"));

        final String SQL = "SELECT * FROM sosoption WHERE sos_option_id IN(%s) ORDER BY sort_index ASC";
        List<SOSOptionDTO> sosOptionDTOS = jdbcTemplate.query(
                String.format(SQL, inSql),
                sos_option_ids.toArray(),
                SOSOptionRepositoryImpl::mapRow);

        return sosOptionDTOS;
    }

    @Override
    public List<SOSOptionDTO> findActiveByIds(List<Long> sos_option_ids) {
        if (AppUtils.isNullOrEmpty(sos_option_ids))
            return new ArrayList<>();

        String inSql = String.join(",", Collections.nCopies(sos_option_ids.size(), "?"));

        // Unlike findByIds, this query leaves out soft-deleted options.
        final String SQL = "SELECT * FROM sosoption WHERE active = 1 AND sos_option_id IN(%s) ORDER BY sort_index ASC";
        List<SOSOptionDTO> sosOptionDTOS = jdbcTemplate.query(
                String.format(SQL, inSql),
                sos_option_ids.toArray(),
                SOSOptionRepositoryImpl::mapRow);

        return sosOptionDTOS;
    }

    @Override
    public List<SOSOptionDTO> getOptionsByQuestionId(long sos_question_id) {
        // Returns only the active options of the question, sorted by sort_index, so it returns the
        // list left after the last createOptions call.
        final String SQL = "SELECT * FROM sosoption WHERE active = 1 AND sos_question_id = ? ORDER BY sort_index ASC";
        List<SOSOptionDTO> sosOptionDTOS = jdbcTemplate.query(
                SQL,
                new Object[]{sos_question_id},
                SOSOptionRepositoryImpl::mapRow);

        return sosOptionDTOS;
    }

    @Override
    public void makeOptionsInactiveByQuestionId(long sos_question_id) {
        // Updates every row of the question, including rows already inactive, so their updated_at
        // is refreshed as well.
        final String SQL = "UPDATE sosoption SET active = 0, updated_at = ? WHERE sos_question_id = ?";

        jdbcTemplate.update(
                SQL,
                Timestamp.valueOf(LocalDateTime.now()),
                sos_question_id
        );
    }
}
