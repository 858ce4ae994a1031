/*
 * Shows a single-field edit dialog whose labels and edit type come from the arguments built by
 * newInstance, pre-filled with the current user's school name. Confirming, or tapping the
 * select_one row, calls save. For type 0, save writes the trimmed text to the current user,
 * persists it through UserDao, notifies the activity if it implements dealEditListener and pushes
 * the value through UserCenter. Empty input keeps the dialog open and shows a notice. Click
 * handlers disable their button to block double taps, and onDismiss re-enables both buttons and
 * hides the keyboard.
 */
package com.sollatro.buyue.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sollatro.buyue.InfoActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.data.UserDao;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.InputUtils;
import com.sollatro.buyue.util.SystemUtils;

import java.sql.SQLException;

/**
 * 填写/编辑的 dialog
 */
public class DialogEdit extends BaseDialogFragment {

    /**
     * The fields below are filled by the generated injector when ButterKnife.inject runs in
     * onCreateView, so they are null before then.
     */
    @InjectView(R.id.select_one)
    LinearLayout selectOne;
    @InjectView(R.id.dg_title)
    TextView dgTitle;
    @InjectView(R.id.dg_input)
    EditText dgInput;
    @InjectView(R.id.dg_negative)
    TextView dgNegative;
    @InjectView(R.id.dg_positive)
    TextView dgPositive;
    @InjectView(R.id.dialog_items)
    LinearLayout dialogItems;
    @InjectView(R.id.dg_edit)
    LinearLayout dgEdit;

    /**
     * Set in onCreate by casting the host activity, so this dialog can only be hosted by an
     * InfoActivity.
     */
    InfoActivity activity;
    /**
     * These defaults are overwritten in onCreate with the argument values.
     */
    private int type = 0;
    private String title = "学校";
    private String hint = "输入学校";
    private String positive = "保存";
    private String negative = "取消";

    DialogEdit self;

    /**
     * @param type 类型，0 为学校
     */
    public static DialogEdit newInstance(int type, String title, String hint, String positive, String negative) {
        DialogEdit f = new DialogEdit();

        // onCreate reads every value back from this bundle, so the dialog should be created
        // through this method.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("hint", hint);
        args.putString("positive", positive);
        args.putString("negative", negative);
        f.setArguments(args);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Buyue_Dialog_Info);

        Bundle args = getArguments();
        type = args.getInt("type");
        title = args.getString("title");
        hint = args.getString("hint");
        positive = args.getString("positive");
        negative = args.getString("negative");

        activity = (InfoActivity) getActivity();

        self = this;

    }

    /**
     * 选中学校
     */
    @OnClick(R.id.select_one)
    public void schoolSelect(LinearLayout select_one) {
        // save reads the value back from dgInput, so the preset school name must be written before
        // save is called.
        dgInput.setText(getString(R.string.school_name_0));
        InputUtils.moveCursorToEnd(dgInput);
        save();
        self.dismiss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit, container, false);
        ButterKnife.inject(this, view);

        dgTitle.setText(title);
        dgInput.setHint(hint);
        dgNegative.setText(negative);
        dgPositive.setText(positive);

        dgInput.setText(UserCenter.getCurrentUser().getSchoolName());
        //获得焦点的时候，放键盘
        dgInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    //设置键盘
                    SystemUtils.showSoftInput(activity,dgInput);
                    //设置游标，放到最后
                    InputUtils.moveCursorToEnd(dgInput);

                    //需要 再一次触发键盘
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SystemUtils.showSoftInput(activity, dgInput);
                        }
                    },100);
                }
            }
        });
        dgInput.setEnabled(true);
        // Clearing and then requesting focus makes the field gain focus after the listener above
        // is registered, so that listener shows the keyboard as the dialog opens.
        dgInput.clearFocus();
        dgInput.requestFocus();

        setClickListeners();
        return view;
    }

    private void setClickListeners() {

        // 点击取消，取消 dialog
        dgNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks a second tap before dismissal; onDismiss turns it
                // back on.
                v.setEnabled(false);
                dismiss();
            }
        });

        // 点击保存，保存 信息
        dgPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // When the trimmed input is empty, save re-enables this button and the same
                // emptiness test below keeps the dialog open. For example, three spaces trim to
                // length 0, so a notice appears and the dialog stays.
                save();
                if (dgInput.getText().toString().trim().length() > 0) {
                    dismiss();
                }
            }
        });

    }

    final void save(){
        String input = dgInput.getText().toString().trim();

        if(input.length() > 0){

            // Only type 0 has a branch; for any other type, non-empty input is not stored.
            switch (type){
                case 0: {
                    // The current user object is updated in place, set back, saved locally and
                    // pushed. A SQLException from the local save goes to
                    // SystemUtils.handleException, and the notify and push steps still run.
                    User user = UserCenter.getCurrentUser();
                    user.setSchoolName(input);
                    UserCenter.setCurrentUser(user);

                    UserDao dao = new UserDao(activity);
                    try {
                        dao.saveOrUpdate(user);
                    } catch (SQLException e) {
                        SystemUtils.handleException(e);
                    }

                    //刷新页面
                    if(activity instanceof dealEditListener){
                        ((dealEditListener)activity).onEditSaved(type);
                    }

                    //推送信息到服务
                    UserCenter.pushSchoolName(input, activity);

                    break;
                }
                default:
                    break;
            }
        }else{
            // Re-enables the confirm button that its click handler disabled, so the user can try
            // again. The notice text starts with the dialog title.
            Out.sendNotice(title + "不能为空");
            dgPositive.setEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        getDialog().setCanceledOnTouchOutside(true);

        // These changes are made on the window's own params object. The width is 280 dp converted
        // to pixels, and the height wraps the content.
        window.getAttributes().windowAnimations = R.style.Buyue_Dialog_FadeIn;
        window.getAttributes().width = DataUtils.dpToPx(activity, 280.0f);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Undoes the setEnabled(false) from the click handlers.
        dgNegative.setEnabled(true);
        dgPositive.setEnabled(true);

        SystemUtils.hideSoftInput(activity, dgInput);

        super.onDismiss(dialog);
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

    /**
     * 保存完数据，激发函数
     */
    public interface dealEditListener{

        /**
         * save calls this with the dialog's type after a type 0 value is stored, if the host
         * activity implements this interface.
         */
        public void onEditSaved(int type);
    }

}
