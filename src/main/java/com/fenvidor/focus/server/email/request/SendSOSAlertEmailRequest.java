/*
 * Lombok-generated data holder bundling a recipient email, student name, grade, language, parent
 * flag and SOS request id.
 */
package com.fenvidor.focus.server.email.request;

@lombok.Builder
@lombok.Data
@lombok.AllArgsConstructor
@lombok.NoArgsConstructor
public class SendSOSAlertEmailRequest {

    private String email;
    private String student_name;
    private String grade;
    private String language;
    private boolean parent;
    private long sos_request_id;

}
