/*
 * Base fragment with shared header setup, back handling and page statistics. onCreate caches the
 * host activity and resources that the header and back code use. The title and left-text helpers
 * look up header views in the fragment's own root view, and the left button always calls
 * onBackBtnClick. Lifecycle hooks report page events through PeldenoStatsCommonAgent, passing this
 * fragment as the PageStatsInterface. isDestroyedCompat tells callers whether the fragment can
 * still reach its resources.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.obnotra.iov.statistics.PageStatsInterface;
import cn.mitenix.peldeno3.R;

public class BaseFragment extends Fragment implements PageStatsInterface
{
    public String tag = this.getClass().getSimpleName().toString();
    protected Activity mActivity;
    protected Resources mResources;

    public TextView leftTv;

    protected AppHelper getAppHelper()
    {
        return AppHelper.getInstance();
    }

    /**
     * When MyTextUtils.isEmpty reports the id as empty, an empty string is returned in its place.
     */
    protected String getUserId() {
        String userId = getAppHelper().getAccountData().getUserId();
        if (MyTextUtils.isEmpty(userId)) {
            userId = "";
        }
        return userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mResources = getResources();
    }

    protected void setHeaderTitle(CharSequence title)
    {
        View root = getView();

        if (null == root) {
            return;
        }

        TextView headerTv = (TextView) root
                .findViewById(R.id.header_center_title);
        headerTv.setText(title);
    }

    protected void setHeaderTitle(int title)
    {
        setHeaderTitle(getString(title));
    }

    /**
     * If the root view is gone, a leftTv found by an earlier call is still shown and wired, but it
     * keeps its old text.
     */
    protected void setHeaderLeftText(CharSequence text)
    {
        View root = getView();
        if (null != root) {
            leftTv = (TextView) root.findViewById(R.id.header_left_title);
            leftTv.setText(text);
        }

        if (null == leftTv) {
            return;
        }

        ViewUtils.visible(leftTv);
        leftTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackBtnClick();
            }
        });
    }

    protected void setHeaderLeftText(int resId)
    {
        setHeaderLeftText(getString(resId));
    }

    /**
     * 设置左上角为跳转返回的文字按钮
     */
    protected void setHeaderLeftTextBtn() {
        View root = getView();
        if (null != root) {
            leftTv = (TextView) root.findViewById(R.id.header_left_title);

        }
        if (null != leftTv) {
            ViewUtils.visible(leftTv);
            leftTv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onBackBtnClick();
                }
            });

            // No PageInfo, a zero static title or a null title give the back string. Otherwise the
            // previous page's title is used, cut to five characters plus "..." when longer, so
            // "Settings" becomes "Setti...".
            final PageInfo lastPageInfo = IntentExtra.getPageInfo(mActivity.getIntent());
            if (null == lastPageInfo) {
                leftTv.setText(R.string.back);
            } else if (lastPageInfo.getStaticTitle() == 0) {
                leftTv.setText(R.string.back);
            } else if (null == lastPageInfo.getTitle()) {
                leftTv.setText(R.string.back);
            } else {
                String lastTitle = lastPageInfo.getTitle();
                if (lastTitle.length() > 5) {
                    lastTitle = lastTitle.substring(0, 5) + "...";
                }
                leftTv.setText(lastTitle);
            }
        }
    }

    protected void onBackBtnClick()
    {
        // Finishes the host, hides the keyboard and plays a slide-in-left, slide-out-right
        // transition; subclasses override this to change back behaviour.
        mActivity.finish();
        ViewUtils.hideSoftInput(mActivity);
        mActivity.overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }


    private boolean mDestroyed;

    /**
     * Reads a string resource as a probe. getString throwing IllegalStateException, as when the
     * fragment is not attached, counts as destroyed; otherwise the mDestroyed flag decides.
     */
    public boolean isDestroyedCompat()
    {
        boolean result = false;
        try
        {
            //noinspection ResourceType
            getString(R.string.share_location);
        }
        catch (IllegalStateException e)
        {
            Log.e("httpcallback", e.getMessage());
            result = true;
        }
        if (!result)
            result = mDestroyed;
        return result;
    }

    protected boolean isFirstTimeEnterResume = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Only a fresh creation, not a restore, sends this report. Posting to a Handler defers it
        // to a later pass of this thread's message queue.
        if (null == savedInstanceState) {
            Handler handler = new Handler();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    PeldenoStatsCommonAgent.statsPage(mActivity, "19990004", BaseFragment.this);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first onResume is skipped, so entering the page does not send a resume event; each
        // later resume sends one.
        if (!isFirstTimeEnterResume) {

            PeldenoStatsCommonAgent.statsPage(mActivity, "19990006", BaseFragment.this);
        } else {
            isFirstTimeEnterResume = false;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Reported after super.onDestroy, still using the cached mActivity.
        PeldenoStatsCommonAgent.statsPage(mActivity, "19990005", BaseFragment.this);
    }


    /**
     * Default stats hooks: no extra page info, and the page is counted; subclasses may override
     * either.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[0];
    }

    @Override
    public boolean isStatsPage() {
        return true;
    }
}
