/*
 * Gson type token for ArrayList of GPS_Building, so deserialising keeps the element type that
 * erasure would drop.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.table.GPS_Building;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class MainActivity$21 extends TypeToken<ArrayList<GPS_Building>> {
    final MainActivity activity;

    MainActivity$21(MainActivity activity) {
        this.activity = activity;
    }
}
