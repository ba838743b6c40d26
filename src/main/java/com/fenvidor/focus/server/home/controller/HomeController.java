/*
 * Exposes the HTTP endpoints behind the home screens of students, instructors, parents and
 * corporate accounts. These endpoints list schools, classes, notifications, quotes, mood logs,
 * daily appreciations, lesson progress and socio-emotional scores, and they create mood updates
 * and daily appreciations. The controller keeps no state of its own; everything lives in the
 * injected repositories and services. One thread runs through several methods: the
 * new-notification flags on instructor, parent and corporate records. The test notification
 * endpoint sets them, and the notification listing endpoints clear them once a caller has seen a
 * non-empty page. Image fields are built by joining folder paths from the current configuration
 * with file names stored on the rows.
 */
package com.fenvidor.focus.server.home.controller;

import com.fenvidor.focus.server.appreciation.dto.AppreciationItem;
import com.fenvidor.focus.server.appreciation.entity.Appreciation;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.corporate.service.CorporateService;
import com.fenvidor.focus.server.corporatenotification.entity.CorporateNotification;
import com.fenvidor.focus.server.corporatenotification.service.CorporateNotificationService;
import com.fenvidor.focus.server.dailyappreciation.entity.DailyAppreciation;
import com.fenvidor.focus.server.dailyappreciation.repository.DailyAppreciationRepository;
import com.fenvidor.focus.server.group.entity.Class;
import com.fenvidor.focus.server.group.repository.ClassRepository;
import com.fenvidor.focus.server.home.request.GetAllDailyAppreciationForInstructorRequest;
import com.fenvidor.focus.server.home.request.GetAppreciationItemsRequest;
import com.fenvidor.focus.server.home.request.GetDailyAppreciationForStudentRequest;
import com.fenvidor.focus.server.home.request.GetNotificationsRequest;
import com.fenvidor.focus.server.home.request.GetSchoolsByDistrictRequest;
import com.fenvidor.focus.server.home.request.GetSocioEmotionalScoreRequest;
import com.fenvidor.focus.server.home.response.CreateDailyAppreciationResponse;
import com.fenvidor.focus.server.home.service.HomeService;
import com.fenvidor.focus.server.home.service.appreciation.AppreciationRepository;
import com.fenvidor.focus.server.home.wrapper.DailyAppreciationStudentWrapper;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.lesson.entity.Lesson;
import com.fenvidor.focus.server.lesson.repository.LessonRepository;
import com.fenvidor.focus.server.lessonrecord.entity.LessonRecord;
import com.fenvidor.focus.server.lessonrecord.repository.LessonRecordRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.repository.MoodRepository;
import com.fenvidor.focus.server.mood.wrapper.MoodUpdateAndStreak;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.moodupdate.repository.MoodUpdateRepository;
import com.fenvidor.focus.server.notification.entity.Notification;
import com.fenvidor.focus.server.notification.model.NotificationType;
import com.fenvidor.focus.server.notification.repository.NotificationRepository;
import com.fenvidor.focus.server.notification.service.NotificationService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.service.ParentService;
import com.fenvidor.focus.server.quote.entity.Quote;
import com.fenvidor.focus.server.quote.repository.QuoteRepository;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.socioemotionaltestresult.repository.SocioEmotionalTestResultRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.studentstreak.service.appreciation.StreakAppreciationStationService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.websocket.service.RealTimeMessageService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Allows browser cross-origin calls from the single listed origin only; every route below shares
 * the api/home prefix.
 */
@CrossOrigin( origins = {"http://localhost:8383"})
@RestController
@RequestMapping("api/home")
public class HomeController {

    // Pages instructor notifications for the POST listing; the GET listing goes straight to
    // notificationRepository instead.
    private final NotificationService notificationService;

    private final CorporateNotificationService corporateNotificationService;
    private final MessageService messageService;
    private final HomeService homeService;
    private final ParentService parentService;
    private final CorporateService corporateService;
    private final StreakAppreciationStationService streakAppreciationStationService;
    private final AuthService authService;
    private final StudentRepository studentRepository;
    private final InstructorRepository instructorRepository;

