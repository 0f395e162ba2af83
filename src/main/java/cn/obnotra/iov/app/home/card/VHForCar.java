/*
 * Holder for a car card in the home list: it shows the car's avatar, name, time, unread marker,
 * badges and last message, opens the car chat on tap, and hosts a horizontal strip of the car's
 * apps. bindData fills the row and then reloads the strip through CarAppAdapter, which takes the
 * app list for the car from the MainActivity host. The inner CarAppHolder shares the adapter's
 * list object and reads this holder's activity, screen width and mCarId, so an app tap acts for
 * the car most recently bound to this row.
 */
package cn.obnotra.iov.app.home.card;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.applicationopen.CarAppUtils;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.widget.drag.DragRecyclerView;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VHForCar extends RecyclerView.ViewHolder {

    private final View mItemView;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;
    private final CircularImage mPicV;
    private final View mCarTypeEnterpriseIcon;
    private final CountIcon mPicCountV;
    private final SmallDotView mDotAlertImg;

    private LayoutInflater mLayoutInflater;
    private final BaseActivity mActivity;
    private DragRecyclerView mRecyclerView;
    private CarAppAdapter mRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Screen width in pixels, read once here and used by every CarAppHolder to size its tiles.
     */
    private int mScreenWith;
    /**
     * Set by each bindData that has car info and read by CarAppHolder clicks; a card without car
     * info leaves the previous value.
     */
    private String mCarId;
    private LinearLayout mCarAppLayout;
    private ImageView mCarCreateV;


    public VHForCar(View itemView, BaseActivity activity) {
        super(itemView);

        mActivity = activity;
        mLayoutInflater = activity.getLayoutInflater();

        mItemView = itemView;
        mNameTv = (TextView) findById(R.id.home_list_item_name_tv);
        mTimeTv = (TextView) findById(R.id.home_list_item_time_tv);
        mContentTv = (TextView) findById(R.id.home_list_item_content_tv);
        mPicV = (CircularImage) findById(R.id.common_car_avatar);
        mCarTypeEnterpriseIcon = findById(R.id.common_car_device_type_enterprise);
        mPicCountV = (CountIcon) findById(R.id.home_list_item_pic_count_v);
        mDotAlertImg = (SmallDotView) findById(R.id.dot_alert);
        mCarCreateV = (ImageView) findById(R.id.car_certify_create_v);

        initCarRecycler(activity);
    }

    private void initCarRecycler(Activity activity) {
        ScreenUtils.initScreen(activity);
        mScreenWith = ScreenUtils.getScreenW();
        mCarAppLayout = (LinearLayout) findById(R.id.carapp_layout);
        mRecyclerView = (DragRecyclerView) findById(R.id.car_app_recyclerview);
        mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerAdapter = new CarAppAdapter();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        if (mActivity instanceof MainActivity) {
           ( (MainActivity) mActivity).addViewInDrawerLayout(mRecyclerView);
        }
    }


    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    /**
     * Rows are recycled, so the optional badges are hidden first and shown again only when this
     * card calls for them. Nothing below runs without a GroupChat, and the content text, click
     * listener and app strip change only when the card has CarInfo, so a reused row can keep those
     * from its previous card.
     */
    public void bindData(final CarCard data, final Map<String, ImportantCarMessageTask.Result> importMessageMap) {

        ViewUtils.gone(mCarTypeEnterpriseIcon, mPicCountV, mDotAlertImg, mCarCreateV);

        if (data != null) {
            data.update(); // 读取一些可能发生变化的数据

            final GroupChat chat = data.getGroupChat();

            if (chat != null) {
                // The default avatar is set first so the previous car's image is not left in place
                // while this one loads.
                mPicV.setImageResource(R.drawable.icon_def_avatar_car);
                ImageLoaderHelper.displayAvatar(data.getAvatarPath(), mPicV);

                CardsAdapterHelper.setUnreadAlertView(data.getGroupChat(), mPicCountV,
                        mDotAlertImg);

                mNameTv.setText(data.getName());
                mTimeTv.setText(data.getTimeString());

                final CarInfo carInfo = data.carInfo;

                if (carInfo != null) {
                    mCarId = carInfo.carId;
                    // An important message for this car with isread equal to 2 puts its type in
                    // red before the content; a missing map, a missing entry or any other isread
                    // shows the plain content.
                    if (importMessageMap != null) {
                        if (importMessageMap.containsKey(data.carInfo.carId)) {
                            ImportantCarMessageTask.Result adata = importMessageMap.get(data.carInfo.carId);
                            if(adata.isread==2){
                                setImportText(importMessageMap.get(data.carInfo.carId).type, data.getContent());
                            }else{
                                mContentTv.setText(data.getContent());
                            }
                        } else {
                            mContentTv.setText(data.getContent());
                        }
                    } else {
                        mContentTv.setText(data.getContent());
                    }

                    if (carInfo.isCarDeviceTypeEnterprise()) {
                        ViewUtils.visible(mCarTypeEnterpriseIcon);
                    } else {
                        ViewUtils.gone(mCarTypeEnterpriseIcon);
                    }

                    // The certified icon shows only for verified cars that are not enterprise
                    // devices; otherwise it stays hidden from the reset at the top.
                    if (carInfo.getCarVerifyStatus() == CarInfo.CAR_VERIFY_STATUS_ALREADY && !carInfo.isCarDeviceTypeEnterprise()) {
                        ViewUtils.visible(mCarCreateV);
                    }

                    mItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PeldenoStatsCommonAgent.onEvent(mActivity, "1100001005");
                            StatisticsUtils.onEvent(mActivity, "HCI_message");
                            if (data != null && MyTextUtils.isNotEmpty(data.getGroupId())) {
                                // An important message entry for the car opens the chat with its
                                // isread flag and text; otherwise the plain car chat opens.
                                // Without a group id the tap only logs statistics.
                                if (importMessageMap != null && importMessageMap.containsKey(data.carInfo.carId)) {
                                    ImportantCarMessageTask.Result messageData = importMessageMap.get(data.carInfo.carId);
                                    ActivityNav.chat().startCatChatWithImportMessage(mActivity,
                                            data.getGroupId(), carInfo.carId, mActivity.getPageInfo(), messageData.isread, messageData.text);
                                } else {
                                    ActivityNav.chat().startCarChat(mActivity, data.getGroupId(), carInfo.carId, mActivity.getPageInfo());
                                }
                            }
                        }
                    });
                    // Reloads the app strip for this car on every bind, so a recycled row does not
                    // keep another car's apps.
                    mRecyclerAdapter.notifyDataSetChanged(carInfo.carId);
                    mRecyclerView.setTag(carInfo.carId);

                }
            }
        }
    }

    /**
     * Prefixes the content with type and colors exactly the type's characters red; a null content
     * leaves only the red type. Example: a 5-char type and 10-char content give 15 chars with 0 to
     * 5 red.
     */
    private void setImportText(String type, String content){
        String lastString = type + (content == null ? "" : content);
        SpannableStringBuilder builder = new SpannableStringBuilder(lastString);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, 0, type.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContentTv.setText(builder);
    }


    /**
     * Adapter for the app strip: one tile per app followed by a final more tile, so an empty list
     * still yields one item.
     */
    public class CarAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int ITEMVIEW_TYPE_MORE = 0;
        private final int ITEMVIEW_TYPE_CARINFO = 1;
        private List<CarAppInfo> mList = new ArrayList<CarAppInfo>();

        /**
         * Replaces the list with the apps MainActivity holds for carId and shows the strip layout
         * only when at least one app is present. An empty carId leaves the list and visibility
         * unchanged. The host must be a MainActivity for the cast to succeed.
         */
        public void notifyDataSetChanged(String carId) {
            if (!TextUtils.isEmpty(carId)) {
                List<CarAppInfo> list = ((MainActivity) mActivity).getCarApps(carId);
                mList.clear();
                if (list != null && !list.isEmpty()) {
                    mList.addAll(list);
                }
                notifyDataSetChanged();
                if (!mList.isEmpty()) {
                    mCarAppLayout.setVisibility(View.VISIBLE);
                } else {
                    mCarAppLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case ITEMVIEW_TYPE_CARINFO:
                    // Tiles receive the adapter's own list object, so later refills through
                    // notifyDataSetChanged(carId) are seen by existing holders.
                    holder = new CarAppHolder(mLayoutInflater.inflate(R.layout.item_carapp_layout, parent, false), mList);
                    break;
                default:
                    // The more tile is a plain holder with no binding or click handling here.
                    holder = new RecyclerView.ViewHolder(mLayoutInflater.inflate(R.layout.item_carapp_more, parent, false)) {
                    };
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (ITEMVIEW_TYPE_CARINFO == getItemViewType(position)) {
                CarAppHolder carAppHolder = (CarAppHolder) holder;
                carAppHolder.bindData(position);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position mList.size() is the slot after the last app, so it is the more tile; every
            // lower position is an app tile.
            return (position == mList.size()) ? ITEMVIEW_TYPE_MORE : ITEMVIEW_TYPE_CARINFO;
        }
    }

    private class CarAppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private TextView mAppName;
        private CircularImage mCircularImage;
        private SmallDotView mRedDot;
        private View mEmptyArea;
        List<CarAppInfo> mList;
        private CarAppInfo mCarAppInfo;


        public float getRawSize(int unit, float value) {
            Resources res = mActivity.getResources();
            return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
        }

        /**
         * Sizes each tile as twice the screen width divided by an odd count, starting at 11 (5.5
         * tiles across) and dropping by 2 until a tile is at least 58dp wide. Example: a 480px
         * screen at density 2 needs 116px; 960/11 = 87 and 960/9 = 106 fail, 960/7 = 137 passes,
         * about 3.5 tiles across.
         */
        public CarAppHolder(View itemView, List<CarAppInfo> list) {
            super(itemView);
            int size = 11;
            int minWith = (int) (getRawSize(TypedValue.COMPLEX_UNIT_DIP, 58f));
            int with = mScreenWith * 2 / size;
            while (with < minWith) {
                size -= 2;
                with = mScreenWith * 2 / size;
            }
            int height = (int) (getRawSize(TypedValue.COMPLEX_UNIT_DIP, 63f));
            itemView.setLayoutParams(new LinearLayout.LayoutParams(with, height));

            mAppName = (TextView) itemView.findViewById(R.id.id_app_text);
            mCircularImage = (CircularImage) itemView.findViewById(R.id.app_icon_iv);
            mRedDot = (SmallDotView) itemView.findViewById(R.id.id_red_dot_icon);
            mEmptyArea = itemView.findViewById(R.id.right_empty_area);
            mList = list == null ? new ArrayList<CarAppInfo>() : list;
            itemView.setOnClickListener(this);

        }

        /**
         * Binds nothing for a position past the list or a null entry. The spacer after the tile
         * shows only on the last app tile, the one just before the more tile.
         */
        public void bindData(int position) {
            if (position < mList.size()) {
                CarAppInfo info = mList.get(position);
                if (info != null) {
                    mCarAppInfo = info;
                    mAppName.setText(TextUtils.isEmpty(info.app_name) ? "" : info.app_name);
                    // The fallback icon is set before loading so a recycled tile does not keep
                    // another app's icon while this one loads.
                    mCircularImage.setImageResource(R.drawable.app_load_fail_icon_dp_34);
                    ImageLoaderHelper.displayAvatar(info.app_icon, mCircularImage);
                    if (info.isShowRedDot()) {
                        ViewUtils.visible(mRedDot);
                    } else {
                        ViewUtils.gone(mRedDot);
                    }
                    if (position == (mList.size() - 1)) {
                        mEmptyArea.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyArea.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Acts on the app last bound to this tile. A shown red dot is cleared before opening: the
         * server is told, the dot hidden, red_dot_status set to 0 and the info saved for the
         * current user and car, so later binds no longer show it. The app then opens for mCarId,
         * the car last bound to the enclosing row.
         */
        @Override
        public void onClick(View v) {
            if (mCarAppInfo != null) {
                PeldenoStatsCommonAgent.onEvent(mActivity, "1220001006", mCarAppInfo.app_id);
                if (mCarAppInfo.isShowRedDot()) {
                    AppWebService.getInstance().updateAppRedDot(mCarId, mCarAppInfo.app_id, null);
                    ViewUtils.gone(mRedDot);
                    mCarAppInfo.red_dot_status = 0;
                    AppHelper mAppHelper = AppHelper.getInstance();
                    mAppHelper.getCarData().saveCarAppInfo(mAppHelper.getUserId(), mCarId, mCarAppInfo);
                }
                CarAppUtils.openCarApp(mActivity, mCarAppInfo, mCarId);
            }
        }
    }


}
