/*
 * Shows a search bar whose title comes from the searchText1 attribute, and reports taps on its
 * inner search layout to a callback.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

public class SearchLayout extends LinearLayout {
    private SearchCallback mCallback;
    private String text;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray titleArray = context.obtainStyledAttributes(attrs, R.styleable.SearchLayout, defStyle, 0);
        text = titleArray.getString(R.styleable.SearchLayout_searchText1);
        titleArray.recycle();

        View view = inflate(context,R.layout.search_layout, this);
        LinearLayout searchLayout = (LinearLayout)view.findViewById(R.id.common_search_layout);
        TextView titleText = (TextView)view.findViewById(R.id.title_text);
        // The title is set only when the attribute is non-empty; otherwise the text from
        // search_layout stays.
        if(MyTextUtils.isNotEmpty(text)){
            titleText.setText(text);
        }

        // Taps are ignored until a non-null callback is set.
        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.searchClick();
                }
            }
        });
    }

    public interface SearchCallback {
        void searchClick();
    }

    /**
     * Replaces any earlier callback, since only one is held.
     */
    public void setSearchCallback(SearchCallback callback) {
        this.mCallback = callback;
    }
}
