/*
 * Starts the Spring Boot server and supplies shared infrastructure for the feature packages it
 * scans. Scheduling, asynchronous methods and Feign clients are enabled here, so annotated beans
 * in the scanned packages take effect without further setup. During startup the JVM default time
 * zone is forced to UTC, static files are mapped under /resources/ with caching, and beans are
 * registered for password hashing, message lookup and an outbound JSON RestTemplate. The class is
 * both the configuration source passed to SpringApplication and a WebMvcConfigurer hooked into
 * Spring MVC.
 */
package com.fenvidor.focus.server;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Primary;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.http.CacheControl;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Component discovery is limited to these subpackages, and the root package itself is not listed,
 * so a new feature package whose beans must be found has to be added here. Scanning descends into
 * subpackages, so fcm.model and fcm.service are already covered by fcm, and listing them again
 * creates no duplicate beans.
 */
@ComponentScan(basePackages = {
        "com.fenvidor.focus.server.about",
        "com.fenvidor.focus.server.accesscode",
        "com.fenvidor.focus.server.account",
        "com.fenvidor.focus.server.activity",
        "com.fenvidor.focus.server.activitytype",
        "com.fenvidor.focus.server.admin",
        "com.fenvidor.focus.server.allhybriduser",
        "com.fenvidor.focus.server.answer",
        "com.fenvidor.focus.server.appreciation",
        "com.fenvidor.focus.server.askforhelp",
        "com.fenvidor.focus.server.assessment",
        "com.fenvidor.focus.server.assessmentcategory",
        "com.fenvidor.focus.server.assessmentpost",
        "com.fenvidor.focus.server.auth",
        "com.fenvidor.focus.server.avatar",
        "com.fenvidor.focus.server.badge",
        "com.fenvidor.focus.server.category",
        "com.fenvidor.focus.server.clever",
        "com.fenvidor.focus.server.client",
        "com.fenvidor.focus.server.compassdashboard",
        "com.fenvidor.focus.server.config",
        "com.fenvidor.focus.server.configuration",
        "com.fenvidor.focus.server.confirmationtoken",
        "com.fenvidor.focus.server.content",
        "com.fenvidor.focus.server.converter",
        "com.fenvidor.focus.server.corporate",
        "com.fenvidor.focus.server.corporatenotification",
        "com.fenvidor.focus.server.correctanswer",
        "com.fenvidor.focus.server.cronjob",
        "com.fenvidor.focus.server.dailyappreciation",
        "com.fenvidor.focus.server.dashboard",
        "com.fenvidor.focus.server.data",
        "com.fenvidor.focus.server.dataset",
        "com.fenvidor.focus.server.district",
        "com.fenvidor.focus.server.email",
        "com.fenvidor.focus.server.ethnicity",
        "com.fenvidor.focus.server.favorite",
        "com.fenvidor.focus.server.fcm",
        "com.fenvidor.focus.server.fcm.model",
        "com.fenvidor.focus.server.fcm.service",
        "com.fenvidor.focus.server.feelslike",
        "com.fenvidor.focus.server.freetrial",
        "com.fenvidor.focus.server.gender",
        "com.fenvidor.focus.server.grade",
        "com.fenvidor.focus.server.group",
        "com.fenvidor.focus.server.home",
        "com.fenvidor.focus.server.instructor",
        "com.fenvidor.focus.server.instructorgroup",
        "com.fenvidor.focus.server.instructorsurveychoice",
        "com.fenvidor.focus.server.invoice",
        "com.fenvidor.focus.server.journal",
        "com.fenvidor.focus.server.language",
        "com.fenvidor.focus.server.largeorganizationsurveychoice",
        "com.fenvidor.focus.server.lesson",
        "com.fenvidor.focus.server.lessonrecord",
        "com.fenvidor.focus.server.lookslike",
        "com.fenvidor.focus.server.message",
        "com.fenvidor.focus.server.mobile",
        "com.fenvidor.focus.server.mood",
        "com.fenvidor.focus.server.moodandcolor",
        "com.fenvidor.focus.server.moodandstandard",
        "com.fenvidor.focus.server.moodupdate",
        "com.fenvidor.focus.server.multiplechoiceoption",
        "com.fenvidor.focus.server.notification",
        "com.fenvidor.focus.server.organization",
        "com.fenvidor.focus.server.organizationadmin",
        "com.fenvidor.focus.server.organizationsurveychoice",
        "com.fenvidor.focus.server.parent",
        "com.fenvidor.focus.server.payment",
        "com.fenvidor.focus.server.post",
        "com.fenvidor.focus.server.postcategory",
        "com.fenvidor.focus.server.postcontent",
        "com.fenvidor.focus.server.postmood",
        "com.fenvidor.focus.server.poststandard",
        "com.fenvidor.focus.server.pvstate",
        "com.fenvidor.focus.server.question",
        "com.fenvidor.focus.server.quote",
        "com.fenvidor.focus.server.relationshipskills",
        "com.fenvidor.focus.server.responsibledecisionmaking",
        "com.fenvidor.focus.server.rest",
        "com.fenvidor.focus.server.school",
        "com.fenvidor.focus.server.screen",
        "com.fenvidor.focus.server.security",
        "com.fenvidor.focus.server.selfmanagement",
        "com.fenvidor.focus.server.setting",
        "com.fenvidor.focus.server.sharedyouth",
        "com.fenvidor.focus.server.shortenurl",
        "com.fenvidor.focus.server.socialawareness",
        "com.fenvidor.focus.server.socioemotionaltestanswer",
        "com.fenvidor.focus.server.socioemotionaltestquestion",
        "com.fenvidor.focus.server.socioemotionaltestquestionoption",
        "com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate",
        "com.fenvidor.focus.server.socioemotionaltestquestiontype",
        "com.fenvidor.focus.server.socioemotionaltestresult",
        "com.fenvidor.focus.server.sosanswer",
        "com.fenvidor.focus.server.sosoption",
        "com.fenvidor.focus.server.sosquestion",
        "com.fenvidor.focus.server.sosrequest",
        "com.fenvidor.focus.server.sostime",
        "com.fenvidor.focus.server.standard",
        "com.fenvidor.focus.server.streak",
        "com.fenvidor.focus.server.student",
        "com.fenvidor.focus.server.studentbadge",
        "com.fenvidor.focus.server.studentgroup",
        "com.fenvidor.focus.server.studentprofileotp",
        "com.fenvidor.focus.server.studentpushnotification",
        "com.fenvidor.focus.server.studentpvstate",
        "com.fenvidor.focus.server.studentstreak",
        "com.fenvidor.focus.server.submood",
        "com.fenvidor.focus.server.submoodandfeelslike",
        "com.fenvidor.focus.server.submoodandlookslike",
        "com.fenvidor.focus.server.submoodandstandard",
        "com.fenvidor.focus.server.survey",
        "com.fenvidor.focus.server.surveychoice",
        "com.fenvidor.focus.server.surveyquestion",
        "com.fenvidor.focus.server.template",
        "com.fenvidor.focus.server.test",
        "com.fenvidor.focus.server.testresult",
        "com.fenvidor.focus.server.testresultgrade",
        "com.fenvidor.focus.server.toppicks",
        "com.fenvidor.focus.server.twilio",
        "com.fenvidor.focus.server.unsubscribe",
        "com.fenvidor.focus.server.upcomingupdate",
        "com.fenvidor.focus.server.utils",
        "com.fenvidor.focus.server.vimeo",
        "com.fenvidor.focus.server.wallpost",
        "com.fenvidor.focus.server.wallpostattachment",
        "com.fenvidor.focus.server.wallpostimage",
        "com.fenvidor.focus.server.wallpostreaction",
        "com.fenvidor.focus.server.wallpostrequest",
        "com.fenvidor.focus.server.wallpostrestriction",
        "com.fenvidor.focus.server.websocket",
        "com.fenvidor.focus.server.youthsurveychoice",
        "com.fenvidor.focus.server.studentstandardlog",
        "com.fenvidor.focus.server.youtube"
})
@EnableScheduling
@SpringBootApplication
@EnableAsync
@EnableFeignClients
public class InfiniteFocusApplication implements WebMvcConfigurer {
    // Builds and refreshes the application context with this class as its primary source; args are
    // handed to Spring, so command-line options such as --server.port=8081 override configured
    // properties.
    public static void main(String[] args) {
        SpringApplication.run(InfiniteFocusApplication.class, args);
    }


