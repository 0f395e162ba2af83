/*
 * Inserts a prompt message from the secretary account into the current user's local chat history.
 * actionDo starts this IntentService with a MessageType, and onHandleIntent then fetches app init
 * data from the server. On success, addMessage reads the secretary's id, name, avatar path and
 * group id, requests that group's info and members, and builds an incoming text message for the
 * message controller. The group chat entry is saved only when the controller accepts the message.
 * UPGRADE is skipped when its fixed message id already has content for this user, while HELP makes
 * no such check.
 */
package cn.obnotra.iov.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.mitenix.peldeno3.R;

public final class AddSaPromptMessageService extends IntentService {

    /**
     * Travels as a Serializable intent extra from actionDo to onHandleIntent, so each value is
     * carried by its enum name.
     */
    public enum MessageType {
        UPGRADE,// 升级欢迎信息
        HELP    // 小秘书你能干什么
    }

    private static final String TAG = AddSaPromptMessageService.class.getSimpleName();

    /**
     * onHandleIntent acts only on this action; a null intent or any other action is ignored.
     */
    private static final String ACTION_DO = "cn.obnotra.iov.app.service.intent.action.AddSaPromptMessageService.ACTION_DO";

    private static final String EXTRA_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE";

    /**
     * Can be called from any context to queue the work, which then runs on the service's worker
     * thread. A RuntimeException from startService is swallowed, so the caller gets no sign that
     * nothing was queued.
     */
    public static void actionDo(Context context, MessageType messageType) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, AddSaPromptMessageService.class);
            intent.setAction(ACTION_DO);
            intent.putExtra(EXTRA_MESSAGE_TYPE, messageType);
            context.startService(intent);
        } catch (RuntimeException ignored) {
            //
        }
    }

    public AddSaPromptMessageService() {
        super(AddSaPromptMessageService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DO.equals(action)) {
                // The message type is read from the intent inside the success callback, so it is
                // the extra that actionDo stored; false is passed as the first argument of the
                // request.
                CommonDataWebService.getInstance()
                        .getAppInitData(false, new GetAppInitDataCallback() {
                            @Override
                            public void onSuccess(GetAppInitDataTask.QueryParams queryParams,
                                                  Void args,
                                                  GetAppInitDataTask.ResJO resJO) {
                                super.onSuccess(queryParams, args, resJO);
                                // A reply without a result body is only logged, and no message is
                                // added.
                                if (resJO != null && resJO.result != null) {
                                    addMessage(resJO.result, (MessageType) intent
                                            .getSerializableExtra(EXTRA_MESSAGE_TYPE));
                                } else {
                                    Log.e(TAG, "resJO is null");
                                }
                            }

                            @Override
                            public void onFailure(GetAppInitDataTask.QueryParams queryParams,
                                                  Void args,
                                                  GetAppInitDataTask.ResJO resJO) {
                                super.onFailure(queryParams, args, resJO);
                                Log.e(TAG, "getSmallSecretary onFailure");
                            }

                            @Override
                            public void onError(Throwable ex) {
                                super.onError(ex);
                                Log.e(TAG, "getSmallSecretary onError");
                            }
                        });
            }
        }
    }

    /**
     * Works only when both the secretary id and the group id are non-empty; otherwise nothing is
     * requested or inserted. The nickname and avatar path are passed on as they are, even when
     * null.
     */
    void addMessage(GetAppInitDataTask.ResJO.Result result, MessageType messageType) {
        GetAppInitDataTask.ResJO.Secretary secretary = result.secretary;
        if (secretary != null && secretary.id != null && secretary.id.length() > 0
           && secretary.gid != null && secretary.gid.length() > 0) {
            final AppHelper appHelper = AppHelper.getInstance();
            final String saId = secretary.id;
            final String saNickname = secretary.name;
            final String saAvatarPath = secretary.path;
            final String groupId = secretary.gid;
            
            // 获取小秘书所在群组的信息和成员
            GroupWebService.getInstance().getGroupInfoAndMember(false,
                                                                groupId,
                                                                new GetGroupInfoAndMemberTaskCallback());

            switch (messageType) {
                case UPGRADE: {
                    // The welcome_words resource takes the app_name_inside string as its format
                    // argument.
                    String upgradeMsg = getApplicationContext().getResources().
                            getString(R.string.welcome_words, getApplication().getResources().
                                    getString(R.string.app_name_inside));
                    // Reads any stored message with the fixed upgrade id for this user. The
                    // welcome is added only when that message has empty content, so repeated
                    // UPGRADE requests leave a single copy.
                    final Message message = DbHelperMessage.getMessage(appHelper.getUserId(),
                                                                       "appmsg_sa#upgrade#welcome#");
                    if (message.isEmptyContent()) {
                        receiveMessage(appHelper, saId, saNickname, saAvatarPath, groupId, "appmsg_sa#upgrade#welcome#",
                                       upgradeMsg);
                    }
                    break;
                }
                case HELP:
                    // HELP uses its own fixed message id and does not look for an earlier copy
                    // before inserting.
                    receiveMessage(appHelper, saId, saNickname, saAvatarPath, groupId, "appmsg_sa#help#whaticando#v1",
                                   "\u4f60\u597d\uff0c\u6709\u4efb\u4f55\u95ee\u9898\u6216\u5efa\u8bae\uff0c\u90fd\u53ef\u4ee5\u4ee5\u6587\u5b57\u6216\u56fe\u7247\u7684\u5f62\u5f0f\u53cd\u9988\u7ed9\u6211\u3002");
                    break;
            }
        }
    }

    /**
     * Passes the message to the message controller with true as the third argument. The group chat
     * list is updated from the same message only when the controller reports success, so a
     * rejected message leaves the chat list untouched.
     */
    private void receiveMessage(AppHelper appHelper, String saId, String saNickname, String saAvatarPath, String groupId, String msgId, String msg) {
        final Message message = createSaMessage(saId, saNickname, saAvatarPath, groupId, msgId, msg);
        boolean succeed = appHelper.getMessageController().receiveMessage(appHelper.getUserId(),
                                                                          message,
                                                                          true);
        if (succeed) {
            appHelper.groupChatData().saveGroupChatByReceivedMessage(appHelper.getUserId(),
                                                                     message,
                                                                     true);
        }
    }

    /**
     * Wraps the text in a MessageBody.Text and serializes it with MessageBody.Text.toString. It
     * then creates an incoming message from saId in groupId, carrying the given msgId, nickname
     * and avatar path. The timestamp is in whole seconds; for example, 5,999 ms becomes 5.
     */
    private static Message createSaMessage(String saId,
                                           String saNickname,
                                           String saAvatarPath,
                                           String groupId,
                                           String msgId,
                                           String messageContent) {
        final MessageBody.Text body = new MessageBody.Text();
        body.txt = messageContent;
        String msgBody = MessageBody.Text.toString(body);
        final Message message = ReceiveMessageTask.createIncomingMessage("1",
                                                                         saId,
                                                                         "8",
                                                                         groupId, "8",
                                                                         "",
                                                                         saNickname, "", "",
                                                                         System.currentTimeMillis() / 1000, msgBody,
                                                                         msgId,
                                                                         saAvatarPath, "",
                                                                         "1", "", "", 0, "");

        return message;
    }
}
