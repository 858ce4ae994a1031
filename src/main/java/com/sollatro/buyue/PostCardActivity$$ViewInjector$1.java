/*
 * Text watcher on the description field that calls updateSubmitState after each change, so the
 * publish button follows the required fields; the before and during callbacks do nothing.
 */
package com.sollatro.buyue;

import android.text.Editable;
import android.text.TextWatcher;

class PostCardActivity$$ViewInjector$1 implements TextWatcher {
    final PostCardActivity$$ViewInjector injector;
    final PostCardActivity target;

    PostCardActivity$$ViewInjector$1(PostCardActivity$$ViewInjector viewInjector, PostCardActivity postCardActivity) {
        this.injector = viewInjector;
        this.target = postCardActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.target.updateSubmitState(s);
    }
}