    // Backs every quote endpoint; the field name is spelled as it stands and is used under that
    // name throughout.
    private final QuoteRepository qouteRepository;
    private final MoodUpdateRepository moodUpdateRepository;
    private final DailyAppreciationRepository dailyAppreciationRepository;
    private final NotificationRepository notificationRepository;
    private final SchoolRepository schoolRepository;
    private final ClassRepository classRepository;
    private final LessonRepository lessonRepository;
    private final LessonRecordRepository lessonRecordRepository;
    private final SocioEmotionalTestResultRepository socioEmotionalTestResultRepository;
    // Pushes JSON text to a connected client chosen by an id; used only by the test notification
    // endpoint.
    private  final RealTimeMessageService realTimeMessageService;
    private final ConfigurationService configurationService;
    private final MoodRepository moodRepository;
    private final AppreciationRepository appreciationRepository;

    // Spring injects all collaborators through this single constructor, and every field is final,
    // so none is ever reassigned after construction.
    public HomeController(NotificationService notificationService, CorporateNotificationService corporateNotificationService, MessageService messageService, HomeService homeService, ParentService parentService, CorporateService corporateService, StreakAppreciationStationService streakAppreciationStationService, AuthService authService, SocioEmotionalTestResultRepository socioEmotionalTestResultRepository, LessonRepository lessonRepository, LessonRecordRepository lessonRecordRepository, ClassRepository classRepository, SchoolRepository schoolRepository, RealTimeMessageService realTimeMessageService, NotificationRepository notificationRepository, DailyAppreciationRepository dailyAppreciationRepository, MoodUpdateRepository moodUpdateRepository, QuoteRepository qouteRepository, InstructorRepository instructorRepository, StudentRepository studentRepository, ConfigurationService configurationService, MoodRepository moodRepository, AppreciationRepository appreciationRepository) {
        this.notificationService = notificationService;
        this.corporateNotificationService = corporateNotificationService;
        this.messageService = messageService;
        this.homeService = homeService;
        this.parentService = parentService;
        this.corporateService = corporateService;
        this.streakAppreciationStationService = streakAppreciationStationService;
        this.authService = authService;
        this.socioEmotionalTestResultRepository = socioEmotionalTestResultRepository;
        this.lessonRecordRepository = lessonRecordRepository;
        this.lessonRepository = lessonRepository;
        this.classRepository = classRepository;
        this.schoolRepository = schoolRepository;
        this.realTimeMessageService = realTimeMessageService;
        this.notificationRepository = notificationRepository;
        this.qouteRepository = qouteRepository;
        this.instructorRepository = instructorRepository;
        this.studentRepository = studentRepository;
        this.moodUpdateRepository = moodUpdateRepository;
        this.dailyAppreciationRepository = dailyAppreciationRepository;
        this.configurationService = configurationService;
        this.moodRepository = moodRepository;
        this.appreciationRepository = appreciationRepository;
    }

