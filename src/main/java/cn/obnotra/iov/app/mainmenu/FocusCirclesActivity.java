/*
 * Shows the user's circle list fetched from GroupWebService and filters it locally by name as
 * search text is typed. A tapped circle's id, name and type go back to the caller as an OK result.
 * The full list lives in listResult; the adapter gets its own copy, either the full list or the
 * subset from getContactData. The search area switches between a collapsed state (header and
 * SearchLayout shown) and an expanded state (input row and cancel text shown).
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class FocusCirclesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.list_circles)
    ListView listCircle;
    @InjectView(R.id.circle_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.circle_data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.search_layout)
    SearchLayout mSearchLayout;
    @InjectView(R.id.common_search_layout)
    LinearLayout mInputSearchLayout;
    @InjectView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.cancel)
    TextView mCancelTv;
    private FocusCirclesListAdapter adapter;
    /**
     * Holds the full last-fetched list. It is refilled only on a successful non-empty response and
     * is the source of every search filter.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> listResult = new ArrayList<>();
    private ViewTipModule mViewTipModule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection because the injector looks up each field by id
        // in the inflated views.
        setContentView(R.layout.activity_focus_circles);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        initView();
    }
    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.circle));
        setPageInfoStatic();

        listCircle.setOnItemClickListener(this);
        adapter = new FocusCirclesListAdapter(mActivity);
        listCircle.setAdapter(adapter);
        getFocusCirclesList();
        // The retry callback refetches the list, so a retry from the tip view goes through the
        // same success and failure handling.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getFocusCirclesList();
                    }
                });
        // Returning false lets the list still handle the touch for scrolling and item clicks; the
        // touch only dismisses the keyboard.
        listCircle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                // Reads the field's trimmed text rather than s, so input of only spaces is trimmed
                // to an empty string before the check.
                String searchTxt = mEditText.getText().toString().trim();
                if (MyTextUtils.isEmpty(searchTxt)) {
                    adapter.setData(listResult,searchTxt);
                    ViewUtils.gone(mClearBtn);
                } else {
                    ViewUtils.visible(mClearBtn);
                    // A query such as "ab" shows only the circles whose gname matches it. The
                    // query is passed on so the adapter can highlight it.
                    adapter.setData(getContactData(searchTxt, listResult),searchTxt);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is handled; losing focus leaves the header hidden until
                // onCancelBtn restores it.
                if (hasFocus) {
                    showHeader(false);
                    ViewUtils.visible(mCancelTv);
                }
            }
        });
        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                // Expands the search: hides the header and SearchLayout, shows the input row and
                // cancel text, then focuses the EditText and opens the keyboard on it.
                showHeader(false);
                ViewUtils.visible(mCancelTv,mInputSearchLayout);
                ViewUtils.gone(mSearchLayout);
                mEditText.requestFocus();
                ViewUtils.openSoftInput(mActivity,mEditText);
            }
        });
    }

    /**
     * Builds a new list of the entries whose gname matches inputContent under
     * StringSearchUtils.matchByContain. The input list is not modified, and an empty input yields
     * an empty list rather than null.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String inputContent,ArrayList<GetGroupListTask.ResJO.Items> list) {
        ArrayList<GetGroupListTask.ResJO.Items> searchList = new ArrayList<>();
        if(list.size() > 0) {
            for (GetGroupListTask.ResJO.Items contact : list) {
                if (StringSearchUtils.matchByContain(contact.gname, inputContent, true)) {
                    searchList.add(contact);
                }
            }
        }
        return searchList;
    }

    private void getFocusCirclesList() {
        GroupWebService.getInstance().getMyGroupsList(true,
                new MyAppServerGetTaskCallback<GetGroupListTask.QueryParams, GetGroupListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupListTask.QueryParams queryParams,
                            Void aVoid, GetGroupListTask.ResJO resJO) {
                        // A null result or an empty items list shows the no-data state instead,
                        // and listResult keeps its previous contents.
                        if (resJO.result != null && resJO.result.items.size() > 0) {
                            mViewTipModule.showSuccessState();
                            listResult.clear();
                            listResult.addAll(resJO.result.items);
                            // A null search key shows the refreshed list without a highlight key.
                            adapter.setData(listResult, null);
                        } else {
                            mViewTipModule.showNoDataState(getString(R.string.get_focus_circle));
                        }
                    }

                    @Override
                    public void onFailure(GetGroupListTask.QueryParams queryParams, Void aVoid,
                            GetGroupListTask.ResJO resJO) {
                        // The failure path (a server reply) and the error path (a thrown
                        // exception) pass different code strings to the fail state, and both show
                        // a toast.
                        mViewTipModule.showFailState("1001");
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent; anything that is not a circle item is ignored and the
        // activity stays open.
        Object object = parent.getItemAtPosition(position);
        if (object instanceof GetGroupListTask.ResJO.Items) {
            GetGroupListTask.ResJO.Items circleItem = (GetGroupListTask.ResJO.Items) object;
            // The result is written into the intent that started this activity, so any extras it
            // already carried are returned along with the group id, name and type (the type
            // converted to a string).
            Intent intent = getIntent();
            IntentExtra.setGroupId(intent, circleItem.gid);
            IntentExtra.setDisplayName(intent, circleItem.gname);
            IntentExtra.setGroupType(intent, String.valueOf(circleItem.gtype));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Clearing the text fires the text watcher, which hides this button and resets the adapter
        // to the full list.
        mEditText.setText("");
    }


    @Override
    protected void onPause() {
        super.onPause();
        hideInputMethod();
    }

    private void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(mCommonHeaderView);
        } else {
            ViewUtils.gone(mCommonHeaderView);
        }
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.cancel)
    public void onCancelBtn() {
        hideInputMethod();
        mEditText.setText("");
        showHeader(true);
        ViewUtils.gone(mCancelTv,mInputSearchLayout);
        ViewUtils.visible(mSearchLayout);
    }

}
