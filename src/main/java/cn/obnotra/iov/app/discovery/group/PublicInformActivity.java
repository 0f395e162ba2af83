/*
 * Lets the user pick a report reason from a list and sends it to the server. onCreate reads the
 * report type and target ids from the intent, builds informList from one of two resource array
 * pairs chosen by that type, and hands the list to PublicInformAdapter. Tapping a row stores its
 * id, text and position. The confirm button sends the report through GroupWebService or
 * DiscoveryWebService, depending on the type, with a blocking dialog shown during the request, and
 * closes the screen on success.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetDiscoveryInformTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInformActivitesTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class PublicInformActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String VALUE_INFORM_TYPE_TOPIC = "0";  // 广场话题
    public static final String VALUE_INFORM_TYPE_ACTIVITY = "1"; // 活动
    public static final String VALUE_INFORM_TYPE_TOPIC_COMMENT = "2"; // 话题评论
    public static final String VALUE_INFORM_TYPE_ACTIVITY_COMMENT = "3"; // 活动评论
    public static final String VALUE_INFORM_TYPE_GROUP = "4";  // 群组
    public static final String VALUE_INFORM_TYPE_USER = "5";  // 用户

    /**
     * Server error code that, in both failure callbacks, closes the screen after the failure toast
     * instead of leaving it open for another try.
     */
    public static final int VALUE_ERROR_NUMBER = 9998;

    /**
     * Position of the last tapped row; -1 means nothing has been chosen yet, and setBtn_confirm
     * then refuses to send.
     */
    private int index = -1;
    private ArrayList<PublicInformAdapter.Inform> informList = new ArrayList<PublicInformAdapter.Inform>();

    @InjectView(R.id.inform_list)
    ListView mListView;

    @InjectView(R.id.btn_confirm)
    Button mBtn_confirm;

    private PublicInformAdapter mInformAdapter;
    private String mInformType;     //举报的类型，0表示话题，1表示活动，2表示话题评论，3表示活动评论
    private PublicInformAdapter.Inform mInformContent; //举报列表选择的数据实体
    private int mInformId;      //举报 具体类型
    private String mInformString;
    /**
     * Group id from the intent, or the user id when the group id is blank; sent as the target of
     * group and user reports.
     */
    private String mid;
    /**
     * Id of the topic or activity being reported; passed only on the four discovery report types.
     */
    private String mDiscoveryId;

    private String[] mInformStr = null;
    private int[] mInformIds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_inform_activity);
        bindHeaderView();
        // Injection must come after setContentView so the layout's ids exist, and before initView,
        // which uses mListView.
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.groups_inform));
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mInformType = IntentExtra.getInformType(intent);
        mDiscoveryId = IntentExtra.getDiscoveryId(intent);//话题或活动Id
        mid = IntentExtra.getGroupId(intent);//群Id
        if (TextUtils.isBlank(mid)) {//用户Id
            mid = IntentExtra.getUserId(intent);

        }
        // Activity and group reports use the group reason arrays; topic, both comment types and
        // user reports use the other pair.
        if (mInformType.equals(VALUE_INFORM_TYPE_ACTIVITY) || mInformType.equals(VALUE_INFORM_TYPE_GROUP)) {
            mInformStr = this.getResources().getStringArray(R.array.group_inform_string);
            mInformIds = this.getResources().getIntArray(R.array.group_inform_id);
        } else {
            mInformStr = this.getResources().getStringArray(R.array.user_topics_inform_string);
            mInformIds = this.getResources().getIntArray(R.array.user_topics_inform_id);
        }
        // Pairs names with ids by index, so each id array must be at least as long as its string
        // array; e.g. three strings give three Inform entries, the second holding mInformIds[1]
        // and mInformStr[1].
        for (int i = 0; i < mInformStr.length; i++) {
            PublicInformAdapter.Inform inform = new PublicInformAdapter.Inform();
            inform.InformId = mInformIds[i];
            inform.InformString = mInformStr[i];
            informList.add(inform);
        }
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity);
        mInformAdapter = new PublicInformAdapter(mActivity, informList);
        mListView.setAdapter(mInformAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter is only told to redraw when the selection moves; tapping the same row again
        // skips the refresh but still reloads the fields below.
        if (index != position) {
            mInformAdapter.setSelectID(position);
        }
        mInformContent = (PublicInformAdapter.Inform) parent.getItemAtPosition(position);
        mInformId = mInformContent.InformId;
        mInformString = mInformContent.InformString;
        index = position;
    }

    @OnClick(R.id.btn_confirm)
    void setBtn_confirm() {
        // index is still -1 until a row is tapped, so confirming without a selection only shows a
        // toast.
        if (index != -1) {
            mBlockDialog.show();

            // The four discovery types go through getOtherInform, which uses mDiscoveryId; group
            // and user types go through getGroupInform, which uses mid.
            switch (mInformType) {
                case VALUE_INFORM_TYPE_TOPIC: //话题
                case VALUE_INFORM_TYPE_ACTIVITY: //活动
                case VALUE_INFORM_TYPE_TOPIC_COMMENT: //话题评论
                case VALUE_INFORM_TYPE_ACTIVITY_COMMENT: //活动评论
                    getOtherInform();
                    break;
                case VALUE_INFORM_TYPE_GROUP: //群
                case VALUE_INFORM_TYPE_USER: //用户
                    getGroupInform();
                    break;

            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.inform_not_select));
        }
    }

    private void getGroupInform() {
        // The reason text is passed before its id here; getDiscoveryInform takes them in the
        // opposite order.
        GroupWebService.getInstance().getInformGroup(true, mid, mInformType, mInformString, mInformId, new MyAppServerTaskCallback<GetGroupInformActivitesTask.QueryParams, GetGroupInformActivitesTask.Body, AppServerResJO>() {
            @Override
            public boolean acceptResp() {
                // Answers false once the activity is destroyed, marking a late response as
                // unwanted.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetGroupInformActivitesTask.QueryParams queryParams, GetGroupInformActivitesTask.Body body, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.inform_success));
                finish();

            }

            @Override
            public void onFailure(GetGroupInformActivitesTask.QueryParams queryParams, GetGroupInformActivitesTask.Body body, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
                // Only VALUE_ERROR_NUMBER closes the screen; any other failure leaves it open with
                // the selection kept, so the user can confirm again.
                if (appServerResJO.getError() == VALUE_ERROR_NUMBER) {
                    finish();
                }


            }

            @Override
            public void onError(Throwable throwable) {
                // A thrown error dismisses the dialog and shows a generic toast, but the screen
                // stays open.
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void getOtherInform() {
        //举报话题或者 话题评论
        if(VALUE_INFORM_TYPE_TOPIC.equals(mInformType) || VALUE_INFORM_TYPE_TOPIC_COMMENT.equals(mInformType)){
            // The statistics event is sent only for topic and topic-comment reports, before the
            // request goes out, so it counts attempts rather than successes.
            PeldenoStatsCommonAgent.onEvent(mActivity, "040311");
        }
        DiscoveryWebService.getInstance().getDiscoveryInform(true, mDiscoveryId, mInformType, mInformId, mInformString, new MyAppServerTaskCallback<GetDiscoveryInformTask.QueryParams, GetDiscoveryInformTask.Body, AppServerResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetDiscoveryInformTask.QueryParams queryParams, GetDiscoveryInformTask.Body body, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.inform_success));
                finish();

            }

            @Override
            public void onFailure(GetDiscoveryInformTask.QueryParams queryParams, GetDiscoveryInformTask.Body body, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
                if (appServerResJO.getError() == VALUE_ERROR_NUMBER) {
                    finish();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }
}
