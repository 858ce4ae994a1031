/*
 * Binds the views of the pick dialog layout to PickFragment's fields and wires the back button's
 * click, then clears those same fields on reset. inject looks up each id in source through the
 * finder, casts the view to the field's widget type and assigns it. reset sets the eleven bound
 * fields back to null, so the fragment holds no views once its layout is torn down.
 */
package com.sollatro.buyue.pick;

import android.view.View;

import butterknife.ButterKnife;

import com.sollatro.buyue.R;

public class PickFragment$$ViewInjector<T extends PickFragment>
        implements ButterKnife.Injector<T> {
    @java.lang.Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each find result is cast and stored before the
        // next lookup overwrites it.
        View view;
        // A required lookup fails with the quoted field description when the layout lacks the id,
        // so a renamed or removed view shows up as soon as the fragment is bound.
        view = (View) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = (android.widget.TextView) finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        // The debouncing listener drops a click that follows another too closely, so a fast double
        // tap on the back view calls onBackClick once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onBackClick();
                    }
                }
        );
        view = (View) finder.findRequiredView(source, R.id.ab_title, "field 'abTitle'");
        target.abTitle = (android.widget.TextView) finder.castView(view, R.id.ab_title, "field 'abTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'btnRightAdd'");
        target.btnRightAdd = (android.widget.TextView) finder.castView(view, R.id.tv_right, "field 'btnRightAdd'");
        // ab_con is looked up as optional, so a layout without it leaves abCon null instead of
        // failing; code that uses abCon must allow for null.
        view = (View) finder.findOptionalView(source, R.id.ab_con, null);
        target.abCon = (android.widget.RelativeLayout) finder.castView(view, R.id.ab_con, "field 'abCon'");
        view = (View) finder.findRequiredView(source, R.id.image_grid, "field 'imageGrid'");
        target.imageGrid = (android.widget.GridView) finder.castView(view, R.id.image_grid, "field 'imageGrid'");
        view = (View) finder.findRequiredView(source, R.id.frag_main_con, "field 'fragMainCon'");
        target.fragMainCon = (android.widget.FrameLayout) finder.castView(view, R.id.frag_main_con, "field 'fragMainCon'");
        view = (View) finder.findRequiredView(source, R.id.frag_bb, "field 'fragBb'");
        target.fragBb = (android.widget.RelativeLayout) finder.castView(view, R.id.frag_bb, "field 'fragBb'");
        view = (View) finder.findRequiredView(source, R.id.dialog_pick, "field 'dialogPick'");
        target.dialogPick = (android.widget.RelativeLayout) finder.castView(view, R.id.dialog_pick, "field 'dialogPick'");
        view = (View) finder.findRequiredView(source, R.id.spinner_open, "field 'spinnerOpen'");
        target.spinnerOpen = (android.widget.TextView) finder.castView(view, R.id.spinner_open, "field 'spinnerOpen'");
        view = (View) finder.findRequiredView(source, R.id.folder_list, "field 'folderList'");
        target.folderList = (android.widget.ListView) finder.castView(view, R.id.folder_list, "field 'folderList'");
        view = (View) finder.findRequiredView(source, R.id.folder_list_con, "field 'folderListCon'");
        target.folderListCon = (android.widget.FrameLayout) finder.castView(view, R.id.folder_list_con, "field 'folderListCon'");
    }

    /**
     * Called through ButterKnife.reset from the fragment's onDestroyView; it must clear every
     * field that inject assigned.
     */
    @java.lang.Override
    public void reset(
            T target
    ) {
        target.tvLeft = null;
        target.abTitle = null;
        target.btnRightAdd = null;
        target.abCon = null;
        target.imageGrid = null;
        target.fragMainCon = null;
        target.fragBb = null;
        target.dialogPick = null;
        target.spinnerOpen = null;
        target.folderList = null;
        target.folderListCon = null;
    }
}
