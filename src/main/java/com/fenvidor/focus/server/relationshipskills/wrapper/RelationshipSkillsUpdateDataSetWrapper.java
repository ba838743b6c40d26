/*
 * Plain mutable bean carrying one data set's display values: a numeric id, two text variants, an
 * image and a color, each read and written through a matching getter and setter. It holds no
 * logic, so a field that is never set stays null, or 0 for the id.
 */
package com.fenvidor.focus.server.relationshipskills.wrapper;

public class RelationshipSkillsUpdateDataSetWrapper {
    private long data_set_id;
    private String text;
    private String text_es;
    private String image;
    private String color;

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
}
