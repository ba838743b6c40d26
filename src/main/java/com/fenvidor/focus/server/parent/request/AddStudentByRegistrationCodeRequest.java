/*
 * Holds one registration code string, read and written through a plain getter and setter.
 */
package com.fenvidor.focus.server.parent.request;

public class AddStudentByRegistrationCodeRequest {
    private String registration_code;

    public String getRegistration_code() {
        return registration_code;
    }

    public void setRegistration_code(String registration_code) {
        this.registration_code = registration_code;
    }
}
