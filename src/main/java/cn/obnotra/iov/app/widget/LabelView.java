/*
 * Shows a topic or looper label as an icon plus text inflated from one layout, and forwards taps
 * on the label to a listener together with a url string. The icon is chosen from a string code;
 * LabelType lists the same codes as named constants, with NONE standing for no label.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

public class LabelView extends RelativeLayout {

    private TextView mTextView;
    private ImageView mImageView;
    private LinearLayout mLayout;


    public LabelView(Context context) {
        this(context, null, 0);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflateView = LayoutInflater.from(context).inflate(R.layout.carlooper_label, this);
        mTextView = (TextView) inflateView.findViewById(R.id.label_tv);
        mImageView = (ImageView) inflateView.findViewById(R.id.icon_label);
        // Clicks are attached to this inner layout rather than to the LabelView itself.
        mLayout = (LinearLayout) inflateView.findViewById(R.id.id_label_layout);
    }


    public void setLabel(String labelType, String labelStr) {

        // An empty or null type hides the icon and leaves the text unchanged, so a previous
        // label's text stays.
        if (TextUtils.isEmpty(labelType)) {
            ViewUtils.gone(mImageView);

        } else {
            ViewUtils.visible(mImageView);
            // Codes 1 to 5 select topic icons and codes 11 to 14 select looper icons; any other
            // code shows the icon view with whatever image it held before.
            switch (labelType) {
                case "1":
                    mImageView.setImageResource(R.drawable.icon_hot_topic);
                    break;
                case "2":
                    mImageView.setImageResource(R.drawable.icon_latest_topic);
                    break;
                case "3":
                    mImageView.setImageResource(R.drawable.icon_near_topic);
                    break;
                case "4":
                    mImageView.setImageResource(R.drawable.icon_signel_topic);
                    break;
                case "5":
                    mImageView.setImageResource(R.drawable.icon_friend_topic);
                    break;

                case "11":
                    mImageView.setImageResource(R.drawable.hollow_love);
                    break;
                case "12":
                    mImageView.setImageResource(R.drawable.icon_minded_looper);
                    break;
                case "13":
                    mImageView.setImageResource(R.drawable.icon_samecar_looper);
                    break;
                case "14":
                    mImageView.setImageResource(R.drawable.icon_near_looper);
                    break;
            }
            mTextView.setText(labelStr);
        }
    }

    /**
     * The url is captured at call time; a later call replaces the click handler, while a null
     * listener leaves any earlier one in place.
     */
    public void setOnLabelClickListener(final String katorUrl, final OnLabelClickListener listener) {
        if (listener != null) {
            mLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(katorUrl);
                }
            });
        }
    }

    /**
     * Each constant's code matches a case in setLabel, so getString() can be passed as its
     * labelType; NONE's empty code hides the icon.
     */
    public enum LabelType {
        NONE(""),
        HOT_TOPIC("1"),
        LATEST_TOPIC("2"),
        NEAR_TOPIC("3"),
        SIGNEL_TOPIC("4"),
        FRIEND_TOPIC("5"),
        FATE_LOOPER("11"),
        MINDED_LOOPER("12"),
        SAMECAR_LOOPER("13"),
        NEAR_LOOPER("14");
        private String code;

        LabelType(String code) {
            this.code = code;
        }

        public String getString() {
            return code;
        }
    }

    public interface OnLabelClickListener {
        void onClick(String katorUrl);
    }


}
