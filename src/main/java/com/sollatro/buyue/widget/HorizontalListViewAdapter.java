/*
 * Supplies a horizontal strip of ten filter thumbnails. The constructor builds a fixed list of
 * items, each pairing a drawable, a BitmapFilter instance, a display name and a key, and the
 * adapter methods map positions onto that list. Positions at or beyond the count wrap by modulo.
 * getView inflates a 58×75 dp cell and gives the active mask to the cell whose wrapped index
 * equals selectedPosition, so a changed selection appears only when views are rebuilt.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollatro.buyue.R;
import com.sollatro.buyue.filter.BitmapFilter;
import com.sollatro.buyue.filter.BlackWhiteFilter;
import com.sollatro.buyue.filter.BrightnessFilter;
import com.sollatro.buyue.filter.ColorFilter;
import com.sollatro.buyue.filter.FrostedGlassFilter;
import com.sollatro.buyue.filter.GlareFilter;
import com.sollatro.buyue.filter.HighlightFilter;
import com.sollatro.buyue.filter.LensFilter;
import com.sollatro.buyue.filter.OriginalFilter;
import com.sollatro.buyue.filter.PuzzleFilter;
import com.sollatro.buyue.filter.SymmetryFilter;
import com.sollatro.buyue.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    private static final String TAG = "HorizontalListViewAdapter";
    private int selectedPosition = 0;
    private int defaultPosition = -1;
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Filter instances are created once here, so every lookup for a position returns the same
     * object.
     */
    private List<FilterItem> items = new ArrayList<FilterItem>();

    /**
     * Fixed after construction; every wrap below divides by it.
     */
    private final int count;

    public HorizontalListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        items.add(new FilterItem(R.drawable.filter_yuantu, new OriginalFilter(), "原图", "yuantu"));
        items.add(new FilterItem(R.drawable.filter_mingliang, new BrightnessFilter(), "明亮", "mingliang"));
        items.add(new FilterItem(R.drawable.filter_hanfan, new ColorFilter(0xFF0000), "韩范", "hanfan"));
        items.add(new FilterItem(R.drawable.filter_huidu, new BlackWhiteFilter(), "黑白", "huidu"));
        items.add(new FilterItem(R.drawable.filter_gaoguang, new HighlightFilter(), "高光", "gaoguang"));
        items.add(new FilterItem(R.drawable.filter_xuanguang, new GlareFilter(), "眩光", "xuanguang"));
        items.add(new FilterItem(R.drawable.filter_jingtou, new LensFilter(), "镜头", "jingtou"));
        items.add(new FilterItem(R.drawable.filter_pingtu, new PuzzleFilter(3), "拼图", "pingtu"));
        items.add(new FilterItem(R.drawable.filter_maoboli, new FrostedGlassFilter(), "毛玻璃", "maoboli"));
        items.add(new FilterItem(R.drawable.filter_duichen, new SymmetryFilter(false), "对称", "duichen"));
        count = items.size();
    }

    public int getItemCount() {
        return count;
    }

    /**
     * Not range-checked or wrapped: a value of count or more never equals a wrapped position, so
     * no cell shows the active mask.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Example: with 10 items, position 23 becomes 3. Negative positions are left as they are,
        // so items.get throws for them.
        if (position >= count) {
            position = position % count;
        }
        return position < count ? items.get(position).filter : null;
    }

    public String getItemName(int position) {
        if (position >= count) {
            position = position % count;
        }
        // Uses the same wrap as getItem, so a name, key and filter fetched at one position all
        // belong to the same item.
        return position < count ? items.get(position).name : null;
    }

    public String getItemKey(int position) {
        if (position >= count) {
            position = position % count;
        }
        return position < count ? items.get(position).key : null;
    }

    @Override
    public long getItemId(int position) {
        // IDs wrap too, so positions 3 and 13 both report id 3.
        return position >= count ? position % count : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // After this, position indexes items directly, and the selection test below compares the
        // wrapped index.
        position = position >= count ? position % count : position;

        int l = DensityUtil.dpToPx(context, 58);
        int h = DensityUtil.dpToPx(context, 75);
        // A fresh cell is inflated on every call; convertView is not reused.
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_filter_item, null);
        container.setLayoutParams(new ViewGroup.LayoutParams(l, h));
        ((ImageView) container.findViewById(R.id.filter_image)).setImageResource(items.get(position).imageRes);
        ImageView mask = (ImageView) container.findViewById(R.id.select_mask);
        if (position != selectedPosition) {
            mask.setBackgroundResource(R.drawable.filter_mask_normal);
        } else {
            mask.setBackgroundResource(R.drawable.filter_mask_active);
        }
        ((TextView) container.findViewById(R.id.filter_text)).setText(items.get(position).name);

        return container;
    }

    private class FilterItem {
        public int imageRes;
        public BitmapFilter filter;

        public String name;
        public String key;

        public FilterItem(int imageRes, BitmapFilter filter, String name, String key) {
            this.imageRes = imageRes;
            this.filter = filter;
            this.name = name;
            this.key = key;
        }

        /**
         * Defaults the name and key to the original-image entry when only an image and filter are
         * given.
         */
        public FilterItem(int imageRes, BitmapFilter filter) {
            this.imageRes = imageRes;
            this.filter = filter;
            this.name = "原图";
            this.key = "yuantu";
        }
    }
}
