/*
 * Shows the contacts, both friends and cars, in one list with letter label rows, a quick alphabet
 * bar and a friend-count footer. GetDataTask builds the rows on a single-thread executor: it loads
 * or copies the contacts, sorts them, inserts label rows of type 3 and records each label's
 * position in alphaIndexer. onPostExecute then hands both to ContactListAdapter. updateContactList
 * merges requests through mIsDataOnUpdating and mNeedUpdateDataAfterThisUpdate, so any number of
 * requests made while a load runs cause exactly one more load after it ends. onStart asks for a
 * reload and refetches friends and cars from the web services, reloading again after each success;
 * onDestroy cancels the task and stops both executors.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.menu_right_friend_list)
    ListView mListView;
    @InjectView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;

    @InjectView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;

    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;


    private ContactSearchFragment contactSearch;
    /**
     * Contacts from the last load, without label rows. doInBackground replaces it with the loaded
     * list, and its size drives the footer count. It starts empty, so the load started in onCreate
     * works on an empty copy.
     */
    private ArrayList<PeldenoContact> sContactListCache = new ArrayList<>();
    private HeaderSelectView headerView;
    private View footLayout;
    private TextView friendNumberTv;
    // 车辆的数量
    private int mCarCount;

    private ContactListAdapter mContactListAdapter;
    private GetDataTask mGetDataTask;

    /**
     * Runs GetDataTask loads one at a time, on threads with priority MAX_PRIORITY - 1, which is 9.
     */
    private final ExecutorService mGetDataExcutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(Thread.MAX_PRIORITY - 1);
            return t;
        }
    });
    private final ExecutorService mRefreshUnreadCountExcutor =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setPriority(Thread.MAX_PRIORITY);
                    return t;
                }
            });

    /**
     * True while a GetDataTask load runs. onCreate sets it before the first task, so the request
     * from onStart is queued rather than started alongside that task.
     */
    private boolean mIsDataOnUpdating;
    /**
     * Set when a reload is requested during a load; the task clears it and starts one reload when
     * it finishes.
     */
    private boolean mNeedUpdateDataAfterThisUpdate;

    //存储存在的所有字母及对应的位置
    private LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<>();

    public static final int SEARCH_RESULT_REQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        bindHeaderView();
        ButterKnife.inject(this);

        setHeaderTitle(getString(R.string.linkman));
        setPageInfoStatic();
        setLeftTitle();
        // The first task receives the cache, which is still empty at this point, so it yields an
        // empty list. The reload queued by onStart then reads the stored contacts.
        mIsDataOnUpdating = true;
        mGetDataTask = new GetDataTask();
        mGetDataTask.executeOnExecutor(mGetDataExcutor, sContactListCache);
        initControls();

    }

    private void initControls() {

        contactSearch = (ContactSearchFragment) getFragmentManager().findFragmentById(R.id.contactSearchFragment);

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });

        headerView = new HeaderSelectView(mActivity);
        footLayout = LayoutInflater.from(mActivity).inflate(R.layout.friend_number_layout, null);
        friendNumberTv = (TextView) footLayout.findViewById(R.id.menu_right_friend_number_tv);

        mListView.addHeaderView(headerView);
        mListView.addFooterView(footLayout);

        mContactListAdapter = new ContactListAdapter(getApplicationContext(), mAlphabeticBar);

        mListView.setAdapter(mContactListAdapter);
        mListView.setOnItemClickListener(this);

        mAlphabeticBar.setWidget(mListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateContactList();
        // acceptResp reports false once the activity is destroyed, and onSuccess checks the same
        // condition before reloading.
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback() {
            @Override
            public void onSuccess(GetFriendsListTask.QueryParams queryParams, Void bodyParams, GetFriendsListTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                if (!isDestroyedCompat()) {
                    updateContactList();
                }

            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void bodyParams, GetMyCarListTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                if (!isDestroyedCompat()) {
                    updateContactList();
                }

            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAsyncTask();
    }

    /**
     * Called both from the main thread and from the end of GetDataTask on its worker thread, hence
     * synchronized. Passing a null params array makes the task read contacts from the app's
     * contact data instead of copying the cache.
     */
    private synchronized void updateContactList() {
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            if (mGetDataTask != null) {
                mGetDataTask.cancel(true);
            }
            mGetDataTask = new GetDataTask();
            mGetDataTask.executeOnExecutor(mGetDataExcutor, (ArrayList<PeldenoContact>[]) null);
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    /**
     * Clearing both flags keeps a finishing task from queuing another load. shutdownNow drops
     * queued work and interrupts the running threads of both executors.
     */
    private synchronized void cancelAsyncTask() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }

        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;

        mGetDataExcutor.shutdownNow();
        mRefreshUnreadCountExcutor.shutdownNow();
    }

    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView);
        } else {
            ViewUtils.gone(mCommonHeaderView);
        }
    }

    /**
     * Only contacts react: type 1 opens the friend's home page and type 2 opens the car's page.
     * Label rows of type 3, and any other object, are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "friend_contact_list");
        Object dataObject = parent.getItemAtPosition(position);
        if (dataObject instanceof PeldenoContact) {
            PeldenoContact entity = (PeldenoContact) dataObject;
            switch (entity.contactType) {
                case 1:
                    ActivityNav.user().startFriendHomeNotFromPublic(mActivity, entity.contactId,
                            entity.getContactListDisplayName(), mPageInfo, -1);
                    break;
                case 2:
                    ActivityNav.car().startUserCarHome(mActivity, entity.contactId, "delcar_clear_top_contacts", mPageInfo);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // While the header is hidden, Back is consumed and the search fragment's cancel is called
        // instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && View.GONE == mCommonHeaderView.getVisibility()) {
            contactSearch.onCancelBtn();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful result from a screen started with this request code also cancels the
            // search fragment.
            case SEARCH_RESULT_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    contactSearch.onCancelBtn();
                }
                break;
        }

    }


    private class GetDataTask extends AsyncTask<ArrayList<PeldenoContact>, Void, ArrayList<PeldenoContact>> {
        @Override
        protected ArrayList<PeldenoContact> doInBackground(ArrayList<PeldenoContact>... params) {
            long time1 = System.currentTimeMillis();
            ArrayList<PeldenoContact> peldenoContacts = new ArrayList<>();
            try {
                ArrayList<PeldenoContact> contactList;
                if (params != null && params.length > 0) {
                    contactList = new ArrayList<>(params[0]);
                } else {
                    contactList = getAppHelper().getContactData().getPeldenoContactList(getUserId_2());
                }

                // The sort below works on this same list object, so the cache ends up sorted as
                // well.
                sContactListCache = contactList;
                long time2 = System.currentTimeMillis();
                Log.i("ContactActivity", "获取联系人列表=" + (time2 - time1));
                ListSortUtils.sort(contactList, new PeldenoContact.DisplayNamePinyinComparator(), new PeldenoContact.ContactTypeSegmentor());
                long time3 = System.currentTimeMillis();
                Log.i("ContactActivity", "排序联系人列表时间=" + (time3 - time2));
                int carCount = 0;
                for (PeldenoContact contact : contactList) {
                    if (contact.contactType == 2) {
                        carCount++;
                    }
                }
                long time4 = System.currentTimeMillis();
                Log.i("ContactActivity", "计算车的数量列表时间=" + (time4 - time3));
                ContactActivity.this.mCarCount = carCount;
                alphaIndexer.clear();
                // First pass: builds the display list by inserting a label row of type 3 before
                // the first contact of each group. Type 2 contacts all share the "车" label. Type 1
                // contacts use the upper-cased first spelling of their display name, and names
                // whose letter fails checkCharacterIndex share one "#" label. Here the map only
                // records which labels already exist. Example: two cars followed by friends with
                // letters A, A, B give the rows 车, car, car, A, friend, friend, B, friend.
                for (int i = 0; i < contactList.size(); i++) {
                    boolean isTeShuChar = true;
                    PeldenoContact bean = contactList.get(i);
                    if (bean.contactType == 2) {
                        if (alphaIndexer.containsKey("车")) {
                        } else {
                            PeldenoContact carLetterBean = new PeldenoContact();
                            carLetterBean.friendRemark = "车";
                            carLetterBean.contactType = 3;

                            peldenoContacts.add(carLetterBean);

                            alphaIndexer.put("车", i);
                        }
                    } else {
                        if (bean.contactType == 1) {
                            String letter = PingYinUtil.converterToFirstSpell(bean.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
                            if (alphaIndexer.containsKey(letter)) {
                                //do nothing
                            } else {

                                if (MyRegExUtils.checkCharacterIndex(letter)) {
                                    PeldenoContact letterBean = new PeldenoContact();
                                    letterBean.friendRemark = letter;
                                    letterBean.contactType = 3;

                                    peldenoContacts.add(letterBean);
                                    alphaIndexer.put(letter, i);
                                } else if (isTeShuChar && !alphaIndexer.containsKey("#")) {
                                    PeldenoContact letterBean = new PeldenoContact();
                                    letterBean.friendRemark = "#";
                                    letterBean.contactType = 3;

                                    peldenoContacts.add(letterBean);
                                    alphaIndexer.put("#", i);
                                }
                            }
                        }
                    }
                    peldenoContacts.add(bean);
                }



                // Positions are recomputed against peldenoContacts, which includes the label rows.
                // For example, label A is at 0, two A friends at 1 and 2, and label B at 3.
                alphaIndexer.clear();
                for (int i = 0; i < peldenoContacts.size(); i++) {
                    PeldenoContact bean = peldenoContacts.get(i);
                    if (bean != null && 3 == bean.contactType) {
                        alphaIndexer.put(bean.friendRemark, i);
                    }
                }
                Log.i("ContactActivity", "============ alphaIndexer=" + String.valueOf(alphaIndexer));
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            // The flag is released and the queued request checked under the activity lock, the
            // same lock updateContactList uses, so a request made during the load is not lost.
            synchronized (ContactActivity.this) {
                mIsDataOnUpdating = false;
                if (mNeedUpdateDataAfterThisUpdate) {
                    mNeedUpdateDataAfterThisUpdate = false;
                    updateContactList();
                }
            }

            return peldenoContacts;
        }

        @Override
        protected void onPostExecute(ArrayList<PeldenoContact> peldenoContacts) {

            if (mContactListAdapter != null) {
                // alphaIndexer is the activity field filled in doInBackground, so the adapter
                // receives the label positions from this load.
                mContactListAdapter.setData(peldenoContacts, alphaIndexer, 0);
            }

            if (!isFinishing()) {
                // The footer counts contacts that are not type 2; for example, 12 contacts with 3
                // cars show 9 friends. It is hidden when no such contact exists.
                if (friendNumberTv != null && sContactListCache != null) {
                    // 好友数不含车辆联系人
                    friendNumberTv.setText("共" + String.valueOf(sContactListCache.size() - mCarCount) + "个好友");
                    if (sContactListCache != null && sContactListCache.size() > mCarCount) {
                        ViewUtils.visible(friendNumberTv);
                    } else {
                        ViewUtils.gone(friendNumberTv);
                    }
                }

            }

        }
    }
}
