/*
 * Dialog for picking the user's province and city with two wheels filled from the local zone
 * table. onCreateView opens the database and loads provinces, which are the rows with parent 0. It
 * preselects the user's stored province and city by id, then loads that province's cities. A
 * change on the province wheel re-queries cities and resets the city wheel. Both wheel listeners
 * keep selectedProvince and selectedCity current, and the confirm button reads them. On confirm,
 * saveAddress writes the choice to the current user, saves it through UserDao and notifies the
 * activity. onDismiss closes the database.
 */
package com.sollatro.buyue.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sollatro.buyue.InfoActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.data.DataManager;
import com.sollatro.buyue.data.UserDao;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.table.Zone;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.wheel.ArrayWheelAdapter;
import com.wheel.OnWheelChangedListener;
import com.wheel.WheelView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CitypathEditFragment extends BaseDialogFragment {

    /**
     * Cast in onCreate, so the host activity must be an InfoActivity.
     */
    private InfoActivity activity;
    private View rootView;
    /**
     * Set to this in onCreate, so the anonymous click listeners can dismiss the fragment.
     */
    CitypathEditFragment dialog;
    private DataManager dataManager;
    Zone[] provinces;
    Zone[] cities;
    final List<Zone> cityList = new ArrayList<Zone>();
    private final List<Zone> provinceList = new ArrayList<Zone>();
    /**
     * Static, so its value is shared by every instance; it always holds the province wheel's
     * current index.
     */
    static int provinceIndex;
    Zone selectedCity;
    Zone selectedProvince;
    /**
     * Used when no province id matches the user's stored province.
     */
    int initProvinceIndex = 1;
    int initCityIndex = 0;
    /**
     * True only between opening the database and onDismiss; the queries check it so that none runs
     * after the database is closed.
     */
    boolean dbReady = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Buyue_Dialog_Info);
        activity = (InfoActivity) getActivity();
        dialog = this;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_citypath_edit, container, false);
        try {
            WheelView provinceWheel = (WheelView) rootView.findViewById(R.id.country);

            dataManager = new DataManager(activity);
            dataManager.openDatabase();
            final SQLiteDatabase database = dataManager.getDatabase();
            dbReady = true;

            // The user's province and city are id strings, matched below against
            // String.valueOf(zone id) without regard to case.
            User user = UserCenter.getCurrentUser();
            final String city = user.getCity();
            String province = user.getProvince();

            if (null != database && dbReady) {
                // The column list is a single comma-separated string, and the cursor indexes 0 to
                // 4 follow its order. At most 1000 rows are read, ordered by id.
                Cursor cursor = database.query("m_nzone_copy", new String[]{"id,name,parent,namepath,codepath"}, "parent = 0", null, null, null, "id asc", "1000");
                provinceList.clear();
                while (cursor.moveToNext()) {
                    Zone temp = new Zone(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4));
                    provinceList.add(temp);
                }
                cursor.close();
            }
            // If several ids match, the last one wins. For example, if the stored province is "12"
            // and the zone at index 5 has id 12, the wheel starts at 5.
            provinces = new Zone[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                provinces[i] = provinceList.get(i);
                if (String.valueOf(provinces[i].getId()).equalsIgnoreCase(province)) {
                    initProvinceIndex = i;
                }
            }

            provinceWheel.setVisibleItems(3);
            provinceWheel.setCyclic(true);

            provinceWheel.setAdapter(new ArrayWheelAdapter<Zone>(provinces));
            provinceWheel.setCurrentItem(initProvinceIndex);


            final WheelView cityWheel = (WheelView) rootView.findViewById(R.id.city);
            cityWheel.setVisibleItems(3);
            cityWheel.setCyclic(false);

            if (null != database && dbReady) {
                // Cities are the rows whose parent is the preselected province's id, concatenated
                // into the where clause.
                Cursor cursor = database.query("m_nzone_copy", new String[]{"id,name,parent,namepath,codepath"}, "parent = " + provinces[initProvinceIndex].getId(), null, null, null, "id asc", "1000");
                cityList.clear();
                while (cursor.moveToNext()) {
                    Zone temp = new Zone(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4));
                    cityList.add(temp);
                }
                cursor.close();
            }

            // Set before the listeners are attached, so the city listener reads the preselected
            // province until the province wheel moves.
            provinceIndex = initProvinceIndex;

            cities = new Zone[cityList.size()];
            for (int i = 0; i < cityList.size(); i++) {
                cities[i] = cityList.get(i);
                if (String.valueOf(cities[i].getId()).equalsIgnoreCase(city)) {
                    initCityIndex = i;
                }
            }
            cityWheel.setAdapter(new ArrayWheelAdapter<Zone>(cities));
            cityWheel.setCurrentItem(initCityIndex);

            // With no cities, selectedCity is null, and saveAddress then stores an empty city id
            // and only the province name.
            selectedProvince = provinces[provinceIndex];
            if (cities.length > 0) {
                selectedCity = cities[initCityIndex];
            } else {
                selectedCity = null;
            }


            provinceWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // A province with id 0 gets an empty city list, and no query runs.
                    if (provinces[newValue].getId() != 0) {
                        if (null != database && dbReady) {
                            Cursor cursor = database.query("m_nzone_copy", new String[]{"id,name,parent,namepath,codepath"}, "parent = " + provinces[newValue].getId(), null, null, null, "id asc", "1000");
                            cityList.clear();
                            while (cursor.moveToNext()) {
                                Zone temp = new Zone(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4));
                                cityList.add(temp);
                            }
                            cursor.close();
                        }
                    } else {
                        cityList.clear();
                    }

                    provinceIndex = newValue;

                    cities = new Zone[cityList.size()];
                    for (int i = 0; i < cityList.size(); i++) {
                        cities[i] = cityList.get(i);
                        // The index is re-matched against the new list. It is only read when the
                        // wheel is back on the starting province, where the same match gives the
                        // user's city again.
                        if (String.valueOf(cities[i].getId()).equalsIgnoreCase(city)) {
                            initCityIndex = i;
                        }
                    }

                    cityWheel.setAdapter(new ArrayWheelAdapter<Zone>(cities));
                    // Returning to the starting province restores the user's city; any other
                    // province starts at its first city.
                    if (newValue == initProvinceIndex) {
                        cityWheel.setCurrentItem(initCityIndex);
                    } else {
                        cityWheel.setCurrentItem(0);
                    }

                    selectedProvince = provinces[provinceIndex];
                    // The city the wheel was set to: initCityIndex in the starting province.
                    if (cities.length > 0) {
                        selectedCity = cities[newValue == initProvinceIndex ? initCityIndex : 0];
                    } else {
                        selectedCity = null;
                    }
                }
            });

            cityWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selectedProvince = provinces[provinceIndex];
                    // cities always holds the list for the province currently selected, because
                    // the province listener replaces it before the city wheel can move.
                    selectedCity = cities[newValue];
                }
            });

            initButtons();
        } catch (SQLiteException exp) {
            // A database error shows a notice and dismisses the dialog; the partly built view is
            // still returned to the framework.
            Out.sendNotice("本地数据库不存在");
            dismiss();
            return rootView;
        }
        return rootView;
    }

    private void initButtons() {
        TextView btnCancel = (TextView) rootView.findViewById(R.id.item_negative);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                dialog.dismiss();
                view.setEnabled(true);
            }
        });

        TextView btnConfirm = (TextView) rootView.findViewById(R.id.item_positive);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled while saving, and saveAddress turns it back on.
                view.setEnabled(false);
                if (null != selectedProvince) {
                    saveAddress(selectedCity, selectedProvince);
                }
            }
        });
    }

    /**
     * Stores the city id, or "" when there is no city, and the province id, and builds citypath as
     * the province name plus a space and the city name. For example, province "P" with id 12 and
     * city "C" with id 1201 give city "1201", province "12" and citypath "P C".
     */
    final void saveAddress(Zone city, Zone province) {
        if (null == province) {
            Out.sendNotice("选取地址错误");
            ((TextView) rootView.findViewById(R.id.item_positive)).setEnabled(true);
        } else {
            User user = UserCenter.getCurrentUser();
            user.setCity((null != city) ? String.valueOf(city.getId()) : "");
            user.setProvince(String.valueOf(province.getId()));
            user.setCitypath(province.getName() + ((null != city) ? (" " + city.getName()) : ""));
            // The in-memory user is updated before the database write. A SQLException is only
            // logged, and the activity refresh and location update still run.
            UserCenter.setCurrentUser(user);
            UserDao userDao = new UserDao(activity);
            try {
                userDao.saveOrUpdate(user);
            } catch (SQLException e) {
                SystemUtils.logError(e);
            }
            activity.refreshCitypath();
            UserCenter.updateLocation(province, city, activity);
            ((TextView) rootView.findViewById(R.id.item_positive)).setEnabled(true);
            dialog.dismiss();
        }
    }

    @Override
    public void onLoadData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Any error while setting up the window is ignored, and the dialog keeps its default
        // window layout.
        try {
            super.onActivityCreated(savedInstanceState);

            Window windowRecharge = getDialog().getWindow();
            windowRecharge.setGravity(Gravity.CENTER);
            getDialog().setCanceledOnTouchOutside(true);
            windowRecharge.getAttributes().windowAnimations = R.style.Buyue_Dialog_FadeIn;
            // 280 dp is converted to pixels for the window width, and the height wraps the
            // content.
            windowRecharge.getAttributes().width = DataUtils.dpToPx(activity, 280f);
            windowRecharge.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } catch (Exception exp) {
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // dataManager is null if onCreateView never got that far. dbReady is cleared before
        // closing so that a late wheel event does not query the closed database.
        if (dataManager != null) {
            dbReady = false;
            dataManager.closeDatabase();
        }
    }

    @Override
    void onPageResume() {
    }

    @Override
    void onPagePause() {
    }
}
