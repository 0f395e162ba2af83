/*
 * Drives the input bar of a chat with a service provider. It switches between a quick-action list
 * panel, a text input row and a plus panel of picture actions, and turns user actions into
 * outgoing messages. Every panel switch first calls hiddenAllView and then makes one set of views
 * visible, so what shows depends only on the latest call and on whether the input holds text. The
 * host supplies the group id, group type, provider id and name, and the service item arrays
 * through the setters. Text goes to the message controller, service requests go to
 * addRequestServiceMessage, and album or camera pictures go through MessageUtils once
 * onActivityResult returns.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.PopupWindowUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetServiceTypeTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class ServiceProviderChatInputFragment extends Fragment {

    /**
     * Request codes that onActivityResult matches to route album results and camera results to
     * different handling.
     */
    private static final int REQUEST_CODE_PHOTOALBUM = 10;
    private static final int REQUEST_CODE_CAMERA = 11;

    /**
     * Type values appended to the web list URL: TYPE_INFORMATION for the information entry,
     * TYPE_ACTIVE for the mall entry.
     */
    private static String TYPE_INFORMATION = "1";
    private static String TYPE_ACTIVE = "2";

    // 上下文
    private Activity mActivity;
    private AppHelper mAppHelper;

    // 4S店弹出的ListView
    private ListPopupWindow mMore4SPopupWindow;

    @InjectView(R.id.service_provider_nor_input) LinearLayout mPanelNorInputLayout;
    @InjectView(R.id.chat_plus_btn) Button mMorePlusBtn;
    @InjectView(R.id.chat_plus_key_board) Button mKeyBoardPlusBtn;
    @InjectView(R.id.message_send_tv) EditText mInputEdit;
    @InjectView(R.id.send_btn) Button mSendBtn;
    /**
     * Plus panel and list panel; at most one is visible at a time, because every switch hides both
     * before showing anything.
     */
    @InjectView(R.id.plus_more_panel) RelativeLayout mPanelPlusLayout;
    @InjectView(R.id.more_list_panel) LinearLayout mPanelListLayout;

    @InjectView(R.id.service_provider_more_4s) LinearLayout mMore4SLayout;

    @InjectView(R.id.service_provider_more_information) LinearLayout mMoreInformationLayout;

    @InjectView(R.id.service_provider_more_mall) LinearLayout mMoreMallLayout;

    /**
     * groupID和groupType
     */
    private String mGroupId;
    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    private String mGroupType;
    public void setGroupType(String groupType) {
        this.mGroupType = groupType;
        // Only group type "3" makes the information and mall entries clickable; any other value,
        // including null, disables them. It touches injected views, so it must be called after
        // onCreateView has run.
        if ("3".equals(groupType)) {
            mMoreInformationLayout.setClickable(true);
            mMoreMallLayout.setClickable(true);
        } else {
            mMoreInformationLayout.setClickable(false);
            mMoreMallLayout.setClickable(false);
        }
    }

    /**
     * 4S店的个人id
     */
    private String mMerchatId;
    /**
     * Stored as mMerchatId and used as the provider id both in the web list URLs and in service
     * request messages.
     */
    public void setServiceProviderId(String serviceProviderId) {
        this.mMerchatId = serviceProviderId;
    }

    /**
     * 4S店的名字
     */
    private String mMerchantName;
    public void setMerchantName(String merchantName) {
        this.mMerchantName = merchantName;
    }

    private String[] mServiceItem;
    /**
     * Labels shown in the 4S popup; label i must describe the same service as serviceItemList
     * element i, because a tap at position i is resolved through serviceItemList.
     */
    public void setServieItem(String[] serviceItem) {
        mServiceItem = serviceItem;
    }

    private ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> serviceItemList;
    public void setServiceItemList(ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> list) {
        serviceItemList = list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mAppHelper = AppHelper.getInstance();
        // The popup is created once here and reconfigured on every tap of the 4S entry.
        mMore4SPopupWindow = new ListPopupWindow(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_provider_chat_input, container, false);
        // Binds the @InjectView fields and @OnClick handlers to this view; the fields are null
        // before this call and after onDestroyView resets them.
        ButterKnife.inject(this, view);
        // 初始化部分
        hiddenAllView();
        // The bar starts in list mode: everything is hidden, then only the list panel is shown.
        ViewUtils.visible(mPanelListLayout);
        // The watcher re-decides whether the send button shows on every text change, including
        // programmatic ones.
        mInputEdit.addTextChangedListener(mTextWatcher);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity)getActivity()).addInterruptView(getView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the injected view fields back to null, so panel methods must not run after this.
        ButterKnife.reset(this);
    }

    //内部调用的方法
    //隐藏界面的所有关于panel的View
    private void hiddenAllView() {
        // Only hides views; callers choose the visible set afterwards. Focus, text and keyboard
        // are left as they are.
        ViewUtils.gone(mMorePlusBtn, mKeyBoardPlusBtn);
        ViewUtils.gone(mInputEdit);
        ViewUtils.gone(mSendBtn);
        ViewUtils.gone(mPanelNorInputLayout, mPanelPlusLayout, mPanelListLayout);
    }

    //隐藏面板

    private void hidePanle() {
        // Returns to plain input mode, where the trimmed draft decides the send button: "  " trims
        // to empty, so only the plus button and input show, while "hi" also shows the send button.
        // It closes the keyboard, so callers that want typing call showKeyboard after it.
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }

        hiddenAllView();
        if(TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn, mInputEdit);
        } else {
            ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn, mInputEdit, mSendBtn);
        }
        if (mInputEdit != null) {
            //恢复EditText原样
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    /**
     * 触摸消息区域时隐藏面板，更多面板显示时不处理
     */
    public void hidePanleForTouch() {
        // While the list panel is shown, touches on the message area leave the bar unchanged;
        // otherwise this repeats hidePanle.
        if (mPanelListLayout.getVisibility() != View.VISIBLE) {
            String meg = null;
            if (mInputEdit != null && mInputEdit.getText() != null) {
                meg = mInputEdit.getText().toString().trim();
            }

            hiddenAllView();
            if(TextUtils.isEmpty(meg)) {
                ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn, mInputEdit);
            } else {
                ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn, mInputEdit, mSendBtn);
            }
            if (mInputEdit != null) {
                mInputEdit.requestFocus();
                mInputEdit.setCursorVisible(true);
            }
            hindKeyboard();
        }
    }

    //显示键盘
    private void showKeyboard() {
        // Callers make the input visible and focused first, since showSoftInput targets that view.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEdit, 0);
    }

    //隐藏键盘
    private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }


    //显示更多面板
    @OnClick(R.id.chat_list_btn)
    public void setMoreListBtn() {
        // List mode has no input row, so the keyboard is closed too.
        hiddenAllView();
        ViewUtils.visible(mPanelListLayout);
        hindKeyboard();
    }

    //显示加号面板
    @OnClick(R.id.chat_plus_btn)
    public void setPlusBtn() {
        // Same draft check as hidePanle, but the plus panel is shown beside the input row and the
        // keyboard is closed.
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }

        hiddenAllView();
        if(TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mPanelNorInputLayout, mPanelPlusLayout, mMorePlusBtn, mInputEdit);
        } else {
            ViewUtils.visible(mPanelNorInputLayout, mPanelPlusLayout, mMorePlusBtn, mInputEdit, mSendBtn);
        }
        if (mInputEdit != null) {
            //恢复EditText原样
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
        }
        hindKeyboard();
    }

    //显示键盘面板
    @OnClick(R.id.chat_plus_key_board)
    public void setPlusKeyboardBtn() {
        // hidePanle closes the keyboard, so showKeyboard has to come after it to end in input mode
        // with the keyboard open.
        hidePanle();
        showKeyboard();
    }

    @OnClick(R.id.message_send_tv)
    public void setInputEditText() {
        // Tapping the input itself behaves like the keyboard button.
        hidePanle();
        showKeyboard();
    }

    @OnClick(R.id.send_btn)
    public void setSendBtn() {
        // The raw, untrimmed text is sent; msg stays null only if the input view or its text is
        // null.
        String msg = null;
        if (mInputEdit != null && mInputEdit.getText() != null ) {
            msg = mInputEdit.getText().toString();
        }
        String senderId = AppHelper.getInstance().getUserId();
        Message message = new OutgoingMessageFactory(senderId, mGroupId, mGroupType	).createTextMessage(msg);
        AppHelper.getInstance().getMessageController().sendMessage(senderId, message);

        // Resets to input mode without the send button before clearing the text; setText("") then
        // fires the watcher, which finds empty text and keeps the same layout.
        hiddenAllView();
        ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn, mInputEdit);
        if (mInputEdit != null) {
            //恢复EditText原样
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
            mInputEdit.setText("");
        }
    }

    //显示更多面板中的键盘
    @OnClick(R.id.more_list_panel_keyboard)
    public void setMoreListPanelKeyboardBtn() {
        // Leaves the list panel for input mode like hidePanle, but opens the keyboard instead of
        // closing it.
        String meg = null;
        if (mInputEdit != null && mInputEdit.getText() != null) {
            meg = mInputEdit.getText().toString().trim();
        }

        hiddenAllView();
        if(TextUtils.isEmpty(meg)) {
            ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn, mInputEdit);
        } else {
            ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn, mInputEdit, mSendBtn);
        }
        if (mInputEdit != null) {
            //恢复EditText原样
            mInputEdit.requestFocus();
            mInputEdit.setCursorVisible(true);
            // The draft is kept, and the cursor is placed at its end to continue typing.
            mInputEdit.setSelection(mInputEdit.length());
        }
        showKeyboard();
    }

    @OnClick(R.id.service_provider_more_4s)
    public void setMore4SBtn() {
        // With no service labels a failure toast appears instead of an empty popup.
        if (mServiceItem != null && mServiceItem.length >= 1) {
            // Adapter and listener are rebuilt on every tap, so the popup reflects the current
            // mServiceItem.
            initPopupWindow(mMore4SPopupWindow, mMore4SLayout,
                    new ArrayAdapter<String>(mActivity, R.layout.chat_popup_list_item, mServiceItem),
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // Dismissing starts the delayed re-enable of mMore4SLayout set up in
                            // initPopupWindow.
                            mMore4SPopupWindow.dismiss();
                            // The tap is resolved through serviceItemList, not the label array; if
                            // that list is null or empty, no request message is created.
                            if (serviceItemList != null && serviceItemList.size() > 0) {
                                createMerchantMeg(serviceItemList.get(position));
                            }
                        }
                    });
            showPopupWindow(mMore4SPopupWindow, mMore4SLayout);
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.have_no_service));
        }
    }

    @OnClick({ R.id.service_provider_more_information})
    public void setMoreInformationBtn() {
        // Both web entries open the same list URL built from provider id and group type and differ
        // only in the type value; setGroupType controls whether their layouts are clickable.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getNewsActivityListUrl(mMerchatId, mGroupType, TYPE_INFORMATION), null);
    }

    @OnClick({R.id.service_provider_more_mall})
    public void setMoreMallBtn() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getNewsActivityListUrl(mMerchatId, mGroupType, TYPE_ACTIVE), null);
    }

    // 初始化PopupWindow
    private void initPopupWindow(final ListPopupWindow popupWindow,
                                 final View anchorView, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        // Sets everything that does not depend on view size; offsets are computed in
        // showPopupWindow, when the anchor has been laid out and has a width.
        popupWindow.setAdapter(adapter);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_pop_up_bg));
        popupWindow.setAnchorView(anchorView);
        // Modal, so the popup takes focus and an outside touch dismisses it rather than reaching
        // the views below.
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(listener);
        // Fixed width of 100 dp in pixels for the screen density; showPopupWindow reads this width
        // back to compute the horizontal offset.
        popupWindow.setWidth(ViewUtils.dip2px(mActivity, 100));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The anchor becomes enabled again 200 ms after the popup closes, so the touch
                // that closed it cannot reopen it at once.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        anchorView.setEnabled(true);
                    }
                }, 200);
            }
        });
    }

    // 每次显示PopupWindow时调用
    private void showPopupWindow(final ListPopupWindow popupWindow, final View anchorView) {
        // Disabled here and re-enabled only by the dismiss listener, so repeated taps cannot stack
        // showings.
        anchorView.setEnabled(false);
        popupWindow.setHorizontalOffset(PopupWindowUtils.calculateHorizontalOffset(
                anchorView.getWidth(), popupWindow.getWidth()));
        popupWindow.setVerticalOffset(ViewUtils.dip2px(mActivity, 10));
        // The list view exists only after the first show(), so the divider is set after it and
        // show() is called again to apply it.
        popupWindow.show();
        popupWindow.getListView().setDividerHeight(0);
        popupWindow.getListView().setDivider(getResources().getDrawable(R.drawable.chat_pop_up_line));
        popupWindow.show();
    }

    //send 4S request message
    private void createMerchantMeg(GetServiceTypeTask.ResJO.Result.ResultItem item) {
        // Builds the request text from the user's nickname and the service name, then passes the
        // item's instruct and the fixed button instruction to the message controller along with
        // the current provider and group. The profile from getMyInfo is used directly, so it must
        // exist for the current user.
        String merchantType = "3";
        UserInfo info = mAppHelper.getUserInfoData().getMyInfo(mAppHelper.getUserId());
        String name = info.getNickname();
        String text = name + getString(R.string.sure_need_request, item.name);
        String serviceinstruct = (item.instruct);
        String buttonText = getString(R.string.request_now);
        String buttoninstruct = "requestService";
        mAppHelper.getMessageController().addRequestServiceMessage(mAppHelper.getUserId(), mMerchatId, merchantType,
                mMerchantName, mGroupId, mGroupType, text, serviceinstruct, buttonText, buttoninstruct);
    }

    @OnClick(R.id.choose_more_type_msg_choose_pic)
    public void setPicBtn() {
        // Logs the event, opens the album picker with REQUEST_CODE_PHOTOALBUM, then returns the
        // bar to input mode.
        StatisticsUtils.onEvent(mActivity, "IM_photograph");

        ActivityNavCommon.getInstance().startForResultAlbumPicker(this,
                ((BaseActivity)getActivity()).getPageInfo(), 9, REQUEST_CODE_PHOTOALBUM);
        hidePanle();
    }

    @OnClick(R.id.choose_more_type_msg_capture_photo)
    public void setCapturePhotoBtn() {
        StatisticsUtils.onEvent(mActivity, "IM_camera");
        // The camera app writes the photo to the capture URI from TempFileProvider; the result
        // handler later reads the image from getTempFilePath.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        startActivityForResult(Intent.createChooser(captureIntent, getString(R.string.select_use_photo_app)), REQUEST_CODE_CAMERA);
        hidePanle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Album results count only with AlbumPickerActivity.ALBUM_RESULT_OK and camera results
        // only with Activity.RESULT_OK; any other request code or result is ignored.
        switch (requestCode) {
            case REQUEST_CODE_PHOTOALBUM:
                if (resultCode == AlbumPickerActivity.ALBUM_RESULT_OK) {
                    dealPictureInThread(data);
                }

                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Nothing is read from data here; the image is taken from the temp path and
                    // sent on the main thread, unlike album pictures.
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);
                    MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, imgSrcPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the picked pictures from the "chooselist" extra and sends them one by one on a new
     * thread; null data, a null list or an empty list sends nothing. Entries that are null or lack
     * a picture URL are skipped, e.g. three picks with one blank URL send two image messages.
     */
    private void dealPictureInThread(Intent data) {
        if (data != null) {
            final ArrayList<PictureModel> list = data.getParcelableArrayListExtra("chooselist");
            if (list != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        for (PictureModel model : list) {
                            if (model != null && !TextUtils.isEmpty(model.getPicUrl())) {
                                MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, model.getPicUrl());
                            }
                        }
                    }
                }).start();
            }
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts only while the input is visible, so text changes while the list panel hides it
            // leave the layout alone.
            if (mInputEdit.getVisibility() == View.VISIBLE) {
                String content = mInputEdit.getText().toString();
                // Tests the untrimmed text, so "  " shows the send button here, while hidePanle,
                // which trims, would hide it. Any change also closes the plus panel, since
                // hiddenAllView runs first.
                if (!TextUtils.isEmpty(content)) {
                    hiddenAllView();
                    ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn, mInputEdit, mSendBtn);
                } else {
                    hiddenAllView();
                    ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn, mInputEdit);
                }
                mInputEdit.requestFocus();
                mInputEdit.setCursorVisible(true);
            }
        }
    };
}
