/*
 * Stateless static helpers. The only shared object is one SecureRandom, used by the password,
 * licence key, OTP and subset methods. generatePassword delegates to generateRandomCharsLicenceKey
 * with a fixed alphabet and length, and the three comma-join methods share one private joiner.
 * getResizedUrl parses a delivery URL with a regex and rebuilds it through the Cloudinary SDK with
 * a width transformation.
 */
package com.fenvidor.focus.server.utils;

import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Small static helpers shared across the modules: null/empty checks, comma-separated id lists,
 * random passwords, OTPs and licence keys, e-mail validation and Cloudinary resize URLs.
 */
public class AppUtils {

    /**
     * One shared SecureRandom supplies unpredictable values to every generator; SecureRandom may
     * be used from several threads.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    // Letters and digits without the easily confused 0/O, 1/I/l.
    private static final String PASSWORD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final int PASSWORD_LENGTH = 8;

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9+_.'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    // http(s)://res.cloudinary.com/<cloud>/<resource type>/<type>/[v<version>/]<public id with extension>
    private static final Pattern CLOUDINARY_URL_PATTERN =
            Pattern.compile("^(https?)://res\\.cloudinary\\.com/([^/]+)/([^/]+)/([^/]+)/(?:v(\\d+)/)?(.+)$");

    /** Null, empty or only whitespace. */
    public static boolean isNullOrEmpty(String value) {
        // Trimming first makes a string of only spaces count as empty, unlike the collection, map
        // and array overloads, which only check size.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(Object[] value) {
        return value == null || value.length == 0;
    }

    public static boolean isNotNullOrEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    public static boolean isNotNullOrEmpty(Collection<?> value) {
        return !isNullOrEmpty(value);
    }

    public static boolean isNotNullOrEmpty(Map<?, ?> value) {
        return !isNullOrEmpty(value);
    }

    public static boolean isNotNullOrEmpty(Object[] value) {
        return !isNullOrEmpty(value);
    }

    /**
     * Adds value to the list of the entry whose key has the same English label (index 0) as
     * keys. The map's keys are arrays, so they are matched by content, not by reference. A label
     * that is not in the map is ignored.
     */
    public static <T> void addValueTotMap(Map<String[], List<T>> map, String[] keys, T value) {
        // A null map, or a null or empty keys array, does nothing rather than failing.
        if (map == null || isNullOrEmpty(keys)) {
            return;
        }
        for (Map.Entry<String[], List<T>> entry : map.entrySet()) {
            String[] key = entry.getKey();
            // Only the first element is compared: a key ["Happy","Feliz"] matches keys ["Happy",
            // anything]. The first match wins and the loop stops, so with duplicate labels only
            // one list grows. A null keys[0] never matches.
            if (key != null && key.length > 0 && key[0] != null && key[0].equals(keys[0])) {
                entry.getValue().add(value);
                return;
            }
        }
    }

    /** A random 8-character password of letters and digits. */
    public static String generatePassword() {
        return generateRandomCharsLicenceKey(PASSWORD_CHARS, PASSWORD_LENGTH);
    }

    /** A random key of the given length, drawn from the characters of candidateChars. */
    public static String generateRandomCharsLicenceKey(String candidateChars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each position is drawn independently with nextInt. An empty candidateChars makes
            // nextInt throw IllegalArgumentException, and a length of 0 returns an empty string.
            sb.append(candidateChars.charAt(RANDOM.nextInt(candidateChars.length())));
        }
        return sb.toString();
    }

    /** A random 6-digit OTP (100000 to 999999), so it never has a leading zero. */
    public static int generateRandomOtp() {
        return 100000 + RANDOM.nextInt(900000);
    }

    /** A random subset of at most count elements of the stream. */
    public static <T> Stream<T> getRandomStreamSubset(Stream<T> stream, int count) {
        // The whole stream is collected into a list before shuffling, so it must be finite. The
        // shuffle uses the shared SecureRandom.
        List<T> list = stream.collect(Collectors.toCollection(ArrayList::new));
        Collections.shuffle(list, RANDOM);
        // A negative count is clamped to 0, giving an empty stream; a count above the size returns
        // every element in shuffled order.
        return list.stream().limit(Math.max(count, 0));
    }

    /** False for null. */
    public static boolean isValidateEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    /**
     * The Cloudinary URL of the same image scaled to the given width. A url that is not a
     * Cloudinary delivery URL, or a missing width, gives the url unchanged.
     */
    public static String getResizedUrl(Cloudinary cloudinary, Integer width, String url) {
        // Any missing input, or a width of 0 or less, returns the url as given, so callers can
        // pass a stored url straight through.
        if (cloudinary == null || width == null || width <= 0 || isNullOrEmpty(url)) {
            return url;
        }
        // The url is trimmed only for matching; when it does not match, the untrimmed original is
        // returned.
        Matcher matcher = CLOUDINARY_URL_PATTERN.matcher(url.trim());
        if (!matcher.matches()) {
            return url;
        }
        // Each regex group feeds one builder setting: the scheme decides secure, then cloud name,
        // resource type and delivery type follow. The new transformation sets only the width.
        com.cloudinary.Url resized = cloudinary.url()
                .secure("https".equals(matcher.group(1)))
                .cloudName(matcher.group(2))
                .resourceType(matcher.group(3))
                .type(matcher.group(4))
                .transformation(new Transformation().width(width));
        // The version segment is optional in the pattern, so it is copied only when the source URL
        // had one.
        if (matcher.group(5) != null) {
            resized.version(matcher.group(5));
        }
        // Group 6 is everything after the version, folders and file extension included, and is
        // passed as the public id.
        return resized.generate(matcher.group(6));
    }

    public static String integerListToCommaSeparatedString(List<Integer> list) {
        return toCommaSeparatedString(list);
    }

    public static String longListToCommaSeparatedString(List<Long> list) {
        return toCommaSeparatedString(list);
    }

    public static String longSetToCommaSeparatedString(Set<Long> set) {
        return toCommaSeparatedString(set);
    }

    private static String toCommaSeparatedString(Collection<? extends Number> values) {
        if (values == null) {
            // A null collection gives an empty string rather than null or an exception.
            return "";
        }
        // For example, [3, 7, 12] becomes "3,7,12". An empty collection also gives an empty
        // string, and a null element appears as the text null.
        return values.stream().map(String::valueOf).collect(Collectors.joining(","));
    }
}
