/*
 * Builds the app's custom Android dialogs: plain alerts, two- and three-choice prompts, list
 * pickers, a chat long-press menu, a nearby-meeting popup and a push-notification guide. Most
 * alert variants funnel into one private builder that fills a shared layout, shows each title,
 * text and button only when its string is non-empty, and reports taps through one OnClickListener
 * with a BUTTON constant as the which value. Each builder here creates the dialog, calls show()
 * and only then sets the window content. In the shared builder a supplied listener receives the
 * tap and must dismiss the dialog itself; with no listener a tap simply dismisses. The car chooser
 * keeps its open dialog in a static field shared between calls.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.event.ClickEvent;
import cn.obnotra.iov.app.event.CopyClickEvent;
import cn.obnotra.iov.app.event.DeleteClickEvent;
import cn.obnotra.iov.app.event.SaveClickEvent;
import cn.obnotra.iov.app.event.TranspondClickEvent;
import cn.obnotra.iov.app.home.PhoneListAdapter;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.share.data.SendNearPromptMsg;
import cn.obnotra.iov.app.share.listener.NearPromptShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.TeamNearPromptShareTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DialogUtils {

    /**
     * Holds the car chooser opened most recently by showCarChooseDialog; the item callback reads
     * it, dismisses it and resets it to null, so it is shared across every call rather than owned
     * by one dialog.
     */
    private static AlertDialog mCarDialog;
    /**
     * The which values passed to listeners: BUTTON1 is the left button, BUTTON2 the right, and
     * BUTTON3 to BUTTON5 the first to third stacked choices. The framework values are -1, -2 and
     * -3, so -4 and -5 continue the sequence without colliding.
     */
    public static final int BUTTON1 = DialogInterface.BUTTON_POSITIVE;
    public static final int BUTTON2 = DialogInterface.BUTTON_NEGATIVE;
    public static final int BUTTON3 = DialogInterface.BUTTON3;
    public static final int BUTTON4 = -4;
    public static final int BUTTON5 = -5;

    /**
     * Single-button notice with the standard tip title and confirm label; the listener is null, so
     * tapping the button only dismisses.
     */
    public static AlertDialog showOkAlertDialog(Context context, String content) {
        Resources mResources = context.getResources();
        return showAlertDialog(context,
                mResources.getString(R.string.tip), content,
                mResources.getString(R.string.confirm), null);
    }

    /**
     * Same as the one-argument notice but with a caller-supplied title.
     */
    public static AlertDialog showOkAlertDialog(Context context, String title, String content) {
        return showAlertDialog(context, title, content,
                context.getResources().getString(R.string.confirm), null);
    }

    /**
     * Generic failure notice: fixed title, message and confirm label, dismissed on tap.
     */
    public static AlertDialog showFailAlertDialog(Context context) {
        Resources mResources = context.getResources();
        return showAlertDialog(context,
                mResources.getString(R.string.tip),
                mResources.getString(R.string.prompt_fail),
                mResources.getString(R.string.confirm),
                null);
    }

    /**
     * Generic exception notice, built like the failure notice but with the exception message.
     */
    public static AlertDialog showExceptionAlertDialog(Context context) {
        Resources mResources = context.getResources();
        return showAlertDialog(context,
                mResources.getString(R.string.tip),
                mResources.getString(R.string.prompt_exception),
                mResources.getString(R.string.confirm),
                null);
    }


    /**
     * Single-button alert that can be cancelled by back but not by touching outside; a non-null
     * listener gets BUTTON5 and must dismiss the dialog itself.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String content, String btnText, DialogInterface.OnClickListener listener) {
        return showAlertDialog(context, title, content, btnText, true, false, listener);
    }

    /**
     * Supplies a listener that only dismisses, so the caller needs no callback of its own.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String content, String btnText) {
        return showAlertDialog(context, title, content, btnText, true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The single button text goes into the third stacked-choice slot with the left/right pair left
     * empty, so this alert shows one full button and its taps report BUTTON5, not BUTTON1.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String content, String btnText, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnClickListener listener) {
        return showAlertDialogChoose(context, title, content, "", "", "", btnText, "", "", cancelable, canceledOnTouchOutside, listener);
    }


    /**
     * Left button is cancel and right is confirm, so only the right button (BUTTON2) opens the
     * group detail page; context must be a BaseActivity because it is cast for both the start call
     * and its page info.
     */
    public static AlertDialog showMyCarNotInCircleDialog(final Context context, final String groupId, final String groupType) {
        return showAlertDialogChoose(context, context.getString(R.string.tip),
                context.getString(R.string.alert_dialog_hint_add_car),
                context.getString(R.string.cancle),
                context.getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before branching so both buttons close the dialog, since the
                        // shared builder leaves closing to the listener.
                        dialog.dismiss();
                        if (which == BUTTON2) {
                            ActivityNavDiscovery.getInstance().startGroupDetailActivity(
                                    (BaseActivity) context, groupId,((BaseActivity) context).getPageInfo());
                        }
                    }
                }
        );
    }

    /**
     * Two-button prompt, cancellable by back but not by an outside touch; left reports BUTTON1 and
     * right BUTTON2.
     */
    public static AlertDialog showAlertDialogChoose(Context context, String title, String content, String leftBtnText, String rightBtnText, DialogInterface.OnClickListener listener) {
        return showAlertDialogChoose(context, title, content, leftBtnText, rightBtnText, true, false, listener);
    }

    /**
     * Both texts must be non-empty or the shared builder hides the whole button row.
     */
    public static AlertDialog showAlertDialogChoose(Context context, String title, String content, String leftBtnText, String rightBtnText, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnClickListener listener) {
        return showAlertDialogChoose(context, title, content, "", "", "", "", leftBtnText, rightBtnText, cancelable, canceledOnTouchOutside, listener);
    }


    /**
     * Lists service phone entries; a row tap passes the row position (0 or more) as which, so it
     * never clashes with the negative BUTTON values, and the dialog stays open unless the listener
     * closes it.
     */
    public static AlertDialog showMultiPhoneDialog(Context context, final ArrayList<ServiceTelData.Item> telList, final DialogInterface.OnClickListener listener) {
        final AlertDialog listDialog = new AlertDialog.Builder(context).create();
        listDialog.setCancelable(true);
        listDialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        listDialog.show();
        Window window = listDialog.getWindow();
        window.setContentView(R.layout.multi_phone_dialog);

        ListView mListView = (ListView) window.findViewById(R.id.list);
        Button cancelView = (Button) window.findViewById(R.id.cancel);
        PhoneListAdapter mDialogListAdapter = new PhoneListAdapter(context, telList);
        mListView.setAdapter(mDialogListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null listener makes row taps do nothing; only the cancel button closes the
                // dialog then.
                if (listener != null) {
                    listener.onClick(listDialog, position);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog.dismiss();
            }
        });

        return listDialog;
    }
    /**
     * 选择弹框，另可设置按键监听（如处理返回键）
     */
    public static AlertDialog showAlertDialogChooseDisposeBackBtn(Context context, String title,
                                                                  String content,
                                                                  String leftBtnText,
                                                                  String rightBtnText,
                                                                  boolean cancelable,
                                                                  boolean canceledOnTouchOutside,
                                                                  DialogInterface.OnClickListener listener,
                                                                  DialogInterface.OnKeyListener keyListener) {
        // Same as the eight-argument choice prompt but the key listener is attached to the dialog,
        // so it sees keys such as back before the default cancel handling.
        return showAlertDialogChoose(context, title, content, "",
                "", "", "", leftBtnText, rightBtnText,
                cancelable, canceledOnTouchOutside, listener, keyListener);
    }

    public static void showChatLongClickDialog(final Context context, final Message message) {
        // Delegates directly; the menu is built in chatLongClickDialog.
        chatLongClickDialog(context, message);

    }

    public static void chatLongClickDialog(final Context context, final Message message) {
        // Because && binds tighter than ||, the menu is skipped only when msgLocalType is "2" and
        // msgType is "2" or "7"; in every other case it opens.
        if (!"2".equals(message.msgLocalType) || !"2".equals(message.msgType) && !"7".equals(message.msgType)) {
            final AlertDialog dlg = new AlertDialog.Builder(context).create();
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.chat_long_click_listener);
            // The menu entries and their order come from getDataByType, so that list drives both
            // the rows shown and what each row does.
            final List<ClickEvent> clickEventList = getDataByType(message);
            ListView listView = (ListView) window.findViewById(R.id.long_click_list);
            CommonAdapter<ClickEvent> clickEventQuickAdapter = new CommonAdapter<ClickEvent>(context, R.layout.chat_long_click_item, clickEventList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView title = ViewHolder.get(view, R.id.title_text);
                    ClickEvent event = getItem(position);
                    if (event != null) {
                        title.setText(event.getTitle());
                    } else {
                        title.setText("");
                    }
                    // The last row gets the bottom rounded background and every other row the
                    // middle one, so the list looks like one rounded block of any length.
                    if(position==getCount()-1){
                        view.setBackgroundResource(R.drawable.comment_bottom_circlebtn);
                    }else {
                        view.setBackgroundResource(R.drawable.comment_center_circlebtn);
                    }
                    return view;
                }
            };
            clickEventQuickAdapter.addAll(clickEventList);
            listView.setAdapter(clickEventQuickAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Looks up the event by row index in clickEventList, so the adapter rows must
                    // stay in the same order as that list.
                    ClickEvent clickEvent = clickEventList.get(i);
                    clickEvent.click(context, message);
                    // Dismisses after the event runs, so the event acts while the dialog is still
                    // on screen.
                    dlg.dismiss();
                }
            });
        }
    }

    /**
     * Generic list picker; row taps are handled inside DialogListAdapter through the callback, so
     * this dialog never closes itself on a tap and the callback must dismiss it.
     */
    public static AlertDialog showListItenChooseDiadog(Context context, List<DialogListAdapter.Item> data, DialogListAdapter.CallBack dialogCallBack) {
        AlertDialog carListDialog = new AlertDialog.Builder(context).create();
        carListDialog.setCanceledOnTouchOutside(true);
        carListDialog.show();
        Window window = carListDialog.getWindow();
        window.setContentView(R.layout.common_list_dialog);
        ListView lv = (ListView) window.findViewById(R.id.lv);
        DialogListAdapter mDialogListAdapter = new DialogListAdapter(context, data);
        lv.setAdapter(mDialogListAdapter);
        // With a null callback the list shows but rows trigger nothing here.
        if (dialogCallBack != null) {
            mDialogListAdapter.setCallBack(dialogCallBack);
        }
        return carListDialog;
    }

    /**
     * Three fixed stacked choices report BUTTON3, BUTTON4 and BUTTON5; the dialog ignores both
     * back and outside touches, so one choice must be picked and the listener must dismiss.
     */
    public static AlertDialog showTrafficAlertDialog(Context context, String title, String content, DialogInterface.OnClickListener listener) {
        return showAlertDialogChoose(context, title, content, "",
                "本次允许",
                "总是允许",
                "取消", "", "", false, false, listener);
    }


    public static AlertDialog showNearPromptAlertDialog(Context context, final CarNearPromptForSmall data) {

        // A null context or data returns null instead of a dialog, so callers must check the
        // result.
        if (context == null || data == null) {
            return null;
        }

        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCancelable(true);
        // Back can close the popup but an outside tap cannot; the close icon dismisses it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.near_prompt_popup_view);
        final TextView mShareTv = (TextView) window.findViewById(R.id.share_tv);
        final RoundedImageView mManPositionIv = (RoundedImageView) window.findViewById(R.id.man_position_iv);
        final RoundedImageView mCarPositionIv = (RoundedImageView) window.findViewById(R.id.car_position_iv);
        TextView mManNameTv = (TextView) window.findViewById(R.id.friend_title);
        ImageView mCloseIv = (ImageView) window.findViewById(R.id.close_btn);
        TextView mPopTv = (TextView) window.findViewById(R.id.pop_text);
        TextView mPromptTv = (TextView) window.findViewById(R.id.prompt_text);
        final RelativeLayout mMeetView=(RelativeLayout)window.findViewById(R.id.near_prompt_layout);
        mManNameTv.setText(data.getTarget().name);
        mPopTv.setText(data.getPop());
        mPromptTv.setText(data.getPrompt());
        ImageLoaderHelper.displayAvatar(data.getTarget().path,mManPositionIv);
        ImageLoaderHelper.displayAvatar(data.getSelf().path,mCarPositionIv);
        // The type pair picks the look: both 2 uses the car background, both 1 the person
        // background, and self 1 with target 2 swaps the avatars so the target fills the car slot
        // and self the person slot. Any other pair keeps the layout defaults.
        if(data.getSelf().type== 2 && data.getTarget().type == 2){
            mMeetView.setBackgroundResource(R.drawable.near_prompt_popup_background_car);
        }else if(data.getSelf().type== 1 && data.getTarget().type == 1){
            mMeetView.setBackgroundResource(R.drawable.near_prompt_popup_background_person);
        }else if(data.getSelf().type== 1 && data.getTarget().type == 2){
            ImageLoaderHelper.displayAvatar(data.getTarget().path,mCarPositionIv);
            ImageLoaderHelper.displayAvatar(data.getSelf().path,mManPositionIv);
        }

        mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping share asks the server for share content for the self and target pair;
                // the share sheet opens only from onSuccess.
                CarWebService.getInstance().getNearPromptShare(true, data.getSelf(), data.getTarget(), new MyAppServerTaskCallback<TeamNearPromptShareTask.QueryParams, TeamNearPromptShareTask.BodyJO, TeamNearPromptShareTask.ResJO>() {
                    @Override
                    public void onSuccess(TeamNearPromptShareTask.QueryParams queryParams, TeamNearPromptShareTask.BodyJO bodyJO, TeamNearPromptShareTask.ResJO resJO) {
                        // A success without a result does nothing, so the user sees no sheet and
                        // no toast.
                        if (resJO.result != null) {
                            SendNearPromptMsg mSendNearPromptMsg = new SendNearPromptMsg(resJO.result, data);
                            // Casts context to Activity, so the popup needs an Activity context
                            // for sharing to work.
                            NearPromptShareListener listener = new NearPromptShareListener((Activity) context, mSendNearPromptMsg);
                            ShareUtils.showSharePlatformDialog(context, 200, listener, null, null);
                        }
                    }

                    @Override
                    public void onFailure(TeamNearPromptShareTask.QueryParams queryParams, TeamNearPromptShareTask.BodyJO bodyJO, TeamNearPromptShareTask.ResJO resJO) {
                        ToastUtils.showFailure(context, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(context);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are dropped once a BaseActivity context is destroyed; any
                        // other context always accepts them.
                        return context instanceof BaseActivity ? !((BaseActivity) context).isDestroyedCompat() : true;
                    }
                });
            }
        });

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        return dlg;
    }


    /**
     * 长按不同的消息显示不同的菜单列表
     */
    static List<ClickEvent> getDataByType(Message message) {
        // Builds the long-press menu in display order. msgType must not be null, since a Java
        // switch on a null String throws. Delete is added only when msgLocalType is not "2".
        List<ClickEvent> clickEventList = new ArrayList<>();
        String msgType = message.msgType;
        if ("2".equals(message.msgLocalType)) {
        }
        // Example: an incoming type "3" message with local type "1" that fails the forward check
        // but passes the save check yields Save then Delete.
        switch (msgType) {
            case "1":
            // Text-like types get forward and copy ahead of delete.
            case "-10000":
                TranspondClickEvent transpondClickEvent = new TranspondClickEvent();
                clickEventList.add(transpondClickEvent);
                CopyClickEvent copyClickEvent = new CopyClickEvent();
                clickEventList.add(copyClickEvent);
                if (!"2".equals(message.msgLocalType)) {
                    DeleteClickEvent deleteClickEvent = new DeleteClickEvent();
                    clickEventList.add(deleteClickEvent);
                }
                break;
            case "3":
                // Outgoing images always allow forward and save; incoming ones are gated
                // separately by the MessageUtils checks.
                if (message.isOutgoingMsg()) {
                    TranspondClickEvent transpondClickEvent2 = new TranspondClickEvent();
                    clickEventList.add(transpondClickEvent2);
                    SaveClickEvent saveClickEvent = new SaveClickEvent();
                    clickEventList.add(saveClickEvent);
                } else {
                    if (MessageUtils.checkImageMessageUseFuncForward(message)) {
                        TranspondClickEvent transpondClickEvent2 = new TranspondClickEvent();
                        clickEventList.add(transpondClickEvent2);
                    }
                    if (MessageUtils.checkImageMessageUseFuncSave(message)) {
                        SaveClickEvent saveClickEvent = new SaveClickEvent();
                        clickEventList.add(saveClickEvent);
                    }
                }
                if (!"2".equals(message.msgLocalType)) {
                    DeleteClickEvent deleteClickEvent2 = new DeleteClickEvent();
                    clickEventList.add(deleteClickEvent2);
                }
                break;
            case "4":
                // Type "4" allows forwarding only when the body's instruct code equals the one
                // fixed code below.
                String instruct = MessageBody.getInstructCode(message.msgBody);
                if ("C10030201".equals(instruct)) {
                    TranspondClickEvent transpondClickEvent2 = new TranspondClickEvent();
                    clickEventList.add(transpondClickEvent2);
                }
                if (!"2".equals(message.msgLocalType)) {
                    DeleteClickEvent deleteClickEventD = new DeleteClickEvent();
                    clickEventList.add(deleteClickEventD);
                }
                break;
            default:
                // Any other type offers at most delete, so the menu can be empty for local type
                // "2".
                if (!"2".equals(message.msgLocalType)) {
                    DeleteClickEvent deleteClickEventD = new DeleteClickEvent();
                    clickEventList.add(deleteClickEventD);
                }
                break;
        }
        return clickEventList;
    }

    /**
     * Two stacked choices report BUTTON3 and BUTTON4; there is no left/right row, and back or an
     * outside touch closes it.
     */
    public static AlertDialog showPositionSelectDialog(Context context, DialogInterface.OnClickListener listener) {
        return showAlertDialogChoose(context, context.getString(R.string.team_position_select_dialog_tip), "", "", "",
                context.getString(R.string.team_person_position),
                context.getString(R.string.team_car_position),
                "", "", true, true, listener);
    }


    /**
     * 封装创建弹框方法
     */
    private static AlertDialog showAlertDialogChoose(Context context, String title, String content, String paraStr,
                                                     String selectOneBtnStr, String selectTwoBtnStr, String selectThreeBtnStr, String leftBtnTv, String rightBtnTv, boolean cancelable, boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener) {
        // Adds a null key listener so both overloads share one builder.
        return DialogUtils.showAlertDialogChoose(context, title, content, paraStr, selectOneBtnStr, selectTwoBtnStr, selectThreeBtnStr, leftBtnTv,
                rightBtnTv, cancelable, canceledOnTouchOutside, listener, null);
    }

    /**
     * Optional parts, each shown only when MyTextUtils.isNotEmpty accepts its text: title,
     * content, para text, three stacked choices and a left/right pair. Every visible button
     * reports to the same listener with its own which value, or dismisses when the listener is
     * null.
     */
    private static AlertDialog showAlertDialogChoose(Context context, String title, String content, String paraStr,
                                                     String selectOneBtnStr, String selectTwoBtnStr, String selectThreeBtnStr, String leftBtnTv, String rightBtnTv, boolean cancelable, boolean canceledOnTouchOutside, final DialogInterface.OnClickListener listener, final DialogInterface.OnKeyListener keyListener) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // Both flags apply before show(), so they are in force from the first frame.
        dlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dlg.setCancelable(cancelable);
        dlg.show();
        Window window = dlg.getWindow();
        // Every view below is looked up after this call because they belong to
        // common_alert_dialog.
        window.setContentView(R.layout.common_alert_dialog);

        LinearLayout selectOneBtn = (LinearLayout)window.findViewById(R.id.alert_dialog_one_btn);
        LinearLayout selectTwoBtn = (LinearLayout)window.findViewById(R.id.alert_dialog_two_btn);
        TextView selectOneBtnTv = (TextView) window.findViewById(R.id.alert_dialog_one_btn_tv);
        TextView selectTwoBtnTv = (TextView) window.findViewById(R.id.alert_dialog_two_btn_tv);

        Button selectThreeBtn = (Button) window.findViewById(R.id.alert_dialog_three_btn);


        LinearLayout btnLayout = (LinearLayout) window.findViewById(R.id.alert_dialog_choose_layout);
        Button leftBtn = (Button) window.findViewById(R.id.alert_dialog_left_btn);
        Button rightBtn = (Button) window.findViewById(R.id.alert_dialog_right_btn);

        TextView titleTv = (TextView) window.findViewById(R.id.alert_dialog_title_tv);
        TextView contentTv = (TextView) window.findViewById(R.id.alert_dialog_content_tv);
        TextView paraTv = (TextView) window.findViewById(R.id.alert_dialog_para_content_tv);


        if (MyTextUtils.isNotEmpty(title)) {
            ViewUtils.visible(titleTv);
            titleTv.setText(title);
        } else {
            ViewUtils.gone(titleTv);
        }
        if (MyTextUtils.isNotEmpty(content)) {
            ViewUtils.visible(contentTv);
            contentTv.setText(content);
        } else {
            ViewUtils.gone(contentTv);
        }
        if (MyTextUtils.isNotEmpty(paraStr)) {
            ViewUtils.visible(paraTv);
            paraTv.setText(paraStr);
        } else {
            ViewUtils.gone(paraTv);
        }
        // First stacked choice reports BUTTON3, the neutral value, so callers can test it with
        // DialogInterface constants.
        if (MyTextUtils.isNotEmpty(selectOneBtnStr)) {
            ViewUtils.visible(selectOneBtn);
            selectOneBtnTv.setText(selectOneBtnStr);
            selectOneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dlg, BUTTON3);
                    } else {
                        dlg.dismiss();
                    }
                }
            });
        } else {
            ViewUtils.gone(selectOneBtn);
        }
        if (MyTextUtils.isNotEmpty(selectTwoBtnStr)) {
            ViewUtils.visible(selectTwoBtn);
            selectTwoBtnTv.setText(selectTwoBtnStr);
            selectTwoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dlg, BUTTON4);
                    } else {
                        dlg.dismiss();
                    }
                }
            });
        } else {
            ViewUtils.gone(selectTwoBtn);
        }
        if (MyTextUtils.isNotEmpty(selectThreeBtnStr)) {
            ViewUtils.visible(selectThreeBtn);
            selectThreeBtn.setText(selectThreeBtnStr);
            selectThreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dlg, BUTTON5);
                    } else {
                        dlg.dismiss();
                    }
                }
            });
        } else {
            ViewUtils.gone(selectThreeBtn);
        }


        // The pair shows only when both texts are non-empty; if one is missing the whole row is
        // hidden, not just that button.
        if (MyTextUtils.isNotEmpty(leftBtnTv) && MyTextUtils.isNotEmpty(rightBtnTv)) {
            ViewUtils.visible(btnLayout);
            leftBtn.setText(leftBtnTv);
            rightBtn.setText(rightBtnTv);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dlg, BUTTON1);
                    } else {
                        dlg.dismiss();
                    }
                }
            });
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dlg, BUTTON2);
                    } else {
                        dlg.dismiss();
                    }
                }
            });
        } else {
            ViewUtils.gone(btnLayout);
        }

        // Attached only when given, so the default back and cancel handling stays unless a caller
        // overrides it.
        if (keyListener != null) {
            dlg.setOnKeyListener(keyListener);
        }

        return dlg;

    }

    /**
     * Push-permission guide: the open button sends BUTTON1 to the listener and leaves the dialog
     * open, while the close icon records a stats event and dismisses.
     */
    public static AlertDialog showPushNotifyDialog(final Context context,
                                                   final DialogInterface.OnClickListener listener) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(true);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_notify_push_guide);

        // dlg.findViewById searches the window content set just above, so these lookups work after
        // setContentView.
        ImageView closeBtn = (ImageView) dlg.findViewById(R.id.dialog_close_btn);
        TextView openBtn = (TextView) dlg.findViewById(R.id.dialog_btn_right);
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the open button does nothing, and the close icon or back
                // key remains the only way out.
                if (listener != null) {
                    listener.onClick(dlg, DialogUtils.BUTTON1);
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoStatsCommonAgent.onEvent(context, "19980001015", "2");
                dlg.dismiss();
            }
        });
        return dlg;
    }


    /**
     * @param carIds 车辆列表
     * @param action 返回选中车辆id
     */
    public static AlertDialog showCarChooseDialog(final Context context, final String[] carIds, final Action1<String> action) {
        // Builds one row per car id in the same order as carIds, so a row position indexes carIds
        // directly; a car with no stored info gets an empty label.
        List<DialogListAdapter.Item> data = new ArrayList<>();
        for (String carId : carIds) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            // Car info is read from the local database for the signed-in user.
            CarInfo carInfo = DbHelperCarInfo.getCarInfo(AppHelper.getInstance().getUserId(), carId);
            item.des = carInfo != null ? carInfo.getDisplayName() : "";
            data.add(item);
        }

        // The callback reads the static mCarDialog, not a local, so it acts on whichever chooser
        // was opened last.
        mCarDialog = DialogUtils.showListItenChooseDiadog(context, data, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int posion, DialogListAdapter.Item item) {
                // The isShowing check plus the reset to null make a second tap, or a tap after
                // dismissal, call the action at most once.
                if (mCarDialog != null && mCarDialog.isShowing()) {
                    mCarDialog.dismiss();
                    mCarDialog = null;
                    // Delivers the chosen car id after dismissing, so the action runs with the
                    // dialog already closed.
                    action.call(carIds[posion]);
                }
            }
        });

        return mCarDialog;
    }

}
