/*
 * Event type for the main-thread bus path, adding status checks on top of the base event.
 */
package com.sollatro.buyue.bus;

/**
 *  主线程事件。
 *
 */
public class MainEvent extends BaseEvent {

  public MainEvent(int code, String status, String message, Object payload) {
    super(code, status, message, payload);
  }

  public MainEvent(int code, Object payload) {
    super(code, payload);
  }

  public MainEvent(int code) {
    super(code);
  }

  public MainEvent(int code, String status, String message) {
    super(code, status, message);

  }

  /**
   * The checks ignore case, so "success" and "SUCCESS" both match; a null status makes all three
   * return false.
   */
  @SuppressWarnings("unused")
  public boolean isSuccess() {
    return "SUCCESS".equalsIgnoreCase(status);
  }

  @SuppressWarnings("unused")
  public boolean isInterval() {
    return "interval".equalsIgnoreCase(status);
  }

  @SuppressWarnings("unused")
  public boolean isFail() {
    return "FAIL".equalsIgnoreCase(status);
  }
}
