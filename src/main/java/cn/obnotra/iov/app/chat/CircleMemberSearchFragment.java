/*
 * Lets the user filter a circle's members by a typed key and open the chosen member's page. The
 * host CircleMembersActivity hands over the member list through setMemberResultSource, which must
 * happen before any text is typed because filtering reads that list. Each text change either hides
 * the clear button and result list, or filters, sorts and shows the matches through one reused
 * adapter. Touching the list or tapping the empty view hides the keyboard, and tapping a row opens
 * a user or car page.
 */
package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Iterator;

public class CircleMemberSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnTouchListener {

    @InjectView(R.id.search_input)
    EditText mSearchKeyInputView;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanAllBtn;
    @InjectView(R.id.circle_member_list_layout)
    RelativeLayout mListLayout;
    @InjectView(R.id.search_data_list)
    ListView mListView;

    private ViewTipModule mViewTipModule;
    private CircleMembersActivity mCircleMembersActivity;
    private String mCircleId;
    private GetGroupInfoAndMemberTask.ResJO.Result sMemberResultSource;
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> sFilterMembers = new ArrayList<>();
    private boolean sMemberInEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes this fragment is hosted only by CircleMembersActivity; any other host
        // throws ClassCastException here.
        mCircleMembersActivity = (CircleMembersActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.circle_member_search_fragment, container, false);
        ButterKnife.inject(this, rootView);
        // The empty-view callback hides the soft keyboard, so tapping the no-data area dismisses
        // input.
        mViewTipModule = new ViewTipModule(mActivity, mListLayout, mListView, false,
                true,
                new ViewTipModule.EmptyViewClickCallback() {
                    @Override
                    public void setEmptyViewClick() {
                        closeInputMethod();
                    }
                });
        mSearchKeyInputView.addTextChangedListener(mWatcher);
        mSearchKeyInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mCircleMembersActivity.searchHasFocus(hasFocus);
            }
        });
        mListView.setOnTouchListener(this);
        return rootView;
    }

    public void setMemberResultSource(GetGroupInfoAndMemberTask.ResJO.Result result, String circleId) {
        sMemberResultSource = result;
        this.mCircleId = circleId;
    }

    /**
     * Returns the remark of the member whose mid equals carOwnerId, or that member's nickname when
     * the remark is empty. It returns an empty string when no member matches or the list is empty,
     * and that empty string then matches no non-empty search key.
     */
    public String getCarOwnerDisplayName(String carOwnerId) {
        String carOwnerDisplayName = "";
        if (sMemberResultSource.members != null && sMemberResultSource.members.size() > 0) {
            for (GetGroupInfoAndMemberTask.ResJO.Member member : sMemberResultSource.members) {
                if (carOwnerId.equals(member.mid)) {
                    carOwnerDisplayName = MyTextUtils.isEmpty(member.remark) ? member.nickname : member.remark;
                    break;
                }
            }
        }
        return carOwnerDisplayName;
    }

    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only input counts as empty, so typing spaces leaves search mode and hides
            // the results instead of filtering.
            if (MyTextUtils.isEmpty(s.toString().trim())) {
                mCircleMembersActivity.setIsSearchPage(false);
                ViewUtils.gone(mCleanAllBtn, mListLayout);
            } else {
                if (mCircleMembersActivity != null) {
                    mCircleMembersActivity.setIsSearchPage(true);
                    // Typing a key leaves edit mode, and the header button text is reset to match.
                    sMemberInEdit = false;
                    mCircleMembersActivity.setHeaderRightBtnText(sMemberInEdit);
                }
                ViewUtils.visible(mCleanAllBtn, mListLayout);
                filterMember(s.toString().trim());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Rebuilds sFilterMembers from scratch on every keystroke using a case-insensitive substring
     * match. A car member (mtype "2") also matches on its owner's display name. With key "li" and
     * a car named "Blue" whose owner's remark is "Lina", the car is kept because "lina" contains
     * "li".
     */
    private void filterMember(String searchKey) {
        String vice = "";
        sFilterMembers.clear();
        if (sMemberResultSource.members != null && sMemberResultSource.members.size() > 0) {
            for (GetGroupInfoAndMemberTask.ResJO.Member member : sMemberResultSource.members) {
                // Reset for each member so that a previous car's owner name cannot make a non-car
                // member match.
                vice = "";
                if ("2".equals(member.mtype)) {
                    vice = getCarOwnerDisplayName(member.owner);
                }
                if (member.getDisplayName().toLowerCase().contains(searchKey.toLowerCase()) || vice.toLowerCase().contains(searchKey.toLowerCase())) {
                    sFilterMembers.add(member);
                }
            }
        }

        if (sFilterMembers != null && sFilterMembers.size() > 0) {
            mViewTipModule.showSuccessState();
            refresh(sFilterMembers);
        } else {
            mViewTipModule.showNoDataState();
        }
    }


    /**
     * Sorts the matches in place with the activity's index comparator. It then creates the adapter
     * on the first call or hands the new list to the existing adapter, so the item click listener
     * is attached only once.
     */
    private void refresh(ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> sFilterMembers) {
        CircleMembersSearchListAdapter adapter = (CircleMembersSearchListAdapter) mListView.getAdapter();
        ListSortUtils.sort(sFilterMembers, CircleMembersActivity.CHAR_INDEX_COMPARATOR);
        if (adapter == null) {
            CircleMembersSearchListAdapter mAdapter = new CircleMembersSearchListAdapter(getUserId(), mCircleId,
                    mActivity,
                    sFilterMembers, sMemberResultSource.members, sMemberInEdit);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        } else {
            adapter.setArguments(sFilterMembers, sMemberResultSource.members, sMemberInEdit);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        closeInputMethod();
        // Returning false leaves the event unconsumed, so the list still scrolls and handles row
        // clicks after the keyboard is hidden.
        return false;
    }

    @OnClick(R.id.edit_clear_btn)
    public void onCleanBtn() {
        // Clearing the text runs the watcher's empty branch, which leaves search mode and hides
        // this button and the list.
        mSearchKeyInputView.setText("");
        // Dropping focus also notifies the host activity through the focus listener set in
        // onCreateView.
        if (mSearchKeyInputView.hasFocus()) {
            closeInputMethod();
            mSearchKeyInputView.clearFocus();
        }

    }

    public void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetGroupInfoAndMemberTask.ResJO.Member sourceData = (GetGroupInfoAndMemberTask.ResJO.Member) parent.getItemAtPosition(position);
        // 点击普通用户跳转
        if ("1".equals(sourceData.mtype)) {
            // The user's own row opens the personal info page; any other user's row opens a
            // profile page.
            if (getUserId().equals(sourceData.mid)) {
                ActivityNav.user().startMyInfo(mActivity, ((BaseActivity) mActivity).getPageInfo(),sourceData.mid);
            } else {
                ActivityNav.user().startUserInfo(mActivity, sourceData.mid, sourceData.nickname, false, ((BaseActivity) mActivity).getPageInfo());
            }
        }
        // 点击车跳转
        else if ("2".equals(sourceData.mtype)) {
            ActivityNav.car().startCarInfo(mActivity, getUserId(), sourceData.mid, mCircleId, sourceData.nickname, sourceData.owner, sourceData.plate, "delcar_finish", ((BaseActivity) mActivity).getPageInfo());
        }

    }

}
