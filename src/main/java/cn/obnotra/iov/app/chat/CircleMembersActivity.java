/*
 * Shows a circle's members sorted by pinyin and lets the user toggle delete mode. onCreate reads
 * the circle id, wires the edit toggle and loads the members once. On success the sorted list goes
 * both to the search fragment and to the list adapter; the adapter is built on the first load and
 * refreshed on later ones. The search fragment calls back through searchHasFocus and
 * setIsSearchPage to hide the full list while a search is in progress. mIsEdit is the single
 * source of the edit state, and it is pushed to the adapter whenever it changes.
 */
package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Members of a circle, sorted by the pinyin of their display names, with a search box on top
 * (CircleMemberSearchFragment). The header button switches delete mode on and off. The circle id
 * comes from the launching intent.
 */
public class CircleMembersActivity extends BaseActivity {

    /**
     * Orders members by the pinyin of their display names.
     */
    public static final Comparator<GetGroupInfoAndMemberTask.ResJO.Member> CHAR_INDEX_COMPARATOR =
            new Comparator<GetGroupInfoAndMemberTask.ResJO.Member>() {
                // Public so other screens can sort members the same way.
                @Override
                public int compare(GetGroupInfoAndMemberTask.ResJO.Member m1, GetGroupInfoAndMemberTask.ResJO.Member m2) {
                    // Comparison is on display names only; two members with the same display name
                    // compare equal.
                    return PinyinCompareUtils.compare(m1.getDisplayName(), m2.getDisplayName());
                }
            };

    private String mCircleId;
    private ListView mMemberListView;
    private CircleMembersListAdapter mAdapter;
    private CircleMemberSearchFragment mSearchFragment;
    /**
     * Delete mode flag, toggled by the header button and read when the adapter is created or
     * refreshed.
     */
    private boolean mIsEdit = false;
    /**
     * Set by the search fragment; while true the full list stays hidden even after the search box
     * loses focus.
     */
    private boolean mIsSearchPage = false;
    /**
     * Replaced wholesale on each load; the adapter's delete callback indexes into whatever list
     * this currently holds.
     */
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mMembers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_circle_members_activity);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.chat_circle_members_title));
        mCircleId = IntentExtra.getGroupId(getIntent());
        mMemberListView = (ListView) findViewById(R.id.circle_members_list);
        mSearchFragment = (CircleMemberSearchFragment) getFragmentManager()
                .findFragmentById(R.id.circle_member_search_fragment);
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag here and passing it on keeps the header text and the adapter's
                // delete mode in step.
                mIsEdit = !mIsEdit;
                setHeaderRightBtnText(mIsEdit);
                if (mAdapter != null) {
                    mAdapter.setArguments(mIsEdit);
                }
            }
        });
        // Sets the initial "编辑" text before any data arrives; mAdapter is still null here, so only
        // the title changes.
        setHeaderRightBtnText(mIsEdit);
        getMemberList();
    }

    private void getMemberList() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                                  GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                // A missing result leaves the current list and adapter as they were.
                if (result == null || result.result == null) {
                    return;
                }
                mMembers = result.result.members != null ? result.result.members
                        : new ArrayList<GetGroupInfoAndMemberTask.ResJO.Member>();
                // Sorting before handing the list to the adapter keeps adapter positions equal to
                // mMembers indexes, which the delete callback relies on.
                ListSortUtils.sort(mMembers, CHAR_INDEX_COMPARATOR);
                // The search fragment gets the whole result and the circle id, not just the sorted
                // member list.
                mSearchFragment.setMemberResultSource(result.result, mCircleId);
                if (mAdapter == null) {
                    mAdapter = new CircleMembersListAdapter(mActivity, getUserId_2(), mCircleId,
                            new CircleMembersListAdapter.DropResult() {
                                @Override
                                public void success(int position, int type, String mid) {
                                    // The deleted member leaves the list at once.
                                    if (position >= 0 && position < mMembers.size()) {
                                        // The position from the adapter is used directly as an
                                        // index into mMembers; out-of-range positions are ignored.
                                        mMembers.remove(position);
                                        mAdapter.setDataList(mMembers, null);
                                    }
                                }
                            }, null, mMembers);
                    mMemberListView.setAdapter(mAdapter);
                } else {
                    mAdapter.setDataList(mMembers, null);
                }
                // Re-applies delete mode so a reload does not drop the current edit state.
                mAdapter.setArguments(mIsEdit);
            }
        });
    }

    /**
     * While the search box has focus the full list is hidden.
     */
    public void searchHasFocus(boolean hasFocus) {
        // The list is shown again only when the box has lost focus and no search page is active;
        // for example, losing focus with a typed key keeps it hidden.
        if (hasFocus || mIsSearchPage) {
            ViewUtils.gone(mMemberListView);
        } else {
            ViewUtils.visible(mMemberListView);
        }
    }

    /**
     * The search results replace the full list while a search key is typed.
     */
    public void setIsSearchPage(boolean isSearchPage) {
        // Stored so that a later focus change still respects the search page state.
        mIsSearchPage = isSearchPage;
        if (isSearchPage) {
            ViewUtils.gone(mMemberListView);
        } else {
            ViewUtils.visible(mMemberListView);
        }
    }

    /**
     * Shows "完成" while deleting is on, else "编辑".
     */
    public void setHeaderRightBtnText(boolean isEdit) {
        // Also updates mIsEdit, so external callers keep the flag, the header text and the adapter
        // in step.
        mIsEdit = isEdit;
        setRightTitle(getString(isEdit ? R.string.chat_circle_members_done : R.string.chat_circle_members_edit));
        if (mAdapter != null) {
            mAdapter.setArguments(isEdit);
        }
    }
}
