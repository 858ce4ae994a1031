/*
 * Callback telling a listener to show or hide a progress indicator.
 */
package com.sollatro.buyue.interf;

public interface ProListener {

    void onShowProgress(boolean show);
}
