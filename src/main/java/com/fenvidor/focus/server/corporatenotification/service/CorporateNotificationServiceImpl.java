/*
 * Notification service. It reads with a JPA criteria query plus a matching count query, then wraps
 * both into a Spring `Page`. The write path saves one row per corporate, flags that corporate, and
 * sends it a real-time JSON message. It then collects push DTOs and sends them all in a single
 * request after the loop.
 */
package com.fenvidor.focus.server.corporatenotification.service;

import static com.fenvidor.focus.server.corporatenotification.metamodel.CorporateNotification_.CORPORATE_ID;
import static com.fenvidor.focus.server.corporatenotification.metamodel.CorporateNotification_.CREATEDAT;

import com.fenvidor.focus.server.corporatenotification.entity.CorporateNotification;
import com.fenvidor.focus.server.corporatenotification.repository.CorporateNotificationRepository;
import com.fenvidor.focus.server.fcm.dto.PushNotificationDTO;
import com.fenvidor.focus.server.fcm.request.SendFirebasePushNotificationRequest;
import com.fenvidor.focus.server.rest.RestComponent;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.websocket.service.RealTimeMessageService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CorporateNotificationServiceImpl implements CorporateNotificationService{

	private final RestComponent restComponent;
	private final EntityManager entityManager;
	private final CorporateNotificationRepository corporateNotificationRepository;
	private final RealTimeMessageService realTimeMessageService;


	public CorporateNotificationServiceImpl(RestComponent restComponent,
											EntityManager entityManager,
											CorporateNotificationRepository corporateNotificationRepository,
											RealTimeMessageService realTimeMessageService) {
		this.restComponent = restComponent;
		this.entityManager = entityManager;
		this.corporateNotificationRepository = corporateNotificationRepository;
        this.realTimeMessageService = realTimeMessageService;
    }

	@SuppressWarnings({"DuplicatedCode", "unchecked"})
	@Override
	public Page<CorporateNotification> getCorporateNotificationsByCorporateId(Long corporate_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy, Date fromDate, Date toDate) {
		CriteriaBuilder qb = entityManager.getCriteriaBuilder();

		CriteriaQuery<CorporateNotification> query = qb.createQuery(CorporateNotification.class);
		Root<CorporateNotification> root = query.from(CorporateNotification.class);

		List<Predicate> predicates = new ArrayList<>();

		// This filter is always applied; the date range is added only when both bounds are
		// present.
		predicates.add(qb.equal(root.get(CORPORATE_ID), corporate_id));

		// If only one date is given, no date filter is applied at all.
		if (fromDate != null && toDate != null) {
			System.out.println("getCorporateNotificationsByCorporateId FromDate " + DateUtils.dayWitTimeFormat.format(fromDate) + " - ToDate " + DateUtils.dayWitTimeFormat.format(toDate));
			// The bounds come from DateUtils, and `between` includes both ends.
			predicates.add(qb.between(root.<Date>get(CREATEDAT), DateUtils.getFromDateWithoutTime(fromDate), DateUtils.getToDateWithoutTime(toDate)));
		}

		//add them all
		query.where(predicates.toArray(new Predicate[0]));

		// The comparison is case-sensitive, so only exactly "desc" sorts descending; "DESC", for
		// example, sorts ascending. `orderBy` must not be null.
		if (orderBy.equals("desc")) {
			query.orderBy(qb.desc(root.get(sortBy)));
		}
		else {
			query.orderBy(qb.asc(root.get(sortBy)));
		}
		// The Pageable supplies the offset and carries the sort into the Page. The offset is
		// pageNo × pageSize, so pageNo 2 with pageSize 10 reads rows 20 to 29. PageRequest rejects
		// a negative page or a size below 1.
		Pageable pageable = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());

		List<CorporateNotification> result = entityManager.createQuery(query)
				.setFirstResult((int)pageable.getOffset())
				.setMaxResults(pageable.getPageSize())
				.getResultList();



		// A separate count over the same predicates gives PageImpl the total across all pages.
		// Hibernate 6 counts over the query's own root and predicates
		CriteriaQuery<Long> countQuery = ((org.hibernate.query.criteria.JpaCriteriaQuery<?>) query).createCountQuery();
		Long count = entityManager.createQuery(countQuery).getSingleResult();

		// The raw constructor is why "unchecked" is suppressed.
		Page<CorporateNotification> pagedResult = new PageImpl(result, pageable, count);

		return pagedResult;
	}

	@Override
	public void addNotificationByCorporateId(Map<Long, Long> corporate_ids_and_account_ids, String text, String text_es) {
		List<PushNotificationDTO> pushNotificationDTOS = new ArrayList<>();
		// Each key yields one saved row. An empty map saves nothing but still sends an empty push
		// batch.
		for(Long corporateIdKey : corporate_ids_and_account_ids.keySet()) {
			long corporate_id = corporateIdKey;
			CorporateNotification corporateNotification = new CorporateNotification();
			corporateNotification.setCorporate_id(corporate_id);
			corporateNotification.setText(text);
			corporateNotification.setText_es(text_es);
			corporateNotification.setCreatedAt(new Date());
			// Saving first lets the IDENTITY insert set the generated id on this same object,
			// which the push DTO reads below.
			corporateNotificationRepository.save(corporateNotification);

			restComponent.setNewNotificationsForCorporate(corporate_id, true);

			// The JSON is built by hand, so text passes through escapeJson. For example, `say
			// "hi"` becomes `say \"hi\"`. A null text ends up as the quoted word null.
			String json_message =
				"{" +
					"\"type\":\"NOTIFICATION\"," +
					"\"message\":\"" + escapeJson(text) + "\"," +
					"\"message_es\":\"" + escapeJson(text_es) + "\"" +
				"}";
			// Sent inside the loop, so each corporate gets its own real-time message before any
			// push goes out.
			realTimeMessageService.sendMessage(corporate_id, json_message);

			// The account id is found by corporate id in the caller's map, and the title and
			// message both reuse the same text.
			PushNotificationDTO pushNotificationDTO = PushNotificationDTO.builder()
					.push_notification_id(0L)
					.notification_id(corporateNotification.getCorporate_notification_id())
					.account_id(corporate_ids_and_account_ids.get(corporate_id))
					.title(corporateNotification.getText())
					.title_es(corporateNotification.getText_es())
					.message(corporateNotification.getText())
					.message_es(corporateNotification.getText_es())
					.createdAt(corporateNotification.getCreatedAt())
					.build();

			pushNotificationDTOS.add(pushNotificationDTO);
		}

		// A single batch request covers every corporate. Any exception is only printed, so saved
		// rows and sent real-time messages stay as they are and the method returns normally.
		try {
			restComponent.sendFirebasePushNotification(
					SendFirebasePushNotificationRequest.builder()
							.push_notifications(pushNotificationDTOS)
							.build()
			);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Escapes backslashes and quotes so the value stays inside its JSON string
	private static String escapeJson(String value) {
		// Null passes through unchanged.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
