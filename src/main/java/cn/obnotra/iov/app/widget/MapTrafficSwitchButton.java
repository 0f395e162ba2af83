/*
 * Image button that toggles the map's traffic layer, persists the choice in shared preferences and
 * reflects it in its icon. Each change writes the setting, reads it back, redraws the icon and
 * pushes the value to the map manager if one is attached; a listener set by callers runs after the
 * toggle.
 */
package cn.obnotra.iov.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.mitenix.peldeno3.R;

public class MapTrafficSwitchButton extends ImageButton implements View.OnClickListener {

    private Context mContext;

    private int MAP_LOAD_ON_RES = R.drawable.map_road_condition_ico_on_btn;
    private int MAP_LOAD_OFF_RES = R.drawable.map_road_condition_ico_off_btn;

    private boolean mIsFunctionOn;

    private PeldenoMapManager mMapManager;
    private OnClickListener mOuterOnClickListener;

    public MapTrafficSwitchButton(Context context) {
        super(context);
        init(context);
    }

    public MapTrafficSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapTrafficSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MapTrafficSwitchButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The preferences are skipped in the layout editor, so the button shows the off icon
        // there.
        if (!isInEditMode()) {
            mIsFunctionOn = getFunctionSetting();
        }
        setBackgroundResource(0);
        setPadding(0, 0, 0, 0);
        // Goes through super so the button itself is not stored as the outer listener, which would
        // make onClick call itself.
        super.setOnClickListener(this);
        updateView();
        updateMapManager();
    }

    @Override
    public void onClick(View v) {
        switchFunctionStatus(!mIsFunctionOn);
        if (mOuterOnClickListener != null) {
            mOuterOnClickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Keeps this button as the real listener so the toggle always happens; the caller's
        // listener is only stored and run afterwards, and null removes it.
        super.setOnClickListener(this);
        mOuterOnClickListener = l;
    }

    private boolean switchFunctionStatus(boolean isFunctionOn) {
        setFunctionSetting(isFunctionOn);
        // Reads back the stored value instead of trusting the argument; the return is true only
        // when the stored value matches the request.
        mIsFunctionOn = getFunctionSetting();
        updateView();
        updateMapManager();
        return mIsFunctionOn == isFunctionOn;
    }

    private void updateView() {
        setImageResource(mIsFunctionOn ? MAP_LOAD_ON_RES : MAP_LOAD_OFF_RES);
    }

    private void updateMapManager() {
        if (mMapManager != null) {
            mMapManager.setTrafficEnabled(mIsFunctionOn);
        }
    }

    public boolean setFunctionOn(boolean isFunctionOn) {
        return switchFunctionStatus(isFunctionOn);
    }

    public boolean isFunctionOn() {
        return mIsFunctionOn;
    }

    /**
     * Applies the current state to the new manager immediately; null detaches it.
     */
    public void setMapManager(PeldenoMapManager peldenoMap) {
        mMapManager = peldenoMap;
        updateMapManager();
    }

    private boolean getFunctionSetting() {
        return SharedPreferencesUtils.getMapTrafficSet(mContext);
    }

    private void setFunctionSetting(boolean value) {
        SharedPreferencesUtils.saveMapTrafficSet(mContext, value);
    }
}
