/*
 * Pages banner fragments, one KBannerFragment per ADDataList entry, with the page count taken from
 * the current list.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentStatePagerAdapter;

import cn.obnotra.iov.app.kplay.model.KMusicLst;

import java.util.ArrayList;

public class KBannerPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private ArrayList<KMusicLst.ADDataList> kbannerList = new ArrayList<KMusicLst.ADDataList>();

    /**
     * Constructor of <code>KBannerPagerAdapter</code>.
     *
     * @param context the Context the view is associated with
     */
    public KBannerPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * A non-null list is used by reference, not copied. A null list clears the current list in
     * place, and that list may be one a caller passed in earlier.
     */
    public void setList(ArrayList<KMusicLst.ADDataList> bannerList) {
        if (bannerList != null) {
            kbannerList = bannerList;
        } else {
            kbannerList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page after
        // notifyDataSetChanged, so changed list contents show up.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {

        // Builds a new fragment for each requested position, so the position must be within the
        // list size.
        return KBannerFragment.newInstance(kbannerList.get(position));
    }

    @Override
    public int getCount() {
        return kbannerList.size();
    }
}
