/*
 * Gson type token giving the generic type ArrayList<GPS_Card>, so card lists deserialize with
 * their element type.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.entity.GPS_Card;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GpsCardTypeToken extends TypeToken<ArrayList<GPS_Card>> {final MainActivity activity;GpsCardTypeToken(MainActivity a) {activity = a;}}
