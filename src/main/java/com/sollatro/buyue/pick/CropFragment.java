/*
 * Shows a picked image in a full-screen dialog so the user can rotate it in 90-degree steps, crop
 * it and save the result. onCreate reads the image uri from the arguments. onCreateView then
 * measures the image, picks a power-of-two sample size and decodes a scaled bitmap into the
 * CropImageLayout. The title-bar buttons cancel by popping the back stack, rotate by swapping in a
 * freshly rotated copy of the source bitmap, or save the crop and report its uri. Results and
 * errors go to the hosting activity when it implements ImageDealListener, and onDestroyView
 * recycles both bitmaps and resets the rotation.
 */
package com.sollatro.buyue.pick;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.sollatro.buyue.R;
import com.sollatro.buyue.interf.ImageDealListener;
import com.sollatro.buyue.util.BitmapUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.Utilities;
import com.sollatro.buyue.signv1.click.SingleClickListener;

import java.io.IOException;
import java.io.InputStream;

public class CropFragment extends DialogFragment {
    @InjectView(R.id.tv_left)
    TextView tvLeft;
    @InjectView(R.id.btn_mid)
    ImageView btnMid;
    @InjectView(R.id.ab_title)
    TextView abTitle;
    @InjectView(R.id.tv_right)
    TextView btnRightAdd;
    @InjectView(R.id.frag_ab)
    @Optional
    RelativeLayout abCon;
    @InjectView(R.id.clip)
    CropImageLayout clip;    //自定义裁剪控件

    @InjectView(R.id.dialog_crop)
    RelativeLayout dialogCrop;

    /**
     * Read from the "uri" argument in onCreate and parsed again in each onCreateView.
     */
    private String uriArg;                               //输入图片uri
    /**
     * Set only by the save button; notifyCropResult calls toString on it for RESULT_OK, so it must
     * be non-null before a success is reported.
     */
    Uri resultUri;                                     //输出图片uri
    Activity activity;                                  //上下文Activity
    private LayoutInflater inflater;
    /**
     * 0 means not yet computed; once set it is kept across view recreation, so the image is
     * measured at most once per instance.
     */
    private int sampleSize = 0;                         //加载bitmap的缩放尺度
    Bitmap sourceBitmap;                                //原图bitmap
    private Bitmap rotatedBitmap;                       //旋转后的bitmap
    /**
     * Grows by 90 on every tap and is reset when the view is destroyed; only rotation % 360
     * matters for the displayed image.
     */
    private int rotation = 0;                           //图片旋转角度

    public CropFragment() {
    }

    /**
     * Does nothing unless the host is a FragmentActivity; otherwise it pops the top back-stack
     * entry at once, which is how the cancel button closes the dialog.
     */
    public void popBackStack() {
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            fm.popBackStackImmediate();
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * The uri goes into the arguments bundle under "uri", the key onCreate reads, so it survives
     * the fragment being recreated by the system.
     */
    public static CropFragment newInstance(String uriArg) {
        CropFragment frag = new CropFragment();
        Bundle args = new Bundle();
        args.putString("uri", uriArg);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog and its view are created, for the no-frame
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Buyue_Dialog_Main);
        activity = getActivity();
        inflater = activity.getLayoutInflater();
        uriArg = getArguments().getString("uri");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = this.inflater.inflate(R.layout.dialog_crop, container,false);
        // Injection must come before bindButtons and the clip calls below, since those use the
        // injected fields.
        ButterKnife.inject(this,v);
        Uri uri = Uri.parse(uriArg);
        // After reporting an error the method still goes on to build the view, so the steps below
        // run even on failure.
        if (uri == null) {
            notifyCropResult(getString(R.string.image_error_lose),Activity.RESULT_CANCELED);
        }

        if (sampleSize == 0) {
            try {
                sampleSize = computeSampleSize(uri);        //通过uri确定缩放尺度
            } catch (IOException e) {
                SystemUtils.logException(e);
            }
        }

        // Decoding depends on sampleSize from the step above; if measuring failed, sampleSize
        // stays 0, which BitmapFactory treats as 1, so the image is loaded at full size.
        sourceBitmap = loadBitmap(uri);
        if (sourceBitmap != null) {
            clip.setImageBitmap(sourceBitmap);
        } else {
            notifyCropResult(getString(R.string.image_read_error),Activity.RESULT_CANCELED);
        }
        bindButtons();
        return v;
    }

