/*
 * Shows a started PK quote. The two-argument constructor inflates the layout and finds two avatars
 * and two text fields. setCommentQuoteData sets the type label from the quote's data type and the
 * bottom text from its description, then loads each avatar URL through the shared ImageLoader.
 * visibleGoneTextview can hide the bottom text.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowStartPkView extends LinearLayout {
    /**
     * Type codes are matched as strings against the quote's data.type; for example, "2" selects
     * the PK_MILE label.
     */
    public static final String PK_OIL = "1";
    public static final String PK_MILE = "2";
    public static final String PK_TIME = "3";
    public static final String PK_SPEED = "4";
    public static final String PK_COMFORT = "5";

    private RoundedImageView personAvatar;
    private RoundedImageView mCarAvatar;
    private TextView des;
    private TextView mBottomDes;

    public ShowStartPkView(Context context) {
        super(context);
    }

    public ShowStartPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.start_pk_view, this);
        personAvatar = (RoundedImageView) findViewById(R.id.start_pk_person_header);
        mCarAvatar = (RoundedImageView) findViewById(R.id.start_pk_car_header);
        des = (TextView) findViewById(R.id.start_pk_type);
        mBottomDes = (TextView) findViewById(R.id.bottom_des);
    }

    public void setCommentQuoteData(CommentQuoteData commentQuote, String personAvater, String carAvaterURL) {
        // A null quote or a missing type returns before anything changes.
        if (commentQuote == null || commentQuote.type == null) {
            return;
        }
        setPkType(commentQuote.data.type);
        mBottomDes.setText(commentQuote.des);
        // A null URL skips the load, so the avatar keeps whatever it showed before.
        if (personAvater != null) {
            ImageLoader.getInstance().displayImage(personAvater, personAvatar);
        }

        if (carAvaterURL != null) {
            ImageLoader.getInstance().displayImage(carAvaterURL, mCarAvatar);
        }
    }

    /**
     * 根据类型判断PK类型文字
     */
    private void setPkType(String pkType) {
        // Each of the five codes sets its own label; any other code leaves the label text
        // unchanged.
        switch (pkType) {
            case PK_COMFORT:
                des.setText("舒适驾驶");
                break;
            case PK_MILE:
                des.setText("平均里程");
                break;
            case PK_OIL:
                des.setText("平均油耗");
                break;
            case PK_SPEED:
                des.setText("平均速度");
                break;
            case PK_TIME:
                des.setText("行驶时间");
                break;
        }
    }

    /**
     * Hides the bottom description; nothing in this class shows it again, so later
     * setCommentQuoteData calls keep updating hidden text.
     */
    public void visibleGoneTextview() {
        ViewUtils.gone(mBottomDes);
    }
}
