/*
 * Gson type token for ArrayList of GPS, so deserialising keeps the element type.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.table.GPS;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class MainActivity$22 extends TypeToken<ArrayList<GPS>> {
    final MainActivity activity;

    MainActivity$22(MainActivity activity) {
        this.activity = activity;
    }
}
