/*
 * Tracks strikes against a student's wall posts and turns them into a timed block. incrementCount
 * reads or creates the student's restriction row and raises its count. Once the count reaches
 * three it sets blocked_until. It then pushes a notification with English and Spanish text.
 * isBlocked reads the same row, resets an expired three-strike count to zero and reports whether
 * the student is blocked. The other methods pass straight through to the repository, and the two
 * flows share state only through the stored row.
 */
package com.fenvidor.focus.server.wallpostrestriction.service;

import com.fenvidor.focus.server.client.StudentPushNotificationClient;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.message.repository.MessageRepository;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotification;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.wallpostreaction.response.IsBlockedResponse;
import com.fenvidor.focus.server.wallpostrestriction.dto.WallPostRestrictionDTO;
import com.fenvidor.focus.server.wallpostrestriction.repository.WallPostRestrictionRepository;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class WallPostRestrictionServiceImpl implements WallPostRestrictionService {

    private final WallPostRestrictionRepository wallPostRestrictionRepository;
    /**
     * Supplies the block length in seconds that is applied on the third strike.
     */
    private final ConfigurationRepository configurationRepository;
    /**
     * Supplies the delete-warning and suspension texts in both languages.
     */
    private final MessageRepository messageRepository;
    private final StudentPushNotificationClient studentPushNotificationClient;
    /**
     * Used only to fetch the student's account id for the notification.
     */
    private final StudentRepository studentRepository;

    public WallPostRestrictionServiceImpl(WallPostRestrictionRepository wallPostRestrictionRepository, ConfigurationRepository configurationRepository, MessageRepository messageRepository, StudentRepository studentRepository,
                                          StudentPushNotificationClient studentPushNotificationClient
    ) {
        this.wallPostRestrictionRepository = wallPostRestrictionRepository;
        this.configurationRepository = configurationRepository;
        this.messageRepository = messageRepository;
        this.studentPushNotificationClient = studentPushNotificationClient;
        this.studentRepository=studentRepository;
    }

    @Override
    public WallPostRestrictionDTO findById(long student_id) {
        return wallPostRestrictionRepository.findById(student_id);
    }

    @Override
    public List<WallPostRestrictionDTO> findAll() {
        return wallPostRestrictionRepository.findAll();
    }

    @Override
    public WallPostRestrictionDTO save(WallPostRestrictionDTO wallPostRestriction) {
        return wallPostRestrictionRepository.save(wallPostRestriction);
    }

    @Override
    public void update(WallPostRestrictionDTO wallPostRestriction) {
        wallPostRestrictionRepository.update(wallPostRestriction);
    }

    @Override
    public void deleteById(long student_id) {
        wallPostRestrictionRepository.deleteById(student_id);
    }

    @Override
    public void incrementCount(long student_id, boolean demo) {
        WallPostRestrictionDTO restriction = wallPostRestrictionRepository.findById(student_id);
        Date getBlockedDate= null;
        // No stored row means this is the first strike, so a row is created with count 1 and the
        // flow falls through to send the delete warning.
        if(restriction==null){
            restriction=new WallPostRestrictionDTO();
            restriction.setStudent_id(student_id);
            restriction.setCount(1);
            // blocked_until is set to now, so it blocks nothing.
            restriction.setBlocked_until(new Date());
            wallPostRestrictionRepository.save(restriction);
        }
        else{
             getBlockedDate=restriction.getBlocked_until();
            // While a block is still running the method returns here, so the count is not raised
            // and no notification is sent.
            if(getBlockedDate!=null && new Date().before(getBlockedDate)){
                return;
            }else{
                restriction.setCount(restriction.getCount() + 1);
                // Reaching three strikes blocks until now plus the configured seconds, narrowed to
                // int for Calendar.add. For example, count 2 becomes 3, and 86400 seconds blocks
                // until the same time the next day.
                if(restriction.getCount()>=3) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.SECOND, (int) configurationRepository.getConfiguration().getTime_to_block_wow_post_in_seconds());
                    restriction.setBlocked_until(calendar.getTime());
                }
                wallPostRestrictionRepository.update(restriction);
            }
        }
        String message="";
        String message_es="";
        // Counts 1 and 2 send the delete warning. Count 3 sends the suspension text, with <DATE>
        // replaced by blocked_until in each language's daily format. Any other count leaves both
        // texts empty.
        if(restriction.getCount()==1 || restriction.getCount()==2) {
            message = messageRepository.getMessage().getWow_post_delete_message();
            message_es = messageRepository.getMessage().getWow_post_delete_message_es();
        }else if(restriction.getCount()==3){
            message = messageRepository.getMessage().getWow_post_suspension_message().replace("<DATE>", DateUtils.dailyDateFormat.format(restriction.getBlocked_until()));
            message_es = messageRepository.getMessage().getWow_post_suspension_message_es().replace("<DATE>", DateUtils.dailyDateFormat_es.format(restriction.getBlocked_until()));
        }
        // The student record is loaded only for its account id, which the notification carries
        // along with the student id and demo flag.
        Student studentView = studentRepository.findByStudentId(student_id);
        WOWPostUnacceptableContentNotification wowPostUnacceptableContentNotification = WOWPostUnacceptableContentNotification.builder()
                .student_id(student_id)
                .account_id(studentView.getAccount_id())
                .demo(demo)
                .message(message)
                .message_es(message_es)
                .build();
        studentPushNotificationClient.wowPostWorn(wowPostUnacceptableContentNotification);
    }

    @Override
    public IsBlockedResponse isBlocked(long student_id) {
        WallPostRestrictionDTO restriction = wallPostRestrictionRepository.findById(student_id);
        if(restriction==null){
            return IsBlockedResponse.builder().wallPostRestrictionDTO(null).blocked(false).build();
        }else {
            // A three-strike count whose block has ended, or that has no end date, is reset to
            // zero and saved. The next incrementCount then starts again at count 1.
            if((restriction.getBlocked_until()==null || new Date().after(restriction.getBlocked_until())) && restriction.getCount()>=3){
                restriction.setCount(0);
                wallPostRestrictionRepository.update(restriction);
            }
            // The student counts as blocked if the count is still three or more, or if
            // blocked_until lies in the future. If no row exists, the earlier branch reports the
            // student as not blocked with a null restriction.
            return IsBlockedResponse.builder()
                    .wallPostRestrictionDTO(restriction)
                    .blocked(
                            restriction.getCount()>=3
                            ||
                            (restriction.getBlocked_until()!=null && new Date().before(restriction.getBlocked_until()))
                    )
                    .build();
        }

    }
}
