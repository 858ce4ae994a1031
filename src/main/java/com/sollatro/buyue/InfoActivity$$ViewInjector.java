/*
 * Binds the views of the info screen's layout to the matching fields of an InfoActivity and
 * attaches its two click handlers, then clears those fields again in reset. Each field is found by
 * id in the source with findRequiredView or findOptionalView and cast to its declared type with
 * castView. The quoted description passed with each lookup is only used to name the field or
 * method in the error raised when a required view is missing or has the wrong type. inject must
 * run after the layout is in place, and the activity's own setup code depends on these fields
 * being set.
 */
package com.sollatro.buyue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollatro.buyue.round.RoundedImageView;

public class InfoActivity$$ViewInjector<T extends InfoActivity> implements ButterKnife.Injector<T> {
    /**
     * Runs once per inject call, in declaration order. A required view missing from the source
     * aborts the whole binding, so the fields after it stay unset.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.avatarText = finder.castView((View) finder.findRequiredView(source, R.id.avatar_text, "field 'avatarText'"), R.id.avatar_text, "field 'avatarText'");
        target.avatarContent = finder.castView((View) finder.findRequiredView(source, R.id.avatar_content, "field 'avatarContent'"), R.id.avatar_content, "field 'avatarContent'");
        target.avatarCon = finder.castView((View) finder.findRequiredView(source, R.id.avatar_con, "field 'avatarCon'"), R.id.avatar_con, "field 'avatarCon'");
        target.nameText = finder.castView((View) finder.findRequiredView(source, R.id.name_text, "field 'nameText'"), R.id.name_text, "field 'nameText'");
        target.nameContent = finder.castView((View) finder.findRequiredView(source, R.id.name_content, "field 'nameContent'"), R.id.name_content, "field 'nameContent'");
        target.nameCon = finder.castView((View) finder.findRequiredView(source, R.id.name_con, "field 'nameCon'"), R.id.name_con, "field 'nameCon'");
        target.genderText = finder.castView((View) finder.findRequiredView(source, R.id.gender_text, "field 'genderText'"), R.id.gender_text, "field 'genderText'");
        target.genderContent = finder.castView((View) finder.findRequiredView(source, R.id.gender_content, "field 'genderContent'"), R.id.gender_content, "field 'genderContent'");
        target.genderCon = finder.castView((View) finder.findRequiredView(source, R.id.gender_con, "field 'genderCon'"), R.id.gender_con, "field 'genderCon'");
        target.schoolText = finder.castView((View) finder.findRequiredView(source, R.id.school_text, "field 'schoolText'"), R.id.school_text, "field 'schoolText'");
        target.schoolContent = finder.castView((View) finder.findRequiredView(source, R.id.school_content, "field 'schoolContent'"), R.id.school_content, "field 'schoolContent'");
        // The found view is kept in a local so the same instance both fills schoolCon and receives
        // the click listener below.
        View view = finder.findRequiredView(source, R.id.school_con, "field 'schoolCon'");
        target.schoolCon = finder.castView(view, R.id.school_con, "field 'schoolCon'");
        // DebouncingOnClickListener drops further clicks that arrive until the current one has
        // been handled. Without it, a quick double tap could open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                // showSchoolEditDialog takes no argument, so the clicked view v is not passed on.
                target.showSchoolEditDialog();
            }
        });
        target.placeText = finder.castView((View) finder.findRequiredView(source, R.id.place_text, "field 'placeText'"), R.id.place_text, "field 'placeText'");
        target.placeContent = finder.castView((View) finder.findRequiredView(source, R.id.place_content, "field 'placeContent'"), R.id.place_content, "field 'placeContent'");
        target.placeCon = finder.castView((View) finder.findRequiredView(source, R.id.place_con, "field 'placeCon'"), R.id.place_con, "field 'placeCon'");
        target.fragContainer = finder.castView((View) finder.findRequiredView(source, R.id.frag_container, "field 'fragContainer'"), R.id.frag_container, "field 'fragContainer'");
        target.cashText = finder.castView((View) finder.findRequiredView(source, R.id.cash_text, "field 'cashText'"), R.id.cash_text, "field 'cashText'");
        target.cashContent = finder.castView((View) finder.findRequiredView(source, R.id.cash_content, "field 'cashContent'"), R.id.cash_content, "field 'cashContent'");
        target.cashCon = finder.castView((View) finder.findRequiredView(source, R.id.cash_con, "field 'cashCon'"), R.id.cash_con, "field 'cashCon'");
        // The local is reused for the cover row. Its description names both the field and the
        // coverEdit method, so an error here reports both bindings.
        view = finder.findRequiredView(source, R.id.cover_con, "field 'coverCon' and method 'coverEdit'");
        target.coverCon = finder.castView(view, R.id.cover_con, "field 'coverCon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                // coverEdit receives the clicked view, unlike the school handler above.
                target.coverEdit(v);
            }
        });
        target.coverContent = finder.castView((View) finder.findRequiredView(source, R.id.cover_content, "field 'coverContent'"), R.id.cover_content, "field 'coverContent'");
        // These three title bar views are optional. If the layout has no such id, findOptionalView
        // gives null and the field stays null instead of the binding failing.
        target.tvLeft = finder.castView((View) finder.findOptionalView(source, R.id.tv_left, null), R.id.tv_left, "field 'tvLeft'");
        target.ivRight = finder.castView((View) finder.findOptionalView(source, R.id.iv_right, null), R.id.iv_right, "field 'ivRight'");
        target.tvMid = finder.castView((View) finder.findOptionalView(source, R.id.tv_mid, null), R.id.tv_mid, "field 'tvMid'");
    }

    /**
     * Sets every bound field to null so the activity no longer holds its views. Click listeners
     * already set on the views are left in place.
     */
    @Override public void reset(T target) {
        target.avatarText = null;
        target.avatarContent = null;
        target.avatarCon = null;
        target.nameText = null;
        target.nameContent = null;
        target.nameCon = null;
        target.genderText = null;
        target.genderContent = null;
        target.genderCon = null;
        target.schoolText = null;
        target.schoolContent = null;
        target.schoolCon = null;
        target.placeText = null;
        target.placeContent = null;
        target.placeCon = null;
        target.fragContainer = null;
        target.cashText = null;
        target.cashContent = null;
        target.cashCon = null;
        target.coverCon = null;
        target.coverContent = null;
        target.tvLeft = null;
        target.ivRight = null;
        target.tvMid = null;
    }
}
