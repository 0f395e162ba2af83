package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.mitenix.peldeno3.R;

public class KPlaySettingActivity extends BaseActivity {

    @InjectView(R.id.check_wifi_switch)
    CheckBox mCheckIsWifi;

    @InjectView(R.id.check_auto_switch)
    CheckBox mCheckIsPlay;

    @InjectView(R.id.check_auto_enter_switch)
    CheckBox mCheckAutoEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_setting);

        bindHeaderView();
        ButterKnife.inject(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_kplay_setting));

        setPageInfoStatic();

        setSwitchView();
    }

    private void setSwitchView(){
        // Only the exact string "0" leaves a box unchecked; null, empty or any other stored value
        // shows it checked.
        String autoEnterMode = DbHelperKPlayerConfig.queryAutoEnterDriveMode(getUserId_2());

        if("0".equals(autoEnterMode)) {
            mCheckAutoEnter.setChecked(false);
        }else{
            mCheckAutoEnter.setChecked(true);
        }

        String isWifi = DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(getUserId_2());

        if("0".equals(isWifi)) {
            mCheckIsWifi.setChecked(false);
        }else{
            mCheckIsWifi.setChecked(true);
        }

        String isPlay = DbHelperKPlayerConfig.queryKMusicSetAutoSwitch(getUserId_2());

        if("0".equals(isPlay)) {
            mCheckIsPlay.setChecked(false);
        }else{
            mCheckIsPlay.setChecked(true);
        }
    }

    @OnClick(R.id.check_auto_enter_switch)
    void setCheckAutoEnter(){
        // Defaults to "0" and becomes "1" when the box is checked; the click has already toggled
        // the box at this point.
        String autoEnterMode = "0";
        if(mCheckAutoEnter.isChecked()) {
            autoEnterMode = "1";
        }
        DbHelperKPlayerConfig.saveAutoEnterDriveMode(getUserId_2(), autoEnterMode);
    }

    @OnClick(R.id.check_wifi_switch)
    void setCheckIsWifi(){
        // Despite the variable's name, the value saved here is the WIFI switch.
        String autoEnterMode = "0";
        if(mCheckIsWifi.isChecked()) {
            autoEnterMode = "1";
        }
        DbHelperKPlayerConfig.saveKMusicSetWIFISwitch(getUserId_2(), autoEnterMode);
    }

    @OnClick(R.id.check_auto_switch)
    void setCheckIsPlay(){
        // Same pattern, saving the auto-play switch for the current user.
        String autoEnterMode = "0";
        if(mCheckIsPlay.isChecked()) {
            autoEnterMode = "1";
        }
        DbHelperKPlayerConfig.saveKMusicSetAutoSwitch(getUserId_2(), autoEnterMode);
    }

    @OnClick(R.id.copyright_statement)
    void startCopyRight(){
        ActivityNav.user().startCopyrightStatement(mActivity, getPageInfo());
    }

    @Override
    public String[] getStatsPageInfo()
    {
        // Fixed identifier this screen reports for statistics.
        return new String[] { "1910013" };
    }
}
