/*
 * Runs the in-page public-account search inside PublicAccountListActivity. The search bar starts
 * collapsed; tapping it hides the activity header and opens the input. Each text change re-filters
 * the user's public accounts through SearchContactsUtils into PublicAccountListSearchAdapter.
 * Non-empty text shows the results and tells the activity to hide its own list, and empty text
 * reverses both. onResume re-runs the current query so returning to the page refreshes the
 * results, and cancel clears the text, closes the keyboard and restores the header and collapsed
 * bar.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class PublicAccountListSearchFragment extends Fragment {

    @InjectView(R.id.public_account_listview)
    RecyclerView mListView;
    @InjectView(R.id.public_account_list_layout)
    RelativeLayout mListLayout;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.cancel)
    TextView mCancelTv;

    private Activity mActivity;
    private AppHelper mAppHelper;
    private PublicAccountListActivity mPublicListActivity;
    private PublicAccountListSearchAdapter mListAdapter;
    /**
     * Changed only through setText. Every adapter setData call passes it on, so the extra search
     * row follows it.
     */
    private boolean isShowAllPeldeno;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast requires the host to be a PublicAccountListActivity; any other host throws
        // ClassCastException here.
        mPublicListActivity = (PublicAccountListActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_account_list_search_fragment, container, false);
        // Injection must come before initView and addListener, because both dereference the
        // injected views.
        ButterKnife.inject(this, view);
        initView();
        addListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs even when the text is empty. The adapter is then filled, but mListLayout keeps
        // its current visibility, because only onTextChanged toggles it.
        String searchString = mEditText.getText().toString().trim();

        ArrayList<PublicInfo> allData = mAppHelper.getContactData().getPublicAccountDataForSearch(
                mAppHelper.getUserId());

        ArrayList<ContactForSearch> searchData = SearchContactsUtils.searchPublicAccountData(
                searchString, allData);
        mListAdapter.setData(searchData, searchString, isShowAllPeldeno);
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Setting empty text fires onTextChanged, which hides the clear button and results and
        // shows the activity list again.
        mEditText.setText("");
    }

    private void initView() {
        // Results start hidden until the first non-empty query makes them visible.
        ViewUtils.gone(mListLayout);

        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListAdapter = new PublicAccountListSearchAdapter(mActivity);
        mListView.setAdapter(mListAdapter);
    }

    private void addListener() {
        // Returning false lets the RecyclerView still scroll and handle the touch after the
        // keyboard is hidden.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideInputMethod();
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The statistics event is logged on every change, including clears and text set
                // from code.
                StatisticsUtils.onEvent(mActivity, "friend_public_already");
                String str = s.toString().trim();
                // The text is trimmed first, so input made only of spaces is treated as empty and
                // hides the results.
                if (MyTextUtils.isEmpty(str)) {
                    ViewUtils.gone(mClearBtn, mListLayout);
                    mPublicListActivity.isShowListView(true);
                } else {
                    ViewUtils.visible(mClearBtn, mListLayout);
                    // Data is fetched fresh for the current user on each keystroke, so the search
                    // always sees the latest stored accounts.
                    ArrayList<PublicInfo> allData = mAppHelper.getContactData()
                            .getPublicAccountDataForSearch(mAppHelper.getUserId());

                    ArrayList<ContactForSearch> searchData = SearchContactsUtils
                            .searchPublicAccountData(str, allData);
                    mListAdapter.setData(searchData, str, isShowAllPeldeno);

                    mPublicListActivity.isShowListView(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Only gaining focus matters here; losing focus leaves the header and cancel text
                // as they are.
                if (hasFocus) {
                    // 搜索时,隐藏顶部导航栏
                    ((PublicAccountListActivity) mActivity).showHeader(false);
                    ViewUtils.visible(mCancelTv);
                }
            }
        });

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {

            @Override
            public void searchClick() {
                // 搜索时,隐藏顶部导航栏
                ((PublicAccountListActivity) mActivity).showHeader(false);
                ViewUtils.visible(mCancelTv, mInputSearchLayout);
                ViewUtils.gone(mSearchLayout);

                // Focus is requested before opening the soft input, so the keyboard attaches to
                // this field.
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditText);
            }
        });

    }

    /**
     * The flag is stored before setText, because setText fires onTextChanged, which passes
     * isShowAllPeldeno to the adapter. Null or empty text leaves the field as it is, but the flag
     * is still updated.
     */
    public void setText(String contentStr, boolean isShowAllPeldeno) {
        this.isShowAllPeldeno = isShowAllPeldeno;
        if (MyTextUtils.isNotEmpty(contentStr)) {
            mEditText.setText(contentStr);
            mEditText.setSelection(contentStr.length());
        }
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.cancel)
    public void onCancelBtn() {
        hideInputMethod();
        // Clearing fires the watcher before the header returns, so the results are already hidden
        // and the activity list is restored.
        mEditText.setText("");
        // 点击取消后, 显示顶部导航栏
        ((PublicAccountListActivity) mActivity).showHeader(true);
        ViewUtils.gone(mCancelTv, mInputSearchLayout);
        ViewUtils.visible(mSearchLayout);
    }
}
