/*
 * Uploads the device's contacts to the app server from a background intent service, either as the
 * full set or as the changes since the last sync. syncContact stores its two options in static
 * fields and then starts the service with a plain intent. onHandleIntent later reads those fields,
 * builds add and delete lists from the contact data held by AppHelper, and passes them to
 * UserWebService. When asked to, the result is posted on the global event bus as a
 * SyncContactEvent.
 */
package cn.obnotra.iov.app.service;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.home.contact.SyncContactAllData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SyncContactEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ContactSynchronizationTask;

import com.cylemex.android.carter.service.IgnoreDuplicateIntentService;

import java.util.ArrayList;

public class SynchronizeContactService extends IgnoreDuplicateIntentService {
    /**
     * Read in onHandleIntent, not carried in the intent, so a run uses whatever the latest
     * syncContact call set before the service reached it.
     */
    private static boolean mIsForceSyncAll;
    /**
     * Read inside the web callbacks, so it decides on posting the event at the moment each
     * callback fires.
     */
    private static boolean mIsPostSucEvent;

    public SynchronizeContactService() {
        super(SynchronizeContactService.class.getSimpleName());
    }

    /**
     * The flags must be written before the start request, because the service takes them from
     * these statics and not from the intent.
     */
    public static void syncContact(Context context, boolean isForceSyncAll, boolean isPostSucEvent){
        mIsForceSyncAll = isForceSyncAll;
        mIsPostSucEvent = isPostSucEvent;
        actionDo(context);
    }

    /**
     * 提交DO action
     *
     * @param context
     */
    private static void actionDo(Context context) {
        // A RuntimeException from startService is logged and swallowed, so the caller never learns
        // that the sync failed to start.
        try {
            Intent intent = new Intent();
            intent.setClass(context, SynchronizeContactService.class);
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.e(SynchronizeContactService.class.getSimpleName(),
                    "PeldenoStatsUploadService action do failure!");
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        AppHelper appHelper = AppHelper.getInstance();
        int operateType = 0;
        ArrayList<ServerContactData> add = null;
        ArrayList<ServerContactData> delete = null;
        // A full sync uses operate type 1 and sends every contact as added with an empty delete
        // list. An incremental sync uses type 2 and sends only the new and deleted entries
        // computed for the current user id.
        if (mIsForceSyncAll) {
            operateType = 1;
            add = appHelper.getContactData().getTotalContact(getApplicationContext());
            delete = new ArrayList<>();
        } else {
            operateType = 2;
            SyncContactAllData allData = appHelper.getContactData()
                    .getIncrementalContact(getApplicationContext(), appHelper.getUserId());
            add = allData.getNewList();
            delete = allData.getDeleteList();
        }
        UserWebService.getInstance().synchronizationContact(false, operateType, add, delete,
                new MyAppServerTaskCallback<ContactSynchronizationTask.QueryParams, ContactSynchronizationTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ContactSynchronizationTask.QueryParams queryData,
                                          ContactSynchronizationTask.BodyJO bodyData,
                                          AppServerResJO resData) {
                        // Status codes posted: 0 here, 1 on a failure response and 2 on a thrown
                        // error.
                        if (mIsPostSucEvent) {
                            EventBusManager.global().post(new SyncContactEvent(0));
                        }
                    }

                    @Override
                    public void onFailure(ContactSynchronizationTask.QueryParams queryData,
                                          ContactSynchronizationTask.BodyJO bodyData,
                                          AppServerResJO resData) {
                        if (mIsPostSucEvent) {
                            EventBusManager.global().post(new SyncContactEvent(1));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mIsPostSucEvent) {
                            EventBusManager.global().post(new SyncContactEvent(2));
                        }
                    }

                });


    }



    /* 判断新旧两次intent是否是同一个action */
    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        // Every start intent is built the same way, with no action and no extras, so the base
        // class compares requests that all look alike.
        return isDuplicateAction(lastIntent, newIntent);
    }
}
