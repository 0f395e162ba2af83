/*
 * Wraps the integer code returned by a save, so callers can ask whether it failed, inserted or
 * updated.
 */
package cn.obnotra.iov.app.data;

/**
 * Outcome of saving one row: 0 failed, 1 inserted, 2 updated.
 */
public class SaveResult {

    public static final int FAIL = 0;
    public static final int ADD = 1;
    public static final int UPDATE = 2;

    private final int mResult;

    /**
     * Any value other than 0, 1 or 2 makes all three checks false.
     */
    public SaveResult(int result) {
        mResult = result;
    }

    public boolean isFail() {
        return mResult == FAIL;
    }

    public boolean isAdd() {
        return mResult == ADD;
    }

    public boolean isUpdate() {
        return mResult == UPDATE;
    }
}
