/*
 * Runs once per request, before any controller. The header value goes to
 * JwtHelper.extractUsername, which handles both token kinds. The name is then loaded through
 * UserDetailsService and checked against the token. An authenticated token carrying the user's
 * authorities is placed in a fresh SecurityContext before the chain continues, so later
 * authorization checks see it. The only state is the injected collaborators; each request builds
 * its own context.
 */
package com.fenvidor.focus.server.security.filter;

import com.fenvidor.focus.server.security.constant.SecurityConstants;
import com.fenvidor.focus.server.security.helper.JwtHelper;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.JwtException;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.servlet.HandlerExceptionResolver;

/**
 * Signs the caller in for this request from the Authorization header: an access JWT or the
 * encrypted role token that login hands to corporate, parent and student accounts. Without a
 * header the chain simply continues, so paths that are not permitAll stay refused. A bad token is
 * handed to the MVC exception resolver and the chain stops there.
 */
public class JWTAuthorizationFilter extends OncePerRequestFilter {

    /**
     * Given at construction. reject passes it a null handler, because no controller has been
     * chosen when a filter runs.
     */
    private final HandlerExceptionResolver exceptionResolver;

    /**
     * Turns the raw header value into a username. It accepts the value with or without
     * TOKEN_PREFIX, so no stripping happens here.
     */
    @Autowired
    private JwtHelper jwtHelper;

    /**
     * Its answer must carry the same name as the token, compared ignoring case, or the request is
     * refused.
     */
    @Autowired
    private UserDetailsService userDetailsService;

    public JWTAuthorizationFilter(HandlerExceptionResolver exceptionResolver) {
        this.exceptionResolver = exceptionResolver;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        // The raw value, prefix included, is passed on unchanged.
        String token = request.getHeader(SecurityConstants.HEADER_STRING);
        // Clients that are not signed in may send an empty, "undefined" or "null" header.
        if (token == null || token.isBlank() || token.equals("undefined") || token.equals("null")) {
            chain.doFilter(request, response);
            return;
        }
        try {
            // Throws for a bad signature, an expired JWT, a JWT whose token_type is not access, or
            // a role token whose decrypted text lacks a non-blank third part.
            String username = jwtHelper.extractUsername(token);
            // A null name skips the lookup and falls into the rejection just below.
            UserDetails user = username == null ? null : userDetailsService.loadUserByUsername(username);
            // UserDetailsServiceImpl answers an unknown name with a placeholder user, so the name
            // must match the one in the token.
            if (user == null || !username.equalsIgnoreCase(user.getUsername())) {
                throw new BadCredentialsException("The user of the token is not found");
            }
            // Credentials stay null because the token already proved the identity. The
            // three-argument constructor marks the authentication as authenticated.
            UsernamePasswordAuthenticationToken authentication =
                    new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
            // Attaches the caller's remote address and session id, as WebAuthenticationDetails
            // records them.
            authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
            // A new context is set instead of changing the current one, so a context object shared
            // elsewhere never receives this authentication.
            SecurityContext context = SecurityContextHolder.createEmptyContext();
            context.setAuthentication(authentication);
            SecurityContextHolder.setContext(context);
        } catch (ExpiredJwtException e) {
            // Caught ahead of its supertype JwtException, so an expired token reaches the resolver
            // as itself rather than as Invalid token.
            reject(request, response, e);
            // Returning without calling the chain ends the request with whatever the resolver
            // wrote.
            return;
        } catch (JwtException | IllegalArgumentException e) {
            // Bad signature, wrong token type, or a role token that does not decrypt.
            reject(request, response, new BadCredentialsException("Invalid token", e));
            return;
        } catch (Exception e) {
            // Catches everything else unwrapped, including the BadCredentialsException thrown
            // above and failures from loadUserByUsername.
            reject(request, response, e);
            return;
        }
        // Reached only after a successful sign-in.
        chain.doFilter(request, response);
    }

    /**
     * Clears the thread's context first, so no authentication from earlier on this thread
     * survives, then lets the MVC exception handling write the error response.
     */
    private void reject(HttpServletRequest request, HttpServletResponse response, Exception e) {
        SecurityContextHolder.clearContext();
        exceptionResolver.resolveException(request, response, null, e);
    }
}
