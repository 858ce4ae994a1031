/*
 * Gson type token for ArrayList of Cata, so deserialising keeps the element type.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.entity.Cata;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class MainActivity$24 extends TypeToken<ArrayList<Cata>> {
    final MainActivity activity;

    MainActivity$24(MainActivity activity) {
        this.activity = activity;
    }
}