    // Returns whatever the repository finds for the district id, with status 200 even when the
    // list is empty.
    @PostMapping("/get/schools/by/district")
    public ResponseEntity<List<School>> getSchoolsByDistrict(@RequestBody GetSchoolsByDistrictRequest request) {

        return new ResponseEntity<List<School>>(schoolRepository.findByDistrictId(request.getDistrict_id()), HttpStatus.OK);
    }
    @GetMapping("/get/classes/by/school")
    public ResponseEntity<List<Class>> getClassesBySchool(@RequestParam(value="school_id", defaultValue="aEn24") Long school_id) {

        // Collects classes instructor by instructor, so the result is grouped by instructor in the
        // order the repository returns them.
        List<Instructor> list=instructorRepository.findBySchoolId(school_id);
        List<Class> cs = new ArrayList<Class>();
        for(Instructor i: list){

            // Each loaded class gets its name prefixed with its instructor's full name, e.g. first
            // name "Jo", last name "Doe" and class "Math" give "Jo Doe's Math"; only the returned
            // objects are changed here, with no save call.
            List<Class> classes = classRepository.findByInstructorId(i.getInstructor_id());
            for(Class c : classes)
                c.setClass_name( i.getFirst_name()+" "+i.getLast_name()+"'s "+c.getClass_name());
            cs.addAll(classes);
        }

        return new ResponseEntity<List<Class>>(cs, HttpStatus.OK);
    }
    @GetMapping("/test/notification")
    public ResponseEntity<Notification> sendTestNotification(@RequestParam(value="student_id", defaultValue="aEn24") Long student_id) {

        // Builds a mood-alert notification for one student, stores it, raises the new-notification
        // flags and pushes it in real time; an unknown student gives 404 before anything is
        // written.
        Student s=studentRepository.findByStudentId(student_id);
        if(s==null){

            return new ResponseEntity<Notification>(HttpStatus.NOT_FOUND);
        }

        Notification n=new Notification();
        n.setInstructor_id(s.getInstructor_id());
        n.setParent_id(s.getParent_id());
        n.setStudent_id(s.getStudent_id());
        n.setText(s.getFirst_name() + " " +s.getLast_name() + " has selected mad or sad for more than 3 days in a row");
        // The Spanish field receives the same English sentence as the English field.
        n.setText_es(s.getFirst_name() + " " +s.getLast_name() + " has selected mad or sad for more than 3 days in a row");


        // The notification is saved first so it exists before any flag announces it.
        notificationRepository.save(n);

        // The flags are persisted before any push goes out, so a client that reloads on receiving
        // the message already reads them as set.
        setInstructorNewNotifications(s.getInstructor_id(), true);

        List<Long> parent_ids=new ArrayList<>();
        parent_ids.add(s.getParent_id());
        parentService.setParentNewNotifications(parent_ids, true);

        Parent parent = parentService.getParentById(s.getParent_id());
        // The corporate flag and the corporate push happen only when the parent is found and has a
        // positive corporate id; a corporate id of 0 means neither happens.
        if(parent!=null && parent.getCorporate_id()>0){

            corporateService.setCorporateNewNotifications(parent.getCorporate_id(), true);

        }

        // send real time message to instructor, parent and corporate
        String json_message = "{\"type\":\"NOTIFICATION\",\"message\":\"" + n.getText() + "\"}";
        // Instructor, parent and corporate ids are all passed to the same sender, which tells them
        // apart only by their numeric value.
        realTimeMessageService.sendMessage(s.getInstructor_id(), json_message);
        realTimeMessageService.sendMessage(s.getParent_id(), json_message);
        if(parent!=null && parent.getCorporate_id()>0) realTimeMessageService.sendMessage(parent.getCorporate_id(), json_message);

        return new ResponseEntity<Notification>(n, HttpStatus.OK);
    }

