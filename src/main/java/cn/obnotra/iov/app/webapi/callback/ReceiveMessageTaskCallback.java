/*
 * Handles the server's reply to a message download. It first checks that the reply still belongs
 * to the logged-in user. It then routes each returned message by its group fields and type into
 * group-chat, add-friend or notify storage, gathering ids, group ids and types in collections
 * local to the call. After the loop it confirms the collected ids with the server in one request,
 * raises one system notification if any saved message counts as unread, and posts event-bus events
 * for what was added or updated. Failures and errors are only written to the service log under the
 * tag given at construction.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.os.Looper;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.util.NotifyTypeConvertUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;
import cn.obnotra.iov.app.util.PeldenoNotificationManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import com.cylemex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class ReceiveMessageTaskCallback extends MyAppServerGetTaskCallback<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> {

    private static final String TAG = ReceiveMessageTaskCallback.class.getSimpleName();
    /**
     * Label for every service-log line this callback writes, including those of the confirmation
     * request it starts.
     */
    private final String mServiceTag;

    public ReceiveMessageTaskCallback(String serviceTag) {
        mServiceTag = serviceTag;
    }

    @Override
    public void onSuccess(ReceiveMessageTask.QueryParams queryParams, Void bodyJO, ReceiveMessageTask.ResJO resJO) {
        LogUtils.writeServicesLog(mServiceTag, "下载数据成功");
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();
        //当前用户id与请求的用户id不一致
        if (userId == null || userId.isEmpty() || !userId.equals(queryParams.userId)) {
            LogUtils.writeServicesLog(mServiceTag, "用户id改变");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
            return;
        }
        //没有数据
        if (resJO == null || resJO.result == null || resJO.result.size() < 1) {
            LogUtils.writeServicesLog(mServiceTag, "返回数据为空");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
            return;
        }

        //需要提醒的消息id
        ArrayList<String> needNotifyMsgIds = new ArrayList<>();
        //需要确认的消息id
        ArrayList<String> needConfirmMsgIds = new ArrayList<>();
        //保存了消息的群组id
        LinkedHashSet<String> savedMsgGroupIds = new LinkedHashSet<>();
        //保存的消息id到群组id的映射
        LinkedHashMap<String, String> savedMsgIdToGroupId = new LinkedHashMap<>();
        //列表增加的群聊会话
        HashSet<String> groupIdsForAddedChat = new HashSet<>();
        //需要刷新的群聊会话
        HashSet<String> groupIdsForUpdatedChats = new HashSet<>();

        //保存的添加好友消息id
        LinkedHashSet<String> savedAddFriendsMsgIds = new LinkedHashSet<>();

        //保存了提醒消息的类型
        LinkedHashSet<String> savedNotifyMsgTypes = new LinkedHashSet<>();
        //保存的提醒消息id到消息类型的映射
        LinkedHashMap<String, String> savedMsgIdToType = new LinkedHashMap<>();
        //列表增加的系统消息通知类型
        HashSet<String> typeForAddedNotify = new HashSet<>();
        //列表刷新的系统消息通知类型
        HashSet<String> typeForUpdatedNotify = new HashSet<>();

        // The collections above are created fresh on each call. The LinkedHash ones keep the
        // server's order for the events, while the HashSets only remove duplicates, so one group
        // or type is reported once however many messages touch it.
        ArrayList<ReceiveMessageTask.ResJO.ResultItem> messages = resJO.result;
        LogUtils.writeServicesLog(mServiceTag, "数据条数：" + messages.size());
        for (ReceiveMessageTask.ResJO.ResultItem msgItem : messages) {
            if (msgItem == null)
                continue;
            // A message without an id is skipped entirely and never confirmed, since there is no
            // id to send.
            Message message = msgItem.createMessage();
            //空的消息
            if (message.msgId == null || message.msgId.isEmpty())
                continue;
            //空的消息类型
            if (message.msgType == null || message.msgType.isEmpty()) {
                // A message with an id but no type is confirmed without being stored, so it is
                // still cleared on the server.
                needConfirmMsgIds.add(message.msgId);
                continue;
            }
            //根据消息的群组id和群组类型判断会话类型
            String groupIdFromServer = message.groupId;
            String groupTypeFromServer = message.groupType;
            //是否是群聊消息
            boolean isGroupChatMsg = (groupIdFromServer != null && !groupIdFromServer.isEmpty()
                    && groupTypeFromServer != null && !groupTypeFromServer.isEmpty());
            if (isGroupChatMsg) {
                // On a failed save the message is only logged, yet it still reaches the
                // confirmation step below.
                if (appHelper.getMessageController().receiveMessage(userId, message, false)) {
                    if (message.unreadNeedCount()) {
                        needNotifyMsgIds.add(message.msgId);
                    }
                    savedMsgGroupIds.add(groupIdFromServer);
                    savedMsgIdToGroupId.put(message.msgId, message.groupId);
                    // The chat list entry is saved only after the message itself has been saved.
                    // The add or update result decides whether the group goes into the add event
                    // or the update event.
                    SaveResult saveResult = AppHelper.getInstance().groupChatData()
                            .saveGroupChatByReceivedMessage(userId, message, false);
                    if (saveResult != null) {
                        if (saveResult.isAdd()) {
                            groupIdsForAddedChat.add(groupIdFromServer);
                        } else if (saveResult.isUpdate()) {
                            groupIdsForUpdatedChats.add(groupIdFromServer);
                        }
                    }
                } else {
                    Log.e(TAG, "保存群聊天消息失败，message:" + message);
                    LogUtils.writeServicesLog(mServiceTag, "保存群聊天消息失败\n" + message);
                }
            } else if (Message.MSG_TYPES_ADD_FRIENDS.contains(message.msgType)) {
                if (appHelper.addFriendsMsgData().receiveMessage(userId, message, false)) {
                    if (message.unreadNeedCount()) {
                        needNotifyMsgIds.add(message.msgId);
                    }
                    savedAddFriendsMsgIds.add(message.msgId);
                    //保存到系统通知数据库
                    SaveResult saveResult = AppHelper.getInstance().getNotifyMsgData()
                            .saveNotifyByReceivedMessage(userId, message);
                    if (saveResult != null) {
                        if (saveResult.isAdd()) {
                            typeForAddedNotify.add(message.msgType);
                        } else if (saveResult.isUpdate()) {
                            typeForUpdatedNotify.add(message.msgType);
                        }
                    }
                } else {
                    Log.e(TAG, "保存添加好友消息失败，message:" + message);
                    LogUtils.writeServicesLog(mServiceTag, "保存添加好友消息失败\n" + message);
                }
            } else if (Message.MSG_TYPES_NOTIFY.contains(message.msgType)) {
                //消息类型转化
                NotifyTypeConvertUtil.receiveMessageConvertNotify(message);
                // The type is read after the conversion call, so the sets, the map and the events
                // carry the converted type, not the one the server sent.
                String type = message.msgType;
                if (appHelper.getNotifyMessageController().receiveMessage(userId, message)) {
                    if (message.unreadNeedCount()) {
                        needNotifyMsgIds.add(message.msgId);
                    }
                    savedNotifyMsgTypes.add(type);
                    savedMsgIdToType.put(message.msgId, type);
                    //保存到系统通知数据库
                    SaveResult saveResult = AppHelper.getInstance().getNotifyMsgData()
                            .saveNotifyByReceivedMessage(userId, message);
                    if (saveResult != null) {
                        if (saveResult.isAdd()) {
                            typeForAddedNotify.add(type);
                        } else if (saveResult.isUpdate()) {
                            typeForUpdatedNotify.add(type);
                        }
                    }
                } else {
                    Log.e(TAG, "保存提醒消息失败，message:" + message);
                    LogUtils.writeServicesLog(mServiceTag, "保存提醒消息失败\n" + message);
                }
            }
            // Every message that has an id reaches this point, whether it was saved, failed to
            // save or matched no branch. Failed saves are therefore confirmed and will not be
            // downloaded again.
            needConfirmMsgIds.add(message.msgId);
        }

        // Confirmation is requested before any notification or event. It does not depend on how
        // many messages were actually stored.
        if (needConfirmMsgIds.size() > 0) {
            confirmMsgReceived(needConfirmMsgIds, mServiceTag);
        }

        // A single notification is raised per run, whether one unread message or many were saved.
        if (needNotifyMsgIds.size() > 0) {
            PeldenoNotificationManager.getInstance(AppHelper.getInstance().getContext()).sendNotification();
        }

        if (savedMsgIdToGroupId.size() > 0) {
            // Both events receive the same set and map instances, so any subscriber that changed
            // them would affect the other.
            EventBusManager.global().post(new MessageReceiverEvent(savedMsgGroupIds, savedMsgIdToGroupId));
            EventBusManager.global().post(new GroupMsgAddEvent(savedMsgGroupIds, savedMsgIdToGroupId));
        }

        //通知群聊会话列表增加消息
        if (!groupIdsForAddedChat.isEmpty()) {
            EventBusManager.global().post(new GroupChatAddEvent(groupIdsForAddedChat));
        }
        //通知群聊会话列表刷新消息
        if (!groupIdsForUpdatedChats.isEmpty()) {
            EventBusManager.global().post(new GroupChatUpdateEvent(groupIdsForUpdatedChats));
        }

        if (savedAddFriendsMsgIds.size() > 0) {
            EventBusManager.global().post(new AddFriendsMsgAddEvent(savedAddFriendsMsgIds));
        }

        if (savedMsgIdToType.size() > 0) {
            // Posted only when at least one notify-type message was saved. Add-friend messages are
            // reported separately by the event above.
            EventBusManager.global().post(new NotifyMsgAddEvent(savedNotifyMsgTypes, savedMsgIdToType));
        }

        //通知系统通知列表增加消息
        if (!typeForAddedNotify.isEmpty()) {
            EventBusManager.global().post(new NotifySummaryAddEvent(typeForAddedNotify));
        }
        //通知系统通知列表刷新消息
        if (!typeForUpdatedNotify.isEmpty()) {
            EventBusManager.global().post(new NotifySummaryUpdateEvent(typeForUpdatedNotify));
        }
        LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
    }

    @Override
    public void onFailure(ReceiveMessageTask.QueryParams queryParams, Void bodyJO, ReceiveMessageTask.ResJO resJO) {
        Log.d(TAG, "onFailure");
        // On failure nothing is saved or confirmed, so the messages remain on the server for a
        // later download.
        LogUtils.writeServicesLog(mServiceTag, "下载数据失败");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError");
        LogUtils.writeServicesLog(mServiceTag, "获取未读消息发生错误：" + throwable.getMessage());
    }

    /**
     * 确认收到的消息
     */
    private static void confirmMsgReceived(ArrayList<String> msgIds, final String serviceTag) {
        LogUtils.writeServicesLog(serviceTag, "需要确认的消息数量：" + msgIds.size());
        LogUtils.writeServicesLog(serviceTag, "向服务器发送确认消息请求");
        // Tells the confirm call whether it is running on the main looper's thread.
        boolean inMainThread = (Thread.currentThread() == Looper.getMainLooper().getThread());
        ChatWebService.getInstance().confirmMessageReceived(inMainThread, msgIds, new MyAppServerTaskCallback<ConfirmMessageReceivedTask.QueryParams, ConfirmMessageReceivedTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(ConfirmMessageReceivedTask.QueryParams queryParams, ConfirmMessageReceivedTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onSuccess");
            }

            @Override
            public void onFailure(ConfirmMessageReceivedTask.QueryParams queryParams, ConfirmMessageReceivedTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                // A failed confirmation is only logged and is not retried here.
                LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onFailure\n" + appServerResJO.getError() + ":" + appServerResJO.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.writeServicesLog(serviceTag, "confirmMessageReceived:onError\n" + throwable.getMessage());
            }
        });
    }

}
