/*
 * Binds each Card in the dialog list to a newly inflated card view: getView turns the card into a
 * string map with CardUtils.toMap and passes it to bindView, which reads colours and template
 * strings from the JSON in the "data" entry and styles the views. Clicks go to MainActivity: row 0
 * closes the dialog, other rows open the card when CardUtils.findCard returns a map, and the
 * avatar opens the creator's profile. The context must be a MainActivity, since every handler and
 * bindView cast it.
 */
package com.sollatro.buyue.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.buyue.table.Card;
import com.sollatro.buyue.MainActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.adapter.DataListAdapter;
import com.sollatro.buyue.image.ImageOptions;
import com.sollatro.buyue.util.CardUtils;
import com.sollatro.buyue.util.ColorDefaults;
import com.sollatro.buyue.util.DensityUtil;
import com.sollatro.buyue.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDialogAdapter extends DataListAdapter {

    private static final String logTag = "CardDialogAdapter";

    /**
     * bindView indexes this array by the numeric template value, so only templates 0 to 3 have an
     * entry; 0 has no icon.
     */
    private int[] templetImages = new int[]{0, R.drawable.templet_img_place,
            R.drawable.templet_img_time, R.drawable.templet_img_mood};

    private String[] templetTexts = new String[]{"", "你猜我在哪", "", "我什么都不想说"};

    Context context;

    public CardDialogAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Card card = (Card) mData.get(position);

        final int count = getCount();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        Resources resources = context.getResources();
        int paddingVertical = (int) resources.getDimension(R.dimen.dialog_card_padding_vertical);
        // The horizontal padding dimension is doubled to cover both sides, so a 1080-pixel-wide
        // screen with 24-pixel padding gives contentWidth 1080 - 48 = 1032.
        int paddingHorizontal = (int) (2 * resources
                .getDimension(R.dimen.dialog_card_padding_horizontal));

        int contentWidth = screenWidth - paddingHorizontal;

        View layout = inflater.inflate(R.layout.widget_carddialog_text, parent, false);
        View rootView = bindView(CardUtils.toMap(card), layout, position);
        if (position == 0) {
            View.OnClickListener clickListeners = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    ((MainActivity) context).closeCardDialog();
                    v.setEnabled(true);
                }
            };
            rootView.setOnClickListener(clickListeners);
            ((ImageView) rootView.findViewById(R.id.text_mask)).setOnClickListener(clickListeners);
        } else {
            View.OnClickListener clickListeners = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log(logTag, "test-click", "view");
                    v.setEnabled(false);
                    // A null result from findCard sends the tap to closeCardDialog; any map opens
                    // the card, keyed by its id as a string.
                    Map<String, String> message = CardUtils.findCard(card, context);
                    if (message != null) {
                        ((MainActivity) context).openCard(card.getId() + "", card);
                    } else {
                        ((MainActivity) context).closeCardDialog();
                    }
                    v.setEnabled(true);
                }
            };
            rootView.setOnClickListener(clickListeners);
            ((ImageView) rootView.findViewById(R.id.text_mask)).setOnClickListener(clickListeners);
        }
        CircleImageView avatar = (CircleImageView) rootView.findViewById(R.id.avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // The creator field must hold a numeric user id; any other text makes parseLong
                // throw NumberFormatException out of the click handler.
                long userId = Long.parseLong(card.getCreator());
                ((MainActivity) context).openUser(userId);
                v.setEnabled(true);
            }
        });

        return rootView;
    }

    private View bindView(Map<String, String> message, View view, int position) {

        // All values come from CardUtils.toMap as strings; "id" must parse as a long or bindView
        // throws before any view is styled.
        String data = (String) message.get("data");
        final String media = (String) message.get("media");
        final String memo = (String) message.get("memo");
        long cardid = Long.parseLong((String) message.get("id"));
        ((MainActivity) context).currentCardId = cardid;
        String template = (String) message.get("template");
        String created = (String) message.get("created");

        String likeNum = DensityUtil.formatCount((String) message.get("likes"), 1000, "-");
        String viewNum = DensityUtil.formatCount((String) message.get("views"), 1000, "-");
        String avatarUrl = (String) message.get("useravatar");

        int bgColor = Color.parseColor("#" + ColorDefaults.bgColor);
        int fontColor = Color.parseColor("#" + ColorDefaults.fontColor);
        int templetType = 0;
        String templetTitle = "";
        String templetContent = "";
        // Steps run in order, and a failure keeps whatever was set before it: with a valid
        // "bgcolor" but no "fontcolor", getString throws JSONException, so bgColor is the card's
        // own while fontColor, templetType and both strings keep their defaults. An unknown colour
        // makes Color.parseColor throw IllegalArgumentException, caught the same way.
        try {
            JSONObject jsonObject = new JSONObject(data);
            bgColor = Color.parseColor("#" + jsonObject.getString("bgcolor"));
            fontColor = Color.parseColor("#" + jsonObject.getString("fontcolor"));
            // A non-numeric template makes parseInt throw NumberFormatException, a subclass of
            // IllegalArgumentException, so it lands in the second catch with templetType left at
            // 0.
            if (template != "") {
                templetType = Integer.parseInt(template);
            }
            // Both template strings must still exist in the JSON; only empty values are replaced
            // by the formatted creation date and time.
            if (templetType == 2) {// time template falls back to the creation time
                templetTitle = jsonObject.getString("templatestr1");
                templetContent = jsonObject.getString("templatestr2");
                if ("".equalsIgnoreCase(templetTitle)) {
                    templetTitle = LogUtil.formatDate(created);
                }
                if ("".equalsIgnoreCase(templetContent)) {
                    templetContent = LogUtil.formatTime(created);
                }
            } else {
                templetTitle = jsonObject.getString("templatestr1");
                templetContent = jsonObject.getString("templatestr2");
            }
        } catch (JSONException e) {
        } catch (IllegalArgumentException ex) {

        }

        /**
         * 图片设置
         */
        CircleImageView img_avatar = (CircleImageView) view.findViewById(R.id.avatar);
        ImageLoader.getInstance()
                .displayImage(avatarUrl, img_avatar, ImageOptions.build(R.drawable.default_avatar));

        TextView item_text = (TextView) view.findViewById(R.id.item_text);
        item_text.setText(memo);

        LinearLayout text = (LinearLayout) view.findViewById(R.id.templet);
        // Template 0 shows the memo text and hides the template block; any other template does the
        // reverse, and INVISIBLE keeps both views' space in the layout.
        if (templetType == 0) {
            item_text.setVisibility(View.VISIBLE);
            text.setVisibility(View.INVISIBLE);
        } else {
            item_text.setVisibility(View.INVISIBLE);
            text.setVisibility(View.VISIBLE);
        }

        ImageView templetImage = (ImageView) text.findViewById(R.id.templet_img);
        TextView titleText = (TextView) text.findViewById(R.id.text_title);
        TextView contentText = (TextView) text.findViewById(R.id.text_content);
        View line = text.findViewById(R.id.templet_line);

        // The parsed template must be 0 to 3 here, because this array has four entries.
        templetImage.setImageResource(templetImages[templetType]);
        titleText.setText(templetTitle);
        contentText.setText(templetContent);

        // One fontColor tints every foreground element, including the divider line and, through a
        // colour filter, the template icon, against bgColor on the outer frame.
        FrameLayout carddialogText = (FrameLayout) view.findViewById(R.id.carddialog_text);
        item_text.setTextColor(fontColor);
        carddialogText.setBackgroundColor(bgColor);
        titleText.setTextColor(fontColor);
        contentText.setTextColor(fontColor);
        line.setBackgroundColor(fontColor);
        templetImage.setColorFilter(fontColor);

        return view;
    }
}
