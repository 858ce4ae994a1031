/*
 * A dialog that lists the device's JPEG and PNG images by folder and lets the user open one or
 * take a photo. onCreateView inflates and binds the layout, then loadImages scans MediaStore on a
 * background thread into folderImages. That map holds one path list per parent directory plus a
 * combined list under allPhotosName, and the scan posts MSG_LOADED when done. The handler turns
 * the map into ImageBean summaries with buildFolders, shows the combined list in the grid and
 * fills the folder dropdown; choosing a folder swaps the grid's adapter. Choices go to the host
 * activity only when it implements ImageDealListener.
 */
package com.sollatro.buyue.pick;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.sollatro.buyue.R;
import com.sollatro.buyue.config.Config;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.interf.ImageDealListener;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PickFragment extends DialogFragment {

    /**
     * Sent by the scan thread once folderImages is complete; the handler builds the grid and
     * folder list only on this message.
     */
    private static final int MSG_LOADED = 1;


    /**
     * Maps a folder's absolute path, or allPhotosName, to its image paths, newest first. The scan
     * thread fills it, and the handler reads it only after MSG_LOADED.
     */
    HashMap<String, List<String>> folderImages = new HashMap<String, List<String>>();
    /**
     * Rebuilt by buildFolders; index 0 is the combined entry. The dropdown adapter and its click
     * listener both index this list, so their positions match.
     */
    List<ImageBean> imageBeans = new ArrayList<ImageBean>();

    @InjectView(R.id.tv_left)
    TextView tvLeft;
    @InjectView(R.id.ab_title)
    TextView abTitle;
    @InjectView(R.id.tv_right)
    TextView btnRightAdd;
    @InjectView(R.id.ab_con)
    @Optional
    RelativeLayout abCon;

    @InjectView(R.id.image_grid)
    GridView imageGrid;
    @InjectView(R.id.frag_main_con)
    FrameLayout fragMainCon;
    @InjectView(R.id.frag_bb)
    RelativeLayout fragBb;
    @InjectView(R.id.dialog_pick)
    RelativeLayout dialogPick;


    @InjectView(R.id.spinner_open)
    TextView spinnerOpen;
    @InjectView(R.id.folder_list)
    ListView folderList;
    @InjectView(R.id.folder_list_con)
    FrameLayout folderListCon;

    Activity activity;
    /**
     * Key under which every scanned image is also stored; folder names are compared with it,
     * ignoring case, to show a fixed label instead of a directory name.
     */
    private final String allPhotosName = "手机m相册";
    /**
     * Receives the combined entry's summary in buildFolders, which places it at index 0 of the
     * result.
     */
    private ImageBean allPhotosFolder = new ImageBean();
    LayoutInflater inflater;
    /**
     * Holds the URI returned by the last capture request, which is also handed to the host through
     * setImageUri.
     */
    Uri imageUri;


    public static PickFragment newInstance() {
        PickFragment fragment = new PickFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created; a later call would not
        // affect the dialog's frame.
        setStyle(android.support.v4.app.DialogFragment.STYLE_NO_FRAME, R.style.Buyue_Dialog_Main);
        activity = getActivity();
        // This activity inflater, not the one onCreateView receives, is used for the dialog layout
        // and for every dropdown row.
        inflater = activity.getLayoutInflater();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = this.inflater.inflate(R.layout.dialog_pick, container, false);
        // Binding must come before setupViews, which dereferences the bound views straight away.
        ButterKnife.inject(this, v);

        // Only starts the scan; the grid and folder list stay empty until the handler receives
        // MSG_LOADED.
        loadImages();
        setupViews();
        return v;
    }

    /**
     * Does nothing when the host activity does not implement ImageDealListener.
     */
    @OnClick(R.id.tv_left)
    @Optional
    public void onBackClick() {
        if (activity instanceof ImageDealListener ) {
            ImageDealListener imageDealListener = (ImageDealListener) activity;
            imageDealListener.dealPickBack();
        }
    }

    private void setupViews() {

        tvLeft.setVisibility(View.VISIBLE);
        abTitle.setText("选择照片");
        abTitle.setVisibility(View.VISIBLE);


        // The view's tag holds the toggle state: "open" shows the folder panel and stores "close";
        // any other tag, including none, hides it and stores "open".
        spinnerOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                if ("open".equalsIgnoreCase((String) view.getTag())) {
                    folderListCon.setVisibility(View.VISIBLE);
                    view.setTag("close");
                }
                else {
                    folderListCon.setVisibility(View.GONE);
                    view.setTag("open");
                }
                view.setEnabled(true);
            }
        });
        spinnerOpen.setOnTouchListener(SystemUtils.touchListener);

        // A tap on the panel's container collapses it and resets the tag to "open", so the next
        // spinner tap opens the panel again.
        folderListCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                folderListCon.setVisibility(View.GONE);
                spinnerOpen.setTag("open");
                view.setEnabled(true);
            }
        });
    }

    /**
     * 加载手机相册
     */
    private void loadImages() {
        // With storage not mounted, a notice is shown and no scan runs, so MSG_LOADED is never
        // sent and the grid stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Out.sendNotice(activity.getString(R.string.sdcard_is_null));
            return;
        }

        // New containers are created before each scan, so running it again does not add duplicate
        // paths to lists from an earlier scan.
        folderImages = new HashMap<String, List<String>>();
        imageBeans = new ArrayList<ImageBean>();
        allPhotosFolder = new ImageBean();

        // 扫描图片是一个比较耗时的过程，开启一个Thread用于获取图片相关信息
        new Thread(new Runnable() {

            @Override
            public void run() {
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Only JPEG and PNG rows are read, newest modification first, so each list's first
                // entry is that folder's most recent image.
                Cursor cursor = activity.getContentResolver().query(imageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " collate NOCASE DESC");

                // Each row is stored twice. For example, /sdcard/DCIM/Camera/a.jpg goes into the
                // allPhotosName list and into the list keyed "/sdcard/DCIM/Camera".
                while (cursor.moveToNext()) {
                    // 获取图片的路径
                    String picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // 根据图片路径取出上一层文件夹的名称
                    String parentName = new File(picPath).getParentFile().getAbsolutePath();

                    if (! folderImages.containsKey(allPhotosName)) {
                        List<String> childList = new ArrayList<String>();
                        childList.add(picPath);
                        folderImages.put(allPhotosName, childList);
                    } else {
                        folderImages.get(allPhotosName).add(picPath);
                    }

                    if (!folderImages.containsKey(parentName)) {
                        List<String> childList = new ArrayList<String>();
                        childList.add(picPath);
                        folderImages.put(parentName, childList);
                    } else {
                        folderImages.get(parentName).add(picPath);
                    }
                }
                cursor.close();
                // Sent only after the loop ends and the cursor is closed, so the handler never
                // reads a partly filled map.
                handler.sendEmptyMessage(MSG_LOADED);
            }
        }).start();
    }

    /**
     * 根据images构建ImageBeans信息
     *
     * @param folderImages 文件夹到图片路径的集合
     */
    final List<ImageBean> buildFolders(HashMap<String, List<String>> folderImages) {
        List<ImageBean> beans = null;
        if (folderImages.size() == 0) return null;
        else {
            beans = new ArrayList<ImageBean>();
            // 构造ImageBeans
            Iterator<Map.Entry<String, List<String>>> it = folderImages.entrySet().iterator();
            while (it.hasNext()) {
                ImageBean bean = new ImageBean();
                Map.Entry<String, List<String>> entry = it.next();
                String key = entry.getKey();
                List<String> values = entry.getValue();
                bean.setFolderName(key);
                bean.setImageCount(values.size());
                // Each list starts with one path when it is created in the scan, so index 0
                // exists.
                bean.setTopImagePath(values.get(0));
                beans.add(bean);
                //将手机相册单独的添加一份
                if (allPhotosName.equalsIgnoreCase(key)) {
                    allPhotosFolder.setFolderName(key);
                    allPhotosFolder.setImageCount(values.size());
                    allPhotosFolder.setTopImagePath(values.get(0));
                    // The combined entry is taken out of the folder order here because it is
                    // re-added at the front below.
                    beans.remove(bean);
                }
            }
            // For example, entries Camera(3), combined(5) and Screenshots(2) in any HashMap order
            // become [combined(5), Camera(3), Screenshots(2)]; the other folders keep the map's
            // iteration order.
            beans.add(0, allPhotosFolder);
        }
        return beans;
    }

    /**
     * 响应handler
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_LOADED: {
                    imageBeans = buildFolders(folderImages);
                    // spinnerOpen is null after onDestroyView resets the bindings, so a scan that
                    // finishes after the view is gone stops here.
                    if (imageBeans == null || imageBeans.isEmpty() || spinnerOpen == null) {
                        return;
                    }
                    // 直接设置成手机相册并且显示当前相册图片

                    spinnerOpen.setText("手机相册");
                    // Index 0 is the combined entry, so the grid first shows every scanned image.
                    List<String> values = folderImages.get(imageBeans.get(0).getFolderName());
                    final ChildAdapter adapter = new ChildAdapter(activity, values, imageGrid);
                    imageGrid.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int which, long value) {
                            // Position 0 is handled as the camera entry; any other position is
                            // treated as an image path from the adapter.
                            if (which == 0) {
                                imageUri = ToolUtils.captureImage(activity);

                                if (activity instanceof ImageDealListener ) {
                                    ImageDealListener imageDealListener = (ImageDealListener) activity;
                                    imageDealListener.setImageUri(imageUri);
                                }
                            }
                            else {
                                String picUri = "file://" + imageGrid.getAdapter().getItem(which);

                                if (activity instanceof ImageDealListener ) {
                                    ImageDealListener imageDealListener = (ImageDealListener) activity;
                                    imageDealListener.showImageFragment(1, picUri);
                                }
                            }
                        }
                    });

                    // The adapter reads the imageBeans field on each call, so it always shows the
                    // most recently built list.
                    folderList.setAdapter(new BaseAdapter() {
                        @Override
                        public Object getItem(int position) {
                            return getFolderAt(position);
                        }

                        @Override
                        public int getCount() {return imageBeans == null || imageBeans.size() <= 0 ? 0 : imageBeans.size();}

                        public ImageBean getFolderAt(int position) {
                            return (imageBeans == null || imageBeans.size() <= 0) ? null : imageBeans.get(position);
                        }

                        @Override public long getItemId(int position) {return position;}
                        @Override public View getView(int position, View convertView, ViewGroup viewGroup) {
                            ImageBean bean = getFolderAt(position);
                            View ispi = inflater.inflate(R.layout.spinner_folder_dropdown, null);
                            ImageView fldImg = (ImageView) ispi.findViewById(R.id.folder_img);
                            TextView fldTxt = (TextView) ispi.findViewById(R.id.folder_name);
                            TextView fldTxtInt = (TextView) ispi.findViewById(R.id.folder_size);
                            // The cover is the folder's first path, its newest image, loaded as a
                            // file URI with the shared display options.
                            ImageLoader.getInstance().displayImage("file://" + bean.getTopImagePath(), fldImg, Config.getDisplayOptions());
                            // A directory key such as "/sdcard/DCIM/Camera" is shown as "Camera";
                            // the combined entry gets the fixed label instead.
                            fldTxt.setText(allPhotosName.equalsIgnoreCase(bean.getFolderName()) ? "手机相册" : new File(bean.getFolderName()).getName());
                            fldTxtInt.setText(bean.getImageCount() + "张");
                            return ispi;
                        }
                    });
                    //折叠
                    folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            folderListCon.setVisibility(View.GONE);
                            // The tag is reset so the next spinner tap opens the panel instead of
                            // hiding it.
                            spinnerOpen.setTag("open");
                            String text = allPhotosName.equalsIgnoreCase(imageBeans.get(i).getFolderName()) ? "手机相册" : new File(imageBeans.get(i).getFolderName()).getName();
                            spinnerOpen.setText(text);
                            // The folder name is the map key, so this returns exactly the paths
                            // grouped under that folder by the scan.
                            List<String> values = folderImages.get(imageBeans.get(i).getFolderName());
                            final ChildAdapter adapter = new ChildAdapter(activity, values, imageGrid);
                            imageGrid.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // A new adapter is set, so the click handling is attached again with
                            // the same capture and open behaviour as for the first grid.
                            imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int which, long value) {
                                    if (which == 0) {
                                        imageUri = ToolUtils.captureImage(activity);

                                        if (activity instanceof ImageDealListener ) {
                                            ImageDealListener imageDealListener = (ImageDealListener) activity;
                                            imageDealListener.setImageUri(imageUri);
                                        }
                                    }
                                    else {
                                        String picUri = "file://" + imageGrid.getAdapter().getItem(which);

                                        if (activity instanceof ImageDealListener ) {
                                            ImageDealListener imageDealListener = (ImageDealListener) activity;
                                            imageDealListener.showImageFragment(1, picUri);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
                break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the bindings here is what makes spinnerOpen null, which the handler checks
        // before touching the views.
        ButterKnife.reset(this);
    }

}
