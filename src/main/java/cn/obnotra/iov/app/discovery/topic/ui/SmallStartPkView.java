/*
 * A compact started-PK card holding only two avatars and a delete button. The two-argument
 * constructor inflates the layout and wires the button, and setCommentQuoteData loads the avatar
 * URLs through the shared ImageLoader. Delete taps go to an optional DeletStartPkViewListener.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SmallStartPkView extends LinearLayout {
    public static final String PK_OIL = "1";
    public static final String PK_MILE = "2";
    public static final String PK_TIME = "3";
    public static final String PK_SPEED = "4";
    public static final String PK_COMFORT = "5";

    private RoundedImageView personAvatar;
    private RoundedImageView mCarAvatar;
    private ImageButton mDeleteBtn;
    /**
     * Read when the button is tapped, so setting it at any time after construction works; null
     * means taps are ignored.
     */
    private DeletStartPkViewListener mDeleteListener;

    public void setOnDeleteListener(DeletStartPkViewListener listener) {
        mDeleteListener = listener;
    }

    public SmallStartPkView(Context context) {
        super(context);
    }

    public SmallStartPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.small_start_pk_view, this);
        personAvatar = (RoundedImageView) findViewById(R.id.start_pk_person_header);
        mCarAvatar = (RoundedImageView) findViewById(R.id.start_pk_car_header);
        mDeleteBtn = (ImageButton) findViewById(R.id.start_pk_delete);
        // The button only notifies the listener; removing the card is left to the caller.
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDeleteView();
                }
            }
        });
    }

    public void setCommentQuoteData(CommentQuoteData commentQuote, String personAvater, String carAvaterURL) {
        // The quote is only checked for null and for a type; none of its other fields are shown
        // here.
        if (commentQuote == null || commentQuote.type == null) {
            return;
        }
        // Each avatar loads only when its URL is non-null; otherwise the previous image stays.
        if (personAvater != null) {
            ImageLoader.getInstance().displayImage(personAvater, personAvatar);
        }
        if (carAvaterURL != null) {
            ImageLoader.getInstance().displayImage(carAvaterURL, mCarAvatar);
        }
    }

    public interface DeletStartPkViewListener {
        void onDeleteView();
    }
}
