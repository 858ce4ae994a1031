/*
 * Lets the user pick a place by moving an AMap map, then hands the chosen coordinates and address
 * back to the caller. onCreate sets up the map and title bar, onMapLoaded centres the camera on
 * the coordinates passed in or the app's stored ones, and every time the camera stops,
 * onCameraChangeFinish stores the centre and starts an asynchronous reverse-geocode whose callback
 * updates address and the place label. Confirming returns lat, lng and address with RESULT_OK. The
 * MapView gets the activity's create, resume, pause, destroy and save calls forwarded in step.
 */
package com.sollatro.buyue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.util.MapUtils;
import com.sollatro.buyue.util.StringUtils;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sollatro.buyue.signv1.click.SingleClickListener;

public class MapPickActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Holds the last reverse-geocoded text; it is empty until the first search returns, so a
     * confirm before then sends "".
     */
    String address = "";
    /**
     * Both coordinates stay 0 until onMapLoaded reads the intent extras, then follow the camera
     * centre at each stop.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Disabling the view stops a second tap from posting another result. The address sent may
     * still belong to an earlier centre if the latest search has not come back yet.
     */
    public void pickPlace(View view) {
        view.setEnabled(false);
        Intent i = new Intent();
        i.putExtra("lat", latitude);
        i.putExtra("lng", longitude);
        i.putExtra("address", address);
        setResult(RESULT_OK, i);
        finish();
    }

    @OnClick(R.id.iv_me)
    public void backMe(View view) {
        // Recentres at zoom 14 on the location MapUtils reports, without changing the stored
        // coordinates directly.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.currentLatLng(), 14.0F));
    }

    public void goBack(View view) {
        view.setEnabled(false);
        finish();
    }

    @InjectView(R.id.tv_left)
    TextView tvLeft;
    @InjectView(R.id.tv_mid)
    TextView tvMid;
    @InjectView(R.id.tv_right)
    @Optional
    TextView tvRight;
    @InjectView(R.id.map)
    MapView map;
    @InjectView(R.id.iv_marker)
    ImageView ivMarker;
    @InjectView(R.id.fl_mapcon)
    FrameLayout flMapcon;
    @InjectView(R.id.tv_place)
    TextView tvPlace;
    /**
     * Obtained from the MapView in onCreate; initStage and onCameraChangeFinish check it for null.
     */
    private AMap aMap;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mappick);
        // Injection must come first, because map is an injected field and is used on the next
        // line.
        ButterKnife.inject(this);
        // The MapView has to receive onCreate with the saved bundle before getMap is called on it.
        map.onCreate(bundle);
        aMap = map.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromView(((FrameLayout) LayoutInflater.from(this).inflate(R.layout.widget_map_pot, null))));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(2);
        aMap.getUiSettings().setZoomPosition(0);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setLogoPosition(1);
        // initAb needs the injected title views; initStage then attaches the map listeners that
        // drive the rest of the screen.
        initAb();
        initStage();
        DealUtils.enableSwipeBackWithConfig(this, this.mBuilder, this.mSlidrConfig);
        DealUtils.hideSystemUi(this);
    }

    @Override
    public void initAb() {
        tvMid.setText("地图选择");
        // Overwrites the default title just set when the caller passes a "title" extra.
        String title = getIntent().getStringExtra("title");
        if (title != null)
            tvMid.setText(title);
        tvMid.setVisibility(View.VISIBLE);
        // tvRight acts as the confirm button; initStage wires it to pickPlace.
        tvRight.setText("确定");
        tvRight.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void initStage() {
        tvLeft.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack(view);
            }
        }));
        tvRight.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPlace(view);
            }
        }));
        // Without a map no listeners are attached, so the camera is never centred and the
        // coordinates stay 0; a notice is shown instead.
        if (null != aMap) {
            BuyueApp.getInstance().busy = true;
            aMap.setOnCameraChangeListener(this);// 对amap添加移动地图事件监听器
            aMap.setOnMapLoadedListener(this);// 对amap添加地图加载完成监听器
        } else {
            Out.sendNotice("初始化失败");
        }
    }

    @Override
    public void initClick() {

    }

    @Override
    public void regCasts() {

    }

    @Override
    public void unregCasts() {
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    /**
     * 销毁时调用
     */
    @Override
    protected void onDestroy() {
        // Guards against map never having been injected.
        if (map != null)
            map.onDestroy();
        super.onDestroy();
    }

    /**
     * 保存时调用
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the map's state into the same bundle that onCreate later passes back to
        // map.onCreate.
        map.onSaveInstanceState(bundle);
    }

    /**
     * 滑动地图时回调
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 当地图移动停止后回调，这个时候能获取到当前的位置
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The position is read again from aMap instead of using the parameter, then stored and
        // geocoded.
        if (aMap != null) {
            cameraPosition = aMap.getCameraPosition();
            latitude = cameraPosition.target.latitude;
            longitude = cameraPosition.target.longitude;
            searchAddress(cameraPosition);
        }
    }

    /**
     * 当地图加载完成后回调
     */
    @Override
    public void onMapLoaded() {
        // Repeats the my-location styling and UI settings from onCreate once the map has loaded.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromView(((FrameLayout) LayoutInflater.from(this).inflate(R.layout.widget_map_pot, null))));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(2);
        aMap.getUiSettings().setZoomPosition(0);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setLogoPosition(1);
        // Absent extras fall back to the app's stored coordinates; a caller passing lat 31.2 and
        // lng 121.5 opens centred there at zoom 14.
        latitude = getIntent().getDoubleExtra("lat", BuyueApp.getInstance().lat);
        longitude = getIntent().getDoubleExtra("lng", BuyueApp.getInstance().lng);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14.0F));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // address changes only when applyRegeocodeResult reports success, and then takes the
        // app-wide address; otherwise the previous value is kept.
        if (MapUtils.applyRegeocodeResult(regeocodeResult, i)) {
            address = BuyueApp.getInstance().address;
        }
        // An empty result becomes the placeholder text, so a first search that fails still gives
        // pickPlace a non-empty address.
        address = "".equalsIgnoreCase(address) ? "一个神秘的地方" : address;
        // The label is set through runOnUiThread so it runs on the UI thread whichever thread
        // delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvPlace.setText(StringUtils.afterCityOrProvince(address));
            }
        });
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * Each camera stop starts its own query, and whichever callback runs last decides address.
     */
    private void searchAddress(CameraPosition cameraPosition) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Searches within a 1000 metre radius of the centre.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
}
