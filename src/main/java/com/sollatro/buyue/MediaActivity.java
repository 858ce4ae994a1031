/*
 * Pages through the cards' pictures in a ViewPager whose pages are plain ImageViews, made when the
 * pager asks for them and removed when it drops them. The card list and the start page both come
 * from the intent.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollatro.buyue.entity.GPS_Card;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pictures of a set of cards ("data"), full screen, one page each, opened at "index"; a tap
 * closes it.
 */
public class MediaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is cast unchecked from the "data" extra; a missing extra gives null, which
        // getCount turns into zero pages.
        final List<GPS_Card> cards = (List<GPS_Card>) getIntent().getSerializableExtra("data");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return cards == null ? 0 : cards.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so the match is by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(MediaActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The picture loads through the shared image loader from the card's media URI. The
                // pager also builds the pages next to the current one, so those load ahead.
                ImageLoader.getInstance().displayImage(cards.get(position).getMedia(), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, which keeps the container in
                // step with the pager.
                container.removeView((View) object);
            }
        });
        // This comes after setAdapter, because the pager ignores a page change while it has no
        // pages. An index past the end is clamped to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
        setContentView(pager);
    }
}
