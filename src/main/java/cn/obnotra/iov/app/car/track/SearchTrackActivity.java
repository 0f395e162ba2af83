/*
 * Search screen that lets the user pick a place and returns it as the activity result. On creation
 * it loads the user's saved recent searches, builds the recent list and the suggestion list, then
 * watches the input box. An empty query shows the recent list. Any other trimmed query sends a
 * suggestion request, and the answer arrives in onSuggestionSearch, which fills the keyword list.
 * Picking a row from either list stores it in the history, puts it into the result intent with
 * RESULT_OK and finishes. mSearchStr holds the last query sent.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.List;

public class SearchTrackActivity extends BaseActivity implements ISearch.OnSuggestionSearchListener {
    @InjectView(R.id.search_input)
    EditText mSearchFilterView;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.cancel)
    TextView mCancel;

    @InjectView(R.id.recent_search_layout)
    LinearLayout mRecentSearchLayout;
    @InjectView(R.id.recent_search_list)
    RecyclerView mRecentSearchListView;
    @InjectView(R.id.search_list)
    RecyclerView mSearchListView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;

    private SearchTrackKeywordsAdapter mAdapter;
    private TrackRecentAdapter mRecentAdapter;

    private ArrayList<SuggestionResult> mKeyList = new ArrayList<>();
    private ArrayList<SuggestionResult> mRecentList = new ArrayList<>();

    private String mSearchStr = null;
    private PeldenoSearch mPeldenoSearch;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_track);
        // Must follow setContentView, because injection looks the views up in the layout just set;
        // the fields are null until then.
        ButterKnife.inject(this);

        // Runs before initView, because initView uses the size of mRecentList to decide whether
        // the recent section is built and shown.
        getHistoryData();

        initView();
        mPeldenoSearch = new PeldenoSearch();
        // The listener is registered before the text watcher is added, so every request can
        // deliver its reply to onSuggestionSearch.
        mPeldenoSearch.setOnSuggestionSearchListener(this);
        mSearchFilterView.requestFocus();

        mSearchFilterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Comparing the trimmed text with mSearchStr skips edits that only change
                // surrounding spaces; for example, "abc" followed by "abc " gives the same
                // content, so no new request is sent. Because mSearchStr starts as null, the first
                // change always passes.
                String content = s.toString().trim();
                if (!content.equals(mSearchStr)) {
                    mSearchStr = content;
                    if (MyTextUtils.isEmpty(content)) {
                        // With an empty query, the clear button and the results are hidden. The
                        // recent section comes back only if records remain.
                        ViewUtils.gone(mCleanBtn, mSearchListView);
                        if (mRecentList.size() > 0) {
                            ViewUtils.visible(mRecentSearchLayout);
                        }
                        mViewTipModule.showSuccessState();
                    } else {
                        ViewUtils.visible(mCleanBtn);
                        ViewUtils.visible(mSearchListView);
                        ViewUtils.gone(mRecentSearchLayout);

                        SuggestionOption option = new SuggestionOption();
                        option.setKeyword(content);
                        // The city comes from the stored location. When no location is stored or
                        // its city is empty, a fixed city name is used instead.
                        GeoCodingAddressDO address = SharedPreferencesUtils.getLocationData(mActivity);
                        if (address != null && MyTextUtils.isNotEmpty(address.addressCity)) {
                            option.setCity(address.addressCity);
                        } else {
                            option.setCity("重庆市");
                        }
                        boolean result = mPeldenoSearch.requestSuggestion(option);
                        // A false return means no reply will come, so the empty state is shown
                        // now. A true return leaves the view unchanged until onSuggestionSearch
                        // runs.
                        if (!result) {
                            mViewTipModule.showDefaultEmptyStatus();
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //解决搜索list页面 在虚拟键盘存在情况下——上下滑动时无法隐藏虚拟键盘的问题
        mRecentSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    /**
     * Reads the stored records for the current user id, in stored order. Each non-empty record is
     * a JSON string parsed into a SuggestionResult and appended to mRecentList. Empty strings are
     * ignored.
     */
    private void getHistoryData() {
        //获取近期搜索记录
        ArrayList<String> records = SharedPreferencesUtils.getTrackSearchHistoryRecord(mActivity,getUserId_2());
        for (String record : records) {
            if (MyTextUtils.isNotEmpty(record)) {
                try {
                    SuggestionResult suggestion = MyJsonUtils.jsonToBean(record, SuggestionResult.class);
                    mRecentList.add(suggestion);
                } catch (Exception e) {
                    //无法解析的记录直接跳过
                }
            }
        }
    }

    private void initView() {
        ViewUtils.visible(mCancel);
        // The tip module switches between the main and data layouts; the screen starts in the
        // success state, with no tip shown.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        mViewTipModule.showSuccessState();
        if (mRecentList.size() > 0) {
            ViewUtils.visible(mRecentSearchLayout);

            // The adapter is given the same mRecentList instance, so clearing that list and
            // notifying the adapter empties the rows on screen. The adapter is created only when
            // records exist at start.
            mRecentAdapter = new TrackRecentAdapter(mRecentList, mActivity);
            mRecentSearchListView.setAdapter(mRecentAdapter);
            mRecentSearchListView.setLayoutManager(new LinearLayoutManager(mActivity));
            mRecentAdapter.setOnItemClickListener(new TrackRecentAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(ArrayList<SuggestionResult> trackKeyWordsArrayList, int position) {
                    SuggestionResult suggestionResult = trackKeyWordsArrayList.get(position);
                    if (suggestionResult != null) {
                        setListItemClick(suggestionResult);
                    }
                }
            });
        } else {
            ViewUtils.gone(mRecentSearchLayout);
        }

        mAdapter = new SearchTrackKeywordsAdapter(mActivity);
        mSearchListView.setAdapter(mAdapter);
        mSearchListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Both lists route a picked row through setListItemClick. Null entries are ignored, so
        // nothing happens for them.
        mAdapter.setOnItemClickListener(new SearchTrackKeywordsAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(ArrayList<SuggestionResult> trackKeyWordsArrayList, int position) {
                SuggestionResult suggestionResult = trackKeyWordsArrayList.get(position);
                if (suggestionResult != null) {
                    setListItemClick(suggestionResult);
                }
            }
        });
    }

    private void setListItemClick(SuggestionResult suggestionResult) {
        // The pick is saved to history before the screen finishes, so the next time the screen
        // opens it appears among the recent searches.
        SharedPreferencesUtils.addTrackSearchHistoryRecord(mActivity, suggestionResult,getUserId_2());

        Intent intent = new Intent();
        IntentExtra.setSearchSuggestion(intent, suggestionResult);

        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.edit_clear_btn)
    void clearData() {
        // Setting empty text fires onTextChanged, which takes the empty-query branch: results
        // hidden and recent searches shown.
        mSearchFilterView.setText("");
    }

    @OnClick(R.id.cancel)
    void cancel() {
        finish();
    }

    @OnClick(R.id.btn_clear_recent)
    void clearRecentData() {
        // Clears the stored history, then the in-memory list, then redraws the adapter and hides
        // the section.
        SharedPreferencesUtils.clearTrackSearchHistoryRecord(mActivity,getUserId_2());
        mRecentList.clear();
        mRecentAdapter.notifyDataSetChanged();
        ViewUtils.gone(mRecentSearchLayout);
    }

    @Override
    public void onSuggestionSearch(List<SuggestionResult> result) {
        mKeyList.clear();
        if (result != null && result.size() > 0) {
            for (SuggestionResult suggestionResult : result) {
                if (suggestionResult != null && suggestionResult.getLocation() != null) {
                    mKeyList.add(suggestionResult);
                }
            }
        }
        if (mKeyList.size() > 0) {
            // Passes the current mSearchStr so the adapter highlights that text in each key.
            mAdapter.setData(mSearchStr, mKeyList);
            mViewTipModule.showSuccessState();
        } else {
            mViewTipModule.showDefaultEmptyStatus();
        }
    }
}
