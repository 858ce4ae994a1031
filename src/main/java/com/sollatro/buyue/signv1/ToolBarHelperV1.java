/*
 * Builds a full-size frame that fits system windows, adds the caller's layout to it and then
 * inflates the shared toolbar layout into the same frame. The constructor's order matters: the
 * content is added before the toolbar. In the FrameLayout the toolbar is therefore the later child
 * and is drawn over the content. The content is instead pushed down by a top margin.
 */
package com.sollatro.buyue.signv1;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.toolbar.BaseActivity;
import com.sollatro.buyue.util.DensityUtils;

public class ToolBarHelperV1 {

    //------------------------------------------------------------
    // Constants
    //------------------------------------------------------------

    private static final int[] THEME_ATTRS = new int[]{
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };

    //------------------------------------------------------------
    // Private Fields
    //------------------------------------------------------------

    private final Context context;
    private final LayoutInflater inflater;
    private FrameLayout contentFrame;
    private Toolbar toolbar;

    //------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------

    public ToolBarHelperV1(Context context, int layoutId) {
        this.context = context;
        inflater=LayoutInflater.from(this.context);

        createContainer();
        addContentLayout(layoutId);
        findToolbar();
    }

    //------------------------------------------------------------
    // Methods
    //------------------------------------------------------------

    private void createContainer() {
        contentFrame = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        contentFrame.setFitsSystemWindows(true);
        contentFrame.setLayoutParams(params);
    }

    private void findToolbar() {
        // With contentFrame as root, the layout is attached and the frame itself is returned. The
        // id lookup therefore searches the whole frame, content included.
        View view = inflater.inflate(R.layout.tb_base, contentFrame);
        toolbar = (Toolbar) view.findViewById(R.id.id_tool_bar);
    }

    private void addContentLayout(int layoutId) {
        // Inflated with no parent, so the layout root's own layout params are dropped and replaced
        // by the match-parent params below.
        View toolbarView = inflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // 内容位于标题栏下方，MainActivity 除外
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(THEME_ATTRS);
        boolean overlay = styledAttributes.getBoolean(0, false);
        // Content starts 60dp below the top, leaving room for the toolbar. In MainActivity the
        // margin is 0.
        int toolbarSize=context instanceof MainActivity? 0 : DensityUtils.dp2px(60.0F);
        styledAttributes.recycle();
        params.topMargin = toolbarSize;
        contentFrame.addView(toolbarView, params);
        // The same params object was passed to addView. Clearing its top margin here moves the
        // content to the top for a BaseActivity that reports itself hidden.
        if(context instanceof BaseActivity && ((BaseActivity) context).isHiddenActivity()){
            params.topMargin=0;
        }
    }

    public FrameLayout getContainer() {
        return contentFrame;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
