/*
 * Screen operations: directional finish and animations, progress display, timeout handling.
 */
package com.sollatro.buyue.interf;

public interface IBaseActivity {
    void finishLeft();

    void finishRight();

    void showPro(boolean isShow);

    void showPro(boolean isShow, int msgRes);

    void dealTimeout();

    void animLeft();

    void animRight();
}
