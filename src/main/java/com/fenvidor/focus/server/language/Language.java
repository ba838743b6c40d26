/*
 * Holds English and Spanish label pairs as constants and decides which language applies. The
 * current language comes from Spring's thread-bound LocaleContextHolder, and an explicit code
 * overrides it. The grade and gender helpers then pick the English or Spanish name from the given
 * entity. Only getLanguage(String) falls back to the locale; isSpanish(String) and the key helpers
 * take the passed code as it is.
 */
package com.fenvidor.focus.server.language;

import com.fenvidor.focus.server.gender.entity.Gender;
import com.fenvidor.focus.server.grade.view.GradeView;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;

/***
 * Language pack
 */
public class Language {
    /**
     * These are two-letter codes compared with Locale.getLanguage() output, which drops the
     * country, so a locale of es_MX still matches SPANISH.
     */
    public static final String ENGLISH = "en";
    public static final String SPANISH = "es";

    public static final String Students = "Students";
    public static final String Students_es = "Estudiantes";

    public static final String Instructors = "Instructors";
    public static final String Instructors_es = "Instructores";

    public static final String Total = "Total";
    public static final String Total_es = "Total";

    // gender
    public static final String Gender_en = "Gender";
    public static final String Gender_es = "Género";

    // Grade
    public static final String Grade_en = "Grade";
    public static final String Grade_es = "Grado";

    // ethnicity
    public static final String Ethnicity_en = "Ethnicity";
    public static final String Ethnicity_es = "Etnia";

    // Age
    public static final String Age_en = "Age";
    public static final String Age_es = "Edad";

    // Overall
    public static final String Overall_en = "Overall";
    public static final String Overall_es = "En total";

    // Family
    public static final String Family_en = "Family";
    public static final String Family_es = "Familia";

    // Friends
    public static final String Friends_en = "Friends";
    public static final String Friends_es = "Amigos";

    // School
    public static final String School_en = "School";
    public static final String School_es = "Escuela";

    // Me
    public static final String Me_en = "Me";
    public static final String Me_es = "Yo";

    // My Teacher
    public static final String My_Teacher_en = "My Teacher";
    public static final String My_Teacher_es = "Mi profesor";

    // My Pets
    public static final String My_Pets_en = "My Pets";
    public static final String My_Pets_es = "Mis mascotas";

    // A Teacher
    public static final String A_Teacher_en = "A Teacher";
    public static final String A_Teacher_es = "Un profesor";

    // Technology
    public static final String Technology_en = "Technology";
    public static final String Technology_es = "Tecnología";

    // Math
    public static final String Math_en = "Math";
    public static final String Math_es = "Matemáticas";

    // Music
    public static final String Music_en = "Music";
    public static final String Music_es = "Música";

    // Art
    public static final String Art_en = "Art";
    public static final String Art_es = "Arte";

    /**
     * Get current client Locale/Language code
     *
     * @return en ,es etc
     */
    public static String getLanguage() {
        // Reads the locale bound to the current thread, or the system default when none is set, so
        // the result depends on which thread makes the call.
        Locale language = LocaleContextHolder.getLocale();
        return language.getLanguage();
    }

    public static String getLanguage(String language) {
        // Null or empty input defers to the thread's locale; any other string is returned
        // unchanged, even one that is not a language code.
        if (AppUtils.isNullOrEmpty(language)) {
            return getLanguage();
        }
        return language;
    }

    /**
     * Language is Spanish check
     *
     * @return true if Spanish
     */
    public static boolean isSpanish() {
        // Exact, case-sensitive match; Locale.getLanguage() yields lowercase, so a request locale
        // of es_ES gives true.
        return getLanguage().equals(Language.SPANISH);
    }

    /**
     * Language is Spanish check
     *
     * @return true if Spanish
     */
    public static boolean isSpanish(String language) {
        // Unlike getLanguage(String), null or empty input gives false here instead of consulting
        // the thread's locale, and "ES" in capitals does not match.
        if (AppUtils.isNullOrEmpty(language)) {
            return false;
        }
        return language.equals(Language.SPANISH);
    }

    /**
     * @param key  grade name
     * @param view grade
     * @return key
     */
    public static String getGradeKey(String key, GradeView view, String language) {
        // A present view wins over key. key is read only when view is null, and it must then be
        // non-null because equalsIgnoreCase is called on it. Example: key "total", view null,
        // language "es" gives "Total"; with language "en" it stays "total".
        if (view != null) {
            if (isSpanish(language)) {
                return view.getGrade_name_es();
            }
            return view.getGrade_name();
        } else if (key.equalsIgnoreCase(Language.Total) && isSpanish(language)) {
            return Language.Total;
        }
        return key;
    }

    /**
     * @param key    gender name
     * @param gender gender object
     * @return key
     */
    public static String getGenderKey(String key, Gender gender, String language) {
        // Follows the same rules as getGradeKey: the gender's own name in the chosen language when
        // a gender is given, otherwise key. A case-insensitive "Total" key is rewritten to the
        // Total constant only for Spanish.
        if (gender != null) {
            if (isSpanish(language)) {
                return gender.getGender_es();
            }
            return gender.getGender();
        } else if (key.equalsIgnoreCase(Language.Total) && isSpanish(language)) {
            return Language.Total;
        }
        return key;
    }

}
