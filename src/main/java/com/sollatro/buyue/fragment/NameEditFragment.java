/*
 * Shows a dialog for changing the current user's nickname, pre-filled with the stored one.
 * Focusing the field opens the keyboard and puts the cursor at the end. Confirming disables the
 * button and calls save. For non-empty trimmed text, save updates the user, stores it through
 * UserDao, asks the InfoActivity to refresh its name display and pushes the nickname through
 * UserCenter. For empty text, it shows a notice and re-enables the button, and the click handler
 * reads that state to decide whether to dismiss. onDismiss re-enables both buttons and hides the
 * keyboard.
 */
package com.sollatro.buyue.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatro.buyue.InfoActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.data.UserDao;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.SystemUtils;

import java.sql.SQLException;

/**
 * 修改昵称
 */
public class NameEditFragment extends BaseDialogFragment {

    InfoActivity activity;
    private View rootView;
    NameEditFragment self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Buyue_Dialog_Info);

        // The cast means the host must be an InfoActivity, whose refreshName save calls.
        activity = (InfoActivity) getActivity();

        self = this;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in rootView because save, onActivityCreated and onDismiss look views up through it
        // by id.
        rootView = inflater.inflate(R.layout.dialog_name_edit, container, false);

        //设置昵称
        final EditText editName = (EditText) rootView.findViewById(R.id.dialog_input);
        editName.setText(UserCenter.getCurrentUser().getNickname());
        //获得焦点的时候，放键盘
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){

                    SystemUtils.showSoftInput(activity, editName);

                    //光标移到末尾
                    CharSequence text = editName.getText();
                    // Moves the cursor to the end by setting a zero-length selection at the text
                    // length. For example, after "Tom" the caret sits at index 3. This step is
                    // skipped for empty text.
                    if (text instanceof Spannable && text.length() > 0) {
                        Spannable spanText  = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }

                    //需要 再一次触发键盘
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SystemUtils.showSoftInput(activity, editName);
                        }
                    },300);
                }
            }
        });

        bindButtons();

        return rootView;
    }

    /**
     * 绑定 点击事件
     */
    private void bindButtons() {
        //点击取消
        TextView negative = (TextView) rootView.findViewById(R.id.item_negative);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block a second tap; onDismiss re-enables it.
                v.setEnabled(false);
                self.dismiss();
            }
        });

        //点击确定
        TextView positive = (TextView) rootView.findViewById(R.id.item_positive);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                save();
                // save re-enables this same view only when the nickname is empty. A button that is
                // still disabled therefore means the save went through and the dialog can close.
                if (!v.isEnabled()) {
                    self.dismiss();
                }
            }
        });
    }

    final void save(){
        EditText editName = (EditText) rootView.findViewById(R.id.dialog_input);
        String nickname = editName.getText().toString().trim();

        // Trimming first means input of only spaces counts as empty; for example, "  " gives
        // length 0 and takes the else branch.
        if(nickname.length() > 0){
            //保存信息
            User user = UserCenter.getCurrentUser();
            user.setNickname(nickname);
            UserCenter.setCurrentUser(user);

            UserDao dao = new UserDao(activity);
            try {
                // A SQLException from the local save is handed to SystemUtils.handleException, and
                // the refresh and push still run.
                dao.saveOrUpdate(user);
            } catch (SQLException e) {
                SystemUtils.handleException(e);
            }
            //刷新页面
            activity.refreshName();
            //推送信息给接口
            UserCenter.pushNickname(nickname, activity);
        }else{
            Out.sendNotice("昵称不能为空");
            // Re-enabling here is the signal the confirm handler checks to keep the dialog open.
            TextView positive = (TextView) rootView.findViewById(R.id.item_positive);
            positive.setEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        getDialog().setCanceledOnTouchOutside(true);

        window.getAttributes().windowAnimations = R.style.Buyue_Dialog_FadeIn;
        // Width is 280 dp converted to pixels for the activity, and height wraps the content.
        window.getAttributes().width = DataUtils.dpToPx(activity, 280.0f);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;

        EditText editName = (EditText) rootView.findViewById(R.id.dialog_input);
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

    @Override
    public void onDismiss(DialogInterface dialog) {

        // These views come from rootView, so this relies on onCreateView having run.
        TextView negative = (TextView) rootView.findViewById(R.id.item_negative);
        TextView positive = (TextView) rootView.findViewById(R.id.item_positive);

        EditText editName = (EditText) rootView.findViewById(R.id.dialog_input);

        negative.setEnabled(true);
        positive.setEnabled(true);

        SystemUtils.hideSoftInput(activity, editName);

        super.onDismiss(dialog);
    }
}
