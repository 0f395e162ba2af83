/*
 * Shows the user's phone contacts who are not yet friends, searchable by name or phone. onCreate
 * registers for sync events and initView starts a contact sync. A SyncContactEvent with status 0
 * marks the sync as done and loads the contact list from the server; after that, onResume and the
 * retry callback reload instead of syncing again. Each load keeps the non-friend contacts in
 * mResultList, and updateListAdapter copies the full list or a search-filtered part of it into
 * mContactList, the list the adapter displays. showHeader, cancel and the back key switch between
 * the normal header and the search input.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SyncContactEvent;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetContactsListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * Lists phone contacts who are not yet peldeno friends, searchable by name or phone.
 */
public class MobileContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.header_layout)
    public CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.search_input)
    EditText mEditInput;
    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.cancel)
    TextView mCancel;
    @InjectView(R.id.friend_add_listView)
    ListView mListView;
    @InjectView(R.id.friend_add_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.friend_add_data_layout)
    LinearLayout mDataLayout;

    /**
     * Built over mContactList, so updateListAdapter changes the shown rows by editing that list in
     * place.
     */
    private MobileContactListAdapter listAdapter;
    /**
     * Cleared and refilled rather than reassigned, which keeps the same object the adapter was
     * given when it was created.
     */
    private ArrayList<MobileContact> mContactList = new ArrayList<MobileContact>();
    /**
     * False until a sync finishes with status 0; from then on onResume and the retry callback load
     * the list from the server instead of syncing again.
     */
    private boolean mIsNeedLoadContacts = false;
    /**
     * Read from the launching intent and passed as the second argument of both syncContact calls
     * here.
     */
    private boolean mIsSyncAll;
    private ViewTipModule mViewTipModule;
    /**
     * All non-friend contacts from the latest successful non-empty load; search filters from it,
     * so before the first load every search finds nothing.
     */
    private ArrayList<MobileContact> mResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_add_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        // Registers only when not already registered, so the activity is never added twice;
        // onDestroy removes it.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        mIsSyncAll = IntentExtra.getIsNeedSync(getIntent());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsNeedLoadContacts) {
            loadContactsDatas();
        }
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.phone_friend));
        setPageInfoStatic();
        ViewUtils.visible(mSearchLayout);
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                showHeader();
                mEditInput.requestFocus();
                ViewUtils.openSoftInput(mActivity, mEditInput);
            }
        });
        mEditInput.setHint(getString(R.string.name_phone));
        mListView.setOnItemClickListener(this);
        listAdapter = new MobileContactListAdapter(mActivity, mContactList);
        mListView.setAdapter(listAdapter);
        // The first sync starts here; its result comes back later as a SyncContactEvent, not as a
        // return value.
        SynchronizeContactService.syncContact(AppHelper.getInstance().getContext(), mIsSyncAll, true);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // Retry action for the tip module's fail state: before any sync has succeeded it
                // repeats the sync, and after that it only reloads the list.
                if (!mIsNeedLoadContacts) {
                    SynchronizeContactService.syncContact(AppHelper.getInstance().getContext(), mIsSyncAll, true);
                } else {
                    loadContactsDatas();
                }
            }
        });
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptiness is judged on the trimmed text, so input of only spaces hides the clear
                // button and shows the whole list; non-empty input is searched untrimmed.
                String str = s.toString().trim();
                if (MyTextUtils.isEmpty(str)) {
                    ViewUtils.gone(mClearBtn);
                    updateListAdapter(mResultList, "");
                } else {
                    ViewUtils.visible(mClearBtn);
                    updateListAdapter(getContactData(s.toString()), s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the keyboard; returning false leaves the event
                // unconsumed, so scrolling and item clicks still work.
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Emptying the field fires the text watcher, which hides this button and restores the full
        // list.
        mEditInput.setText("");
    }

    private void loadContactsDatas() {
        UserWebService.getInstance().getContactsList(true,
                new MyAppServerGetTaskCallback<GetContactsListTask.QueryParams, GetContactsListTask.ResJO>() {

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetContactsListTask.QueryParams queryParams, Void aVoid, GetContactsListTask.ResJO resJO) {
                        // The success state is shown before the result is checked; a missing or
                        // empty result then switches to the no-data state, and mResultList stays
                        // as it was.
                        mViewTipModule.showSuccessState();
                        if (resJO.result != null && resJO.result.size() > 0) {
                            ArrayList<MobileContact> contacts = new ArrayList<>();
                            // Each server item becomes a MobileContact carrying the name, phone,
                            // user and friend flags, avatar path and user id.
                            for (int i = 0; i < resJO.result.size(); i++) {
                                GetContactsListTask.ResJO.ResultItem item = resJO.result.get(i);
                                MobileContact contact = new MobileContact();
                                contact.setContactName(item.name);
                                contact.setContactPhone(item.phone);
                                contact.setContactPeldeno(item.peldeno);
                                contact.setPeldenoUser(item.k);
                                contact.setPeldenoFriend(item.f);
                                contact.setAvatarPath(item.path);
                                contact.setUserId(item.uid);
                                contacts.add(contact);
                            }
                            mResultList.clear();
                            // Contacts who are already peldeno friends are dropped here.
                            mResultList = getMobileContactList(contacts);
                            // An active search is reapplied to the new list, so a reload during a
                            // search still shows only the matches.
                            String s = mEditInput.getText().toString().trim();
                            if (MyTextUtils.isEmpty(s)) {
                                updateListAdapter(mResultList, "");
                            } else {
                                updateListAdapter(getContactData(s), "");
                            }
                        } else {
                            mViewTipModule.showNoDataState(getString(R.string.no_phone_friend));
                        }
                    }

                    @Override
                    public void onFailure(GetContactsListTask.QueryParams queryParams, Void aVoid, GetContactsListTask.ResJO resJO) {
                        // Failure and error show fail codes "1001" and "1002"; sync statuses 1 and
                        // 2 reuse the same codes.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mViewTipModule.showFailState("1002");
                    }
                }
        );
    }

    private void updateListAdapter(ArrayList<MobileContact> contacts, String searchKey) {
        // The list is replaced in place and sorted before setSearchKey, so the adapter gets the
        // final order together with the new key.
        mContactList.clear();
        mContactList.addAll(contacts);
        ListSortUtils.sort(mContactList, new MobileContact.NickNameComparator(), new MobileContact.ContactSegmentor());
        listAdapter.setSearchKey(searchKey);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobileContact contact = (MobileContact) parent.getItemAtPosition(position);
        // Peldeno users open their friend page by user id. Everyone else opens the contact page.
        if (contact.isPeldenoUser()) {
            ActivityNav.user().startFriendHomeNotFromPublic(mActivity, contact.getUserId(),
                    contact.getContactName(), mPageInfo, -1);
        } else {
            ActivityNav.user().startMobileContactHome(mActivity, contact, mPageInfo);
        }
    }

    /**
     * Returns a new list of the contacts whose friend flag is false, in their original order; the
     * input list is not changed.
     */
    private ArrayList<MobileContact> getMobileContactList(ArrayList<MobileContact> list) {
        ArrayList<MobileContact> temp = new ArrayList<>();
        for (MobileContact contact : list) {
            if (!contact.isPeldenoFriend()) {
                temp.add(contact);
            }
        }
        return temp;
    }

    /**
     * A contact matches when its name or its phone contains s, and the two checks pass different
     * flags to matchByContain. Matches keep mResultList's order, and an empty mResultList gives an
     * empty result.
     */
    private ArrayList<MobileContact> getContactData(String s) {
        ArrayList<MobileContact> list = new ArrayList<>();
        for (MobileContact contact : mResultList) {
            if (StringSearchUtils.matchByContain(contact.getContactName(), s, true)
                    || StringSearchUtils.matchByContain(contact.getContactPhone(), s, false)) {
                list.add(contact);
            }
        }
        return list;
    }

    /**
     * Status 0 is handled as a finished sync: the flag is set so later reloads skip syncing, the
     * list is loaded and the friends list is refreshed too. Statuses 1 and 2 show fail states; any
     * other status and a null event do nothing.
     */
    public void onEventMainThread(SyncContactEvent event) {
        if (event != null) {
            switch (event.getStatus()) {
                case 0:
                    mIsNeedLoadContacts = true;
                    loadContactsDatas();
                    UserWebService.getInstance().getFriendsList(true, null);
                    break;
                case 1:
                    mViewTipModule.showFailState("1001");
                    break;
                case 2:
                    mViewTipModule.showFailState("1002");
                    break;
            }
        }
    }

    /**
     * Enters search mode by showing the input and cancel text and hiding the search bar and the
     * common header; onKeyDown uses the hidden header to detect this mode.
     */
    public void showHeader() {
        ViewUtils.visible(mInputSearchLayout, mCancel);
        ViewUtils.gone(mSearchLayout, mCommonHeaderView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        cancel();
    }

    /**
     * Leaves search mode: clearing the text through the watcher restores the full list before the
     * normal header comes back.
     */
    public void cancel() {
        ViewUtils.hideSoftInput(mActivity);
        mEditInput.setText("");
        ViewUtils.visible(mSearchLayout, mCommonHeaderView);
        ViewUtils.gone(mInputSearchLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // In search mode the back key only leaves the search and is consumed; otherwise the key
        // goes to the parent class's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ViewUtils.isVisible(mCommonHeaderView)) {
                cancel();
                handled = true;
            }
        }
        if (handled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
