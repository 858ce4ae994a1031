package com.sollatro.buyue.util;

/**
 * A tip id modulo TIP_TYPE_COUNT picks the tip's layout in ShowTipsView (types 0 to 8).
 */
public class Constants {
    public static final int TIP_TYPE_COUNT = 9;
}
