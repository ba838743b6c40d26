/*
 * Holds one self-management update as plain mutable fields with getters and setters: the update,
 * student and data set ids, a text and its text_es counterpart, an image string, a color string
 * and a creation time. No value is checked or derived here. The three long ids read 0 until they
 * are set, and the strings and the date stay null.
 */
package com.fenvidor.focus.server.selfmanagement.wrapper;

import java.util.Date;

public class SelfManagementUpdateWrapper {

    private long self_management_update_id;

    private long student_id;

    private long data_set_id;

    private String text;

    private String text_es;

    private String image;

    private String color;

    /**
     * Unlike the other fields this one is public, so callers can write it directly as well as
     * through setCreatedAt. Both paths change the same field.
     */
    public Date createdAt;

    public long getSelf_management_update_id() {
        return self_management_update_id;
    }

    public void setSelf_management_update_id(long self_management_update_id) {
        this.self_management_update_id = self_management_update_id;
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public long getData_set_id() {
        return data_set_id;
    }

    public void setData_set_id(long data_set_id) {
        this.data_set_id = data_set_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_es() {
        return text_es;
    }

    public void setText_es(String text_es) {
        this.text_es = text_es;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
