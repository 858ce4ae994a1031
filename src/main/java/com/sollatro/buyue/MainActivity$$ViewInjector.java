/*
 * Binds the activity's view fields to views looked up by resource id, and unbinds them again.
 * inject goes through a fixed list: each lookup finds the view under source, casts it to the
 * field's declared type and stores it on the activity. Nineteen lookups are required and three are
 * optional, so those three fields may be left null. The mask view also gets the debouncing click
 * listener that routes to maskClick. reset nulls every field that inject assigns.
 */
package com.sollatro.buyue;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sollatro.buyue.slidinguppanel.SlidingUpPanelLayout;
import com.sollatro.buyue.widget.CustomPSTS;
import com.amap.api.maps.MapView;
import com.dd.ShadowLayout;
import com.thirdparty.LabelView;
import com.thirdparty.MetaballView;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T activity, Object source) {
        // Each binding has two steps. findRequiredView locates the view by id, and ButterKnife
        // uses the quoted description in its error when the id is absent. castView then converts
        // the view to the field type, reusing the same id and description if the cast fails.
        activity.map = (MapView)finder.castView((View)finder.findRequiredView(source, R.id.map, "field \'map\'"), R.id.map, "field \'map\'");
        activity.btnMyLocation = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.btn_my_location, "field \'btnMyLocation\'"), R.id.btn_my_location, "field \'btnMyLocation\'");
        activity.proRadarOut = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.pro_radar_out, "field \'proRadarOut\'"), R.id.pro_radar_out, "field \'proRadarOut\'");
        activity.proRadarOutLine = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.pro_radar_out_line, "field \'proRadarOutLine\'"), R.id.pro_radar_out_line, "field \'proRadarOutLine\'");
        activity.proRadar = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.pro_radar_con, "field \'proRadar\'"), R.id.pro_radar_con, "field \'proRadar\'");
        activity.contentCon = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.content_con, "field \'contentCon\'"), R.id.content_con, "field \'contentCon\'");
        // The mask is bound without castView because its field is a plain View. Its description
        // names both the field and the click method, since a missing view breaks both.
        View view = (View)finder.findRequiredView(source, R.id.v_mask, "field \'vMask\' and method \'maskClick\'");
        activity.vMask = view;
        // The listener keeps a reference to the activity, and reset does not remove it, so clicks
        // keep reaching maskClick while the view holds the listener.
        view.setOnClickListener(new MainActivity$$ViewInjector$1(this, activity));
        activity.panelContainer = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.a, "field \'panelContainer\'"), R.id.a, "field \'panelContainer\'"));
        activity.vpList = ((ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.vp_list, "field \'vpList\'"), R.id.vp_list, "field \'vpList\'"));
        activity.tvPost = ((FloatingActionButton)finder.castView((View)finder.findRequiredView(source, R.id.tv_post, "field \'tvPost\'"), R.id.tv_post, "field \'tvPost\'"));
        activity.tvTag = ((LabelView)finder.castView((View)finder.findRequiredView(source, R.id.tv_tag, "field \'tvTag\'"), R.id.tv_tag, "field \'tvTag\'"));
        activity.ivGps = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_gps, "field \'ivGps\'"), R.id.iv_gps, "field \'ivGps\'"));
        activity.pstsGps = ((CustomPSTS)finder.castView((View)finder.findRequiredView(source, R.id.psts_gps, "field \'pstsGps\'"), R.id.psts_gps, "field \'pstsGps\'"));
        activity.drawerGps = ((SlidingUpPanelLayout)finder.castView((View)finder.findRequiredView(source, R.id.drawer_gps, "field \'drawerGps\'"), R.id.drawer_gps, "field \'drawerGps\'"));
        activity.flContent = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_content, "field \'flContent\'"), R.id.fl_content, "field \'flContent\'"));
        activity.tvPlace = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_place, "field \'tvPlace\'"), R.id.tv_place, "field \'tvPlace\'"));
        activity.rlGpsbox = ((ShadowLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_gpsbox, "field \'rlGpsbox\'"), R.id.rl_gpsbox, "field \'rlGpsbox\'"));
        activity.mvLoading = ((MetaballView)finder.castView((View)finder.findRequiredView(source, R.id.mv_loading, "field \'mvLoading\'"), R.id.mv_loading, "field \'mvLoading\'"));
        // Optional lookups pass a null description. When the layout lacks the view, the field
        // becomes null instead of failing, so code using ivLeft, ivRight or tvMid has to allow for
        // null.
        activity.ivLeft = ((ImageView)finder.castView((View)finder.findOptionalView(source, R.id.iv_left, null), R.id.iv_left, "field \'ivLeft\'"));
        activity.ivRight = ((ImageView)finder.castView((View)finder.findOptionalView(source, R.id.iv_right, null), R.id.iv_right, "field \'ivRight\'"));
        activity.tvMid = ((TextView)finder.castView((View)finder.findOptionalView(source, R.id.tv_mid, null), R.id.tv_mid, "field \'tvMid\'"));
        activity.ivHand = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_hand, "field \'ivHand\'"), R.id.iv_hand, "field \'ivHand\'"));
    }

    @Override
    public void reset(T activity) {
        // The nulling list mirrors inject field for field, so a binding added there needs a
        // matching line here.
        activity.map = null;
        activity.btnMyLocation = null;
        activity.proRadarOut = null;
        activity.proRadarOutLine = null;
        activity.proRadar = null;
        activity.contentCon = null;
        activity.vMask = null;
        activity.panelContainer = null;
        activity.vpList = null;
        activity.tvPost = null;
        activity.tvTag = null;
        activity.ivGps = null;
        activity.pstsGps = null;
        activity.drawerGps = null;
        activity.flContent = null;
        activity.tvPlace = null;
        activity.rlGpsbox = null;
        activity.mvLoading = null;
        activity.ivLeft = null;
        activity.ivRight = null;
        activity.tvMid = null;
        activity.ivHand = null;
    }
}
