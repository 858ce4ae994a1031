/*
 * Keeps a set of cloud items keyed by a long value and puts one AMap marker per item on the map,
 * recording each added marker in a list so they can be hidden, removed or recycled together.
 * setItems adds markers for the items that ObjectUtils.excludeItems returns, then merges the new
 * set into the stored one. addMarkers chooses each marker's look: important wraps holding a
 * GPS_Card get a recommend view, building wraps holding a GPS_Obj_Building get a building view,
 * and the rest go through animateMarker. The camera helpers either fit all stored item positions
 * or zoom out step by step from the maximum level until the last stored item is visible, holding
 * BuyueApp's zoomingToItem flag true meanwhile. Image icons load asynchronously: a transparent
 * placeholder is returned first, and the loader callback swaps in the rendered view.
 */
package com.sollatro.buyue.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.config.Config;
import com.sollatro.buyue.entity.GPS_Card;
import com.sollatro.buyue.entity.GPS_Obj_Building;
import com.sollatro.buyue.interf.CataUtils;
import com.sollatro.buyue.table.Card;
import com.sollatro.buyue.table.CloudItemWrap;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.JudgeUtils;
import com.sollatro.buyue.util.MapUtils;
import com.sollatro.buyue.util.ObjectUtils;
import com.sollatro.buyue.util.SafeUtils;
import com.sollatro.buyue.util.TypeUtils;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示地图上的自定义覆盖物
 */
public class PoiOverlay {
    /**
     * Current level of the zoom-out search; each search sets it to the map's maximum level, then
     * lowers it by 0.1 per step.
     */
    private float mZoomLevel;
    private final AMap mAMap;
    /**
     * Every marker added by addMarkers, in insertion order; removeMarkers, hideMarkers and clear
     * act only on the markers in this list.
     */
    private final ArrayList<Marker> mOverlayList = new ArrayList<Marker>();
    /**
     * Items keyed by ObjectUtils.indexByTitle. LongSparseArray keeps its keys in ascending order,
     * so keyAt(size() - 1) is the item with the largest key, which the zoom helpers treat as the
     * last item.
     */
    private LongSparseArray<CloudItem> mPoiItems = new LongSparseArray<>();
    private final Activity mActivity;
    final LayoutInflater inflater;
    /**
     * Square pixel size for image loads, from the map_img_size dimension with its fractional part
     * cut off by the int cast.
     */
    final int imageSize;

    /**
     * Only indexes the items; no marker appears until addAllMarkers or setItems is called.
     */
    public PoiOverlay(AMap amap, List<CloudItem> poiItems, Activity activity) {
        mAMap = amap;
        mPoiItems = ObjectUtils.indexByTitle(poiItems);
        inflater = LayoutInflater.from(BuyueApp.getInstance());
        imageSize = (int) BuyueApp.getInstance().getResources().getDimension(R.dimen.map_img_size);
        mActivity = activity;
    }

    /**
     * With a null map nothing happens, and the stored items stay unchanged as well.
     */
    public void setItems(List<CloudItem> items) {
        if (null != mAMap) {
            LongSparseArray<CloudItem> newItems = ObjectUtils.indexByTitle(items);

            // Only the entries picked out here get new markers, so items the overlay already holds
            // are not drawn twice by this call.
            LongSparseArray<CloudItem> notIn = ObjectUtils.excludeItems(newItems, mPoiItems);
            addMarkers(notIn);
            // The stored map is replaced by the merged result, which the zoom helpers and
            // addAllMarkers read later.
            mPoiItems = ObjectUtils.mergeMissingItems(newItems, mPoiItems);
        }
    }

    public void showCard(Card card) {
        showCard(card, true);
    }

    public void showCard(Card card, boolean anim) {
    }

