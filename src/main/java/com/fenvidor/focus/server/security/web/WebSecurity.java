/*
 * Configures Spring Security for a stateless API with one filter chain. A fixed list of paths is
 * let through without authentication, and every other request needs an authenticated principal.
 * The JWT filter runs ahead of the username/password filter, and a DAO provider wired to
 * UserDetailsServiceImpl and BCrypt checks submitted credentials. The bean methods call one
 * another: the chain calls jwtAuthorizationFilter and authenticationProvider, and the provider
 * calls userDetailsService and passwordEncoder. Inside a @Configuration class these calls return
 * the container's singleton beans rather than new objects.
 */
package com.fenvidor.focus.server.security.web;

import com.fenvidor.focus.server.security.filter.JWTAuthorizationFilter;
import com.fenvidor.focus.server.security.service.UserDetailsServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.servlet.HandlerExceptionResolver;

@Configuration
@EnableWebSecurity
@EnableMethodSecurity
public class WebSecurity {

    /**
     * The qualifier picks the bean named handlerExceptionResolver, since Spring MVC registers
     * several HandlerExceptionResolver beans and injection by type alone would be ambiguous.
     */
    @Autowired
    @Qualifier("handlerExceptionResolver")
    private HandlerExceptionResolver exceptionResolver;

    /**
     * Gives the filter the injected resolver. Because this is a bean method, the chain's call to
     * jwtAuthorizationFilter() gets this same single instance.
     */
    @Bean
    public JWTAuthorizationFilter jwtAuthorizationFilter() {
        return new JWTAuthorizationFilter(exceptionResolver);
    }

    @Bean
    @Primary
    public UserDetailsService userDetailsService() {
        return new UserDetailsServiceImpl();
    }

    /**
     * BCrypt hashes carry their own random salt, so passwords are checked with matches rather than
     * by re-encoding and comparing strings. Stored passwords must be BCrypt hashes for logins to
     * succeed.
     */
    @Bean
    public BCryptPasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    @Bean
    protected SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // CSRF token checks are turned off, so state-changing requests need no CSRF token.
        // Matchers are tried in the listed order and the first match decides, and Spring rejects
        // matchers placed after anyRequest, so new public paths go above it. The GET
        // "/{shortLink}" pattern matches any single-segment path, for example GET /abc, but not
        // /api/x. Every other method on such a path still needs authentication.
        http
                .csrf(AbstractHttpConfigurer::disable)
                .authorizeHttpRequests(authorizeRequests ->
                        authorizeRequests
                                .requestMatchers("/api/auth/get/avatars").permitAll()
                                .requestMatchers("/api/standard/get/standards").permitAll()
                                .requestMatchers("/socket/**").permitAll()
                                .requestMatchers("/error").permitAll()
                                .requestMatchers("/images/**").permitAll()
                                .requestMatchers("/documents/**").permitAll()
                                .requestMatchers("/login").permitAll()
                                .requestMatchers("/refreshToken").permitAll()
                                .requestMatchers("/api/about/get/aboutUs").permitAll()
                                .requestMatchers("/api/auth/getUserAuthDetails").permitAll()
                                .requestMatchers("/api/auth/sign-up/student").permitAll()
                                .requestMatchers("/api/auth/first/sign-in/student").permitAll()
                                .requestMatchers("/api/auth/first/sign-in/update/student-details").permitAll()
                                .requestMatchers("/api/auth/sign-up/instructor").permitAll()
                                .requestMatchers("/api/auth/sign-up/school").permitAll()
                                .requestMatchers("/api/auth/sign-up/district").permitAll()
                                .requestMatchers("/api/auth/sign-up/corporate").permitAll()
                                .requestMatchers("/api/auth/sign-up/parent").permitAll()
                                .requestMatchers("/api/auth/forgot-password").permitAll()
                                .requestMatchers("/api/auth/confirm-reset").permitAll()
                                .requestMatchers("/api/auth/reset-password").permitAll()
                                .requestMatchers("/api/auth/check-username-availability").permitAll()
                                .requestMatchers("/api/auth/check-username2-availability").permitAll()
                                .requestMatchers("/api/template/get-forgot-password-template").permitAll()
                                .requestMatchers("/api/auth/search/district").permitAll()
                                .requestMatchers("/api/auth/search/corporate").permitAll()
                                .requestMatchers("/api/auth/check-licenses-key-status").permitAll()
                                .requestMatchers("/api/school/search/school").permitAll()
                                .requestMatchers("/api/auth/search/school").permitAll()
                                .requestMatchers("/api/auth/search/instructor").permitAll()
                                .requestMatchers("/api/auth/search/parent").permitAll()
                                .requestMatchers("/api/auth/refreshToken").permitAll()
                                .requestMatchers("/api/email/forgot-password").permitAll()
                                .requestMatchers("/api/clever/search/student").permitAll()
                                .requestMatchers("/api/clever/search/district").permitAll()
                                .requestMatchers("/api/organization-admin/get-by-organization-type-and-account-id").permitAll()
                                .requestMatchers("/api/parent/delete/student/by/token").permitAll()
                                .requestMatchers("/api/unsubscribe/from").permitAll()
                                .requestMatchers("/api/mobile/get-configuration").permitAll()
                                .requestMatchers("/api/clever/login-with-clever-2").permitAll()
                                .requestMatchers("/api/account/get-by-id").permitAll()
                                .requestMatchers("/api/cron-monitor/**").permitAll()
                                .requestMatchers("/api/clever-sync/sync-all").permitAll()
                                .requestMatchers("/api/clever-sync/sync-all-district").permitAll()
                                .requestMatchers("/api/clever-sync/sync-all-school").permitAll()
                                .requestMatchers("/api/invoice/webhook").permitAll()
                                .requestMatchers("/api/clever/sync/school").permitAll()
                                .requestMatchers("/api/clever/sync/district").permitAll()
                                .requestMatchers(HttpMethod.GET, "/{shortLink}").permitAll()
                                .anyRequest().authenticated()
                )
                .sessionManagement(session ->
                        session.sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                ).authenticationProvider(authenticationProvider())
                .addFilterBefore(jwtAuthorizationFilter(), UsernamePasswordAuthenticationFilter.class);

        // The STATELESS policy keeps the security context out of any HttpSession, so each request
        // must be authenticated again by the filters. addFilterBefore makes the JWT filter run
        // before UsernamePasswordAuthenticationFilter on every request.
        return http.build();
    }

    /**
     * The DaoAuthenticationProvider loads the account by name through userDetailsService. It then
     * compares the submitted raw password with the stored hash using the BCrypt encoder, and
     * rejects the attempt if they do not match.
     */
    @Bean
    public AuthenticationProvider authenticationProvider() {
        DaoAuthenticationProvider authProvider = new DaoAuthenticationProvider();
        authProvider.setUserDetailsService(userDetailsService());
        authProvider.setPasswordEncoder(passwordEncoder());

        return authProvider;
    }

    /**
     * Exposes the manager that AuthenticationConfiguration assembles from the registered
     * providers, so other beans can inject an AuthenticationManager and authenticate credentials
     * directly.
     */
    @Bean
    public AuthenticationManager authenticationManager(AuthenticationConfiguration config) throws Exception {
        return config.getAuthenticationManager();
    }


}
