/*
 * Two paths share one HMAC key that the constructor builds once. generateToken and
 * generateRefreshToken read the configuration row and build signed JWTs carrying a subject, a
 * token_type claim, an issue time and an expiry. extractUsername and isTokenExpired take header
 * values, use isBearerToken to choose JWT parsing or role-token decryption, and check JWTs through
 * parse, which verifies the signature and the token_type claim. Changing jwt.secret therefore
 * invalidates every outstanding JWT.
 */
package com.fenvidor.focus.server.security.helper;

import com.fenvidor.focus.server.configuration.entity.Configuration;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.converter.EncryptDecryptHelper;
import com.fenvidor.focus.server.security.constant.SecurityConstants;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Issues and reads the access and refresh JWTs (HMAC-signed with jwt.secret). An access token is
 * handed out as TOKEN_PREFIX + JWT. A token without that prefix and not shaped like a JWT is the
 * encrypted role token that login hands to corporate, parent and student accounts:
 * base64Encode(encrypt(account_id + " " + role_id + " " + username)). Lifetimes come from the
 * configuration row (jwt_access_token_expiration / jwt_refresh_token_expiration, in milliseconds
 * like SecurityConstants.EXPIRATION_TIME, which is used when the row holds no positive value).
 */
@Component
public class JwtHelper {

    /**
     * Claim that parse compares with ACCESS or REFRESH, so each kind of token works only in its
     * own place.
     */
    private static final String TOKEN_TYPE = "token_type";
    private static final String ACCESS = "access";
    private static final String REFRESH = "refresh";

    /**
     * Read on every issue, so a changed configuration row takes effect with the next token.
     */
    private final ConfigurationRepository configurationRepository;
    private final SecretKey key;

    public JwtHelper(ConfigurationRepository configurationRepository, @Value("${jwt.secret}") String secret) {
        this.configurationRepository = configurationRepository;
        // Keys.hmacShaKeyFor refuses secrets shorter than 32 bytes (256 bits).
        this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A missing configuration row gives 0, which buildToken replaces with EXPIRATION_TIME. Only
     * access tokens get TOKEN_PREFIX.
     */
    public String generateToken(String username) {
        Configuration configuration = configurationRepository.getConfiguration();
        long expiration = configuration != null ? configuration.getJwt_access_token_expiration() : 0;
        return SecurityConstants.TOKEN_PREFIX + buildToken(username, ACCESS, expiration);
    }

    /**
     * Returned bare; extractUsernameForRefreshToken still strips a prefix if a client adds one.
     */
    public String generateRefreshToken(String username) {
        Configuration configuration = configurationRepository.getConfiguration();
        long expiration = configuration != null ? configuration.getJwt_refresh_token_expiration() : 0;
        return buildToken(username, REFRESH, expiration);
    }

    /**
     * The username of an access JWT or of an encrypted role token. A bad signature, an expired
     * token or an undecryptable role token throws.
     */
    public String extractUsername(String token) {
        if (token == null) {
            throw new MalformedJwtException("Missing token");
        }
        // Checked first, so any value starting with TOKEN_PREFIX, or holding exactly two dots, is
        // parsed as an access JWT and never as a role token.
        if (isBearerToken(token)) {
            return parse(stripPrefix(token), ACCESS).getSubject();
        }
        // The limit of 3 keeps spaces inside the username. For the decrypted text "12 3 jane doe"
        // the parts are "12", "3" and "jane doe".
        String[] elements = EncryptDecryptHelper.decrypt(EncryptDecryptHelper.base64Decode(token)).split(" ", 3);
        // Only the username part is checked here; the account and role parts are not read.
        if (elements.length < 3 || elements[2].isBlank()) {
            throw new MalformedJwtException("Invalid token");
        }
        return elements[2];
    }

    public String extractUsernameForRefreshToken(String refreshToken) {
        // Accepts only a JWT whose token_type is refresh, so an access token fails in parse.
        return parse(stripPrefix(refreshToken), REFRESH).getSubject();
    }

    /** True for a JWT (with or without TOKEN_PREFIX), false for the encrypted role token. */
    public boolean isBearerToken(String token) {
        if (token == null) {
            return false;
        }
        // A prefixed value counts as a JWT with no further check. An unprefixed "x.y.z" has two
        // dots and gives true, while "x.y" gives false and would be decrypted as a role token.
        if (token.startsWith(SecurityConstants.TOKEN_PREFIX)) {
            return true;
        }
        // A compact JWS has exactly two dots; Base64 of the role token has none.
        return token.chars().filter(c -> c == '.').count() == 2;
    }

    /** Role tokens carry no expiry, so only a JWT can be expired. */
    public boolean isTokenExpired(String token) {
        // Role tokens return false without any decryption.
        if (!isBearerToken(token)) {
            return false;
        }
        // The parser itself throws ExpiredJwtException for a past exp, so the catch is the usual
        // expiry path. The date check gives false for a token with no exp. A bad signature or a
        // refresh token still throws.
        try {
            Date expiration = parse(stripPrefix(token), ACCESS).getExpiration();
            return expiration != null && expiration.before(new Date());
        } catch (ExpiredJwtException e) {
            return true;
        }
    }

    private String buildToken(String username, String type, long expiration) {
        // Example: a configured 0 or negative value uses EXPIRATION_TIME, while 3600000 puts exp
        // one hour after now.
        long lifetime = expiration > 0 ? expiration : SecurityConstants.EXPIRATION_TIME;
        Date now = new Date();
        return Jwts.builder()
                .subject(username)
                .claim(TOKEN_TYPE, type)
                .issuedAt(now)
                .expiration(new Date(now.getTime() + lifetime))
                .signWith(key)
                .compact();
    }

    private Claims parse(String jwt, String expectedType) {
        // verifyWith checks the HMAC signature, and the parser also throws ExpiredJwtException
        // once exp has passed.
        Claims claims = Jwts.parser().verifyWith(key).build().parseSignedClaims(jwt).getPayload();
        // An access token is not accepted as a refresh token, nor the other way round.
        if (!expectedType.equals(claims.get(TOKEN_TYPE, String.class))) {
            throw new MalformedJwtException("Unexpected token type");
        }
        return claims;
    }

    /**
     * Removes the prefix once and then trims, so the prefix followed by "  abc " yields "abc".
     */
    private static String stripPrefix(String token) {
        if (token == null) {
            throw new MalformedJwtException("Missing token");
        }
        String value = token.startsWith(SecurityConstants.TOKEN_PREFIX)
                ? token.substring(SecurityConstants.TOKEN_PREFIX.length())
                : token;
        return value.trim();
    }
}