    // Loads the instructor, sets its flag and saves it. Any exception from the lookup, the setter
    // or the save is printed and swallowed, so a failed flag update never changes the response of
    // the endpoint that called it.
    public void setInstructorNewNotifications(long instructor_id, boolean new_available){

        try{

            Instructor instructor = instructorRepository.findByInstructorId(instructor_id);
            instructor.setNew_notificaitons(new_available);
            instructorRepository.save(instructor);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // GET listing. With no instructor_id, every notification is paged; otherwise only that
    // instructor's notifications are.
    @GetMapping("/get/notifications")
    public ResponseEntity<Page<Notification>> getNotifications(
            @RequestHeader(value = "Authorization") String token,
            @RequestParam(value = "instructor_id", defaultValue = "") Long instructor_id,
            @RequestParam(value = "pageNo", defaultValue = "0") Integer pageNo,
            @RequestParam(value = "pageSize", defaultValue = "10") Integer pageSize,
            @RequestParam(value = "sortBy", defaultValue = "notification_id") String sortBy,
            @RequestParam(value = "orderBy", defaultValue = "asc") String orderBy
    ) {

        // check authorization
        authService.isAuthenticated(token);

        // Only the exact string "desc" sorts descending, so "DESC" or any other value sorts
        // ascending. PageRequest.of rejects a negative page number or a page size below 1 with
        // IllegalArgumentException.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc")? Sort.by(sortBy).descending():Sort.by(sortBy).ascending());

        // The default instructor_id is an empty string, which Spring turns into null for a Long,
        // so leaving the parameter out takes the all-notifications branch.
        Page<Notification>  pagedResult=null;
        if(instructor_id==null)
            pagedResult = notificationRepository.findAllNotifications(paging);
        else
            pagedResult = notificationRepository.findByNotificationsByInstructorId(instructor_id, paging);

        //update instructor, clear flag for new notifications
        if(instructor_id!=null && AppUtils.isNotNullOrEmpty(pagedResult.getContent()) )
            setInstructorNewNotifications(instructor_id, false);

        // Unlike the POST variant, clearing the flag here needs only a non-empty page, with no
        // count of unviewed notifications.
        return new ResponseEntity<Page<Notification>>(pagedResult, new HttpHeaders(), HttpStatus.OK);

    }
    // POST listing. Filtering and paging are delegated to notificationService, then bad-word
    // journal notifications have their messages filled in from configuration.
    @PostMapping ("/get/notifications")
    @ResponseBody
    public ResponseEntity<Page<Notification>> getNotifications(@RequestBody GetNotificationsRequest request) {


        Page<Notification> pagedResult=notificationService.getNotificationsByInstructorId(request);
        // The page is rebuilt with the original pageable and total element count, so paging
        // metadata for the client stays as the service computed it while the content carries the
        // filled-in messages.
        Page<Notification> pageNotifications = new PageImpl<Notification>(pagedResult.stream().peek(notification -> {
            // Only BAD_WORD_IN_JOURNAL entries are rewritten; all others pass through unchanged.
            if (notification.getNotification_type().equals(NotificationType.BAD_WORD_IN_JOURNAL)) {
                String message = configurationService.getConfiguration().getJournal_bad_words_notification();
                if (message != null)
                    message = message.replace("<name_of_student>", notification.getFormat_text());

                // The configuration is fetched again for each language and each matching
                // notification, not once per request.
                String message_es = configurationService.getConfiguration().getJournal_bad_words_notification_es();
                if (message_es != null)
                    message_es = message_es.replace("<name_of_student>", notification.getFormat_text());

                notification.setMessage(message);
                notification.setMessage_es(message_es);
            }

        }).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());

       // if no unviewed notifications remain, clear the instructor's new notifications flag

        long count=notificationRepository.getCountByInstructorId(request.getInstructor_id(), false);

        // Both conditions must hold: the returned page must be non-empty and the count passed
        // false must be zero. An empty page therefore never clears the flag, even when nothing is
        // pending.
        if(AppUtils.isNotNullOrEmpty(pageNotifications.getContent()) && count==0)
            setInstructorNewNotifications(request.getInstructor_id(), false);

        return new ResponseEntity<Page<Notification>>(pageNotifications, HttpStatus.OK);

    }

    // Lists notifications for one parent, narrowed by the request's student ids, date range and
    // viewed filter. The single parent id is wrapped in a list because the service works on
    // several parents at once.
    @PostMapping ("/get/notifications/by/parent")
    @ResponseBody
    public ResponseEntity<Page<Notification>> getNotificationsByParent(@RequestBody GetNotificationsRequest request) {

        List<Long> parentIds =new ArrayList<>();
        parentIds.add(request.getParent_id());

        Page<Notification> pageNotifications=notificationService.getNotificationsByParentIds(request.getStudentIds(),
            parentIds,
            request.getPageNo(),
            request.getPageSize(),
            request.getSortBy(),
            request.getOrderBy(),
            request.getFromDate(),
            request.getToDate(),
            request.getViewed());

        // Uses the same rule as the instructor POST listing: the parent flag is cleared only when
        // this page has content and the count passed false is zero.
        long count=notificationRepository.getCountByParentId(request.getParent_id(), false);

        if(AppUtils.isNotNullOrEmpty(pageNotifications.getContent()) && count==0){

            List<Long> parent_ids=new ArrayList<>();
            parent_ids.add(request.getParent_id());
            // setParentNewNotifications takes a list, so the single id is wrapped again.
            parentService.setParentNewNotifications(parent_ids, false);

        }

        return new ResponseEntity<Page<Notification>>(pageNotifications, HttpStatus.OK);

    }


    // Lists corporate notifications by corporate id, date range and paging fields taken from the
    // shared request type.
    @PostMapping ("/get/notifications/by/corporate")
    @ResponseBody
    public ResponseEntity<Page<CorporateNotification>> getNotificationsByCorporate(@RequestBody GetNotificationsRequest request) {

        Page<CorporateNotification> pageNotifications=corporateNotificationService.getCorporateNotificationsByCorporateId(request.getCorporate_id(),
            request.getPageNo(),
            request.getPageSize(),
            request.getSortBy(),
            request.getOrderBy(),
            request.getFromDate(),
            request.getToDate());

        // Here any non-empty page clears the corporate flag, with no count check, so reading one
        // page is enough to mark everything as seen.
        if(AppUtils.isNotNullOrEmpty(pageNotifications.getContent()))
            corporateService.setCorporateNewNotifications(request.getCorporate_id(), false);

        return new ResponseEntity<Page<CorporateNotification>>(pageNotifications, HttpStatus.OK);

    }

    /****************************************************************************************************
     *
     * Quotes related APIs
     *
     *************************************************************************************************/
    @GetMapping("/get/daily/quote")
    public ResponseEntity<Quote> getCurrentDailyQuote() {

        // Returns the repository's daily quote as-is with status 200; no existence check is made
        // here.
        Quote qoute= qouteRepository.findDailyQuote();
        return new ResponseEntity<Quote>(qoute, HttpStatus.OK);
    }

    // Deletes a quote by id through a GET route, guarded by two checks before the delete.
    @GetMapping("/delete/daily/quote")
    public ResponseEntity<Message> deleteQuote(
        @RequestParam(value="quote_id", defaultValue="aEn24") Long quote_id // quote id from DB
    ) {

        Quote quote = qouteRepository.findById(quote_id).orElse(null);

        // A missing quote gives 404 and the current daily quote gives 409, both with localized
        // messages, so the daily quote can never be removed through this endpoint.
        if (quote == null) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.quote.not.found"));
        else if (quote.getIsDailyQuote())
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.quote.is.a.daily.quote.the.daily.quote.can.not.be.deleted"));

        qouteRepository.deleteById(quote_id);
        Message message = new Message();
        message.setMessage(messageService.getMessage("the.quote.is.deleted.successfully"));

        // The raw ResponseEntity constructor is used, so the body type is not checked against the
        // declared Message type.
        return new ResponseEntity(message,HttpStatus.OK);

    }

    @GetMapping("/get/all/daily/quotes")
    public ResponseEntity<List<Quote>> getAllQuotes() {

        // Returns every quote in the order that findAllOrderById defines.
        return new ResponseEntity<List<Quote>>(qouteRepository.findAllOrderById(), HttpStatus.OK);

    }

    @PostMapping ("/create/daily/quote")
    @ResponseBody
    public ResponseEntity<Quote> createDailyQuote(@RequestBody Quote request) {

        // The request body is saved directly as an entity, and the returned object is the one the
        // repository hands back after saving.
        return new ResponseEntity<Quote>(qouteRepository.save(request), HttpStatus.OK);
    }

    @PostMapping ("/update/daily/quote")
    @ResponseBody
    public ResponseEntity<Quote> updateDailyQuote( @RequestBody Quote request) {

        // Only text, Spanish text and author are copied onto the stored quote; every other stored
        // field, including the daily flag, keeps its database value whatever the body holds.
        Quote quote = qouteRepository.findById(request.getQuote_id()).orElse(null);
        quote.setText(request.getText());
        quote.setText_es(request.getText_es());
        quote.setAuthor(request.getAuthor());
        return new ResponseEntity<Quote>(qouteRepository.save(quote), HttpStatus.OK);
    }

    @PostMapping ("/create/mood_update")
    @ResponseBody
    public ResponseEntity<MoodUpdateAndStreak> createMoodUpdate(@RequestBody MoodUpdate request) {

        // Mood creation and the streak update are both done by homeService; the controller only
        // wraps the result.
        return new ResponseEntity<MoodUpdateAndStreak>(homeService.createMoodUpdate(request), HttpStatus.OK);

    }

    // Records one daily appreciation for the student identified by the token, attaches its image
    // and returns it together with the updated streak.
    @PostMapping ("/create/daily_appreciation")
    @ResponseBody
    public ResponseEntity<CreateDailyAppreciationResponse> createDailyAppreciation(
        @RequestHeader(value = "Authorization") String token,
        @RequestBody DailyAppreciation request) {

        Student student = authService.getStudentByToken(token);

        // A token that resolves to no student stops the request with 404 before anything is
        // stored.
        if (student == null) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.student.is.not.found"));

        DailyAppreciation dailyAppreciation;
        if(student.isDemo()) {

            // demo students are not persisted, only given the next id
            dailyAppreciation = request;
            // The demo id is one past the highest stored id, e.g. a last id of 41 gives 42, so the
            // response looks like a saved record without a row being written.
            long id = dailyAppreciationRepository.findLastRecordId()+1;
            dailyAppreciation.setDaily_appreciation_update_id(id);
        }
        else {
            dailyAppreciation = dailyAppreciationRepository.save(request);

        }

        String appreciation_images_path = configurationService.getConfiguration().getAppreciation_images_path();

        // The image is found by matching the appreciation's text against the catalogue and taking
        // the first match, then prefixed with the configured images folder.
        Appreciation appreciation = appreciationRepository.findFirstByText(dailyAppreciation.getText());

        dailyAppreciation.setAppreciation_image(appreciation_images_path + appreciation.getImage());

        CreateDailyAppreciationResponse createDailyAppreciationResponse = new CreateDailyAppreciationResponse();
        createDailyAppreciationResponse.setDaily_appreciation(dailyAppreciation);

        // The streak is advanced for the student id carried by the appreciation body, not the one
        // resolved from the token, and this happens for demo students too.
        StreakDTO streak = streakAppreciationStationService.addStreakAppreciationStation(dailyAppreciation.getStudent_id());

        createDailyAppreciationResponse.setStreak(streak);

        return new ResponseEntity<CreateDailyAppreciationResponse>(createDailyAppreciationResponse, HttpStatus.OK);

    }

    // Returns every daily appreciation of every student of one instructor, each paired with its
    // student; an unknown instructor gives 409 with no body.
    @PostMapping("/get/daily_appreciation/for/instructor/all")
    public ResponseEntity<List<DailyAppreciationStudentWrapper>> getAllDailyAppreciationForInstructor(@RequestBody GetAllDailyAppreciationForInstructorRequest request) {
        List<DailyAppreciationStudentWrapper> list=new ArrayList<DailyAppreciationStudentWrapper>();
        Instructor i=instructorRepository.findByInstructorId(request.getInstructor_id());
        if(i==null){
            return new ResponseEntity<List<DailyAppreciationStudentWrapper>>(HttpStatus.CONFLICT);
        }

        List<StudentView> studentViews=studentRepository.findByInstructorId(request.getInstructor_id());
        for(StudentView studentView: studentViews){

            // The result is ordered student by student, in repository order within each student.
            List<DailyAppreciation> appreciations =dailyAppreciationRepository.findByStudent(studentView.getStudent_id());

            for(DailyAppreciation d: appreciations){

                DailyAppreciationStudentWrapper w=new DailyAppreciationStudentWrapper();

                w.setDailyAppreciation(d);
                // The full Student is loaded again for every appreciation, so a student with five
                // appreciations is fetched five times, and every wrapper holds its own copy.
                Student student =studentRepository.findByStudentId(studentView.getStudent_id());
                w.setStudent(student);
                list.add(w);

            }
        }

        return new ResponseEntity<List<DailyAppreciationStudentWrapper>>(list, HttpStatus.OK);

    }

    // Same walk over the instructor's students as the all-time listing, but limited to today's
    // entries and returned as a flat list without student data.
    @GetMapping("/get/daily_appreciation/for/instructor/today")
    public ResponseEntity<List<DailyAppreciation>> getDailyAppreciationForInstructor(@RequestParam(value="instructor_id", defaultValue="aEn24") Long instructor_id) {
        List<DailyAppreciation> list=new ArrayList<DailyAppreciation>();
        Instructor i=instructorRepository.findByInstructorId(instructor_id);
        if(i==null){
            return new ResponseEntity<List<DailyAppreciation>>(HttpStatus.CONFLICT);
        }

        List<StudentView> studentViews = studentRepository.findByInstructorId(instructor_id);
        for(StudentView studentView: studentViews){

            // What counts as "today" is decided inside findByStudentForToday.
            List<DailyAppreciation> appreciations=dailyAppreciationRepository.findByStudentForToday(studentView.getStudent_id());
            list.addAll(appreciations);
        }

        return new ResponseEntity<List<DailyAppreciation>>(list, HttpStatus.OK);

    }

    @PostMapping("/get/daily_appreciation/for/student")
    public ResponseEntity<Page<DailyAppreciation>> getAllDailyAppreciationForStudent(@RequestBody GetDailyAppreciationForStudentRequest request) {

        // Paging and sorting for a single student are handled entirely by homeService.
        return new ResponseEntity<Page<DailyAppreciation>>(homeService.getAllDailyAppreciationForStudent(request.getStudent_id(),
            request.getPageNo(),
            request.getPageSize(),
            request.getSortBy(),
            request.getOrderBy()), HttpStatus.OK );

    }

    @GetMapping("/get/mood_log/for/student")
    public ResponseEntity<List<MoodUpdateDTO>> getMoodLogForStudent(@RequestParam(value="student_id", defaultValue="aEn24") Long student_id) {

        // Each mood update is returned with three image URLs built by joining a configured folder
        // path with the file name stored on its mood.
        List<MoodUpdateDTO> moodUpdates = moodUpdateRepository.findByStudentId(student_id);
        for(MoodUpdateDTO moodUpdate: moodUpdates){

            // One mood lookup and three configuration reads are made for every entry, so a log of
            // n updates costs n mood queries.
            MoodDTO mood = moodRepository.findById(moodUpdate.getMood_id());
            moodUpdate.setImage_elementary(configurationService.getConfiguration().getImages_elementary_path()+mood.getImages_elementary());
            moodUpdate.setImage_others(configurationService.getConfiguration().getImages_others_path()+mood.getImages_others());
            moodUpdate.setAnimated_image(configurationService.getConfiguration().getMood_gifs_path()+mood.getAnimated_image());
        }
        return new ResponseEntity<List<MoodUpdateDTO>>(moodUpdates, HttpStatus.OK);

    }

    @PostMapping("/get/socio/emotional/score")
    public ResponseEntity<SocioEmotionalTestResult> getSocioEmotionalScore(@RequestBody GetSocioEmotionalScoreRequest request){

        // Returns the last element of the list the repository gives, so which result counts as the
        // latest depends on that query's order.
        List<SocioEmotionalTestResult> list= socioEmotionalTestResultRepository.findByStudentId(request.getStudent_id());
        // A student with no results gets an empty SocioEmotionalTestResult with status 200, not
        // 404.
        if(list.size()>0)
            return new ResponseEntity<SocioEmotionalTestResult>(list.get(list.size()-1), HttpStatus.OK);
        else
            return new ResponseEntity<SocioEmotionalTestResult>(new SocioEmotionalTestResult(), HttpStatus.OK);
    }

    // Returns every lesson of the student's grade, with completed set on those the student has a
    // record for; an unknown student gives 404.
    @GetMapping("/get/lesson/progress/for/student")
    public ResponseEntity<List<Lesson>> getLessonProgress(@RequestParam(value="student_id", defaultValue="aEn24") Long student_id) {

        Student s=studentRepository.findByStudentId(student_id);
        if(s==null){

            return new ResponseEntity<List<Lesson>>(HttpStatus.NOT_FOUND);
        }
        // get all lessons for the student grade
        List<Lesson> allLessons=lessonRepository.findByGradeId(s.getStandard().getGrade_id());
        //get student lessons records
        List<LessonRecord> lessonRecords =lessonRecordRepository.findByStudentId(s.getStudent_id());
        // flag lessons completed by student
        for(LessonRecord l: lessonRecords){

            // Each record is compared against every lesson, costing records times lessons
            // comparisons. Records for lessons outside the grade match nothing, and repeated
            // records for one lesson just set the same flag again.
            for(Lesson ln: allLessons){

                if(ln.getLesson_id()==l.getLesson_id()){
                   ln.setCompleted(true);
                }

            }
        }

        return new ResponseEntity<List<Lesson>>(allLessons, HttpStatus.OK );

    }

    @PostMapping("/get-appreciation-items")
    public ResponseEntity<LinkedHashSet<AppreciationItem>> getAppreciationItems
            (@RequestBody GetAppreciationItemsRequest request){

        // The image folder is read once and reused for every item below.
        String appreciation_images_path = configurationService.getConfiguration().getAppreciation_images_path();

        // Each appreciation of the grade is mapped to text, Spanish text and full image URL. The
        // LinkedHashSet keeps the repository's ascending-id order and keeps only the first of any
        // items that AppreciationItem's equality treats as equal.
        LinkedHashSet<AppreciationItem> appreciationItems =
                appreciationRepository.findByGradeIdOrderByAppreciationIdASC(request.getGrade_id()).stream().map(appreciation -> new AppreciationItem(appreciation.getText(), appreciation.getText_es(), appreciation_images_path + appreciation.getImage())).collect(Collectors.toCollection(LinkedHashSet::new));

        // An unknown or empty grade yields an empty set with status 200.
        return new ResponseEntity<LinkedHashSet<AppreciationItem>>(appreciationItems, HttpStatus.OK );

    }



}
