/*
 * A second Gson type token for ArrayList<Cata>, the same in shape, also holding the activity.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.entity.Cata;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CataTypeToken extends TypeToken<ArrayList<Cata>> { final MainActivity activity; CataTypeToken(MainActivity a) {activity = a;}}
