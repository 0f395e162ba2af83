/*
 * Loads the current user's contacts, keeps only those of friend type, sorts them by pinyin display
 * name and shows them in a list under a header view. A tap on a friend row and a ChooseFriendEvent
 * from the global event bus both end in startChatWith. That method chains two web calls: getGroup
 * finds the group with that user, then getGroupInfoAndMember is called with the returned gid. The
 * chat opens, and this screen finishes, only when the second call returns a non-empty gid. The
 * event bus registration made in onCreate is undone in onDestroy, so no events reach a destroyed
 * screen.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.FinishChooseFriendActivityEvent;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * 发起聊天: pick a friend to chat with. The header offers groups and public accounts instead. A
 * picked friend (from this list or from a search posting ChooseFriendEvent) opens the
 * person-to-person chat; FinishChooseFriendActivityEvent closes the screen.
 */
public class ChooseFriendActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Backing list of the adapter set in loadFriends; it is cleared and refilled there, and being
     * final keeps the adapter's reference pointing at the live list.
     */
    private final ArrayList<PeldenoContact> mFriends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_choose_friend_activity);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.chat_choose_friend_title));
        mListView = (ListView) findViewById(R.id.choose_friend_list);
        // The header is added before loadFriends sets the adapter, so the list counts the header
        // as position 0 and friend rows start at position 1.
        mListView.addHeaderView(new ChooseFriendHeaderSelectView(this));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition skips the header, whose row holds no contact.
                Object item = parent.getItemAtPosition(position);
                // The header was added without data, so its row yields null and fails this check;
                // only contact rows start a chat.
                if (item instanceof PeldenoContact) {
                    startChatWith(((PeldenoContact) item).contactId);
                }
            }
        });
        // Registered before the list loads, so a ChooseFriendEvent posted from here on is handled.
        EventBusManager.global().register(this);
        loadFriends();
    }

    @Override
    protected void onDestroy() {
        EventBusManager.global().unregister(this);
        super.onDestroy();
    }

    private void loadFriends() {
        mFriends.clear();
        // A null list is treated as no contacts, which leaves an empty list under the header.
        ArrayList<PeldenoContact> contacts = getAppHelper().getContactData().getPeldenoContactList(getUserId_2());
        if (contacts != null) {
            for (PeldenoContact contact : contacts) {
                // Contacts of any other type are dropped, so only friends can be picked here.
                if (contact.contactType == ContactListAdapter.CONTACT_TYPE_FRIEND) {
                    mFriends.add(contact);
                }
            }
        }
        // Sorted before the adapter is built, so the rows appear in pinyin order from the first
        // draw.
        ListSortUtils.sort(mFriends, new PeldenoContact.DisplayNamePinyinComparator());
        mListView.setAdapter(new ArrayAdapter<PeldenoContact>(this, R.layout.chat_choose_friend_item,
                R.id.choose_friend_name, mFriends) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and fills the name view with the item's
                // toString; the next statement replaces that with the contact-list display name.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.choose_friend_name))
                        .setText(getItem(position).getContactListDisplayName());
                return view;
            }
        });
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view holds focus, and then there is no window token to
        // hide the keyboard from.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * A friend picked outside this list takes the same path as a tap on a row.
     */
    public void onEventMainThread(ChooseFriendEvent event) {
        startChatWith(event.getUserId());
    }

    public void onEventMainThread(FinishChooseFriendActivityEvent event) {
        finish();
    }

    /**
     * Looks up the person-to-person group ("1") with the user, then its info, and opens the chat.
     */
    private void startChatWith(String userId) {
        // Hides the keyboard before the network calls, because the screen may finish on success.
        hideInputMethod();
        GroupWebService.getInstance().getGroup(true, userId, "1",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO,
                                          GetGroupTask.ResJO resJO) {
                        GroupWebService.getInstance().getGroupInfoAndMember(true, resJO.result.gid,
                                new GetGroupInfoAndMemberTaskCallback() {
                                    @Override
                                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                                                          GetGroupInfoAndMemberTask.ResJO result) {
                                        super.onSuccess(queryParams, bodyParams, result);
                                        // When the group info or its gid is missing, nothing
                                        // happens: no chat opens, no toast shows and the screen
                                        // stays open.
                                        if (result.result != null && MyTextUtils.isNotEmpty(result.result.gid)) {
                                            ActivityNav.chat().startManChat(mActivity, result.result.gid,
                                                    String.valueOf(result.result.gtype), getPageInfo());
                                            // Finishes after the chat starts, so going back from
                                            // the chat skips this picker.
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                                                          GetGroupInfoAndMemberTask.ResJO result) {
                                        super.onFailure(queryParams, bodyParams, result);
                                        ToastUtils.showFailure(mActivity, result);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO,
                                          GetGroupTask.ResJO resJO) {
                        // A server-side failure shows the response's message; a thrown error falls
                        // to onError below and shows a generic error toast.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
