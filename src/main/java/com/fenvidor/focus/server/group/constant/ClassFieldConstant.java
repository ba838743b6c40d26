/*
 * Shared string keys naming the class id and class name fields.
 */
package com.fenvidor.focus.server.group.constant;

public class ClassFieldConstant {
    public static final String CLASS_ID = "class_id";
    public static final String CLASS_NAME = "class_name";
}
