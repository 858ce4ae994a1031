/*
 * Full-screen coaching overlay that dims the activity with a translucent layer, cuts transparent
 * holes at a given point, and adds an arrow or animated hint layout chosen by the tip id modulo
 * Constants.TIP_TYPE_COUNT. Callers set the center, radius and options, usually through
 * ShowTipsBuilder, then call show. show checks the shown-once store and posts a ShowTipsRunnable
 * after the delay. onSizeChanged records the overlay size that buildLayout uses to place a box
 * above or below the hole, and onDraw paints the dim layer and the holes. A tap anywhere, or
 * dismiss, hides the view and removes it from the activity's decor view.
 */
package com.sollatro.buyue.widget.tip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sollatro.buyue.R;
import com.sollatro.buyue.util.Constants;
import com.sollatro.buyue.util.DensityUtil;
import com.sollatro.buyue.util.LogUtil;

public class ShowTipsView extends RelativeLayout {

    View target;
    /**
     * Hole center in this view's coordinates, set in this class only by setTargetPosition and read
     * by both onDraw and buildLayout.
     */
    Point center;
    /**
     * Hole radius in pixels; buildLayout also uses it to start or end boxes at the hole's edge.
     */
    int radius = 0;
    boolean dismissed;
    boolean customPosition;
    private StoreUtils store;
    private Context context;
    private String title;
    /**
     * Serves two roles: the key for the shown-once store and, modulo Constants.TIP_TYPE_COUNT, the
     * tip type that selects both the hole shape and the hint layout.
     */
    private int displayOneTimeID = 0;
    private String description;
    private boolean displayOneTime;
    /**
     * Milliseconds passed to Handler.postDelayed in show.
     */
    private int delay = 100;
    private TipCallback callback;
    /**
     * Last size from onSizeChanged; these stay 0 until the first layout pass, and buildLayout
     * compares center.y against half of height.
     */
    private int width;
    private int height;

    private int titleColor;
    private int descriptionColor;
    private int backgroundColor;
    private int circleColor;

    private String logTag = "ShowTipsView";