    /**
     * 添加 Marker 到地图中。
     */
    public void addMarkers(LongSparseArray<CloudItem> items) {
        // A null or empty map returns before any marker is created.
        if (items == null || items.size() == 0) return;
        for (int i = 0; i < items.size(); ++i) {
            // Options start hidden with the transparent default icon; the position and icon are
            // then set again below from the item itself.
            Marker marker = mAMap.addMarker(createMarkerOptions(i));
            // Bottom-centre anchor, so the bottom edge of the icon sits on the coordinate.
            marker.setAnchor((float)0.5, (float) 1.0);
            CloudItem item = items.get(items.keyAt(i));
            marker.setObject(item);
            marker.setPosition(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));

            // An important wrap whose object is not a GPS_Card does not take the building branch;
            // it falls through to animateMarker.
            if (item instanceof CloudItemWrap) {
                if (((CloudItemWrap)item).isImportant()) {
                    if (((CloudItemWrap)item).getObj() instanceof GPS_Card) {
                        marker.setIcon(createRecommendIcon(marker, (GPS_Card) ((CloudItemWrap) item).getObj()));
                        marker.setVisible(true);
                        mOverlayList.add(marker);
                        continue;
                    }
                } else if (((CloudItemWrap)item).isBuild() && ((CloudItemWrap)item).getObj() instanceof GPS_Obj_Building) {
                    marker.setIcon(createBuildingIcon(marker, (GPS_Obj_Building) ((CloudItemWrap) item).getObj()));
                    marker.setVisible(true);
                    mOverlayList.add(marker);
                    continue;
                }
            }

            // The marker becomes visible only if animateMarker recognises its object; otherwise it
            // stays hidden as createMarkerOptions built it.
            animateMarker(marker);
            mOverlayList.add(marker);
        }
    }

    /**
     * 根据Marker个数，依次添加Marker到地图中。
     */
    public void addAllMarkers() {
        // Calling this again without removeMarkers or clear first adds a second marker for every
        // item.
        addMarkers(mPoiItems);
    }

    /**
     * 去掉PoiOverlay上所有的Marker。
     */
    public void removeMarkers() {
        // Unlike clear, this removes markers without recycling their icons.
        for (Marker mark : mOverlayList) {
            mark.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 隐藏PoiOverlay上所有的Marker。
     */
    public void hideMarkers() {
        // Hidden markers stay in the list, so removeMarkers and clear still reach them.
        for (Marker mark : mOverlayList) {
            mark.setVisible(false);
        }
    }

    /**
     * 移动镜头到能看到所有 Marker 的视角。
     */
    public void zoomToFit() {
        // buildBounds needs at least one point, which the size check here guarantees.
        if (mPoiItems != null && mPoiItems.size() > 0 && mAMap != null) {
            LatLngBounds bounds = buildBounds();
            // Padding of 60 dp keeps markers near the bounds from being drawn at the very edge of
            // the view.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DataUtils.dpToPx(BuyueApp.getInstance(), 60.0F)));
        }
    }

    /**
     * 以当前位置为中心，从最大缩放级别逐步缩小镜头，直到能看到最后一条帖子。
     */
    public void zoomToLastOnly() {
        if (mPoiItems != null && mPoiItems.size() > 0 && mAMap != null) {
            // The target is the item with the largest key in mPoiItems.
            CloudItem item = mPoiItems.get(mPoiItems.keyAt(mPoiItems.size() - 1));

            // zoomingToItem stays true while the zoom-out search runs. It is set back to false only
            // once the item is found inside the visible region.
            BuyueApp.getInstance().zoomingToItem = true;
            // The search starts fully zoomed in around MapUtils.currentLatLng() and only moves
            // outward from there.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.currentLatLng(), mAMap.getMaxZoomLevel()));
            mZoomLevel = mAMap.getMaxZoomLevel();
            zoomOutUntilVisible(item);
        }
    }

    /**
     * 移动到特定卡片
     */
    public void zoomToSpecificCard(Card card) {
        if (mPoiItems != null && mPoiItems.size() > 0 && mAMap != null) {
            // The view is centred on the card, but the item tested for visibility is still the
            // last item in mPoiItems, not the card.
            CloudItem item = mPoiItems.get(mPoiItems.keyAt(mPoiItems.size() - 1));
            LatLng destLatLng = new LatLng(card.getLat(), card.getLng());

            BuyueApp.getInstance().zoomingToItem = true;
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destLatLng, mAMap.getMaxZoomLevel()));
            mZoomLevel = mAMap.getMaxZoomLevel();
            zoomOutUntilVisible(item, card);
        }
    }

    // 每次缩小 0.1 级，直到 item 出现在可见区域内
    private void zoomOutUntilVisible(CloudItem item) {
        // Each step recurses once, so the recursion depth equals the number of 0.1 steps taken,
        // e.g. about 190 steps from a maximum level of 19 down to 0.
        double lng = item.getLatLonPoint().getLongitude();
        double lat = item.getLatLonPoint().getLatitude();

        if (mAMap.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(lat, lng))) {
            BuyueApp.getInstance().zoomingToItem = false;
        } else {
            // Repeated float subtraction of 0.1 gathers rounding error, so levels run 19, 18.9,
            // 18.8 and so on only approximately.
            mZoomLevel = (float) (mZoomLevel - 0.1);

            // The search stops once the level would no longer be above 0. If the item is still
            // outside the view at that point, zoomingToItem is left true.
            if (mZoomLevel > 0.0F) {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.currentLatLng(), mZoomLevel));
                zoomOutUntilVisible(item);
            }
        }

    }

    private void zoomOutUntilVisible(CloudItem item, Card card) {
        double lng = item.getLatLonPoint().getLongitude();
        double lat = item.getLatLonPoint().getLatitude();
        // The centre for every step is the card's position, rebuilt on each call from the card.
        LatLng destLatLng = new LatLng(card.getLat(), card.getLng());


        if (mAMap.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(lat, lng))) {
            BuyueApp.getInstance().zoomingToItem = false;
        } else {
            mZoomLevel = (float) (mZoomLevel - 0.1);

            if (mZoomLevel > 0.0F) {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destLatLng, mZoomLevel));
                // Later steps recurse into this overload, so they stay centred on destLatLng.
                zoomOutUntilVisible(item, card);
            }
        }

    }

    /**
     * 抓取 item 的最大矩形边缘
     */
    private LatLngBounds buildBounds() {
        // Every stored item's position is included, so the bounds are the smallest box holding all
        // of them.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mPoiItems.size(); i++) {
            b.include(new LatLng(mPoiItems.get(mPoiItems.keyAt(i)).getLatLonPoint().getLatitude(),
                    mPoiItems.get(mPoiItems.keyAt(i)).getLatLonPoint().getLongitude()));
        }

        return b.build();
    }

    /**
     * 生成自定义 MarkerOptions
     *
     * @param position 对应 mPoiItems 某 item
     */
    private MarkerOptions createMarkerOptions(int position) {
        MarkerOptions so;
        // If reading position, title or snippet throws, a marker is still built without them. It
        // then sits at the map's default position until addMarkers sets the real one.
        try {
            // visible(false) keeps the marker off screen until one of the branches in addMarkers
            // or animateMarker shows it.
            so = new MarkerOptions()
                    .position(new LatLng(mPoiItems.get(mPoiItems.keyAt(position)).getLatLonPoint().getLatitude(),
                            mPoiItems.get(mPoiItems.keyAt(position)).getLatLonPoint().getLongitude()))
                    .title(getTitleAt(position)).snippet(getSnippetAt(position)).anchor(0.5f, 1.0f).visible(false)
                    .icon(defaultIcon(position));
        } catch (Throwable e) {
            so = new MarkerOptions()
                    .anchor(0.5f, 1.0f).visible(false)
                    .icon(defaultIcon(position));
        }
        return so;
    }

    /**
     * Ignores position and always gives the transparent drawable; as a protected method it can be
     * overridden.
     */
    protected BitmapDescriptor defaultIcon(int position) {
        return BitmapDescriptorFactory.fromResource(R.drawable.trans);
    }

    /**
     * 显示图片覆盖物
     */
    protected BitmapDescriptor loadImageIcon(final Marker marker, String icon) {
        // Returns the transparent placeholder at once; the marker's real icon is set only when a
        // callback runs.
        ImageLoader mImageLoader = ImageLoader.getInstance();
        mImageLoader.loadImage(icon, new ImageSize(imageSize, imageSize),
                Config.stretchedDisplayOptions(), new SimpleImageLoadingListener(){

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The layout is inflated without a parent and rendered into a bitmap by
                        // fromView, so the view itself is never attached to a window.
                        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.widget_map_marker, null);
                        ImageView img = (ImageView) layout.findViewById(R.id.map_item_img);
                        img.setImageBitmap(bitmap);
                        marker.setIcon(BitmapDescriptorFactory.fromView(layout));
                        animateMarker(marker);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A fallback image is loaded synchronously inside the failure callback; if
                        // that also gives null, the marker keeps its transparent icon and is not
                        // animated.
                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("drawable://2130837900", new ImageSize(imageSize, imageSize), Config.stretchedDisplayOptions());
                        if (null != bitmap) {
                            FrameLayout layout = (FrameLayout) LayoutInflater.from(BuyueApp.getInstance()).inflate(R.layout.widget_map_marker, null);
                            ImageView img = (ImageView) layout.findViewById(R.id.map_item_img);
                            img.setImageBitmap(bitmap);
                            marker.setIcon(BitmapDescriptorFactory.fromView(layout));
                            animateMarker(marker);
                        }
                    }
                });

        return BitmapDescriptorFactory.fromResource(R.drawable.trans);
    }

    /**
     * 展示 Marker 实际地址
     */
    private void animateMarker(final Marker marker) {
        // Card objects get a drop animation; CloudItemWrap objects are simply shown in place; any
        // other object leaves the marker unchanged.
        if (marker.getObject() instanceof Card) {
            final Card card = (Card) marker.getObject();

            if (card != null) {
                final Handler handler = new Handler(mActivity.getMainLooper());
                final long start = SystemClock.uptimeMillis();
                Projection proj = mAMap.getProjection();
                // The start point is 50 dp above the card's screen position, turned back into a
                // LatLng, so the marker falls onto its spot.
                Point startPoint = proj.toScreenLocation(new LatLng(card.getLat(), card.getLng()));
                startPoint.offset(0, -DataUtils.dpToPx(mActivity, 50.0F));
                final LatLng startLatLng = proj.fromScreenLocation(startPoint);
                final long duration = 1500;

                final Interpolator interpolator = new BounceInterpolator();
                marker.setVisible(true);
                // Frames run on the activity's main looper, rescheduled every 32 ms, for about
                // 1500 ms.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        long elapsed = SystemClock.uptimeMillis() - start;
                        float t = interpolator.getInterpolation((float) elapsed / duration);
                        // Linear blend between startLatLng (t = 0) and the card's position (t =
                        // 1); for example t = 0.5 puts the marker halfway down.
                        double lng = t * card.getLng() + (1 - t) * startLatLng.longitude;
                        double lat = t * card.getLat() + (1 - t) * startLatLng.latitude;
                        marker.setPosition(new LatLng(lat, lng));
                        if (t < 1.0) {
                            handler.postDelayed(this, 32);
                        }
                    }
                });
            }

        } else if (marker.getObject() instanceof CloudItemWrap) {
            // A wrap is placed straight at its own coordinates with no animation.
            final CloudItemWrap wrap = (CloudItemWrap) marker.getObject();
            if (wrap != null) {
                marker.setVisible(true);
                marker.setPosition(new LatLng(wrap.getLatLonPoint().getLatitude(), wrap.getLatLonPoint().getLongitude()));
            }
        }



    }

    /**
     * 生成 Bitmap
     */
    protected BitmapDescriptor createCardIcon(Marker marker, Card card) {
        int color;
        int picId;
        // A ctype of -1 takes the card's own font colour, the first category icon and the board
        // name; other values look up the category tables.
        if (card.getCtype() == -1) {
            color = card.getFontcolorInt();
            picId = TypeUtils.cataIcons[0];
        } else {
            // The colour table is read at ctype - 1 but the icon table at ctype, so ctype 3 uses
            // colour index 2 and icon index 3.
            color = SafeUtils.getSafeInt(TypeUtils.cataColors, card.getCtype() - 1);
            picId = SafeUtils.getSafeInt(TypeUtils.cataIcons, card.getCtype());
        }
        View view = inflater.inflate(R.layout.widget_map_cata, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.cata_icon);
        ImageView bgView = (ImageView) view.findViewById(R.id.cata_bg);
        TextView catetxt = (TextView) view.findViewById(R.id.cata_text);
        if (card.getCtype() == -1) {
            catetxt.setText(textOrPlaceholder(card.getBoardname()));
        } else {
            catetxt.setText(CataUtils.getCategoryName(card.getCtype()));
        }
        iconView.setImageResource(picId);
        iconView.setColorFilter(color);
        bgView.setColorFilter(color);
        // The label's background must be a GradientDrawable, or this cast throws a
        // ClassCastException.
        GradientDrawable myGrad = (GradientDrawable) catetxt.getBackground();
        myGrad.setColor(color);
        catetxt.setBackgroundDrawable(myGrad);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Blank text, as judged by DataUtils.isBlankValue, becomes "......" so the label is never
     * empty.
     */
    private String textOrPlaceholder(String content) {
        if (!DataUtils.isBlankValue(content)) {
            return content;
        } else {
            return "......";
        }
    }

    protected BitmapDescriptor createRecommendIcon(final Marker marker, GPS_Card card) {
        final View view = inflater.inflate(R.layout.widget_map_recommend, null);
        final ImageView mediaView = (ImageView) view.findViewById(R.id.iv_media);
        TextView contentView = (TextView) view.findViewById(R.id.tv_memo);
        TextView tagView = (TextView) view.findViewById(R.id.tv_type);

        TextView viewsView = (TextView) view.findViewById(R.id.tv_views);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_eye);

        contentView.setText(card.getMemo());
        int ctype = card.getCtype();
        tagView.setText(SafeUtils.getSafeSparseString(BuyueApp.getInstance().cataNames, ctype));

        // The view count and eye icon appear only when getViews() is not blank; e.g. "12" is shown
        // as 12次.
        if (!DataUtils.isBlankValue(card.getViews())) {
            viewsView.setVisibility(View.VISIBLE);
            viewsView.setText(card.getViews() + "次");
            iconView.setVisibility(View.VISIBLE);
        } else {
            viewsView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        }

        // The z-index is 500 while the image loads and is raised to 1000 once the marker shows its
        // final icon.
        marker.setZIndex(500);


        // If the image URL is invalid, the logo is shown and the icon is returned right away, with
        // no network load.
        if (JudgeUtils.isInvalidImageUrl(card.getSmedia())) {
            mediaView.setImageResource(R.drawable.logo_no_border);
            marker.setZIndex(1000);
            return BitmapDescriptorFactory.fromView(view);
        } else {
            // Both callbacks change the same inflated view and render it again with fromView, so
            // the memo, tag and view count set above carry over into the final icon.
            ImageLoader.getInstance().loadImage(card.getSmedia(), new ImageSize(imageSize, imageSize),
                    Config.stretchedDisplayOptions(), new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingComplete(String imageUri, View targetView, Bitmap bitmap) {
                            super.onLoadingComplete(imageUri, targetView, bitmap);
                            mediaView.setImageBitmap(bitmap);
                            marker.setIcon(BitmapDescriptorFactory.fromView(view));
                            marker.setZIndex(1000);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View targetView, FailReason failReason) {
                            super.onLoadingFailed(imageUri, targetView, failReason);
                            mediaView.setImageResource(R.drawable.img_pre);
                            marker.setIcon(BitmapDescriptorFactory.fromView(view));
                            marker.setZIndex(1000);
                        }
            });

        }

        // When an image is loading, this transparent icon shows until a callback replaces it.
        return BitmapDescriptorFactory.fromResource(R.drawable.trans);
    }

    protected BitmapDescriptor createBuildIcon(final Marker marker, Card card) {
        final View view = inflater.inflate(R.layout.widget_map_build, null);
        final TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        final TextView numsView = (TextView) view.findViewById(R.id.tv_nums);

        nameView.setText(card.getMemo());

        numsView.setVisibility(View.VISIBLE);
        // A blank count becomes an empty string, and the label then reads 0条帖子 instead of showing
        // no number.
        String valid = DataUtils.blankToEmpty(card.getViews());
        String num = !"".equalsIgnoreCase(valid) ? valid : "0";
        numsView.setText(num + "条帖子");


        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Same layout and count fallback as createBuildIcon, filled from the building's name and post
     * count and raised to z-index 1000.
     */
    protected BitmapDescriptor createBuildingIcon(final Marker marker, GPS_Obj_Building card) {
        final View view = inflater.inflate(R.layout.widget_map_build, null);
        final TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        final TextView numsView = (TextView) view.findViewById(R.id.tv_nums);

        nameView.setText(card.getName());

        numsView.setVisibility(View.VISIBLE);
        String valid = DataUtils.blankToEmpty(card.getPosts());
        String num = !"".equalsIgnoreCase(valid) ? valid : "0";
        numsView.setText(num + "条帖子");

        marker.setZIndex(1000);

        return BitmapDescriptorFactory.fromView(view);
    }

    /* ----- 配置 Snippet... ----- */

    protected String getTitleAt(int position) {
        // position indexes the sorted keys, so 0 is the item with the smallest key.
        return mPoiItems.get(mPoiItems.keyAt(position)).getTitle();
    }

    protected String getSnippetAt(int position) {
        return mPoiItems.get(mPoiItems.keyAt(position)).getSnippet();
    }

    /**
     * Icons are recycled before each marker is removed, which frees their bitmaps. The list is
     * then emptied.
     */
    public void clear() {
        for (Marker mark : mOverlayList) {
            List<BitmapDescriptor> icons = mark.getIcons();
            if (icons != null) {
                for (BitmapDescriptor icon : icons) {
                    icon.recycle();
                }
            }
            mark.remove();
        }
        mOverlayList.clear();
    }

    /**
     * Returns the stored instance itself, so changes made by a caller also change what zoomToFit,
     * addAllMarkers and the other readers see.
     */
    public LongSparseArray<CloudItem> getItems() {
        return mPoiItems;
    }
}
