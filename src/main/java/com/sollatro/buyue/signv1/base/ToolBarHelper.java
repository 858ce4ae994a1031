/*
 * Builds the view tree that ToolBarActivity installs. The root is a full-size FrameLayout that
 * fits system windows. The given layout is added to it first, and the toolbar is then inflated
 * from tb_base on top of it. Because the content is added before the toolbar, the toolbar draws
 * over it. The content's top margin keeps it below the toolbar unless the theme sets
 * windowActionBarOverlay.
 */
package com.sollatro.buyue.signv1.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollatro.buyue.R;
import com.sollatro.buyue.util.DensityUtils;

public class ToolBarHelper {
    /**
     * Only index 0, windowActionBarOverlay, is read. The toolbar height comes from a fixed dp
     * value.
     */
    private static final int[] themeAttrs = {R.attr.windowActionBarOverlay,
            R.attr.actionBarSize};

    private final Context context;
    private final LayoutInflater inflater;

    private FrameLayout rootLayout;
    private Toolbar toolbar;
    private FrameLayout contentLayout;

    public ToolBarHelper(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Order matters: the root must exist before children are added, and the toolbar goes in
        // last so it stacks above the content.
        createRootLayout();
        addContentView(layoutId);
        initToolbar();
    }


    private void createRootLayout() {

        rootLayout = new FrameLayout(context);
        // -1 is MATCH_PARENT for both width and height.
        ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(-1, -1);
        rootLayout.setFitsSystemWindows(true);
        rootLayout.setLayoutParams(vl);
    }

    private void initToolbar() {
        // With rootLayout as parent, inflate attaches tb_base and returns the root, so
        // findViewById is needed to reach the Toolbar.
        toolbar = (Toolbar) inflater.inflate(R.layout.tb_base, rootLayout)
                .findViewById(R.id.id_tool_bar);
    }

    private void addContentView(int layoutId) {
        // Inflating with a null parent drops the layout's own root params, and the params built
        // below replace them.
        View contentView = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(themeAttrs);
        boolean windowActionBarOverlay = ta.getBoolean(0, false);
        int toolBarSize = DensityUtils.dp2px(44F);
        ta.recycle();
        // Example: with overlay false, the content starts dp2px(44) pixels from the top. With
        // overlay true, it starts at 0, under the toolbar.
        params.topMargin = windowActionBarOverlay ? 0 : toolBarSize;
        rootLayout.addView(contentView, params);
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }
}
