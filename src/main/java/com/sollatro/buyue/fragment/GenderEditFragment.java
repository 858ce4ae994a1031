/*
 * Shows a dialog with two choices that set the current user's gender, marking the current one by
 * showing only its icon. Tapping a choice disables it and dismisses the dialog. It then sets
 * gender to "1" for the male row or "0" for the female row, saves the user through UserDao, asks
 * the InfoActivity to refresh its gender display and pushes the value through UserCenter.
 */
package com.sollatro.buyue.fragment;

import android.annotation.TargetApi;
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

import com.sollatro.buyue.InfoActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.data.UserDao;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.SystemUtils;

/**
 *  选择性别
 */
public class GenderEditFragment extends BaseDialogFragment {

    InfoActivity activity;
    private View rootView;
    GenderEditFragment self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Buyue_Dialog_Info);

        // The cast means this dialog can only be hosted by an InfoActivity, whose refreshGender
        // the click handlers call.
        activity = (InfoActivity) getActivity();

        self = this;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_gender_edit, container, false);

        //设置性别
        ImageView femaleIc = (ImageView) rootView.findViewById(R.id.gender_female_ic);
        ImageView maleIc = (ImageView) rootView.findViewById(R.id.gender_male_ic);

        // isBoy decides which icon is shown. INVISIBLE keeps the hidden icon's space in the
        // layout.
        if(!UserCenter.getCurrentUser().isBoy()){
            maleIc.setVisibility(View.INVISIBLE);
            femaleIc.setVisibility(View.VISIBLE);
        }else{
            maleIc.setVisibility(View.VISIBLE);
            femaleIc.setVisibility(View.INVISIBLE);
        }


        // This must run after rootView is inflated, since the click targets are found through it.
        bindOptionClicks();

        return rootView;
    }


    /**
     * 绑定 点击事件
     */
    private void bindOptionClicks() {

        LinearLayout maleCon = (LinearLayout) rootView.findViewById(R.id.gender_male_con);
        LinearLayout femaleCon = (LinearLayout) rootView.findViewById(R.id.gender_female_con);

        //选择男生
        maleCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling blocks a second tap. Nothing re-enables it, but onCreateView inflates
                // a fresh view each time it runs.
                v.setEnabled(false);
                // Dismissing first does not stop the rest of this handler; the save, refresh and
                // push still run on the captured user.
                self.dismiss();
                //保存信息
                User user = UserCenter.getCurrentUser();
                user.setGender("1");
                UserCenter.setCurrentUser(user);

                UserDao dao = new UserDao(activity);
                try {
                    // A SQLException from the local save goes to SystemUtils.handleException, and
                    // the refresh and push still run.
                    dao.saveOrUpdate(user);
                } catch (java.sql.SQLException e) {
                    SystemUtils.handleException(e);
                }
                //刷新页面
                activity.refreshGender();
                //推送信息给接口
                UserCenter.pushGender("1", activity);

            }
        });

        //选择女生
        femaleCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                self.dismiss();
                //保存信息
                User user = UserCenter.getCurrentUser();
                // These are the same steps as the male handler, with "0" in place of "1"; change
                // both handlers together.
                user.setGender("0");
                UserCenter.setCurrentUser(user);

                UserDao dao = new UserDao(activity);
                try {
                    dao.saveOrUpdate(user);
                } catch (java.sql.SQLException e) {
                    SystemUtils.handleException(e);
                }

                //刷新页面
                activity.refreshGender();
                //推送信息给接口
                UserCenter.pushGender("0", activity);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        getDialog().setCanceledOnTouchOutside(true);

        window.getAttributes().windowAnimations = R.style.Buyue_Dialog_FadeIn;
        // Width is fixed at 280 dp converted to pixels, and height wraps the content.
        window.getAttributes().width = DataUtils.dpToPx(activity, 280.0f);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;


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
