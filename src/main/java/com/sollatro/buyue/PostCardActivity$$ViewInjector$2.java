/*
 * Text watcher on the phone field that calls updateSubmitState after each change, so a required
 * but empty contact disables publishing; the other two callbacks do nothing.
 */
package com.sollatro.buyue;

import android.text.Editable;
import android.text.TextWatcher;

class PostCardActivity$$ViewInjector$2 implements TextWatcher {
    final PostCardActivity$$ViewInjector injector;
    final PostCardActivity target;

    PostCardActivity$$ViewInjector$2(PostCardActivity$$ViewInjector viewInjector, PostCardActivity postCardActivity) {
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
