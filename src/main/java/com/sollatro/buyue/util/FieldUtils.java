/*
 * Two more string field keys, kept apart from Extras.
 */
package com.sollatro.buyue.util;

public class FieldUtils {

    // 接口字段
    public static final String API_TYPE = "apitype";
    public static final String SUBTITLE = "subtitle";

}
