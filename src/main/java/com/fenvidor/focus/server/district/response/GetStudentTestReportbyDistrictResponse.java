/*
 * Holds one row of a per-district student test report, built from a raw query row passed as an
 * Object array and exposed through Lombok-generated getters and setters. The constructor converts
 * each array element to text and parses it into the field's type. A numeric column can therefore
 * arrive as any object whose toString prints a plain number.
 */
package com.fenvidor.focus.server.district.response;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GetStudentTestReportbyDistrictResponse {
    /**
     * Needs at least 28 elements, indexes 0 to 27, or an ArrayIndexOutOfBoundsException is thrown.
     * A null element leaves its field null. Text that does not parse throws NumberFormatException,
     * or DateTimeParseException for the date.
     */
    public GetStudentTestReportbyDistrictResponse(Object[] result) {
        this.repId = result[0] != null ? Long.valueOf(result[0].toString()) : null;
        // LocalDate.parse only accepts ISO-8601 year-month-day text, so an element whose toString
        // includes a time part fails here.
        this.date = result[1] != null ? LocalDate.parse(result[1].toString()) : null;
        this.studentId = result[2] != null ? result[2].toString() : null;
        this.studentName = result[3] != null ? result[3].toString() : null;
        // Integer.valueOf rejects decimal text, so an element printing as 7 gives sq1 = 7 but one
        // printing as 7.0 throws. The same holds for sq2 to sq12 at indexes 5 to 15.
        this.sq1 = result[4] != null ? Integer.valueOf(result[4].toString()) : null;
        this.sq2 = result[5] != null ? Integer.valueOf(result[5].toString()) : null;
        this.sq3 = result[6] != null ? Integer.valueOf(result[6].toString()) : null;
        this.sq4 = result[7] != null ? Integer.valueOf(result[7].toString()) : null;
        this.sq5 = result[8] != null ? Integer.valueOf(result[8].toString()) : null;
        this.sq6 = result[9] != null ? Integer.valueOf(result[9].toString()) : null;
        this.sq7 = result[10] != null ? Integer.valueOf(result[10].toString()) : null;
        this.sq8 = result[11] != null ? Integer.valueOf(result[11].toString()) : null;
        this.sq9 = result[12] != null ? Integer.valueOf(result[12].toString()) : null;
        this.sq10 = result[13] != null ? Integer.valueOf(result[13].toString()) : null;
        this.sq11 = result[14] != null ? Integer.valueOf(result[14].toString()) : null;
        this.sq12 = result[15] != null ? Integer.valueOf(result[15].toString()) : null;
        // The cd fields are not read in index order: cd5 comes from 16, cd2 to cd4 from 17 to 19,
        // and cd1 from 20.
        this.cd1 = result[20] != null ? result[20].toString() : null;
        this.cd2 = result[17] != null ? result[17].toString() : null;
        this.cd3 = result[18] != null ? result[18].toString() : null;
        this.cd4 = result[19] != null ? result[19].toString() : null;
        this.cd5 = result[16] != null ? result[16].toString() : null;
        this.grade = result[21] != null ? result[21].toString() : null;
        this.score = result[22] != null ? Float.valueOf(result[22].toString()) : null;
        // The _es fields repeat that pattern seven places later: cd5_es from 23, cd2_es to cd4_es
        // from 24 to 26, and cd1_es from 27.
        this.cd1_es = result[27] != null ? result[27].toString() : null;
        this.cd2_es = result[24] != null ? result[24].toString() : null;
        this.cd3_es = result[25] != null ? result[25].toString() : null;
        this.cd4_es = result[26] != null ? result[26].toString() : null;
        this.cd5_es = result[23] != null ? result[23].toString() : null;
    }

    private Long repId;
    private LocalDate date;
    private String studentId;
    private String studentName;
    private Integer sq1;
    private Integer sq2;
    private Integer sq3;
    private Integer sq4;
    private Integer sq5;
    private Integer sq6;
    private Integer sq7;
    private Integer sq8;
    private Integer sq9;
    private Integer sq10;
    private Integer sq11;
    private Integer sq12;
    private String cd1;
    private String cd2;
    private String cd3;
    private String cd4;
    private String cd5;
    private String grade;
    private Float score;
    private String cd1_es;
    private String cd2_es;
    private String cd3_es;
    private String cd4_es;
    private String cd5_es;
}
