/*
 * Gson type token whose getType() yields ArrayList<Cata> for category lists; it also keeps the
 * activity.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.entity.Cata;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CataListTypeToken extends TypeToken<ArrayList<Cata>> { final MainActivity activity; CataListTypeToken(MainActivity a) {activity = a;}}
