/*
 * Binds the DialogEdit layout to its fields. inject looks up each required view by id in the
 * source, casts it to the field's type and stores it on the target, and also wires the select_one
 * row to the target's schoolSelect handler. reset nulls the same fields, so the target stops
 * holding views after teardown.
 */
package com.sollatro.buyue.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollatro.buyue.R;

public class DialogEdit$$ViewInjector<T extends DialogEdit> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.select_one, "field 'selectOne' and method 'schoolSelect'");
    target.selectOne = (LinearLayout) finder.castView(view, R.id.select_one, "field 'selectOne'");
    // A debouncing listener guards against a second click being handled while one is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast back to LinearLayout to match schoolSelect's parameter. The
        // strings only label the failure message if that cast fails.
        target.schoolSelect((LinearLayout) finder.castParam(p0, "doClick", 0, "schoolSelect", 0));
      }
    });
    target.dgTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dg_title, "field 'dgTitle'"), R.id.dg_title, "field 'dgTitle'");
    target.dgInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.dg_input, "field 'dgInput'"), R.id.dg_input, "field 'dgInput'");
    target.dgNegative = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dg_negative, "field 'dgNegative'"), R.id.dg_negative, "field 'dgNegative'");
    target.dgPositive = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dg_positive, "field 'dgPositive'"), R.id.dg_positive, "field 'dgPositive'");
    target.dialogItems = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dialog_items, "field 'dialogItems'"), R.id.dialog_items, "field 'dialogItems'");
    target.dgEdit = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dg_edit, "field 'dgEdit'"), R.id.dg_edit, "field 'dgEdit'");
  }

  /**
   * Every field set in inject is cleared here, so a field added there needs a matching line here.
   */
  @Override
  public void reset(T target) {
    target.selectOne = null;
    target.dgTitle = null;
    target.dgInput = null;
    target.dgNegative = null;
    target.dgPositive = null;
    target.dialogItems = null;
    target.dgEdit = null;
  }
}
