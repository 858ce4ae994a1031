package com.sollatro.buyue.util;

/**
 * Base of the static helper classes (GsonUtils).
 */
public class BaseUtils {
}
