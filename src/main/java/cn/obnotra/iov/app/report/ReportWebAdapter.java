/*
 * Pages through a list of report urls, creating a new fragment for each page with the url in its
 * arguments. setList copies the urls and notifies the pager. The state adapter destroys off-screen
 * fragments and recreates them through getItem, so each page rebuilds from its argument.
 */
package cn.obnotra.iov.app.report;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One ReportWebFragment per report url; the fragment reads its url from the "url" argument.
 */
public class ReportWebAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<String> mUrlList = new ArrayList<>();

    public ReportWebAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    public void setList(ArrayList<String> urlList) {
        // The urls are copied, so later changes to the caller's list cannot put getCount out of
        // step with the pager before the next setList.
        mUrlList.clear();
        if (urlList != null) {
            mUrlList.addAll(urlList);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ReportWebFragment fragment = new ReportWebFragment();
        Bundle args = new Bundle();
        args.putString("url", mUrlList.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mUrlList.size();
    }
}
