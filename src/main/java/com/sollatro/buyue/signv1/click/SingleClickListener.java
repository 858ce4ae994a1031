/*
 * Click listener that forwards to a delegate only when its own SingleClickHelper accepts the
 * click. Each instance has its own timer, so views bound separately are limited separately. A null
 * delegate turns clicks into no-ops.
 */
package com.sollatro.buyue.signv1.click;

import android.view.View;

public class SingleClickListener implements View.OnClickListener {

  private SingleClickHelper clickHelper = new SingleClickHelper();
  private View.OnClickListener delegate;

  public SingleClickListener(View.OnClickListener listener) {
    this.delegate = listener;
  }

  public SingleClickListener(View.OnClickListener listener, long intervalMillis) {
    this.delegate = listener;
    this.clickHelper = new SingleClickHelper(intervalMillis);
  }

  @Override
  public void onClick(View view) {
    if (clickHelper.tryClick()) {
      if (delegate != null) {
        delegate.onClick(view);
      }
    }
  }
}
