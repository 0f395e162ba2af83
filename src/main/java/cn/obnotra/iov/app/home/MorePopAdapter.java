/*
 * Backs the ListPopupWindow of the home "+" menu with three fixed rows. The order of the rows is
 * also the order of the cases in the click switch, so a row's position decides which page opens.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.mitenix.peldeno3.R;

/**
 * Rows of the "+" menu on the home header: start a group chat, add a friend, scan a QR code. A
 * tap closes the popup and opens the page.
 */
public class MorePopAdapter extends BaseAdapter {

    /**
     * The index in this array is the row position that the switch in getView maps to a page: 0 is
     * group chat, 1 is add friend, and 2 or any later entry is scan. Reordering the array without
     * changing the switch opens the wrong page.
     */
    private static final int[] ITEM_NAMES = {R.string.navi_more_pop_group_chat,
            R.string.navi_more_pop_add_friend, R.string.navi_more_pop_scan};

    private final Activity mActivity;
    private final ListPopupWindow mPopup;

    public MorePopAdapter(Activity activity, ListPopupWindow popup) {
        mActivity = activity;
        mPopup = popup;
    }

    @Override
    public int getCount() {
        return ITEM_NAMES.length;
    }

    @Override
    public Integer getItem(int position) {
        return ITEM_NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.navi_more_pop_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.navi_more_pop_name)).setText(ITEM_NAMES[position]);
        // The listener is set on every bind, not only on inflate, because a recycled row must open
        // the page of its new position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed first, so it is gone whichever branch runs.
                mPopup.dismiss();
                // Only a BaseActivity has page info; any other Activity passes null to the
                // navigator.
                PageInfo pageInfo = mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).getPageInfo() : null;
                switch (position) {
                    case 0:
                        ActivityNav.home().startChooseFriendActivity(mActivity, pageInfo);
                        break;
                    case 1:
                        ActivityNav.user().startAddFriend(mActivity, pageInfo, false);
                        break;
                    default:
                        ActivityNav.qrcode().startScanQRCodePage(mActivity, pageInfo);
                        break;
                }
            }
        });
        return convertView;
    }
}
