/*
 * Lists the user's shareable contacts sorted by pinyin in a sectioned list with letter headers and
 * a side letter bar, plus a search box that swaps the list for a filtered one. Tapping a contact
 * in either list chains two group requests: first the contact's group, then that group's info and
 * members, with a blocking dialog shown for both. When both succeed, a confirmation dialog offers
 * to share the message taken from the launching intent into that group. The side bar depends on
 * sideIndexMap, which PoplulateSideview fills with item indices and updateContactList then shifts
 * to list positions that include headers.
 */
package cn.obnotra.iov.app.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.mitenix.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactsListActivity extends BaseActivity {

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.search_listview)
    ListView mSearchListView;
    @InjectView(R.id.friend_lv)
    ListView mListView;
    @InjectView(R.id.right_assort)
    AssortView mAssortView;

    /**
     * Shared comparator used both for the full list and for each search result, so search hits
     * keep the same order as the main list.
     */
    public static final PeldenoContact.DisplayNamePinyinComparator sPinyinComparator = new PeldenoContact.DisplayNamePinyinComparator();
    private ArrayList<PeldenoContact> mContactList = new ArrayList<PeldenoContact>();
    private ArrayList<PeldenoContact> mSearchList = new ArrayList<PeldenoContact>();
    private List<String> mAlphabets = new ArrayList<String>();
    /**
     * Per letter: -1 when no contact starts with it, otherwise, after updateContactList, the list
     * position of that letter's header.
     */
    private Map<String, Integer> sideIndexMap = new LinkedHashMap<String, Integer>();
    private ContactsSearchAdapter mContactsSearcheAdapter;
    private AppHelper mAppHelper;
    private BaseSendMessage mBaseSendMessage;
    private SimpleSectionedListAdapter simpleListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_list_activity);
        bindHeaderView();
        // Views are injected after setContentView and before initView, which sets adapters and
        // listeners on them.
        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.contact));
        mBlockDialog = new BlockDialog(mActivity);
        mContactsSearcheAdapter = new ContactsSearchAdapter(mActivity, mSearchList);
        mSearchListView.setAdapter(mContactsSearcheAdapter);
        updateContactList();
        addListener();
    }

    private void initData() {
        Intent intent = getIntent();
        mBaseSendMessage = IntentExtra.getBaseSendMessage(intent);
    }

    private void updateContactList() {
        mAppHelper = AppHelper.getInstance();
        // Contacts are appended to whatever mContactList already holds, then sorted before
        // indexing, because PoplulateSideview records each letter at its first index and needs
        // each letter's contacts to be contiguous.
        mContactList.addAll(mAppHelper.getContactData().getPeldenoContactListForShare(mAppHelper.getUserId()));
        ListSortUtils.sort(mContactList, sPinyinComparator);
        PoplulateSideview();
        ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();
        int positionOffset = 0;
        int sectionIndex = 0;
        // PoplulateSideview re-inserts each found letter, so letters that have contacts come here
        // in ascending index order, which the previous-section arithmetic below relies on.
        for (Map.Entry<String, Integer> entry : sideIndexMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();
                // Section positions are indices into mContactList; the sectioned adapter inserts a
                // header row before each one.
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey()));
                if (sectionIndex > 0) {
                    // The item just before a new section is the last of the previous one;
                    // ContactsListAdapter draws a long divider under it.
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                // Converts the item index to a flat list position by adding one header row for
                // each earlier section. Example: A contacts at 0 and 1, B at 2: A stays 0; B
                // becomes 2 + 1 = 3, the row after header A and the two A rows.
                entry.setValue(itemPosition + sectionIndex + positionOffset);
                sectionIndex++;
            }
        }
        // Only letters that have contacts are shown on the side bar, in list order, with #
        // standing for all other first characters.
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);
        ContactsListAdapter mAdapter = new ContactsListAdapter(mActivity, mContactList, sectionLastItemPositions);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(simpleListAdapter);
    }

    private void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only PeldenoContact items start a share; anything else at the clicked position
                // is ignored.
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof PeldenoContact) {
                    PeldenoContact entity = (PeldenoContact) dataObject;
                    getFriendGroupInfo(entity.contactId, entity.getContactListDisplayName());
                }
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof PeldenoContact) {
                    PeldenoContact entity = (PeldenoContact) dataObject;
                    getFriendGroupInfo(entity.contactId, entity.getContactListDisplayName());
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty and brings the full list back.
                String content = s.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(mSearchLayout);
                    ViewUtils.visible(mMainLayout);
                } else {
                    ViewUtils.gone(mMainLayout);
                    ViewUtils.visible(mSearchLayout);
                    // Each keystroke filters the whole contact list afresh and hands the new list
                    // to the search adapter.
                    mSearchList = getContactData(content);
                    mContactsSearcheAdapter.setData(mSearchList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup view is inflated once per listener and reused; the popup itself lives only
            // from the first touch until the finger lifts.
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }

            @Override
            public void onTouchAssortListener(String letter) {
                // A letter without contacts keeps -1, so the list does not scroll but the letter
                // is still shown.
                int index = sideIndexMap.get(letter);
                if (index >= 0)
                    mListView.setSelectionFromTop(index, 0);
                if (popupWindow != null)
                    text.setText(letter);
                else {
                    // A 44 dp square, centred on the window, created without focus.
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44), ImageUtils.dip2px(mActivity, 44), false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(letter);
            }
        });
    }

    private void getFriendGroupInfo(String friendId, final String name) {
        // The blocking dialog stays up across both requests and is dismissed by whichever callback
        // ends the chain.
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true, friendId, "1",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        // The contact's display name is carried through to become the confirmation
                        // dialog's text.
                        requestGroupMembersInfo(resJO.result.gid,name);
                    }
                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    void requestGroupMembersInfo(final String groupId, final String name) {
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {

            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                // If gid, gtype or the member list is missing, the dialog is dismissed and nothing
                // else happens.
                if (result.result.gid != null && result.result.gtype != null && result.result.members != null) {
                    setDialogUtils(result.result.gid, result.result.gtype, name);
                }
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void setDialogUtils(final String groupId, final String groupType, String content) {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.share_newChat_send), content, getString(R.string.share_newChat_cancel), getString(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the negative button shares; every button closes the dialog first.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    shareMessageResolve(groupId, groupType);
                }
            }

        });
    }

    private void shareMessageResolve(String groupId, String groupType) {
        // Without a message from the intent, confirming does nothing.
        if (mBaseSendMessage == null)
            return;
        if (mBaseSendMessage.shareByMessage(mActivity, groupId, groupType)) {
            ToastUtils.showSuccess(mActivity, getString(R.string.share_success));
            // Clearing the search text fires onTextChanged, which hides the search results and
            // shows the full list again.
            mEditText.setText("");
            hideInputMethod();
        } else
            ToastUtils.showFailure(mActivity, getString(R.string.share_failure));
    }


    /**
     * Returns a new list, which is empty when there are no contacts; matches are re-sorted with
     * the same comparator as the main list.
     */
    private ArrayList<PeldenoContact> getContactData(String inputContent) {
        ArrayList<PeldenoContact> contacts = new ArrayList<PeldenoContact>();
        if (mContactList.size() > 0) {
            for (PeldenoContact contact : mContactList) {
                if (StringSearchUtils.matchByContain(contact.getContactListDisplayName(), inputContent, true)) {
                    contacts.add(contact);
                }
            }
            ListSortUtils.sort(contacts, sPinyinComparator);
        }
        return contacts;
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * Resets every default side-bar letter to -1, then walks the sorted contacts and records, at
     * each change of first letter, the index where that letter starts.
     */
    private void PoplulateSideview() {
        sideIndexMap.clear();
        mAlphabets.clear();
        for (String string : AssortView.assortDefault) {
            sideIndexMap.put(string, -1);
        }
        String latter = "";
        String latter_temp;
        boolean isTeShuAdded = false;
        for (int i = 0; i < mContactList.size(); i++) {
            PeldenoContact contact = mContactList.get(i);

            // Header entries are skipped but still occupy an index, so later letters keep their
            // real positions.
            if (contact instanceof NewChatListAdapter.ListHeaderItem) {
                continue;
            }

            // Upper-casing with Locale.ENGLISH keeps letters from changing under locale-specific
            // case rules.
            latter_temp = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
            if (!latter_temp.equals(latter)) {
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                    // Removing before putting moves the letter to the end of the LinkedHashMap, so
                    // found letters end up in the order they occur in the list.
                    sideIndexMap.remove(latter_temp);
                    sideIndexMap.put(latter_temp, i);
                    mAlphabets.add(latter_temp);
                } else if (!isTeShuAdded) {
                    sideIndexMap.remove("#");
                    sideIndexMap.put("#", i);
                    mAlphabets.add("#");
                    isTeShuAdded = true;
                }
                latter = latter_temp;
            }
        }
    }
}