    // Runs once, after this configuration bean is constructed, and changes the default for the
    // whole JVM, so java.util.Date formatting, Calendar and any code using TimeZone.getDefault()
    // work in UTC whatever the host setting. Code that read the default before this bean was
    // initialised is not affected by the change.
    @PostConstruct
    public void init() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    // Primary makes this encoder the one injected by type when other BCryptPasswordEncoder beans
    // exist; the no-argument constructor uses the library's default cost. Each call to encode
    // produces a different hash because of its random salt, so stored passwords must be checked
    // with matches() rather than by comparing encoded strings.
    @Bean
    @Primary
    public BCryptPasswordEncoder bCryptPasswordEncoder() {
        return new BCryptPasswordEncoder();
    }

    // Maps request paths under /resources/ to files in the statics folder on the classpath, e.g.
    // GET /resources/img/logo.png serves classpath:/statics/img/logo.png. Responses carry
    // Cache-Control: max-age=7200, public (2 hours = 7200 seconds), so browsers and shared caches
    // may reuse a file for that long after it changes.
    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler("/resources/**")
                .addResourceLocations("classpath:/statics/")
                .setCacheControl(CacheControl.maxAge(2, TimeUnit.HOURS).cachePublic());
    }

    // The method name gives the bean name messageSource, which is the name Spring's context looks
    // up for message resolution. The basename messages resolves messages.properties plus locale
    // variants such as messages_fr.properties from the classpath root.
    @Bean
    public ResourceBundleMessageSource messageSource() {
        ResourceBundleMessageSource messageSource =new ResourceBundleMessageSource();
        messageSource.setBasename("messages");
        return messageSource;
    }

    // Registered under the name appRestClient, so it can be selected with that name as a
    // qualifier. The buffering factory wraps the JDK-connection-based factory and holds request
    // and response bodies in memory, which lets a body be read more than once but costs memory on
    // large payloads.
    @Bean(name = "appRestClient")
    public RestTemplate getRestClient() {
        RestTemplate restClient = new RestTemplate(
                new BufferingClientHttpRequestFactory(new SimpleClientHttpRequestFactory()));

        restClient.setInterceptors(Collections.singletonList((request, body, execution) -> {
            return execution.execute(request, body);
        }));

        // replaces the interceptor list set above
        restClient.setInterceptors(
                Collections.singletonList(new ClientHttpRequestInterceptor() {
                    // Runs on every request sent through this template, just before it goes out.
                    @Override
                    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
                            throws IOException {

                        // setAccept overwrites any Accept value already on the request, so every
                        // call through this client asks only for application/json, even if the
                        // caller asked for another type.
                        HttpHeaders headers = request.getHeaders();
                        headers.setAccept(List.of(new MediaType[]{MediaType.APPLICATION_JSON}));


                        // Hands the request on to the next interceptor or the actual send and
                        // returns its response unchanged; without this call no request would be
                        // sent.
                        return execution.execute(request, body);
                    }
                }));

        return restClient;
    }

}
