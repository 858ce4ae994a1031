/*
 * Carries one bus event: an integer type code, a status string, a message and an arbitrary
 * payload, each settable through a constructor or a setter. A field that a constructor does not
 * take keeps its default: code -1, an empty message, status "SUCCESS", and a fresh Object as
 * payload. So getPayload returns null only if null was passed in.
 */
package com.sollatro.buyue.bus;

/**
 *  事件基类。
 *
 */
public class BaseEvent {

  protected int code = -1; /*事件类型码*/
  protected Object payload = new Object();
  protected String message = "";
  protected String status = "SUCCESS";


  public BaseEvent(int code) {
    this.code = code;
  }

  public BaseEvent(int code, Object payload) {
    this.code = code;
    this.payload = payload;
  }

  public BaseEvent(int code, String status, String message) {
    this.code = code;
    this.status = status;
    this.message = message;
  }

  public BaseEvent(int code, String status, String message, Object payload) {
    this.code = code;
    this.payload = payload;
    this.message = message;
    this.status = status;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public Object getPayload() {
    return payload;
  }

  public void setPayload(Object payload) {
    this.payload = payload;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
