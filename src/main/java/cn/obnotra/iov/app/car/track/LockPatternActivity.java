/*
 * Reads the mode from the intent action once in onCreate and reacts to each finished drawing from
 * LockPatternView through onPatternDetected. Create mode needs the same pattern drawn twice before
 * savePattern sends it. Verify and clear modes first send the drawing to verifyPattern, and what
 * happens next depends on the mode and on whether a track-list start type is present. Clearing,
 * either after a verify or after the account-password route through ClearPatternActivity, reuses
 * savePattern with an empty pass. Any save, or a verify opened from a track entry, ends in
 * onPassed, which forwards to the track list or just closes.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.ClearPatternActivity;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ModifyGesturePassTask;
import cn.obnotra.iov.app.webapi.task.VerifyGesturePassTask;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * 轨迹手势密码：创建（画两次确认）、验证、清除。The intent action picks the mode. When the intent
 * carries a track-list start type, a created or verified pattern opens the track list with the
 * same extras (a waiting caller gets the track list's result); otherwise the screen just closes.
 */
public class LockPatternActivity extends BaseActivity implements LockPatternView.OnPatternListener {
    /**
     * Any action other than create is handled like compare in onCreate and onPatternDetected; only
     * verifyPattern's success tells clear apart.
     */
    public static final String ACTION_CREATE_PATTERN = "cn.obnotra.iov.app.car.track.LockPatternActivity.create_pattern";
    public static final String ACTION_COMPARE_PATTERN = "cn.obnotra.iov.app.car.track.LockPatternActivity.compare_pattern";
    public static final String ACTION_CLEAR_PATTERN = "cn.obnotra.iov.app.car.track.LockPatternActivity.clear_pattern";

    /** The fewest cells a new pattern must join. */
    private static final int MIN_CELLS = 4;
    /**
     * Request code for ClearPatternActivity, checked in onActivityResult.
     */
    private static final int REQUEST_CLEAR_PATTERN = 2036;

