/*
 * Shows the message threads for the public account ids passed in the intent and reloads them every
 * ten seconds while the screen is in front. onResume marks the page as foreground and starts a
 * request. Each response clears the in-flight flag and then schedules the next poll through the
 * handler, except for a failure before the first success. The isShade flag stays true until the
 * first successful load. While it is set, requests show the loading state and failures show the
 * fail state, so a failure stops the polling. After that, later failures just reschedule. The
 * adapter keeps its own list of items, replaced on each success, and tapping a row opens the chat
 * for that row's gid.
 */
package cn.obnotra.iov.app.publics.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicMessageListTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PublicMessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.list_break)
    ListView mListView;
    @InjectView(R.id.server_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.server_data_layout)
    LinearLayout mDataLayout;

    private ViewTipModule mViewTipModule;

    private String publicIds;
    private boolean isRequest = false;
    private boolean isForward = false;
    private boolean isShade = true;
    /**
     * 1000 * 10 = 10000 ms, measured from the end of one request to the start of the next poll.
     */
    private final int REFRESH_TIME = 1000 * 10;
    private MyAdapter mAdapter;
    private Handler mHandler = new Handler();
    // Periodic refresh while the page is in the foreground
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Queued runnables are never removed on pause, so these checks make a late tick a
            // no-op. With no request made, nothing reschedules and the polling chain stops until
            // onResume starts it again.
            if (isForward() && !isRequest()) {
                requestData(publicIds);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        setForward(true);
        // If a request is still in flight when the page resumes, the isRequest guard in
        // requestData makes this call return at once.
        requestData(publicIds);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setForward(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_message_list);
        bindHeaderView();
        // Injection must follow setContentView so the ids resolve, and must precede initData,
        // which hands mMainLayout and mDataLayout to ViewTipModule.
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.public_account_info));
        setPageInfoStatic();
        setLeftTitle();
        initData();
    }

    private void initData() {
        publicIds = IntentExtra.getPublicIds(getIntent());
        setShade(true);
        // ViewTipModule switches the shown state between these two layouts, and its getData
        // callback runs requestData again with the same ids.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData(publicIds);
            }
        });
        // The adapter starts empty because a null list is skipped in its constructor.
        mAdapter = new MyAdapter(mActivity, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void postDelay() {
        mHandler.postDelayed(mRunnable, REFRESH_TIME);
    }

    private void goSuccess() {
        mViewTipModule.showSuccessState();
        // Clearing isShade here means later polls skip the loading state, and their failures
        // reschedule instead of showing the fail state.
        setShade(false);
        setRequest(false);
        postDelay();
    }

    /**
     * The parameter is the isShade value at failure time. When true, no poll is scheduled, so
     * after a first-load failure, loading resumes only through the ViewTipModule callback or the
     * next onResume.
     */
    private void goFail(boolean parameter) {
        if (parameter) {
            setRequest(false);
            mViewTipModule.showFailState("1001");
        } else {
            setRequest(false);
            postDelay();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item. A null item or a blank gid leaves the tap
        // with no effect.
        GetPublicMessageListTask.MsgItem mData = (GetPublicMessageListTask.MsgItem) parent.getItemAtPosition(position);
        if (mData != null && !MyTextUtils.isBlank(mData.gid)) {
            ActivityNav.publicAccount().startPublicHelperChatActivity(mActivity,
                    publicIds, mData.gid, mData.name, mPageInfo);
        }
    }

    private void requestData(String ids) {
        // When the intent carries no ids, no request is ever made and the page keeps its initial
        // state. The isRequest check stops overlapping requests.
        if (MyTextUtils.isBlank(ids) || isRequest()) {
            return;
        }

        if (isShade()) {
            mViewTipModule.showLodingState();
        }
        setRequest(true);
        PublicWebService.getInstance().getPublicMessageList(true, ids, new MyAppServerGetTaskCallback<GetPublicMessageListTask.QueryParams, GetPublicMessageListTask.ResJO>() {
            @Override
            public void onSuccess(GetPublicMessageListTask.QueryParams requestJO, Void resultStr, GetPublicMessageListTask.ResJO responseJO) {
                // An empty result hides the list but keeps polling. isShade is left unchanged, so
                // while it is still true, the next poll shows the loading state again.
                if (responseJO.result == null || responseJO.result.size() <= 0) {
                    ViewUtils.gone(mListView);
                    mViewTipModule.showNoDataState("暂无公众号消息");
                    setRequest(false);
                    postDelay();
                } else {
                    ViewUtils.visible(mListView);
                    mAdapter.setData(responseJO.result);
                    goSuccess();
                }
            }

            @Override
            public void onFailure(GetPublicMessageListTask.QueryParams requestJO, Void resultStr, GetPublicMessageListTask.ResJO responseJO) {
                goFail(isShade);
            }

            @Override
            public void onError(Throwable error) {
                goFail(isShade);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    public boolean isShade() {
        return isShade;
    }

    public void setShade(boolean shade) {
        isShade = shade;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setRequest(boolean request) {
        isRequest = request;
    }

    public boolean isForward() {
        return isForward;
    }

    public void setForward(boolean isForward) {
        this.isForward = isForward;
    }

    /**
     * Backs the list with a private ArrayList that setData fills from the response, so the
     * caller's list is not kept.
     */
    public class MyAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<GetPublicMessageListTask.MsgItem> listData = new ArrayList<>();

        public MyAdapter(Context context, ArrayList<GetPublicMessageListTask.MsgItem> mList) {
            mContext = context;
            if (mList != null) {
                listData.addAll(mList);
            }
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public GetPublicMessageListTask.MsgItem getItem(int position) {
            return listData.get(position) == null ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_public_message_list, parent, false);
            }
            TextView mTime = ViewHolder.get(convertView, R.id.public_msg_time);
            TextView mTvName = ViewHolder.get(convertView, R.id.public_msg_name);
            TextView mTvNumber = ViewHolder.get(convertView, R.id.public_msg_number);
            CircularImage mPhoto = ViewHolder.get(convertView, R.id.public_msg_image);
            TextView mLast = ViewHolder.get(convertView, R.id.public_msg_last_);
            GetPublicMessageListTask.MsgItem mData = listData.get(position);
            String time = "";
            // A lasttime of 0 or less leaves the time label empty instead of formatting it.
            if (mData.lasttime > 0) {
                time = TimeUtils.getHomeDisplayTime(mData.lasttime);
            }
            mTime.setText(time);
            mTvName.setText(mData.name);
            // Appending an empty string turns the number into text, so it is not passed to the int
            // overload of setText, which treats its argument as a resource id.
            mTvNumber.setText(mData.number + "");
            ImageLoaderHelper.displayAvatar(mData.path, mPhoto);
            // Blank parts are written back into the item as empty strings. For example, a blank
            // uname with lastmsg "hi" shows "：hi".
            if (MyTextUtils.isBlank(mData.uname)) {
                mData.uname = "";
            }
            if (MyTextUtils.isBlank(mData.lastmsg)) {
                mData.lastmsg = "";
            }
            mLast.setText(mData.uname + "：" + mData.lastmsg);
            return convertView;
        }

        /**
         * Replaces all rows. A null list clears the adapter, and notifyDataSetChanged redraws the
         * ListView.
         */
        public void setData(ArrayList<GetPublicMessageListTask.MsgItem> m) {
            listData.clear();
            if (m != null) {
                listData.addAll(m);
            }
            notifyDataSetChanged();
        }
    }

}