    public ShowTipsView(Context context) {
        super(context);
        // Kept for the Activity cast in buildLayout, so an Activity context is expected there.
        this.context = context;
        init();
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ShowTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * The view starts hidden with a transparent background, and the click listener turns the whole
     * overlay into a tap-to-dismiss target.
     */
    private void init(){
        setVisibility(View.GONE);
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the view is removed, so it still sees the view
                // attached.
                if (getCallback() != null)
                    getCallback().onDismiss();
                setVisibility(View.GONE);
                // Casts the context to Activity and detaches the overlay from the window's decor
                // view.
                ViewGroup rootview = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
                rootview.removeView(ShowTipsView.this);
            }
        });
        store = new StoreUtils(getContext());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new ARGB bitmap is made on each draw; clearing pixels on this offscreen layer yields
        // real transparency, which is then composited over the activity with one drawBitmap.
        Bitmap bmOverlay = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mcanvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        // A background color of 0 counts as unset and falls back to black; the setAlpha that
        // follows forces alpha 200 of 255, whatever alpha the chosen color had.
        if (backgroundColor != 0) {
            paint.setColor(backgroundColor);
        } else {
            paint.setColor(Color.parseColor("#000000"));
        }
        paint.setAlpha(200);
        mcanvas.drawRect(0, 0, mcanvas.getWidth(), mcanvas.getHeight(), paint);

        // 画圈圈
        switch (getDisplayOneTimeID()% Constants.TIP_TYPE_COUNT) {
            case 3:
                // post
                Paint eraser = new Paint();
                eraser.setColor(getResources().getColor(android.R.color.transparent));
                // CLEAR mode zeroes every pixel the shape covers, so the paint color has no effect
                // and the circle becomes a fully transparent hole.
                eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                int cx = center.x;
                int cy = center.y;
                mcanvas.drawCircle(cx, cy, radius, eraser);
                break;
            case 4:
                // action buttons
                Paint eraser2 = new Paint();
                eraser2.setColor(getResources().getColor(android.R.color.transparent));
                eraser2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                int cx2 = center.x;
                int cy2 = center.y;
                mcanvas.drawCircle(cx2, cy2, radius, eraser2);
                // 额外的圈圈
                Resources res2 = getResources();
                int sw2 = res2.getDisplayMetrics().widthPixels;
                // Two more holes are spaced as if for a row of three main_btn_size buttons across
                // the screen width less both margins, with the free space split into six parts;
                // for example, width 1080, margin 30 and button 200 give 1080 - 60 - 600 = 420, p
                // = 70 and offset 200 + 140 = 340, so the extra holes sit at cx + 340 and cx +
                // 680.
                int lm = (int) res2.getDimension(R.dimen.margin);
                int bs = (int) res2.getDimension(R.dimen.main_btn_size);
                int total_point_space = sw2 - lm * 2 - bs * 3;
                int p = total_point_space / 6;
                int cx_offset = bs + p * 2;
                mcanvas.drawCircle(cx2 + cx_offset, cy2, radius, eraser2);
                mcanvas.drawCircle(cx2 + cx_offset * 2, cy2, radius, eraser2);

                break;
            case 7:
                // 素材
                Paint eraser3 = new Paint();
                eraser3.setColor(getResources().getColor(android.R.color.transparent));
                eraser3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                int cx3 = center.x;
                int cy3 = center.y;
                // draw a square
                mcanvas.drawRect(cx3 - target.getWidth()/2, cy3 - target.getHeight()/2, cx3 + target.getWidth()/2, cy3 + target.getHeight()/2, eraser3);
                break;
            case 8:
                // quick camera
                Paint eraser4 = new Paint();
                eraser4.setColor(getResources().getColor(android.R.color.transparent));
                eraser4.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                int cx4 = center.x;
                int cy4 = center.y;
                mcanvas.drawCircle(cx4, cy4, radius, eraser4);
                break;
        }

        canvas.drawBitmap(bmOverlay, 0, 0, new Paint());
    }

    /**
     * show the tip after the delay, unless a one-time tip was already displayed
     */
    public void show(Activity activity) {
        // A one-time tip already recorded as shown is hidden and detached at once instead of being
        // posted.
        if (isDisplayOneTime() && store.isDisplayed(getDisplayOneTimeID())) {
            setVisibility(View.GONE);
            ViewGroup rootview = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            rootview.removeView(ShowTipsView.this);
        } else {
            // The tip is marked before the delayed post runs, so it counts as shown even if the
            // activity goes away before it appears.
            if (isDisplayOneTime())
                store.markDisplayed(getDisplayOneTimeID());
            // The no-argument Handler binds to the calling thread's Looper, so show must be called
            // from a thread that has one, such as the main thread.
            new Handler().postDelayed(new ShowTipsRunnable(this, activity), getDelay());
        }
    }

    final void buildLayout() {
        // Clears earlier children so that repeated builds do not stack hint layouts.
        removeAllViews();
        RelativeLayout.LayoutParams tiplayoutparam;

        RelativeLayout layout = new RelativeLayout(getContext());
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        final Resources res = getResources();

        // Uses the same selector as onDraw, so the hole and the hint always belong to the same tip
        // type; other types add no children.
        int tipid = getDisplayOneTimeID() % Constants.TIP_TYPE_COUNT;

        int padding = (int) res.getDimension(R.dimen.tip_box_padding);


        int repost_height = (int) res.getDimension(R.dimen.tip_repost_height);
        tiplayoutparam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        switch (tipid) {
            case 0:
                // The flip hint gets a fixed-height strip centered in the overlay, and each of its
                // two arrows runs its own animation.
                int thetotalheight = (int) res.getDimension(R.dimen.tip_flip_height);
                RelativeLayout.LayoutParams playoutparam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, thetotalheight);
                playoutparam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                RelativeLayout player2 = (RelativeLayout) inflater.inflate(R.layout.tip_flip, null);

                ImageView fv2 = (ImageView) player2.findViewById(R.id.tip_flip_right);
                Animation fv_an2 = AnimationUtils.loadAnimation(context, R.anim.tip_flip_right);
                ImageView fv3 = (ImageView) player2.findViewById(R.id.tip_flip_left);
                Animation fv_an3 = AnimationUtils.loadAnimation(context, R.anim.tip_flip_left);

                fv2.startAnimation(fv_an2);
                fv3.startAnimation(fv_an3);

                addView(player2, playoutparam);
                break;
            case 1:
                // The shark hint wraps its content and is centered in the overlay.
                RelativeLayout.LayoutParams pplayoutparam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                pplayoutparam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                RelativeLayout player3 = (RelativeLayout) inflater.inflate(R.layout.tip_shark, null);

                ImageView fv = (ImageView) player3.findViewById(R.id.tip_shark);
                Animation fa = AnimationUtils.loadAnimation(context, R.anim.tip_shark);
                fv.startAnimation(fa);

                addView(player3, pplayoutparam);
                break;
            case 4:
                RelativeLayout.LayoutParams player4_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The top margin places the hint's top 100dp above the hole's top edge (center.y
                // minus radius).
                player4_params.topMargin = center.y - DensityUtil.dp2px(context, 100) - radius;
                addView((LinearLayout) inflater.inflate(R.layout.tip_action, null), player4_params);
                break;
            case 3:
                // post box
                int px = (int) (1.5f * (float) repost_height * 1.0636364f);

                RelativeLayout.LayoutParams lp2;
                lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Hole in the upper half: the box runs from the hole's bottom edge to the overlay
                // bottom; for height 1920, center.y 400 and radius 60 that gives topMargin 460 and
                // height 1460.
                if (height / 2 > center.y) {
                    lp2.height = height - (center.y + radius);
                    // draw top box
                    lp2.topMargin = center.y + radius;
                    layout.setGravity(Gravity.RIGHT | Gravity.TOP);
                    layout.setPadding(padding, 0, padding, padding/2);
                } else {
                    // Hole in the lower half: the box runs from the overlay top down to the hole's
                    // top edge, for example height 1440 for center.y 1500 and radius 60.
                    lp2.height = center.y - radius;
                    layout.setGravity(Gravity.START | Gravity.BOTTOM);
                    layout.setPadding(padding, padding, padding, padding/2);
                }
                // post arrow
                LogUtil.log(logTag, "test-w", "" + px);
                RelativeLayout.LayoutParams iv_lp = new RelativeLayout.LayoutParams(px, (int) (1.5 * (float) repost_height));
                iv_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                iv_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                iv_lp.rightMargin = DensityUtil.dp2px(context, 25);
                ImageView iv = new ImageView(getContext());
                iv.setImageResource(R.drawable.tip_post);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setLayoutParams(iv_lp);

                layout.addView(iv);
                layout.setLayoutParams(lp2);
                addView(layout);
                break;
            case 8:
                // camera arrow
                int camera_px = (int) (1.5f * (float) repost_height * 1.1227273f);
                int camera_x = (int) res.getDimension(R.dimen.tip_camera_width);
                lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                if (height / 2 > center.y) {
                }
                // The box always spans from the overlay top down to the hole's top edge, so the
                // bottom-aligned arrow ends just above the hole.
                lp2.height = center.y - radius;
                layout.setGravity(Gravity.START | Gravity.BOTTOM);
                layout.setPadding(padding, padding, padding, padding/2);
                layout.setLayoutParams(lp2);

                // camera arrow
                iv_lp = new RelativeLayout.LayoutParams(camera_px, (int) (1.5 * (int) repost_height));
                iv_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // Subtracting padding offsets the layout's left padding, and subtracting half the
                // arrow width centers the arrow on center.x; for example, center.x 540, padding 20
                // and width 200 give a margin of 420.
                iv_lp.leftMargin = center.x - padding - camera_px/2;
                iv = new ImageView(getContext());
                iv.setImageResource(R.drawable.tip_quick_camera);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setLayoutParams(iv_lp);

                layout.addView(iv);
                addView(layout);

                break;
            case 7:
                // material arrow
                int material_px = (int) (1.5f * (float) repost_height * 0.9279661f);
                lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (height / 2 > center.y) {
                }
                // Same placement as the camera tip: a box above the hole, with a bottom-aligned
                // arrow centered over center.x.
                lp2.height = center.y - radius;
                layout.setGravity(Gravity.START | Gravity.BOTTOM);
                layout.setPadding(padding, padding, padding, padding/2);
                LogUtil.log(logTag, "test-w", "" + material_px);


                iv_lp = new RelativeLayout.LayoutParams(material_px, (int) (1.5 * (float) repost_height));
                iv_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                iv_lp.leftMargin = center.x - material_px/2 - padding;
                iv = new ImageView(getContext());
                iv.setImageResource(R.drawable.tip_template);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setLayoutParams(iv_lp);

                layout.addView(iv);
                layout.setLayoutParams(lp2);
                addView(layout);
                break;
        }
    }

    /**
     * Changes only the target; center and radius stay as they were.
     */
    public void setTarget(View view) {
        target = view;
    }

    public void setTargetPosition(View target, int x, int y, int r) {
        // Sets center and radius, which onDraw and buildLayout read for tip types 3, 4, 7 and 8,
        // so it must come before show for those types.
        customPosition = true;
        this.target = target;
        this.center = new Point(x, y);
        this.radius = r;
    }

    /**
     * getLeft and getTop are relative to the target's parent, so the point matches overlay
     * coordinates only when that parent sits at the overlay's origin.
     */
    static Point getCenter(View target) {
        Point p = new Point();
        p.x = target.getLeft() + target.getWidth() / 2;
        p.y = target.getTop() + target.getHeight() / 2;
        return p;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDisplayOneTime() {
        return displayOneTime;
    }

    public void setDisplayOneTime(boolean displayOneTime) {
        this.displayOneTime = displayOneTime;
    }

    public TipCallback getCallback() {
        return callback;
    }

    public void setCallback(TipCallback callback) {
        this.callback = callback;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDisplayOneTimeID() {
        return displayOneTimeID;
    }

    public void setDisplayOneTimeID(int displayOneTimeID) {
        this.displayOneTimeID = displayOneTimeID;
    }

    public int getTitle_color() {
        return titleColor;
    }

    public void setTitle_color(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getDescription_color() {
        return descriptionColor;
    }

    public void setDescription_color(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public int getBackground_color() {
        return backgroundColor;
    }

    public void setBackground_color(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /**
     * Hides and detaches the overlay the same way a tap does, but without calling the callback.
     */
    public void dismiss() {
        setVisibility(View.GONE);
        ViewGroup rootview = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        rootview.removeView(ShowTipsView.this);
    }
}
