/*
 * Shows pushed car messages over the lock screen and lets the user open the app at one car or at
 * all cars mentioned. onCreate sets the show-when-locked and screen-on window flags, injects
 * views, adds a header for the time and count, and feeds the intent's entity through
 * getImportMessage. Later pushes arrive as sticky bus events while the activity is started.
 * getImportMessage appends to mData, records car ids in carMap, sorts newest first and hands the
 * result to successData on the main thread. A row or go-button click finishes this screen and
 * starts LaunchActivity with a URL from createUrl.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessagePushEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class LockScreenNotifyActivity extends Activity {

	@InjectView(R.id.lock_text_app_icon)
	ImageView mAppIcon;
	@InjectView(R.id.lock_text_app_name)
	TextView mAppName;
	@InjectView(R.id.lock_button_go)
	TextView mGo;
	@InjectView(R.id.lock_recycle_message)
	ListView mRefreshView;
	/**
	 * Views from the list header; addHeadLayout sets them, not injection.
	 */
	TextView mTime;
	TextView mTip;

	private String[] carIds = new String[]{};
	/**
	 * Car ids from received messages, each keyed by itself so any id is stored once.
	 */
	private Map<String, String> carMap = new HashMap<>();
	private String mCid;
	private int msgNum;
	private long msgTime;
	private ListAdapter mListAdapter;
	private List<PushLockEntity> mData;

	private PushLockEntity extras;

	@Override
	protected void onStart() {
		super.onStart();
		// Sticky registration also delivers the last event posted before registering, and the
		// check keeps the activity from registering twice.
		if(!EventBusManager.global().isRegistered(this)){
			EventBusManager.global().registerSticky(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBusManager.global().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = getWindow();
		// Lets this window appear over the keyguard, turns the screen on and keeps it on while
		// shown.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.activity_lock_screen_notify);
		ButterKnife.inject(this);

		mCid = IntentExtra.getCarId(getIntent());
		extras = (PushLockEntity) getIntent().getSerializableExtra("entity");

		initRecyclerView();
		addHeadLayout();

		getImportMessage(extras);
	}

	private void initRecyclerView() {
		// Starts with no items; successData fills it.
		mListAdapter = new ListAdapter(this, R.layout.item_activity_lock_screen_notify,null);
		mRefreshView.setAdapter(mListAdapter);
		mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// position 0 is the header view
				if (mData != null && position != 0) {
					// Subtracts one for the header row, so list position 1 maps to mData index 0.
					PushLockEntity message =  mData.get(position - 1);
					if (message != null && MyTextUtils.isNotBlank(message.entity.getCar_id())) {
						finish();
						String result = createUrl(message.entity.getCar_id());

						Intent intent = new Intent(LockScreenNotifyActivity.this, LaunchActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (result != null) {
							intent.putExtra("click_notificationbar_url", result);
						}
						IntentExtra.setDismissLockScreen(intent, true);
						intent.putExtra("key_message_type", message.entity.msg_type);
						startActivity(intent);
					}
				}
			}
		});
	}


	private void addHeadLayout() {
		View header = LayoutInflater.from(this).inflate(R.layout.item_lock_screen_notify, mRefreshView, false);
		mTime = (TextView) header.findViewById(R.id.text_lock_time);
		mTip = (TextView) header.findViewById(R.id.text_lock_red_tip);
		mRefreshView.addHeaderView(header);
	}

	@OnClick(R.id.lock_text_close)
	public void closeNotify() {
		finish();
	}

	@OnClick(R.id.lock_button_go)
	public void goNotify() {
		// Collects the distinct car ids; createUrl builds a single-car URL from one id and a
		// multi-car URL from several.
		int size = carMap.values().size();
		carIds = carMap.values().toArray(new String[size]);
		if (carIds.length != 0) {
			finish();
			String result = createUrl(carIds);

				Intent intent = new Intent(LockScreenNotifyActivity.this, LaunchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (result != null) {
					intent.putExtra("click_notificationbar_url", result);
				}
				// Sends type 0, whereas a row tap sends that message's msg_type.
				intent.putExtra("key_message_type", 0);
				IntentExtra.setDismissLockScreen(intent, true);
				startActivity(intent);

		}
	}

	private void getImportMessage(PushLockEntity lockEntity) {
		if (lockEntity != null && lockEntity.entity != null){
			// mData accumulates across calls, so each new push is sorted together with all earlier
			// ones.
			if (mData == null){
				mData = new ArrayList<>();
			}
			mData.add(lockEntity);
			Observable.from(mData)
					.filter(new Func1<PushLockEntity, Boolean>() {
						@Override
						public Boolean call(PushLockEntity entity) {
							return (entity != null && entity.entity !=null);
						}
					})
					.map(new Func1<PushLockEntity, PushLockEntity>() {

						@Override
						public PushLockEntity call(PushLockEntity lockEntity) {
							// Side step of the stream: records the car id so goNotify can collect
							// it later.
							carMap.put(lockEntity.entity.getCar_id(), lockEntity.entity.getCar_id());
							return lockEntity;
						}
					})
					.toSortedList(new Func2<PushLockEntity, PushLockEntity, Integer>() {
						@Override
						public Integer call(PushLockEntity mli, PushLockEntity mli2) {
							// Orders by receive_time descending: when mli2 is newer the result is
							// 1 and mli goes after it, e.g. times 100 and 200 sort as 200, 100.
							return  ((mli2.receive_time - mli.receive_time) > 0 ? 1 : -1);
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<List<PushLockEntity>>() {
						@Override
						public void call(List<PushLockEntity> tuple) {
							successData(tuple);
						}
					});
		}
	}

	/**
	 * values is the whole sorted list, so index 0 is the newest message and gives the header time,
	 * and msgNum is the total count.
	 */
	private synchronized void successData(List<PushLockEntity> values){
		if (values != null && !values.isEmpty()) {
			mData = values;
			mListAdapter.addAll(values);
			msgNum = mData.size();
			msgTime = mData.get(0).receive_time;
		}else {
			msgNum = 0;
			msgTime = 0;
		}
		// With no messages the time is hidden, with one message the count is hidden, and with two
		// or more both are shown.
		if (msgTime == 0){
			ViewUtils.gone(mTime);
		}else if (msgNum <= 1){
			ViewUtils.gone(mTip);
		}else {
			ViewUtils.visible(mTime, mTip);
		}
		mTime.setText(TimeUtils.getDate(msgTime, "HH:mm"));
		mTip.setText(String.valueOf(msgNum));
	}

	public class ListAdapter extends CommonAdapter<PushLockEntity> {

		public ListAdapter(Context context, int layoutId, List<PushLockEntity> datas) {
			super(context, layoutId, datas);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The base class supplies the row view, and only the text_name label is filled here
			// from the entity's text.
			convertView = super.getView(position, convertView, parent);
			TextView mName = ViewHolder.get(convertView, R.id.text_name);
			PushLockEntity data = getItem(position);
			mName.setText(data.entity.getText());
			return convertView;
		}
	}

	/**
	 * The event bus calls this on the main thread for each car-message push while the activity is
	 * registered.
	 */
	public void onEventMainThread(CarImportMessagePushEvent event) {
		getImportMessage(event.entity);
	}

	/**
	 * Builds a ktrar link whose ktrar_data is JSON: several ids give type cars_special_message
	 * with a cids array, one id gives car_special_message with a cid, e.g. ("a") yields
	 * {"type":"car_special_message","data":{"cid":"a"}}. A null array returns an empty string.
	 */
	private String createUrl(String ... cars){
		if (cars == null){
			return "";
		}
		JSONObject json = new JSONObject();
		try {
			if (cars.length > 1){
				json.put("type", "cars_special_message");
				JSONObject dataJson = new JSONObject();
				json.put("data", dataJson.put("cids" , getArray(cars)));
			}else {
				json.put("type", "car_special_message");
				JSONObject dataJson = new JSONObject();
				json.put("data", dataJson.put("cid", cars[0]));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "ktrar://?ktrar_data=" + json.toString();
	}

	/**
	 * Copies the ids in order into a JSON array for the cids field.
	 */
	private JSONArray getArray(String[] args) {
		JSONArray array = new JSONArray();
		for (String tmp : args) {
			array.put(tmp);
		}
		return array;
	}
}
