/*
 * Declares the Settings class, which has no fields or methods.
 */
package com.sollatro.buyue.signv1.constant;

public class Settings {
}