    /**
     * 绑定三个按钮事件，取消，旋转，保存
     */
    private void bindButtons() {
        btnMid.setImageResource(R.drawable.ic_refresh_d);
        btnRightAdd.setText("选取");
        tvLeft.setVisibility(View.VISIBLE);
        btnMid.setVisibility(View.VISIBLE);
        btnRightAdd.setVisibility(View.VISIBLE);
        // 取消
        tvLeft.setOnClickListener(new SingleClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                popBackStack();
                v.setEnabled(true);
            }
        }));
        // 裁剪
        btnRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while the crop is saved synchronously on the UI
                // thread, then is re-enabled whatever the outcome.
                v.setEnabled(false);
                // If cropping or saving fails resultUri is null and the result is reported as
                // cancelled.
                resultUri = saveCroppedImage();
                if (resultUri != null) {
                    notifyCropResult("", Activity.RESULT_OK);
                } else {
                    notifyCropResult(getString(R.string.image_read_error),Activity.RESULT_CANCELED);
                }
                v.setEnabled(true);
            }
        });
        // 旋转
        btnMid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // Switches the layout back to the source bitmap before rotateImage recycles the
                // previously rotated one, so the view never shows a bitmap that is being freed.
                clip.setImageBitmap(sourceBitmap);
                rotateImage();
                v.setEnabled(true);
            }
        });
    }

    /**
     * 原图旋转90度
     */
    final void rotateImage() {
        if (sourceBitmap == null) {
            notifyCropResult(getString(R.string.image_read_error),Activity.RESULT_CANCELED);
        } else {
            // Each tap rotates the original, not the last result: taps give 90, 180, 270, then
            // 360, which shows sourceBitmap unchanged; a fifth tap gives 450, which Matrix renders
            // the same as 90.
            rotation += 90;
            if (rotation % 360 == 0) {
                clip.setImageBitmap(sourceBitmap);
            } else {
                // Only one rotated copy is kept at a time; the old one is freed before a new one
                // is made.
                if (rotatedBitmap != null)
                    BitmapUtils.recycleBitmap(rotatedBitmap);
                rotatedBitmap = null;
                rotatedBitmap = rotateBitmap(rotation, sourceBitmap);
                if (rotatedBitmap != null) {
                    clip.setImageBitmap(rotatedBitmap);
                } else {
                    notifyCropResult(getString(R.string.image_read_error),Activity.RESULT_CANCELED);
                }
            }
        }
    }

    /**
     * 通过图片uri，用合适的拉伸尺度加载bitmap
     * @param uri       图片uri
     * @return          加载的bitmap
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes every sampleSize-th pixel in each direction, so a scale of 4 gives about a
            // sixteenth of the full pixel count.
            options.inSampleSize = sampleSize;
            in = activity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            SystemUtils.logException(e);
        } finally {
            // The stream is closed on every path, including when opening or decoding throws.
            BitmapUtils.closeStream(in);
        }
        return bitmap;
    }

    /**
     * 计算出合适的加载比例
     * @param uri               图片uri
     * @return                  返回缩放尺度（2的幂次方）
     * @throws IOException
     */
    private int computeSampleSize(Uri uri) throws IOException {
        int scale = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            BitmapUtils.closeStream(in);
        }
        int targetSize = getMaxDecodeSize();
        // Halving until both sides fit: a 4000x3000 image with a limit of 1920 tries scale 1 (4000
        // is too big), then 2 (2000 is still too big), then 4 (1000x750 fits), and returns 4.
        while (options.outHeight / scale > targetSize ||
                options.outWidth / scale > targetSize) {
            scale <<= 1;
        }
        return scale;
    }

    private int getMaxDecodeSize() {
        // The limit is the screen height capped at 2048, falling back to 2048 when the reported
        // height is 0.
        int screenSize = getScreenHeight();
        if(screenSize != 0 ) {
            // 最大不超过2048
            return Math.min(screenSize, 2048);
        } else {
            return 2048;
        }
    }

    private int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 保存裁剪结果
     * @return          裁剪结果图片uri
     */
    final Uri saveCroppedImage() {
        Uri saveUri = null;
        // If the layout yields no cropped bitmap, null is returned and the caller reports the save
        // as cancelled.
        Bitmap croppedImage = clip.getCroppedBitmap();
        if(croppedImage != null) {
            saveUri = Utilities.saveBitmap(activity.getContentResolver(), croppedImage);
        }
        return saveUri;
    }

    /**
     * 图片旋转
     * @param degree     旋转角度
     * @param bitMap     原图bitmap
     * @return           旋转后bitmap
     */
    public Bitmap rotateBitmap(int degree, Bitmap bitMap) {
        Matrix matrix = new Matrix();
        // The angle is in degrees; the bitmap's width and height swap for 90 and 270.
        matrix.postRotate(degree);
        // Filtering smooths the resampled pixels; the result is a new bitmap the caller owns and
        // must recycle.
        return Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(),
                bitMap.getHeight(), matrix, true);
    }

    private void notifyCropResult(String msg, int code) {
        // Silently does nothing unless the host implements ImageDealListener; on success it sends
        // the saved uri as text, otherwise an empty string together with the message.
        if (activity instanceof ImageDealListener) {
            ((ImageDealListener) activity).dealCrop(code == Activity.RESULT_OK ? resultUri.toString(): "", msg);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views so the fragment no longer refers to the destroyed hierarchy.
        ButterKnife.reset(this);
        BitmapUtils.recycleBitmap(sourceBitmap);
        BitmapUtils.recycleBitmap(rotatedBitmap);
        rotatedBitmap = null;
        // Resetting rotation here matches the freshly decoded, unrotated source that the next
        // onCreateView shows.
        rotation = 0;
    }


}
