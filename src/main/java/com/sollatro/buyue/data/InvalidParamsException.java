package com.sollatro.buyue.data;

/**
 * Thrown by BaseDao.query when the attribute and value arrays differ in length.
 */
public class InvalidParamsException extends Exception {
    public InvalidParamsException(String message) {
        super(message);
    }
}
