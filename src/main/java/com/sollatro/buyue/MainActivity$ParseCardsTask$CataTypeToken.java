/*
 * Gson type token for ArrayList<Cata> used by ParseCardsTask; holds the task that created it.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.entity.Cata;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ParseCardsCataTypeToken extends TypeToken<ArrayList<Cata>> {
	
	final ParseCardsTask owner;
	
	ParseCardsCataTypeToken(ParseCardsTask t) {owner = t;}
}
