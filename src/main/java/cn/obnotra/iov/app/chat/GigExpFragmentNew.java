/*
 * Builds one page of a GIF emotion group as a 4-column grid. newInstance puts the group's items
 * into the fragment arguments. onCreateView reads them back and hands the same list to
 * GifExpAdapterNew and to the click listener. Taps go to the callback set by addCallBack, which is
 * a plain field and is not restored when the fragment is recreated.
 */
package cn.obnotra.iov.app.chat;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import java.util.ArrayList;

/**
 * One page of a GIF emotion group: a grid of the group's GIFs. A tap is reported to the callback.
 */
public class GigExpFragmentNew extends Fragment {

    private static final String ARG_EMOTION_ITEMS = "emotion_items";
    private static final int NUM_COLUMNS = 4;

    private MyCallBack mCallBack;

    public interface MyCallBack {
        void onItemClick(PeldenoEmotionData.EmotionItem expItem);
    }

    public static GigExpFragmentNew newInstance(ArrayList<PeldenoEmotionData.EmotionItem> emotionItems) {
        GigExpFragmentNew fragment = new GigExpFragmentNew();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EMOTION_ITEMS, emotionItems);
        fragment.setArguments(args);
        return fragment;
    }

    public void addCallBack(MyCallBack callBack) {
        mCallBack = callBack;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments items is null; the adapter is built with null and taps are ignored.
        final ArrayList<PeldenoEmotionData.EmotionItem> items = getArguments() == null ? null
                : (ArrayList<PeldenoEmotionData.EmotionItem>) getArguments().getSerializable(ARG_EMOTION_ITEMS);
        GridView gv = new GridView(getActivity());
        gv.setNumColumns(NUM_COLUMNS);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 10 dp is converted to pixels for the current screen density, so on a 3x screen it
        // becomes 30 px.
        gv.setVerticalSpacing(ViewUtils.dip2px(getActivity(), 10));
        gv.setAdapter(new GifExpAdapterNew(items, getActivity()));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCallBack != null && items != null) {
                    // The grid position indexes items directly, the same list the adapter was
                    // built with.
                    mCallBack.onItemClick(items.get(position));
                }
            }
        });
        return gv;
    }
}
