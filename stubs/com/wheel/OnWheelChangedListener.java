/*
 * Stand-in for the wheel widget's OnWheelChangedListener (com.wheel), a UI library that is not
 * served: told when the wheel's current item changes.
 */
package com.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
