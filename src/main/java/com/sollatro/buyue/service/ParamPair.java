/*
 * Name/value request parameter whose value is stored as String.valueOf text, so 20 becomes "20".
 */
package com.sollatro.buyue.service;

public class ParamPair extends BasicPair{

	public ParamPair(String key, Object value) {
		super(key, String.valueOf(value));
	}

}
