/*
 * Reloads content from the arguments passed in a Bundle.
 */
package com.sollatro.buyue.interf;

import android.os.Bundle;

public interface Refreshable {
    void refresh(Bundle args);
}
