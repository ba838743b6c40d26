/*
 * Groups five role objects, teacher, student, contact, staff and district admin, each in its own
 * field with a getter and setter and no checks, so any mix of roles may be null at once.
 */
package com.fenvidor.focus.server.clever.model;

public class CleverRoles {
    private CleverRoleTeacher teacher;
    private CleverRoleStudent student;
    private CleverRoleContact contact;
    private CleverRoleStaff staff;
    /**
     * The underscore in this field name carries into its accessors, getDistrict_admin and
     * setDistrict_admin.
     */
    private CleverRoleDistrictAdmin district_admin;

    public CleverRoleTeacher getTeacher() {
        return teacher;
    }

    public void setTeacher(CleverRoleTeacher teacher) {
        this.teacher = teacher;
    }

    public CleverRoleStudent getStudent() {
        return student;
    }

    public void setStudent(CleverRoleStudent student) {
        this.student = student;
    }

    public CleverRoleContact getContact() {
        return contact;
    }

    public void setContact(CleverRoleContact contact) {
        this.contact = contact;
    }

    public CleverRoleDistrictAdmin getDistrict_admin() {
        return district_admin;
    }

    public void setDistrict_admin(CleverRoleDistrictAdmin district_admin) {
        this.district_admin = district_admin;
    }

    public CleverRoleStaff getStaff() {
        return staff;
    }

    public void setStaff(CleverRoleStaff staff) {
        this.staff = staff;
    }

    @Override
    public String toString() {
        // Each absent role prints as null, so the output shows which roles are set.
        return "CleverRoles{" +
                "teacher=" + teacher +
                ", student=" + student +
                ", contact=" + contact +
                ", staff=" + staff +
                ", district_admin=" + district_admin +
                '}';
    }
}
