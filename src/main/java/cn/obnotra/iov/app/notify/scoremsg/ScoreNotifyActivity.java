/*
 * Lists score-type notifications for the current user in a pull-to-refresh list: pull-down reloads
 * the first page and pull-up appends the next one. Both loads read the notify message controller
 * in an AsyncTask's background step, then update mNotifyList in onPostExecute on the main thread
 * and pass it to ScoreAdapter.setData. A full reload also marks all score messages read. EventBus
 * add, change and delete events for the "score" type trigger a full reload, so the register in
 * onCreate is paired with the unregister in onDestroy.
 */
package cn.obnotra.iov.app.notify.scoremsg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ScoreNotifyActivity extends BaseActivity {

    /**
     * Set by ButterKnife.inject and null before that call in onCreate.
     */
    @InjectView(R.id.score_list) PullToRefreshRecyclerView mRefreshView;

    private ScoreAdapter mAdapter;
    /**
     * The activity's running list. Its size is the offset for the next page, and the adapter
     * copies it on each setData.
     */
    private List<Message> mNotifyList = new ArrayList<Message>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_notify);

        ButterKnife.inject(this);

		bindHeaderView();

		setLeftTitle();

		setPageInfoStatic();

		setHeaderTitle(getString(R.string.score_notify));
        setRightTitle(getString(R.string.earn_score));

        initView();
        // Registered after initView has started the first load, so events that arrive earlier are
        // not handled here.
        EventBus.getDefault().register(this);
    }

    private void initView(){
        mAdapter = new ScoreAdapter(this);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRefreshView.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            	// Clearing here means a pull-up made before this reload finishes starts from
            	// offset 0.
            	mNotifyList.clear();
                refreshDataAll();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            	queryMore();

            }
        });

        mNotifyList.clear();
        refreshDataAll();
    }

    
    /**
     * 拉上去加载
     */
    private void queryMore(){
    	
    	new AsyncTask<Void, Void, List<Message>>() {

			@Override
			protected List<Message> doInBackground(Void... params) {
			
				// The offset equals the number of rows already held; for example, after a 30-row
				// first page the next request starts at 30.
				int firstPosition = 0;
				if(mNotifyList!=null&&mNotifyList.size()>0)
				{
					firstPosition = mNotifyList.size();
				}
                List<Message> listMessage = AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserId_2(), "score", firstPosition);
                
                return listMessage;
            }
			
			@Override
			protected void onPostExecute(List<Message> result) {
				mRefreshView.onRefreshComplete();
				// Appended after the existing rows, so the list grows with each pull-up.
				mNotifyList.addAll(result);
				mAdapter.setData(mNotifyList);
			}
    		
		}.execute();
    	

    }
    
    /**
     *  刷新数据
     */
    private void refreshDataAll(){
    	
    	new AsyncTask<Void, Void, List<Message>>() {

			@Override
			protected List<Message> doInBackground(Void... params) {
				// Requests 30 rows starting at offset 0.
				int pageSize = 30;

                List<Message> listMessage = AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserId_2(), "score", 0,pageSize);

                // Every reload of the first page marks all score messages read, including reloads
                // triggered by events.
                AppHelper.getInstance().getNotifyMessageController().setAllMessageRead(getUserId_2(), "score");
                
                return listMessage;
            }
			
			@Override
			protected void onPostExecute(List<Message> result) {
				mRefreshView.onRefreshComplete();
				// Cleared again here, so the result replaces whatever rows exist when it arrives,
				// including rows a pull-up appended in the meantime.
				mNotifyList.clear();
				mNotifyList.addAll(result);
				
				mAdapter.setData(mNotifyList);
				
			}
    		
		}.execute();
    	
    	
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also wired by the injector's header click listener. Records a stats event, then opens the
     * score task page in a common web view.
     */
    @OnClick(R.id.header_right_title)
    void startScoreHomeAct(){
        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1940009001");
        ActivityNav.common()
        .startCommonWebView(mActivity, WebViewUrl.getScoreTaskUrl(), null,
                headerController);
    }

	/**
	 * The event may carry several types; only a set that contains "score" causes a reload.
	 */
	public void onEventMainThread(NotifyMsgAddEvent event) {

		Set<String> setTypes = event.getTypes();
		
		if(setTypes!=null&&setTypes.contains("score"))
		{
			refreshDataAll();
		}
	}

	public void onEventMainThread(NotifyMsgChangeEvent event) {

		String type = event.getType();

		if (type != null && type.equals("score")) {
			
			refreshDataAll();
		}
	
	}
	
	public void onEventMainThread(NotifyMsgDeleteEvent event){
		
		String type=event.getType();
		
		if(type!=null&&type.equals("score"))
		{
			refreshDataAll();
		}
		
	}
	
	/**
	 * Stats page id reported for this screen.
	 */
	@Override
	public String[] getStatsPageInfo() {
		String[] str = {"1940002"};

		return str;
	}

}
