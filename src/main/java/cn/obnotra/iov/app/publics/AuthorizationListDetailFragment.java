/*
 * Shows a list of authorization items parsed from a JSON result and can save that list as an
 * image. onCreateView inflates the layout, binds the views and attaches the adapter, and this must
 * happen before setAuthList, which pushes parsed items into that adapter. Every row uses one
 * shared item layout whose header and data sections are shown or hidden by the item's dataType.
 * shot renders the list to a temporary file and reports the path, or null, to the registered
 * ShotListener.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorizationListDetailFragment extends Fragment {
    private final static String TAG = AuthorizationListDetailFragment.class.getSimpleName();
    /**
     * Passed to PublicUtils.getDataMap with each result, and read back for the car header's plate
     * number.
     */
    private CarInfo mCarInfo = new CarInfo();

    ArrayList<AuthItem> authItems = new ArrayList<>();
    Map<String, AuthItem> authMap = new HashMap<>();

    Activity mActivity;

    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.detail_list_layout)
    ListView mDetailListLayout;

    MineAdapter<AuthItem> mAuthItemQuickAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.authorization_detail_fr, container, false);
        ButterKnife.inject(this, view);

        setAdapter();

        return view;
    }

    /**
     * Parses resultStr, passes the result with mCarInfo, authItems and authMap to
     * PublicUtils.getDataMap, then adds authItems to the adapter and refreshes the list. Any
     * exception is caught and only printed, including the null adapter met when this runs before
     * onCreateView, so the caller gets no sign of failure.
     */
    public void setAuthList(String resultStr) {

        try {
            GetPublicEmpowerTask.ResJO.Result result = MyJsonUtils.jsonToBean(resultStr,
                    GetPublicEmpowerTask.ResJO.Result.class);
            PublicUtils.getDataMap(result, mCarInfo, authItems, authMap, false);
            mAuthItemQuickAdapter.addAll(authItems);
            mAuthItemQuickAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shot() {
        // Posting to the list's queue runs the capture after pending layout, when getHeight and
        // getWidth return real sizes; the bitmap is sized to the list view's current height and
        // width.
        mDetailListLayout.post(new Runnable() {
            @Override
            public void run() {
                View listView = mDetailListLayout;

                int totalHeight = listView.getHeight();
                int totalWidth = listView.getWidth();
                // A zero height or width means the list has not been laid out, and the listener
                // then receives null instead of a path.
                if (totalHeight > 0 && totalWidth > 0) {
                    Bitmap scorllBm = ViewUtils.getBitmapFromView(listView, totalHeight, totalWidth);
                    boolean reault = ImageUtils.saveShareImageToTempFile(mActivity, scorllBm);
                    // When saving fails, only a toast is shown and the listener is not called, so
                    // a caller waiting on getShotImagePath hears nothing in that case.
                    if (!reault) {
                        ToastUtils.showClientError(mActivity);
                    } else {
                        String imgPath = ImageUtils.getShareImageTempFilePath(mActivity);

                        if (mShotListener != null) {
                            mShotListener.getShotImagePath(imgPath);
                        }
                    }

                } else {
                    Log.e(TAG, "他妹的，居然报错了");
                    if (mShotListener != null) {
                        mShotListener.getShotImagePath(null);
                    }
                }
            }
        });
    }

    ShotListener mShotListener;

    interface ShotListener {
        void getShotImagePath(String imgPath);
    }

    public void setShotListener(ShotListener shotListener) {
        mShotListener = shotListener;
    }

    /**
     * The adapter is created once and kept, so a later onCreateView reattaches the existing
     * adapter and its items to the newly inflated ListView.
     */
    void setAdapter() {
        if (mAuthItemQuickAdapter == null) {
            mAuthItemQuickAdapter = new MineAdapter<AuthItem>(mActivity, R.layout.authorization_detail_list_item, authItems);
        }
        mDetailListLayout.setAdapter(mAuthItemQuickAdapter);
    }

    public class MineAdapter<T> extends CommonAdapter<AuthItem> {
        public MineAdapter(Context context, int layoutId, List<AuthItem> adapterList) {
            super(context, layoutId, adapterList);
        }

        /**
         * CommonAdapter's getView supplies the row view, and the item's sections are bound here; a
         * null item leaves the row as it was returned.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result = super.getView(position, convertView, parent);

            final AuthItem authItem = getItem(position);

            if (authItem != null) {
                adapterItemViewProcess(result, authItem);
            }

            return result;
        }
    }

    /**
     * One item layout serves every row type, so each branch shows its own section and hides the
     * others, because a recycled view keeps the visibility set for its previous item. A dataType
     * other than the four handled leaves the row untouched.
     */
    void adapterItemViewProcess(View convertView, final AuthItem authItem) {
        LinearLayout linPerson = ViewHolder.get(convertView, R.id.authorization_list_personal_header_layout);
        LinearLayout linCar = ViewHolder.get(convertView, R.id.authorization_list_car_header_layout);
        LinearLayout linDataItem = ViewHolder.get(convertView, R.id.authorization_list_data_item_layout);

        View linCarArrow = ViewHolder.get(convertView, R.id.authorization_list_car_arrow_v);

        TextView textCarInfo = ViewHolder.get(convertView, R.id.authorization_list_car_info_tv);

        TextView textDataName = ViewHolder.get(convertView, R.id.authorization_list_data_item_name_text);
        TextView textDataVal = ViewHolder.get(convertView, R.id.authorization_list_data_item_val_text);

        View textDataArrow = ViewHolder.get(convertView, R.id.authorization_list_data_item_arrow_view);
        View checkView = ViewHolder.get(convertView, R.id.authorization_list_data_item_check);

        if (authItem.dataType == AuthItem.PERSONAL_HEADER) {
            ViewUtils.visible(linPerson);
            ViewUtils.gone(linCar, linDataItem);
        } else if (authItem.dataType == AuthItem.CAR_HEADER) {
            ViewUtils.visible(linCar);
            ViewUtils.gone(linPerson, linDataItem, linCarArrow);
            // Car headers take their text from mCarInfo rather than from the item, and their arrow
            // is always hidden.
            textCarInfo.setText(mCarInfo.plateNum);
        } else if (authItem.dataType == AuthItem.PERSONAL_DATA_ITEM ||
                authItem.dataType == AuthItem.CAR_DATA_ITEM) {
            ViewUtils.visible(linDataItem);
            ViewUtils.gone(linPerson, checkView, linCar);

            textDataName.setText(authItem.data.name);
            textDataVal.setText(authItem.data.getShowDesc());

            // The arrow follows isEnableEdit while the click below follows isEnableShow, so a row
            // can show an arrow yet ignore taps, as most StringVal items do.
            ViewUtils.setVisible(textDataArrow, authItem.data.isEnableEdit());
            // The listener is set again on every bind so that a recycled row acts on its current
            // item.
            linDataItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (authItem.data.isEnableShow()) {
                        PublicUtils.eventPross(mActivity, mCarInfo, authItem, false);
                    }
                }
            });
        }
    }

}
