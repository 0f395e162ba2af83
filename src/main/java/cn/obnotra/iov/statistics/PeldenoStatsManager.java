/*
 * Writes each statistics event as one line appended to the current user's log file under the app
 * cache directory, numbering the line with per-user and per-user-per-event counters kept in
 * SharedPreferences. The current filename is shared state guarded by one lock. Writes reuse that
 * file while it belongs to the same user. updateUserEventCurrentLogFilename starts a new file,
 * which turns earlier files into history that getUserEventHistoryLogFilePaths lists for upload.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;
import android.os.Build;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.statistics.util.SharedPreferencesUtils;

import java.io.File;
import java.util.List;

public class PeldenoStatsManager {

    private static final String TAG = PeldenoStatsManager.class.getSimpleName();

    private final Context mAppContext;

    private final int mAppServerClientType;
    private final String mOSVerson;
    private final String mAppVerson;

    /**
     * Name of the file being appended to, or null before the first write or rotation; it is
     * replaced only under the lock below.
     */
    private volatile String mUserEventCurrentLogFilename;
    private final Object mUserEventCurrentLogFilenameLock = new Object();

    public boolean saveNewCommonStatistics(String userId, String eventId, String... businessArray) {
        boolean result = false;
        // A blank user id or event id records nothing and returns false.
        if (MyTextUtils.isAllNotBlank(userId, eventId)) {
            String userEventLogDirPath = getUserEventLogDirPath();
            String userEventLogFilename = getOrCreateUserEventCurrentLogFilename(userId);
            long userEventLogSeqNo = SharedPreferencesUtils.getKeyUserEventLogSeqNo(mAppContext, userId) + 1;
            SharedPreferencesUtils.setKeyUserEventLogSeqNo(mAppContext, userId, userEventLogSeqNo);
            // The event counter is kept separately for each pair of user and event id.
            long userEventSeqNo = SharedPreferencesUtils.getKeyUserEventSeqNo(mAppContext, userId, eventId) + 1;
            SharedPreferencesUtils.setKeyUserEventSeqNo(mAppContext, userId, eventId, userEventSeqNo);

            StatisticBuilder statisticBuilder = new StatisticBuilder();
            statisticBuilder
                    .buildBusinessData(businessArray)
                    .buildStatisticType(LogFileLineType.NEW_COMMON_STATS.getValue())
                    .buildCommonData(mAppServerClientType, mOSVerson, mAppVerson, userEventLogSeqNo, userEventSeqNo)
                    .buildEventId(eventId)
                    .buildTimeStamp(getCurrentTimestamp())
                    .buildNewLine();
            Log.i(TAG, "onEvent id:" + eventId + "=============" + statisticBuilder.build());
            result = FileUtils.appendStringToFile(userEventLogDirPath, userEventLogFilename, statisticBuilder.build());
        }
        return result;
    }

    /**
     * Its value 2 becomes the type field in every log filename.
     */
    private enum LogFileType {
        USER_EVENT(2);

        private int mValue;

        public int getValue() {
            return mValue;
        }

        LogFileType(int value) {
            this.mValue = value;
        }
    }

    /**
     * This class writes only NEW_COMMON_STATS (6) as the line type.
     */
    private enum LogFileLineType {
        FUNCTION_STATS(1),
        SUSTAIN_TIME(2),
        NOTIFICATION_ARRIVED(3),
        NOTIFICATION_CLICK(4),
        UPGRADE_PROMPT_STATS(5),
        NEW_COMMON_STATS(6);

        private int mValue;

        public int getValue() {
            return mValue;
        }

        LogFileLineType(int value) {
            this.mValue = value;
        }
    }

    public void updateUserEventCurrentLogFilename(String userId) {
        // A blank user id leaves the current file unchanged. Otherwise a new filename is always
        // made, even for the same user, so the old file becomes history.
        if (!MyTextUtils.isBlank(userId)) {
            synchronized (mUserEventCurrentLogFilenameLock) {
                mUserEventCurrentLogFilename = createUserEventLogFilename(userId);
            }
            Log.i(TAG, "updateUserEventCurrentLogFilename, filename:" + mUserEventCurrentLogFilename);
        }
    }

    public List<String> getUserEventHistoryLogFilePaths() {
        List<String> logFilePaths = FileUtils.getFilePathsInDir(getUserEventLogDirPath());
        if (logFilePaths != null && logFilePaths.size() > 0) {
            String currentFilePath = getUserEventCurrentLogFilePath();
            if (currentFilePath != null) {
                // The file still being appended to is left out so it is not uploaded mid-write,
                // which relies on the built path matching the listed form exactly. A null listing
                // is returned as it is.
                logFilePaths.remove(currentFilePath);
            }
        }

        return logFilePaths;
    }

    private String getUserEventCurrentLogFilePath() {
        synchronized (mUserEventCurrentLogFilenameLock) {
            String userEventCurrentLogFilePath = null;
            if (mUserEventCurrentLogFilename != null) {
                userEventCurrentLogFilePath = getUserEventLogDirPath()
                        + File.separator + mUserEventCurrentLogFilename;
            }
            return userEventCurrentLogFilePath;
        }
    }
    
    private String getUserEventLogDirPath() {
        String userEventLogDirPath = "";
        try {
            String cacheDirPath = mAppContext.getCacheDir().getAbsolutePath();
            // The path is cache/kartorstats/log/userevent; if building it throws, the error is
            // printed and an empty string is returned instead.
            userEventLogDirPath = FileUtils.joinPath(cacheDirPath, "kartorstats", "log", "userevent");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return userEventLogDirPath;
    }

    private String getOrCreateUserEventCurrentLogFilename(String userId) {
        synchronized (mUserEventCurrentLogFilenameLock) {
            // The trailing underscore stops one user's prefix from matching another's. With
            // package p and user 12 the check is for p_12_, which the file p_123_2_1000_1.ktr does
            // not start with, so a new file is made.
            if (MyTextUtils.isBlank(mUserEventCurrentLogFilename)
                    || !mUserEventCurrentLogFilename.startsWith(getUserEventLogFilenameSuffix(userId) + "_")) {
                mUserEventCurrentLogFilename = createUserEventLogFilename(userId);
            }
            return mUserEventCurrentLogFilename;
        }
    }

    private String createUserEventLogFilename(String userId) {
        // The per-user file counter is stored before the name is returned, so each call gives a
        // new number; package p, user u1, time 1000 and counter 5 yield p_u1_2_1000_5.ktr.
        long userEventLogFileSeqNo = SharedPreferencesUtils.getKeyUserEventLogFileSeqNo(mAppContext, userId) + 1;
        SharedPreferencesUtils.setKeyUserEventLogFileSeqNo(mAppContext, userId, userEventLogFileSeqNo);

        String userEventLogFilename = getUserEventLogFilenameSuffix(userId)
                + "_" + LogFileType.USER_EVENT.getValue()
                + "_" + getCurrentTimestamp()
                + "_" + userEventLogFileSeqNo
                + ".ktr";
        return userEventLogFilename;
    }

    private String getUserEventLogFilenameSuffix(String userId) {
        return AppHelper.getInstance().getPackageName() + "_" + userId;
    }

    private long getCurrentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    private PeldenoStatsManager(Context context) {
        // Keeps the application context, the fixed client type 2, the OS release and the app
        // version name, all read once and used for every line.
        mAppContext = context.getApplicationContext();
        mAppServerClientType = 2;
        mOSVerson = Build.VERSION.RELEASE;
        mAppVerson = AppHelper.getInstance().getReleaseVersionName();
    }

    private static volatile PeldenoStatsManager ourInstance;

    /**
     * The context from the first call builds the instance; contexts passed in later calls are
     * ignored.
     */
    public synchronized static PeldenoStatsManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new PeldenoStatsManager(context);
        }
        return ourInstance;
    }
}
