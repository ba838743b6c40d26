/*
 * Plain data holder with Lombok-generated accessors, builder and both constructors, carrying a
 * student name, grade, language, parent flag and SOS request id.
 */
package com.fenvidor.focus.server.template.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetSOSEmailAskForHelpTemplateRequest {

    private String student_name;
    private String grade;
    private String language;
    private boolean parent;
    private long sos_request_id;

}
