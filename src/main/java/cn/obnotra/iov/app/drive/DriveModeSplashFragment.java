/*
 * A full-screen splash page for the drive mode. onAttach takes the host activity as its
 * OnSwitchFragmentListener, and a tap anywhere on the page stores the shown flag through
 * SharedPreferencesUtils and then asks the host to switch to the map page.
 */
package cn.obnotra.iov.app.drive;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.mitenix.peldeno3.R;

/**
 * Intro page shown the first time the drive mode opens on the map. A tap marks it as seen and
 * switches to the map page.
 */
public class DriveModeSplashFragment extends BaseFragment {

    private OnSwitchFragmentListener mCallback;

    public static DriveModeSplashFragment newInstance() {
        return new DriveModeSplashFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the listener; the click handler relies on mCallback being
            // set here.
            mCallback = (OnSwitchFragmentListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name, so a wrong host fails at attach time instead of
            // on the first tap.
            throw new ClassCastException(activity.toString()
                    + " must implement OnSwitchFragmentListener!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.navi_drive_mode_splash, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the switch, so it is already written when the map page
                // appears.
                SharedPreferencesUtils.putDriveSplashShow(getActivity());
                mCallback.switchToMapFragment();
            }
        });
        return view;
    }
}
