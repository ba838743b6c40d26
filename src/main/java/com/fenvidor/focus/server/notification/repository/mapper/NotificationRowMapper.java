/*
 * Turns one row of a notification query into a NotificationDTO by reading each column by name.
 * Spring's JdbcTemplate calls mapRow once per row, so the query must select every column used
 * here.
 */
package com.fenvidor.focus.server.notification.repository.mapper;

import com.fenvidor.focus.server.notification.dto.NotificationDTO;
import com.fenvidor.focus.server.notification.model.NotificationType;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class NotificationRowMapper implements RowMapper<NotificationDTO>
{
	@Override
	public NotificationDTO mapRow(ResultSet rs, int rowNum) throws SQLException
	{
		NotificationDTO notification = new NotificationDTO();
		notification.setNotification_id(rs.getLong("notification_id"));
		notification.setInstructor_id(rs.getLong("instructor_id"));
		// getLong returns 0 for SQL NULL, so a missing parent or student id shows up as 0, not
		// null.
		notification.setParent_id(rs.getLong("parent_id"));
		notification.setStudent_id(rs.getLong("student_id"));
		notification.setTitle(rs.getString("title"));
		notification.setTitle_es(rs.getString("title_es"));
		notification.setText(rs.getString("text"));
		notification.setText_es(rs.getString("text_es"));
		// The stored text must exactly match a NotificationType constant name. Any other value
		// throws IllegalArgumentException, and NULL throws NullPointerException.
		notification.setNotification_type(NotificationType.valueOf(rs.getString("notification_type")));
		notification.setFormat_text(rs.getString("format_text"));
		// getBoolean turns SQL NULL into false.
		notification.setViewed_instructor(rs.getBoolean("viewed_instructor"));
		notification.setViewed_parent(rs.getBoolean("viewed_parent"));
		notification.setCreatedAt(rs.getTimestamp("created_at"));
		return notification;
	}
}
