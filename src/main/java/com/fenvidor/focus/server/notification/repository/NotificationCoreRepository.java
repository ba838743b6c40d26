package com.fenvidor.focus.server.notification.repository;

import com.fenvidor.focus.server.notification.dto.NotificationDTO;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;

public interface NotificationCoreRepository {
	Page<NotificationDTO>  getPageByInstructorId(Long instructorId,  List<Long> studentId, List<String> notificationType, Boolean viewed,Date fromDate, Date toDate, Integer pageNo, Integer pageSize, String sortBy, String orderBy);
	void batchUpdateViewedInstructor(List<NotificationDTO> notifications);

	long getCountForNotViewedByInstructorId(Long instructorId,boolean viewed );

	Page<NotificationDTO> getPageByParentIds(List<Long>studentId,  List<Long> parentIds,  Integer pageNo, Integer pageSize, String sortBy, String orderBy, Date fromDate, Date toDate, Boolean viewed);
	long getCountForNotViewedByParentId(long parentId,boolean viewed);
}
