/*
 * Spring configuration that binds the Twilio credentials and sender number from properties and
 * initializes the SDK's static client once the bean is built. It can also swap in a REST client
 * whose HTTP layer sends every call to another base URL. TwilioSmsSender reads fromNumber through
 * the generated getter, and every SDK call made after init uses the client set here.
 */
package com.fenvidor.focus.server.twilio.config;

import com.twilio.Twilio;
import com.twilio.http.NetworkHttpClient;
import com.twilio.http.Request;
import com.twilio.http.Response;
import com.twilio.http.TwilioRestClient;

import jakarta.annotation.PostConstruct;

import java.net.URL;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

// Twilio account settings. At startup the SDK's static client is set up with them; when
// twilio.api-base is set, every SDK request (api.twilio.com, lookups.twilio.com, ...) goes to that
// base instead, keeping its path and query.
@Configuration
@Getter
public class TwilioConfiguration {

    @Value("${twilio.account-sid}")
    private String accountSid;

    @Value("${twilio.auth-token}")
    private String authToken;

    @Value("${twilio.from-number}")
    private String fromNumber;

    /**
     * Defaults to an empty string when the property is missing, which leaves the standard Twilio
     * hosts in use.
     */
    @Value("${twilio.api-base:}")
    private String apiBase;

    @PostConstruct
    public void init() {
        // Runs first so the SDK always has credentials; the custom client below then replaces the
        // default one.
        Twilio.init(accountSid, authToken);
        if (apiBase != null && !apiBase.isBlank()) {
            Twilio.setRestClient(new TwilioRestClient.Builder(accountSid, authToken)
                    .httpClient(new BaseUrlHttpClient(apiBase))
                    .build());
        }
    }

    // Rewrites the scheme and host of each request to the given base, then sends it as usual.
    static class BaseUrlHttpClient extends NetworkHttpClient {

        private final String base;

        BaseUrlHttpClient(String base) {
            this.base = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        }

        @Override
        public Response makeRequest(Request request) {
            String path;
            try {
                // getFile returns the path plus any query string of the original URL, without
                // scheme, host or port.
                path = new URL(request.getUrl()).getFile();
            } catch (java.net.MalformedURLException e) {
                // A malformed URL is rethrown as an unchecked exception, because makeRequest
                // declares no checked exceptions.
                throw new IllegalArgumentException(e);
            }
            Request copy = new Request(request.getMethod(), base + path);
            // Carries over whichever authentication the original request had, preferring its auth
            // strategy over a username and password.
            if (request.getAuthStrategy() != null) {
                copy.setAuth(request.getAuthStrategy());
            } else if (request.getUsername() != null) {
                copy.setAuth(request.getUsername(), request.getPassword());
            }
            copy.setContentType(request.getContentType());
            copy.setBody(request.getBody());
            copy.setUserAgentExtensions(request.getUserAgentExtensions());
            // Every value of multi-valued query, form and header parameters is copied, so repeated
            // keys keep all their values.
            for (Map.Entry<String, List<String>> e : request.getQueryParams().entrySet()) {
                e.getValue().forEach(v -> copy.addQueryParam(e.getKey(), v));
            }
            for (Map.Entry<String, List<String>> e : request.getPostParams().entrySet()) {
                e.getValue().forEach(v -> copy.addPostParam(e.getKey(), v));
            }
            for (Map.Entry<String, List<String>> e : request.getHeaderParams().entrySet()) {
                e.getValue().forEach(v -> copy.addHeaderParam(e.getKey(), v));
            }
            // The copy goes through the normal network client, so responses and errors come back
            // the same way as for unchanged requests.
            return super.makeRequest(copy);
        }
    }
}
