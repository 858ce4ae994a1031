package com.sollatro.buyue.bus;

/**
 * Implementers are registered on the event bus and receive MainEvent callbacks on the main thread.
 */
public interface MainBusListener {
  /**
   * 主线程事件监听回调。
   *
   * @param event 事件。
   */
  @SuppressWarnings("unused")
  void onEventMainThread(MainEvent event);
}
