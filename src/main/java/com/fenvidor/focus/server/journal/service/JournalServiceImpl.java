/*
 * Serves student journal entries: it lists pages of journals for a set of students, filling in
 * each entry's student name, avatar and mood image paths, and it creates, updates and deletes
 * entries. Create and update first scan the description for bad words and send a notification
 * through the notification client when any are found. The mood name fields come from the stored
 * mood when the mood id resolves, and from the caller's names otherwise. A demo create builds an
 * entry without storing it.
 */
package com.fenvidor.focus.server.journal.service;

import com.fenvidor.focus.server.client.NotificationClient;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.journal.component.JournalBadWordFilterComponent;
import com.fenvidor.focus.server.journal.dto.JournalDTO;
import com.fenvidor.focus.server.journal.repository.JournalRepository;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.repository.MoodRepository;
import com.fenvidor.focus.server.notification.request.BadWordInJournalNotification;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class JournalServiceImpl implements JournalService {

	private final JournalRepository journalRepository;
	private final MoodRepository moodRepository;
	private final ConfigurationRepository configurationRepository;
	private final StudentRepository studentRepository;
	private final JournalBadWordFilterComponent journalBadWordFilterComponent;
	private final NotificationClient notificationClient;
	
	

	public JournalServiceImpl(JournalRepository journalRepository, MoodRepository moodRepository,
			ConfigurationRepository configurationRepository, StudentRepository studentRepository,
			JournalBadWordFilterComponent journalBadWordFilterComponent, NotificationClient notificationClient) {
		this.journalRepository = journalRepository;
		this.moodRepository = moodRepository;
		this.configurationRepository = configurationRepository;
		this.studentRepository = studentRepository;
		this.journalBadWordFilterComponent = journalBadWordFilterComponent;
		this.notificationClient = notificationClient;
	}



	@Override
	public Page<JournalDTO> getJournalByStudentIds(Set<Long> student_ids, Integer pageNo, Integer pageSize,
			String sortBy, String orderBy, Date fromDate, Date toDate) {

		// Any orderBy other than exactly "desc" (case-sensitive) gives ascending order, and a null
		// orderBy throws a NullPointerException here.
		Pageable pageable = PageRequest.of(pageNo, pageSize,
				orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());

		Page<JournalDTO> result = journalRepository.findPageByStudentIds(student_ids, fromDate, toDate, pageable);

		/* Building the images PATH for journals moods */		
		String imgElePath = configurationRepository.getConfiguration().getImages_elementary_path();
		String imgOthPath = configurationRepository.getConfiguration().getImages_others_path();
		String gifPath = configurationRepository.getConfiguration().getMood_gifs_path();
		
		

		// peek changes each DTO in place while the list is collected. The new page reuses the
		// original pageable and total count, so the paging metadata matches the repository query.
		// Each entry costs one student lookup and one mood lookup.
		return new PageImpl<JournalDTO>(result.stream().peek(journal -> {
			
			/*Assigning the Student name and avatar into journal object... */
			Student student = studentRepository.findByStudentId(journal.getStudent_id());
			journal.setFirst_name(student.getFirst_name());
			journal.setLast_name(student.getLast_name());
			journal.setStudent_avatar(student.getAvatar_url());
			
			/* Assigned mood images path */
			MoodDTO mood = moodRepository.findById(journal.getMood_id());
			if(mood != null) {
				journal.setMood(mood);
				
				// Only the elementary path is checked, but all three fields are prefixed together.
				// This keeps a mood that already carries the prefix from getting it twice. For
				// example, "happy.png" with prefix "/img/ele/" becomes "/img/ele/happy.png", and a
				// later pass sees the prefix and leaves it as is.
				if(!mood.getImages_elementary().contains(imgElePath)) {
					mood.setImages_elementary(imgElePath + mood.getImages_elementary());
					mood.setImages_others(imgOthPath + mood.getImages_others());
					mood.setAnimated_image(gifPath + mood.getAnimated_image());
				}
				
			}
			
			
		}).collect(Collectors.toList()), result.getPageable(), result.getTotalElements());
	}

	@Override
	public JournalDTO create(long student_id, boolean demo, long mood_id, String mood_name, String mood_name_es,
			String journal_description) {
		
		//Check if the description has bad words
		ArrayList<String> hasBadWords = journalBadWordFilterComponent.badWordsFoundCompareWordsOnly(journal_description);
		// The notification goes out before anything is stored, so it is sent even if the save
		// below fails. Found words are joined with commas, for example ["a","b"] becomes "a,b".
		if(!AppUtils.isNullOrEmpty(hasBadWords)) {
			String badWords = String.join(",", hasBadWords);
			String language = Language.getLanguage();
			BadWordInJournalNotification badWordInJournalNotification = BadWordInJournalNotification.builder()
			        .student_id(student_id)
			        .bad_words(badWords)
			        .language(language)
			        .build();
			
			notificationClient.badWordInJournal(badWordInJournalNotification);
		}
			
		
		JournalDTO journal = new JournalDTO();
		journal.setStudent_id(student_id);
		
		// A mood id that does not resolve leaves the mood null. In that case the caller's
		// mood_name and mood_name_es are used instead.
		MoodDTO mood = moodRepository.findById(mood_id); 
		journal.setMood(mood);
		
		if(mood!=null) {
			journal.setMood_name(mood.getMood());
			journal.setMood_name_es(mood.getMood_es());
		}else {
			journal.setMood_name(mood_name);
			journal.setMood_name_es(mood_name_es);
		}
		
		
		journal.setJournal_description(journal_description);
		

		if(demo) {
			// The demo id is one past the last stored record, for example 41 gives 42. Nothing is
			// written, so repeated demo calls return the same id until a real entry is added.
			long id = journalRepository.getLastRecordId()+1;
			journal.setJournal_id(id);
			journal.setCreatedAt(new Date());
			journal.setUpdatedAt(new Date());
			return journal;
		}
		

		if(mood!=null) {
			// The repository's returned DTO replaces the one built locally, so the resolved mood
			// is attached again. In the else branch the returned DTO is left as the repository
			// built it.
			journal = journalRepository.create(student_id, mood_id, mood.getMood(), mood.getMood_es(), journal_description);
			journal.setMood(mood);
		}else
			journal = journalRepository.create(student_id, mood_id, mood_name, mood_name_es, journal_description);
		
		return journal;
	}

	@Override
	public JournalDTO update(long journal_id, long student_id, long mood_id, String mood_name, String mood_name_es,
			String journal_description) {
		
		//Check if the description has bad words
		ArrayList<String> hasBadWords = journalBadWordFilterComponent.badWordsFoundCompareWordsOnly(journal_description);
		// Same bad-word check as create. It runs before the existence check, so a notification is
		// sent even when the journal id is unknown.
		if(!AppUtils.isNullOrEmpty(hasBadWords)) {
			String badWords = String.join(",", hasBadWords);
			String language = Language.getLanguage();
			BadWordInJournalNotification badWordInJournalNotification = BadWordInJournalNotification.builder()
			        .student_id(student_id)
			        .bad_words(badWords)
			        .language(language)
			        .build();
			
			notificationClient.badWordInJournal(badWordInJournalNotification);
		}
		
		// A missing journal is reported as HTTP 409 CONFLICT.
		JournalDTO journal = journalRepository.findById(journal_id);
		if(journal == null)
			throw new ResponseStatusException(HttpStatus.CONFLICT, "Not updated!!!");
		journal.setStudent_id(student_id);
		
		MoodDTO mood = moodRepository.findById(mood_id); 
		journal.setMood(mood);
		
		if(mood!=null) {
			journal.setMood_name(mood.getMood());
			journal.setMood_name_es(mood.getMood_es());
		}else {
			journal.setMood_name(mood_name);
			journal.setMood_name_es(mood_name_es);
		}
		
		journal.setJournal_description(journal_description);
		journal.setUpdatedAt(new Date());

		// The fields set above on the fetched entry are discarded here, because the repository's
		// returned DTO replaces it. That includes updatedAt.
		if(mood!=null) {
			journal = journalRepository.update(journal_id, student_id, mood_id, mood.getMood(), mood.getMood_es(), journal_description);
			journal.setMood(mood);
		}else
			journal = journalRepository.update(journal_id, student_id, mood_id, mood_name, mood_name_es, journal_description);
		
		return journal;
	}

	@Override
	public void deleteById(long journal_id, long student_id) {
		// Both ids go to the repository, so which row matches is decided there.
		journalRepository.deleteById(journal_id, student_id);		
	}

}
