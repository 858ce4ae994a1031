/*
 * Holds two consecutive integer codes, 10001 and 10002, for shared use.
 */
package com.sollatro.buyue.util;

public class Codes {

    public static final int FIRST_CODE = 10001;
    public static final int SECOND_CODE = 10002;

}