    private LockPatternView mPatternView;
    private TextView mHintTv;
    /** "Forgot": checks the account password instead (ClearPatternActivity); shown while verifying. */
    private TextView mForgetTv;
    /**
     * Not final: a successful verify opened from settings switches it to create so the next
     * drawing starts a new pattern.
     */
    private String mAction;
    /** The first drawing while creating; null until drawn. */
    private String mFirstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_lock_pattern_act);
        bindHeaderView();
        setLeftTitle();
        setPageInfoStatic();
        mAction = getIntent().getAction();
        mHintTv = (TextView) findViewById(R.id.car_lock_pattern_hint);
        mPatternView = (LockPatternView) findViewById(R.id.car_lock_pattern_view);
        mPatternView.setOnPatternListener(this);
        mBlockDialog = new BlockDialog(mActivity);
        mForgetTv = (TextView) findViewById(R.id.car_lock_pattern_forget);
        mForgetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, ClearPatternActivity.class), REQUEST_CLEAR_PATTERN);
            }
        });
        // The forget link is shown for every mode except create.
        ViewUtils.setVisible(mForgetTv, !ACTION_CREATE_PATTERN.equals(mAction));
        if (ACTION_CREATE_PATTERN.equals(mAction)) {
            setHeaderTitle(getString(R.string.car_lock_pattern_create_title));
            mHintTv.setText(R.string.car_lock_pattern_draw_new);
        } else {
            setHeaderTitle(getString(R.string.car_lock_pattern_verify_title));
            mHintTv.setText(R.string.car_lock_pattern_draw_old);
        }
    }

    /**
     * Joins the cell numbers with no separator, e.g. cells 0, 4, 8 give "048". Cells are 0 to 8,
     * so each is one digit and the string maps back to a single sequence.
     */
    private static String toPass(List<Integer> pattern) {
        StringBuilder sb = new StringBuilder();
        for (Integer cell : pattern) {
            sb.append(cell);
        }
        return sb.toString();
    }

    /**
     * The view passes its own copy of the cells, so clearing the pad right away does not change
     * the pattern being handled.
     */
    @Override
    public void onPatternDetected(List<Integer> pattern) {
        String pass = toPass(pattern);
        mPatternView.clearPattern();
        if (ACTION_CREATE_PATTERN.equals(mAction)) {
            if (mFirstPattern == null) {
                // The length rule is checked only on the first drawing; the second only has to
                // match it exactly.
                if (pattern.size() < MIN_CELLS) {
                    mHintTv.setText(getString(R.string.car_lock_pattern_too_short, MIN_CELLS));
                    return;
                }
                mFirstPattern = pass;
                mHintTv.setText(R.string.car_lock_pattern_draw_again);
            } else if (mFirstPattern.equals(pass)) {
                savePattern(pass);
            } else {
                mFirstPattern = null;
                mHintTv.setText(R.string.car_lock_pattern_not_match);
            }
        } else {
            verifyPattern(pass);
        }
    }

    /** An empty pass clears the pattern on the server. */
    private void savePattern(final String pass) {
        // On success the toast says cleared for an empty pass and saved otherwise, then onPassed
        // runs. On failure or error the first drawing is dropped so a retry starts from the first
        // step.
        mBlockDialog.show();
        CarWebService.getInstance().modifyGesturePassword(true, pass,
                new MyAppServerTaskCallback<ModifyGesturePassTask.QueryParams, ModifyGesturePassTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ModifyGesturePassTask.QueryParams q, ModifyGesturePassTask.BodyJO b, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(pass.isEmpty()
                                ? R.string.car_lock_pattern_cleared : R.string.car_lock_pattern_saved));
                        onPassed();
                    }

                    @Override
                    public void onFailure(ModifyGesturePassTask.QueryParams q, ModifyGesturePassTask.BodyJO b, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        mFirstPattern = null;
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    // Same reset as onFailure: a retry has to draw the pattern twice again.
                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        mFirstPattern = null;
                        ToastUtils.showError(mActivity);
                    }

                    // Reports false once the activity is destroyed.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * The drawing is sent to the server for checking; there is no local length check in this mode.
     */
    private void verifyPattern(String pass) {
        mBlockDialog.show();
        CarWebService.getInstance().verifyGesturePassword(true, pass,
                new MyAppServerTaskCallback<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, VerifyGesturePassTask.ResJO>() {
                    @Override
                    public void onSuccess(VerifyGesturePassTask.QueryParams q, VerifyGesturePassTask.BodyJO b, VerifyGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Clear mode: a correct pattern is followed straight away by an empty
                        // save.
                        if (ACTION_CLEAR_PATTERN.equals(mAction)) {
                            savePattern("");
                        } else if (IntentExtra.getTrackListStartType(getIntent()) == null) {
                            // Verified from the settings: go on to draw the new pattern.
                            mAction = ACTION_CREATE_PATTERN;
                            ViewUtils.gone(mForgetTv);
                            setHeaderTitle(getString(R.string.car_lock_pattern_create_title));
                            mHintTv.setText(R.string.car_lock_pattern_draw_new);
                        } else {
                            onPassed();
                        }
                    }

                    @Override
                    public void onFailure(VerifyGesturePassTask.QueryParams q, VerifyGesturePassTask.BodyJO b, VerifyGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A result on failure is taken as a wrong pattern and its retrycount is
                        // put into the hint; without one the generic failure toast shows.
                        if (resJO != null && resJO.result != null) {
                            mHintTv.setText(getString(R.string.car_lock_pattern_wrong, resJO.result.retrycount));
                        } else {
                            ToastUtils.showFailure(mActivity, resJO);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** The account password was checked and the pattern kept on the phone deleted: clear it on the server too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result clears; a cancelled ClearPatternActivity leaves the current mode
        // untouched.
        if (requestCode == REQUEST_CLEAR_PATTERN && resultCode == RESULT_OK) {
            savePattern("");
        }
    }

    /** Opens the track list when started from a track entry, then closes. */
    private void onPassed() {
        // Without a start type the screen only closes, which is the settings case.
        if (IntentExtra.getTrackListStartType(getIntent()) != null) {
            // Copies every extra of the incoming intent, so the track list gets the same car and
            // start data.
            Intent intent = new Intent(getIntent());
            // The action is removed so the track list does not get this screen's mode action.
            intent.setAction(null);
            intent.setClass(mActivity, TrackListActivity.class);
            // FORWARD_RESULT passes this activity's result target on, so a caller waiting for a
            // result gets it from the track list after this screen finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        }
        finish();
    }
}
