/*
 * Runs an inline friend search. Tapping the search layout reveals an input, each text change
 * stores the trimmed query and starts a background lookup, and the result goes to a
 * SearchContactsListAdapter on the RecyclerView. Lookups run one at a time: a change during a
 * running lookup sets a flag, and the finished task starts one more with the latest query.
 * Cancelling clears the input and restores the header, while pausing cancels the pending task and
 * resets both flags.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.AsyncTask;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsResult;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class ContactSearchFragment extends BaseFragment {

    @InjectView(R.id.search_input)
    EditText mSearchEt;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.menu_right_contact_search_list)
    RecyclerView mListView;
    @InjectView(R.id.cancel)
    TextView mCancelTv;
    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;


    private SearchContactsListAdapter mAdapter;

    private String mSearchString;
    private GetDataTask mGetDataTask;
    /**
     * True while a GetDataTask runs; only updateContactList sets it, and only onPostExecute or
     * cancelUpdateData clear it.
     */
    private boolean mIsDataOnUpdating;
    /**
     * Marks that the query changed mid-lookup, so a single rerun follows however many changes
     * arrived.
     */
    private boolean mNeedUpdateDataAfterThisUpdate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.contact_search_fragment, container, false);
        ButterKnife.inject(this, view);
        mAdapter = new SearchContactsListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the RecyclerView still handle the touch, so scrolling works
                // while the keyboard is hidden.
                closeInputMethod();
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = s.toString().trim();
                StatisticsUtils.onEvent(mActivity, "friend_search");
                // An empty or blank query hides the clear button and the list but still triggers a
                // lookup with an empty string.
                if (MyTextUtils.isEmpty(search)) {
                    ViewUtils.gone(mCleanBtn, mListView);
                    mSearchString = "";
                } else {
                    ViewUtils.visible(mCleanBtn, mListView);
                    mSearchString = search;
                }
                updateContactList();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Tapping the search layout swaps it for the input and cancel views and hides the activity
        // header, which requires the host to be a ContactActivity.
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                ViewUtils.visible(mInputSearchLayout, mCancelTv);
                mSearchEt.requestFocus();
                ((ContactActivity) mActivity).showHeader(false);
                ViewUtils.gone(mSearchLayout);
                ViewUtils.openSoftInput(mActivity, mSearchEt);
            }
        });
    }


    private void updateContactList() {
        // Example: typing a, b and c quickly starts one task for a and marks a pending rerun,
        // which then searches with abc.
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    private class GetDataTask extends AsyncTask<Void, Void, SearchContactsResult> {

        @Override
        protected SearchContactsResult doInBackground(Void... params) {
            // Runs off the main thread and reads mSearchString when it executes, not when the task
            // was created.
            ContactsDataForSearch dataForSearch = getAppHelper().getContactData().getContactsDataForSearch(getUserId(),
                    mSearchString, 0, 4);
            return SearchContactsUtils.searchContacts(mSearchString, dataForSearch);
        }

        @Override
        protected void onPostExecute(SearchContactsResult mContactForSearch) {
            if (mAdapter != null) {
                mAdapter.setData(mSearchString, mContactForSearch);
            }
            // Cleared before the rerun check so that updateContactList starts a new task instead
            // of flagging again.
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
        }

    }

    private void cancelUpdateData() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        // A task cancelled this way does not reach onPostExecute, so the flags are reset here or
        // no later search would start.
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
    }

    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        // Clearing the text fires onTextChanged, which hides the list and runs an empty lookup.
        mSearchEt.setText("");
    }

    @OnClick(R.id.cancel)
    public void onCancelBtn() {
        closeInputMethod();
        mSearchEt.setText("");
        ((ContactActivity) mActivity).showHeader(true);
        ViewUtils.gone(mInputSearchLayout);
        ViewUtils.visible(mSearchLayout);
    }

    public  void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Pausing drops the running lookup and any queued rerun, so the next text change starts
     * afresh.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelUpdateData();
    }
}
