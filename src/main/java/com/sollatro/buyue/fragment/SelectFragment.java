/*
 * Shows a small centered dialog with a title and up to two choices, ticks the current one, and
 * stores the tapped choice as 0 or 1 in shared preferences under a key the caller gives.
 * newInstance packs the title, items, current index and key into arguments, and onCreate unpacks
 * them. onCreateView fills the rows and bindOptionClicks wires them up. Whenever the dialog is
 * dismissed, the host SoundSetActivity is asked to refresh its labels.
 */
package com.sollatro.buyue.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.buyue.R;
import com.sollatro.buyue.SoundSetActivity;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.SpUtils;

public class SelectFragment extends BaseDialogFragment {

    private SoundSetActivity activity;
    private View rootView;
    SelectFragment fragment;
    private String title;
    private int index;
    private String[] items;
    String attr;

    /**
     * attr is the preference key written when a row is tapped, and currentIndex decides which row
     * shows the tick.
     */
    public static SelectFragment newInstance(String title, String[] items, int currentIndex, String attr) {
        SelectFragment fragment = new SelectFragment();
        Bundle args = new Bundle();
        args.putStringArray("items", items);
        args.putInt("index", currentIndex);
        args.putString("title", title);
        args.putString("attr", attr);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.Buyue_Dialog_Info);
        // The host must be a SoundSetActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (SoundSetActivity) getActivity();
        this.fragment = this;
        items = getArguments().getStringArray("items");
        index = getArguments().getInt("index");
        title = getArguments().getString("title");
        attr = getArguments().getString("attr");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_select, container, false);

        TextView dialogTitle = (TextView) rootView.findViewById(R.id.dialog_title);
        LinearLayout oneTextCon = (LinearLayout) rootView.findViewById(R.id.select_one_con);
        TextView oneText = (TextView) rootView.findViewById(R.id.select_one_text);
        ImageView oneTextIcon = (ImageView) rootView.findViewById(R.id.select_one_ic);
        LinearLayout twoTextCon = (LinearLayout) rootView.findViewById(R.id.select_two_con);
        TextView twoText = (TextView) rootView.findViewById(R.id.select_two_text);
        ImageView twoTextIcon = (ImageView) rootView.findViewById(R.id.select_two_ic);



        dialogTitle.setText(title);

        // items must hold at least one entry or this index throws; entries after the second are
        // never shown.
        oneText.setText(items[0]);

        if(items.length >= 2){
            twoTextCon.setVisibility(View.VISIBLE);
            twoText.setText(items[1]);
        }else{
            twoTextCon.setVisibility(View.GONE);

        }
        // Index 0 ticks the first row and any other value ticks the second, even when the second
        // row is hidden for a one-item list.
        if(index == 0){
            oneTextIcon.setVisibility(View.VISIBLE);
            twoTextIcon.setVisibility(View.INVISIBLE);

        }else{
            oneTextIcon.setVisibility(View.INVISIBLE);
            twoTextIcon.setVisibility(View.VISIBLE);
        }
        bindOptionClicks();
        return rootView;
    }

    private void bindOptionClicks() {
        LinearLayout oneTextCon = (LinearLayout) rootView.findViewById(R.id.select_one_con);
        LinearLayout twoTextCon = (LinearLayout) rootView.findViewById(R.id.select_two_con);
        oneTextCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is disabled so a quick second tap cannot write again before the dialog
                // closes.
                v.setEnabled(false);
                SpUtils.putInt(attr,0);
                fragment.dismiss();
            }
        });
        twoTextCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                SpUtils.putInt(attr,1);
                fragment.dismiss();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The width is fixed at 280 dp, converted to pixels for the screen density, and the height
        // follows the content.
        Window window = getDialog().getWindow();
        // 此处可以设置dialog显示的位置
        window.setGravity(Gravity.CENTER);
        // 用户触摸dialog以外的区域是否隐藏dialog
        getDialog().setCanceledOnTouchOutside(true);
        // 此处可以设置dialog显示的动画
        window.getAttributes().windowAnimations = R.style.Buyue_Dialog_FadeIn;
        //设置dialog宽度
        window.getAttributes().width =DataUtils.dpToPx(activity, 280f);
        //设置dialog高度
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;

    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismissal, including a tap outside the dialog, so the activity
        // refreshes even when no option was chosen.
        super.onDismiss(dialog);
        //回掉 关闭
        activity.refreshSelectedLabels();

    }

    @Override
    void onPageResume() {

    }

    @Override
    void onPagePause() {

    }

    @Override
    public void onLoadData() {

    }

}
