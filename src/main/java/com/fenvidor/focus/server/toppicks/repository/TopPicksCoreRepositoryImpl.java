/*
 * JdbcTemplate implementation that turns top_picks rows into TopPicksDTO through mapRow.
 * Single-row lookups catch every exception and return null, so a missing row, a duplicate match
 * and a database error all look the same to callers. Each write stamps updated_at from the JVM
 * clock, and create inserts a row and then reads it back through findById using the generated key.
 */
package com.fenvidor.focus.server.toppicks.repository;

import com.fenvidor.focus.server.toppicks.dto.TopPicksDTO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class TopPicksCoreRepositoryImpl implements TopPicksCoreRepository{

	@Autowired
	private JdbcTemplate jdbcTemplate;

	
	/**
	 * Reads columns by label, so the SELECT * queries must keep these column names; getBoolean
	 * yields false for a NULL flag.
	 */
	private static TopPicksDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
		return TopPicksDTO.builder()
				.top_picks_id(rs.getLong("top_picks_id"))
				.quote(rs.getString("quote"))
				.quote_es(rs.getString("quote_es"))
				.isDailyTopPicks(rs.getBoolean("is_daily_top_picks"))
				.createdAt(rs.getTimestamp("created_at"))
				.updatedAt(rs.getTimestamp("updated_at"))
				.build();
    }
	
	@Override
	public TopPicksDTO findDailyTopPicks() {
		final String SQL = "SELECT * FROM top_picks WHERE is_daily_top_picks = true";
		try {
			// queryForObject throws unless exactly one row comes back, so two flagged rows give
			// null just as none do.
			return jdbcTemplate.queryForObject(SQL, TopPicksCoreRepositoryImpl::mapRow);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public List<TopPicksDTO> findAllOrderById() {
		final String SQL = "SELECT * FROM top_picks ORDER BY top_picks_id ASC";
		// Not wrapped in a try: an empty table gives an empty list, and errors propagate.
		return jdbcTemplate.query(SQL, TopPicksCoreRepositoryImpl::mapRow);
	}

	@Override
	public TopPicksDTO findByQuote(String quote) {
		// The offset-count LIMIT keeps only the lowest id among equal quotes, so queryForObject
		// never sees two rows.
		final String SQL = "SELECT * FROM top_picks WHERE quote = ? ORDER BY top_picks_id ASC LIMIT 0, 1";
		try {
			return jdbcTemplate.queryForObject(SQL, TopPicksCoreRepositoryImpl::mapRow, quote);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public TopPicksDTO findById(long top_picks_id) {
		final String SQL = "SELECT * FROM top_picks WHERE top_picks_id = ? ";
		try {
			return jdbcTemplate.queryForObject(SQL, TopPicksCoreRepositoryImpl::mapRow, top_picks_id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}

	@Override
	public void deleteById(long top_picks_id) {
		final String SQL = "DELETE FROM top_picks WHERE top_picks_id = ? ";
		// A missing id affects zero rows and raises no error.
		jdbcTemplate.update(SQL, top_picks_id);
		
	}

	@Override
	public void update(long top_picks_id, String quote, String quote_es) {
		final String SQL = "UPDATE top_picks SET quote = ?, quote_es = ?, updated_at = ? WHERE top_picks_id = ?";
		jdbcTemplate.update(SQL, quote, quote_es, Timestamp.valueOf(LocalDateTime.now()), top_picks_id);
	}

	@Override
	public void updateAllIsDailyTopPicksToFalse() {
		// With no WHERE clause this clears the flag on every row and touches every row's
		// updated_at.
		final String SQL = "UPDATE top_picks SET is_daily_top_picks = false, updated_at = ? ";
		jdbcTemplate.update(SQL, Timestamp.valueOf(LocalDateTime.now()));
		
	}

	@Override
	public TopPicksDTO findRandomTopPicks() {
		// Picks one row in random order; an empty table makes queryForObject throw, which yields
		// null.
		final String SQL = "SELECT * FROM top_picks ORDER BY RAND() LIMIT 0,1 ";
		try {
			return jdbcTemplate.queryForObject(SQL, TopPicksCoreRepositoryImpl::mapRow);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void updateIsDailyTopPicks(long top_picks_id, Boolean is_daily_top_picks) {
		final String SQL = "UPDATE top_picks SET is_daily_top_picks = ?, updated_at = ? WHERE top_picks_id = ?";
		jdbcTemplate.update(SQL, is_daily_top_picks, Timestamp.valueOf(LocalDateTime.now()), top_picks_id);
	}

	@Override
	public TopPicksDTO create(String quote, String quote_es) {
		
		final String INSERT_SQL = "INSERT INTO top_picks (quote, quote_es, is_daily_top_picks, created_at, updated_at) VALUES (?,?,?,?,?)";
		KeyHolder holder = new GeneratedKeyHolder();
		// The statement is built in the callback so RETURN_GENERATED_KEYS can be requested and the
		// identity value lands in holder.
		jdbcTemplate.update(connection -> {
			PreparedStatement ps = connection.prepareStatement(INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, quote);
			ps.setString(2, quote_es);
			// New rows never start as the daily pick.
			ps.setBoolean(3, false);
			ps.setTimestamp(4, Timestamp.valueOf(LocalDateTime.now()));
			ps.setTimestamp(5, Timestamp.valueOf(LocalDateTime.now()));
			return ps;
		}, holder);

		// requireNonNull throws NullPointerException if the driver returns no key.
		int top_picks_id = Objects.requireNonNull(holder.getKey()).intValue();

		// Re-reading gives the caller the stored values, but any lookup failure is returned as
		// null rather than thrown.
		return findById(top_picks_id);
	}

}
