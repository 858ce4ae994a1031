/*
 * Gson type token for ArrayList<GPS_Card> used by ParseCardsTask when reading the card JSON; holds
 * its task.
 */
package com.sollatro.buyue;

import com.sollatro.buyue.entity.GPS_Card;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ParseCardsGpsCardTypeToken extends TypeToken<ArrayList<GPS_Card>> {
	
	final ParseCardsTask owner;
	
	ParseCardsGpsCardTypeToken(ParseCardsTask t) {owner = t;}
}
