/*
 * Shows service notifications of type "89" for the current user. Loads run on plain background
 * threads: they fetch Message rows, convert each body into a ServerMsg, and pass both lists to
 * applyLoaded, which updates them on the main thread and redraws. mServerMsgList and mMessageList
 * are kept in the same order, so one position refers to the same item in both. A ServerNotifyEvent
 * carries a position and an action type; add, change and delete events for "89" reload the first
 * page.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 服务通知
 */
public class ServerNotifyActivity extends BaseActivity {
	
	/**
	 * Message code that MyHandler handles by ending the refresh and redrawing.
	 */
	private static final int REFRESH_DATA_END = 1;
	
	@InjectView(R.id.id_group_msglist) PullToRefreshRecyclerView mPullRecyclerView;
	@InjectView(R.id.main_layout)RelativeLayout mMainLayout;
	
	private CommonActionDialog clearDialog;
	
	private ServerNotifyAdapter mAdapter;
	
	/**
	 * The adapter receives this same list instance, so changes show after notifyDataSetChanged.
	 * Writes happen on the main thread, in applyLoaded or in the pull-down listener.
	 */
	private List<ServerMsg> mServerMsgList = new ArrayList<ServerMsg>();
	
	/**
	 * Raw messages in the same order as mServerMsgList. A row whose body fails to convert is left
	 * out of both lists, which keeps positions matched.
	 */
	private List<Message> mMessageList = new ArrayList<Message>();
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the main thread.
	 */
	private Handler mHandler = new MyHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.alert_group_msglist_layout);
		bindHeaderView();
		
		ButterKnife.inject(this);
		
		// Checked first because EventBus throws if the same subscriber is registered twice.
		if(!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		
		setRightIcon(R.drawable.friend_home_more_btn);
		
		setHeaderTitle(getResources().getString(R.string.title_server_notify));
		
		setTitleVisibility(View.VISIBLE);
		
		setLeftTitle();

		setPageInfoStatic();
		
		// The adapter shares mServerMsgList rather than copying it.
		mAdapter = new ServerNotifyAdapter(mActivity,mServerMsgList);
		
		mPullRecyclerView.setAdapter(mAdapter);
		
		mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
		
		mPullRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		
		mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<RecyclerView> refreshView) {
				
				// Only the parsed list is emptied here; mMessageList keeps its rows until the
				// reload result replaces both.
				mServerMsgList.clear();
				mAdapter.notifyDataSetChanged();
				refreshDataAll();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<RecyclerView> refreshView) {
				
				queryMore();
				
			}
		});
		
		refreshDataAll();

	}
	

    @Override
	protected void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	
	}
	
	@OnClick(R.id.header_right_icon)
	public void clickRightBtn(){
		
		// The dialog is built on the first tap and reused; later taps show it only if it is not
		// already showing.
		if(clearDialog == null){
			clearDialog = new CommonActionDialog(mActivity);
			
			List<ActionDialogAdapter.FontColor> btnList = new ArrayList<ActionDialogAdapter.FontColor>();
			btnList.add(new ActionDialogAdapter.FontColor(getString(R.string.clear_all),R.color.action_dialog_btn_tx));
			clearDialog.addDialogContent(btnList);
			
			clearDialog.addOnClickListener(new RecyclerItemClickListener() {
				
				@Override
				public void onRecyclerItemClick(int position) {
					
					// There is only one button, so any position means clear all. The list is not
					// reloaded here; it changes only if a NotifyMsgDeleteEvent for "89" arrives.
					clearDialog.dismiss();
					
					// 删除所有服务通知
					AppHelper.getInstance().getNotifyMessageController().deleteAllMessage(getUserId_2(), "89");
					
					
				}
			});
			
		}
		
		if(!clearDialog.isShowing()){
			clearDialog.show();
		}
		
	}
	

	/**
     *  刷新数据
     */
    private void refreshDataAll(){
    	
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Requests 30 rows starting at offset 0.
				int pageSize = 30;
				
				List<Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserId_2(), "89", 0,pageSize);
				
				// Each full reload marks all "89" messages read.
				AppHelper.getInstance().getNotifyMessageController().setAllMessageRead(getUserId_2(), "89");
				
				// The rows are parsed under this lock, then both lists are cleared and refilled on
				// the main thread, which redraws.
				synchronized (mServerMsgList) {
					
					final List<ServerMsg> serverMsgs = new ArrayList<ServerMsg>();
					final List<Message> messages = new ArrayList<Message>();
					
					if(list!=null&&!list.isEmpty())
					{
						ServerMsg msgModel;
						for(Message msg:list)
						{
							if(msg!=null)
							{
								try {
									// A conversion exception skips this message in both lists. A
									// null result would throw on the next line and be caught the
									// same way, because the catch takes any Exception.
									msgModel = (ServerMsg) MyJsonUtils.jsonToBean(msg.msgBody, ServerMsg.class);
									// Id, send time and prompt status come from the stored row and
									// overwrite any fields of the same name in the body.
									msgModel.messageId = msg.msgId;
									msgModel.msgSendTime = msg.msgSendTime;
									msgModel.promptStatus = msg.notifyPromptStatus;
									
									serverMsgs.add(msgModel);
									messages.add(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
							
						}
						
						
					}
					
					// true clears both lists on the main thread before adding the new rows.
					applyLoaded(serverMsgs, messages, true);
					
					
				}//end syn
				
				
			}
		}).start();
    	
    }
    
    
    /**
     * 拉上去加载
     */
    private void queryMore(){
    	
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// The offset is the number of items already held; for example, 30 shown rows make
				// the next query start at 30.
				int firstPosition = 0;
				if(mServerMsgList!=null&&mServerMsgList.size()>0)
				{
					firstPosition = mServerMsgList.size();
				}
				
				// This three-argument overload passes no page size, so the controller decides how
				// many rows to return.
				List<Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(getUserId_2(), "89",firstPosition);
				final List<ServerMsg> serverMsgs = new ArrayList<ServerMsg>();
				final List<Message> messages = new ArrayList<Message>();
				
				
				synchronized (mServerMsgList) {
					
					if(list!=null&&!list.isEmpty())
					{
						ServerMsg msgModel;
						for(Message msg:list)
						{
							if(msg!=null)
							{
								try {
									msgModel = (ServerMsg) MyJsonUtils.jsonToBean(msg.msgBody, ServerMsg.class);
									msgModel.messageId = msg.msgId;
									msgModel.msgSendTime = msg.msgSendTime;
									msgModel.promptStatus = msg.notifyPromptStatus;
									
									serverMsgs.add(msgModel);
									messages.add(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
							
						}
						
						
					}
					
					// false appends the new rows after the existing ones.
					applyLoaded(serverMsgs, messages, false);
					
					
				}//end syn
				
			}
		}).start();
    	
    	
    }
	
    public void onEventMainThread(ServerNotifyEvent event) {

		if (event == null) {
			return;
		}
		
		// Positions past the end of the list are ignored.
		if(event.position>mServerMsgList.size()-1){
			
			return;
			
		}
		
		ServerMsg msg = mServerMsgList.get(event.position);
		
		switch (event.actType) {

		case ServerNotifyEvent.TYPE_DETAIL:
			//消除通知栏音频、震动提示操作
			AppHelper.getInstance().getNotifyMessageController().setMessageUnneedPrompt(getUserId_2(),msg.messageId,"89");
					
			// With a null or empty url, only the prompt update takes effect.
			if(!TextUtils.isEmpty(msg.url)){
				PeldenoDataUtils.openUrl(mActivity, msg.url, "jump_mode_normal");
				
			}
			
			break;
		case ServerNotifyEvent.TYPE_LONG_CLICK:
			
			// The position is looked up in mMessageList, whose order matches mServerMsgList.
			doItemLongClick(event.position);
			break;
		
		default:
			break;

		}

	}

	public void onEventMainThread(NotifyMsgAddEvent event) {

		Set<String> setTypes = event.getTypes();
		
		if(setTypes!=null&&setTypes.contains("89"))
		{
			refreshDataAll();
		}
	}

	public void onEventMainThread(NotifyMsgChangeEvent event) {

		String type = event.getType();

		if (type != null && type.equals("89")) {
			
			refreshDataAll();
		}
	
	}
	
	public void onEventMainThread(NotifyMsgDeleteEvent event){
		
		String type=event.getType();
		
		if(type!=null&&type.equals("89"))
		{
			refreshDataAll();
		}
		
	}
	
	/**
     * 长按消息事件
     * 
     * @param position
     */
    private void doItemLongClick(int position){
    	
    	// Positions beyond the end of mMessageList do nothing.
    	if(mMessageList!=null&&position<=mMessageList.size()-1)
    	{
    		Message msg = mMessageList.get(position);
    		
    		/**
    		 * 长按弹出对话框
    		 */
    		DialogUtils.showChatLongClickDialog(mActivity, msg);
    		
    		
    	}
    	
    }
	
	
	/**
	 * Posts the list update to the main thread through mHandler. With replace set, both lists are
	 * cleared first; otherwise the new rows are appended. Both lists grow by the same count, and
	 * the refresh indicator is stopped in either case. For example, appending 12 rows to 30 leaves
	 * 42 in each list.
	 */
	private void applyLoaded(final List<ServerMsg> serverMsgs, final List<Message> messages, final boolean replace) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (replace) {
					mServerMsgList.clear();
					mMessageList.clear();
				}
				mServerMsgList.addAll(serverMsgs);
				mMessageList.addAll(messages);
				mPullRecyclerView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * A non-static inner class, so it can reach the activity's fields directly.
	 */
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(android.os.Message msg) {
			

			switch (msg.what) {

			case REFRESH_DATA_END:
				
				// Ends the refresh and redraws, the same final step applyLoaded performs.
				mPullRecyclerView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				
				break;

			default:
				break;
			}
			
		}
		
	}

}
