/*
 * Search screen for activities within one city. The user either types a keyword and submits it
 * with the button or the keyboard's search action, or taps one of the tags fetched from the
 * server. Both paths end in toSearchResultActivity, which starts the result screen with the city
 * received in the launch intent. When the user comes back to this screen, onRestart clears the
 * text and the tag selection and refocuses the box.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.FilterAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityTags;
import cn.obnotra.iov.app.widget.GridDividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements RecyclerItemClickListener,
        TextView.OnEditorActionListener {

    /**
     * Key under which newIntent stores the city; onCreate reads it and every search passes it on.
     */
    private static final String INTENT_KEY_CITY = "intent_key_city";
    @InjectView(R.id.et_search)
    EditText mSearchEt;
    @InjectView(R.id.activity_tag_list)
    RecyclerView mTagList;
    private String[] mTagName;
    private FilterAdapter mAdapter;
    private int[] mTagId;
    private String mCity;

    public static Intent newIntent(Context context, String city, PageInfo pageInfo) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(INTENT_KEY_CITY, city);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCity = getIntent().getStringExtra(INTENT_KEY_CITY);
        setContentView(R.layout.activity_search);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.search_activity));
        setPageInfoStatic();

        mSearchEt.setOnEditorActionListener(this);
        // Touching the tag list hides the keyboard. Returning false leaves the event to the list,
        // so scrolling and item clicks still work.
        mTagList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });

        getActivityTags();
    }

    private void getActivityTags() {
        DiscoveryWebService.getInstance().getActivityTags(true,
                new MyAppServerGetTaskCallback<GetActivityTags.QueryParams, GetActivityTags.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityTags.QueryParams requestParams,
                                          Void uiState,
                                          GetActivityTags.ResJO data) {
                        // With no tags the list gets no layout manager or adapter, and mAdapter
                        // stays null, which onRestart checks for.
                        if (data != null && data.result != null && data.result.items != null && !data.result.items.isEmpty()) {
                            ArrayList<GetActivityTags.ResJO.ResultItem> tags =
                                    data.result.items;
                            mTagName = new String[tags.size()];
                            mTagId = new int[tags.size()];
                            for (int i = 0; i < tags.size(); i++) {
                                mTagName[i] = tags.get(i).tagname;
                                mTagId[i] = tags.get(i).tagid;
                            }
                            mTagList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                            mTagList.addItemDecoration(new GridDividerItemDecoration(getApplicationContext(), R.drawable.recycler_view_10dp_divider_shape, false));
                            // The activity itself is the click listener, so a tap reaches
                            // onRecyclerItemClick with a position into mTagName.
                            mAdapter = new FilterAdapter(getApplicationContext(), mTagName, SearchActivity.this);
                            mTagList.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onFailure(GetActivityTags.QueryParams requestParams,
                                          Void uiState,
                                          GetActivityTags.ResJO data) {
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnClick(R.id.search_btn)
    void search() {
        // Input is trimmed first, so whitespace alone counts as blank and shows a prompt toast
        // instead of searching.
        String keyword = mSearchEt.getText().toString().trim();
        if (MyTextUtils.isBlank(keyword)) {
            ToastUtils.show(getApplicationContext(), "请输入关键词");
        } else {
            toSearchResultActivity(keyword);
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // A tag is searched by its name as the keyword, not by its id.
        toSearchResultActivity(mTagName[position]);
    }

    private void toSearchResultActivity(String keywords) {
        // Logs a fixed statistics event, hides the keyboard, then starts the result screen with
        // this screen's city and page info.
        PeldenoStatsCommonAgent.onEvent(mActivity, "050311");
        ViewUtils.hideSoftInput(mActivity);
        ActivityNav.discovery().startSearchResultActivity(mActivity,
                mCity, keywords, getPageInfo());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // mAdapter is null when tags never loaded. Clearing the selection and text means a return
        // from the results starts a fresh search.
        if (mAdapter != null) {
            mAdapter.resetSelectPosition();
        }
        mSearchEt.setText("");
        mSearchEt.setFocusable(true);
        mSearchEt.requestFocus();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Responds to the keyboard's search action and to a hardware search key; a KEYCODE_SEARCH
        // event arriving with any other action id also triggers it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            String keyword = mSearchEt.getText().toString().trim();
            if (MyTextUtils.isBlank(keyword)) {
                ToastUtils.show(getApplicationContext(), "请输入关键词");
            } else {
                toSearchResultActivity(keyword);
                handled = true;
            }
        }
        // Returns true only when a search started. Blank input returns false, so the editor keeps
        // its default handling of the action.
        return handled;
    }
}
