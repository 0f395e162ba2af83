/*
 * Binds one event row: the constructor finds the child views once, and setView fills them from an
 * event each time the row is bound. The row shows a date, plus mileage when the time is positive,
 * a title, an optional remark and an icon chosen by event type. When the event carries a link, an
 * arrow shows and tapping the row passes that link to the listener.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class MemorabiliaHolder extends RecyclerView.ViewHolder {
        private onEventClickListener mClickListener;
        private Context mContext;
        private TextView mTimeAndDistance;
        private TextView mTxtCarEventTitle;
        private TextView mUserCustomTxt;
        private ImageView imgArrow;
        private ImageView carEventType;
        private android.view.View itemEmptyLine;
        private android.widget.LinearLayout mLayout;

        public MemorabiliaHolder(Context context, onEventClickListener onEventClickListener, View view) {
            super(view);
            mContext = context;
            mClickListener = onEventClickListener;
            mTimeAndDistance = (TextView) view.findViewById(R.id.new_car_event_time_and_distance);
            mTxtCarEventTitle = (TextView) view.findViewById(R.id.car_event_title);
            mUserCustomTxt = (TextView) view.findViewById(R.id.user_custom_txt);
            imgArrow = (ImageView) view.findViewById(R.id.item_right_arrow_icon);
            carEventType = (ImageView) view.findViewById(R.id.img_type_event);
            itemEmptyLine = view.findViewById(R.id.car_event_item_line);
            mLayout = (LinearLayout) view.findViewById(R.id.event_item);
        }


        void setView(final Event event) {

            // event.time holds seconds; the long literal keeps the multiply to milliseconds in
            // long arithmetic.
            String time = TimeUtils.getDate(event.time * 1000L, "yyyy-MM-dd");
            if (event.time > 0) {
                // A mile of 120 gives the date, two spaces and "120KM".
                mTimeAndDistance.setText(time + "  " + event.mile + "KM");
            } else {
                mTimeAndDistance.setText(time);
            }
            // An empty or missing info clears the title.
            if (!TextUtils.isEmpty(event.info)) {
                mTxtCarEventTitle.setText(event.info);
            } else {
                mTxtCarEventTitle.setText("");
            }
            if (MyTextUtils.isNotEmpty(event.opt)) {
                ViewUtils.visible(imgArrow);
                // The listener keeps the final event of this call, so a tap sends the opt of the
                // event bound here.
                mLayout.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        mClickListener.onEventClick(event.opt);
                    }
                });
            } else {
                // Without a link the row is made non-clickable and the arrow is removed from the
                // layout.
                mLayout.setClickable(false);
                ViewUtils.gone(imgArrow);
            }
            // The remark line takes no space unless the remark has text.
            if (!TextUtils.isEmpty(event.remark)) {
                ViewUtils.visible(mUserCustomTxt);
                mUserCustomTxt.setText(event.remark);
            } else {
                ViewUtils.gone(mUserCustomTxt);
            }
            // The icon URL comes from CarData for this event's type and is loaded into the type
            // image.
            ImageLoaderHelper.displayAvatar(CarData.getInstance(mContext).getReportEventUrl(event.type, 2), carEventType);
        }

        /**
         * Receives the link string of a tapped event.
         */
        public interface onEventClickListener {
            void onEventClick(String link);
        }
    }
