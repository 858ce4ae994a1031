/*
 * Shows a bottom sheet grid of six actions for a URL passed in the fragment's arguments: five
 * share targets and one report entry. The host activity supplies the Umeng share controller
 * through ShareListener. SdkUtils supplies a map from each share label to its SHARE_MEDIA. Tapping
 * a tile closes the dialog first; it then either reports the "url" argument through ActionCenter,
 * or prepares the content with SdkUtils.shareToAllPlatforms and posts it to the chosen platform.
 */
package com.sollatro.buyue.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sollatro.buyue.R;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.service.ActionCenter;
import com.sollatro.buyue.util.SdkUtils;
import com.sollatro.buyue.widget.MyGridView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import info.hoang8f.widget.FButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 希望分享信息::分享Url
 *
 */

public class UrlShareFragment  extends BaseDialogFragment {


    Map<String, SHARE_MEDIA> shareMediaMap = new HashMap<String, SHARE_MEDIA>();
    UMSocialService controller ;
    LayoutInflater layoutInflater;

    /**
     * The bundle must carry a "url" string for the report entry, along with whatever
     * SdkUtils.shareToAllPlatforms reads when sharing.
     */
    public static UrlShareFragment newInstance(Bundle bundle) {
        UrlShareFragment f = new UrlShareFragment();
        f.setArguments(bundle);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.Buyue_Dialog_Main);
        //initialize  media map
        shareMediaMap = SdkUtils.getShareMediaMap();
        //initialize cotroller
        if (getActivity() instanceof ShareListener) {
            controller = ((ShareListener) getActivity()).getController();
        }
        layoutInflater = getActivity().getLayoutInflater();

    }

    @OnClick(R.id.btn_cancel) void closeFrag(View v) {
        v.setEnabled(false);
        dismiss();
        v.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        View rootView = inflater.inflate(R.layout.dg_share_url, container, false);
        // This must run before gridShare is used below, because it is what assigns the injected
        // fields.
        ButterKnife.inject(this, rootView);
        //获取资源
        final int imgIds[] = new int[]{R.drawable.ic_share_wechat, R.drawable.ic_share_circle,
                R.drawable.ic_share_sina, R.drawable.ic_share_qq, R.drawable.ic_share_qzone, R.drawable.ic_report};
        // Position i uses imgIds[i] and textNoteId[i] together, so share_texts needs at least six
        // entries in the same order as the icons.
        final String[] textNoteId = getResources().getStringArray(R.array.share_texts);

        //初始化布局
        gridShare.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The count is fixed at six to match imgIds; getItem returns null and getItemId
                // returns 0 for every position.
                return 6;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int i, View v, ViewGroup viewsq) {
                LinearLayout shareItem = (LinearLayout) layoutInflater.inflate(R.layout.item_share_url, viewsq, false);
                ImageView imageView = (ImageView) shareItem.findViewById(R.id.iv_share);
                TextView textView = (TextView) shareItem.findViewById(R.id.tv_share);
                imageView.setImageResource(imgIds[i]);
                textView.setText(textNoteId[i]);
                // 分享实现
                shareItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // Position 5, the last tile with the report icon, reports the URL instead
                        // of sharing it.
                        if (i == 5) {
                            showToast("举报成功");
                            ActionCenter.reportUrl(getArguments().getString("url"));
                        } else {

                            // The tile's label text is the lookup key, so a label missing from the
                            // map yields a null platform.
                            SHARE_MEDIA sm = shareMediaMap.get(textNoteId[i]);
                            //分享办法未找到
                            if (!SdkUtils.shareToAllPlatforms(controller, getArguments(), getActivity())) {
                                Out.sendNotice("未知的分享类型");
                            } else {
                                //直接分享
                                controller.postShare(getActivity(), sm, new SocializeListeners.SnsPostListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity entity) {
                                        // Here i is the status code passed to onComplete and hides
                                        // the tile position; only 200 produces the success notice.
                                        if (i == 200) {
                                            Out.sendNotice("分享成功");
                                        }


                                    }

                                });
                            }
                        }
                    }
                });
                return shareItem;
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog is anchored to the bottom at full width, with its height wrapping the grid,
        // so it appears as a sheet sliding up.
        Window window = getDialog().getWindow();
        // 此处可以设置dialog显示的位置
        window.setGravity(Gravity.BOTTOM);
        // 用户触摸dialog以外的区域是否隐藏dialog
        getDialog().setCanceledOnTouchOutside(true);
        // 此处可以设置dialog显示的动画
        window.getAttributes().windowAnimations = R.style.Buyue_Dialog_SlideBottom;
        //设置dialog宽度
        window.getAttributes().width = LayoutParams.MATCH_PARENT;
        //设置dialog高度
        window.getAttributes().height = LayoutParams.WRAP_CONTENT;

    }
    /**
     * These fields are null until ButterKnife.inject runs in onCreateView.
     */
    @InjectView(R.id.grid_share) MyGridView gridShare;
    @InjectView(R.id.btn_cancel) FButton btnCancel;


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
     * The host activity implements this to hand over the share controller that postShare uses.
     */
    public interface ShareListener {
        public UMSocialService getController();
    }
}
