/*
 * Holds the generic type ArrayList<Cata> for Gson's fromJson.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.entity.Cata;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class CataTypeToken extends TypeToken<ArrayList<Cata>> {

}
