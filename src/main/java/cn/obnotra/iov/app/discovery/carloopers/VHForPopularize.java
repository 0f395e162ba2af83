/*
 * Shows a promotion entry with an icon, title and subtitle; a tap opens its url and records an ad
 * event. The constructor stores the context and binds the views. bindData fills the texts and
 * image and replaces the row's click listener with one tied to the given info. showBottomLine
 * picks one of two divider styles.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.nio.charset.Charset;

public class VHForPopularize extends RecyclerView.ViewHolder {
    @InjectView(R.id.icon_popularize)
    RoundedImageView iconView;
    @InjectView(R.id.id_title)
    TextView titleTV;
    @InjectView(R.id.id_subtitle)
    TextView subTitle;
    @InjectView(R.id.long_line)
    View longLine;
    @InjectView(R.id.long_broad_line)
    View longBroadLine;

    private Context mContext;

    public VHForPopularize(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
    }

    public void bindData(final PopularizeInfo info) {
        if (info == null) {
            return;
        }

        titleTV.setText(info.title);
        subTitle.setText(info.subtitle);
        ImageLoaderHelper.displayAvatar(info.pic, iconView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the url in normal jump mode, then logs ad event "ad2001" with the url's
                // UTF-8 bytes Base64-encoded without line breaks as its value.
                PeldenoDataUtils.openUrl(mContext, info.url, "jump_mode_normal");
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad2001",
                        Base64.encodeToString(info.url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
            }
        });
    }

    /**
     * 显示下分割线(两种样式的分割线)
     */
    public void showBottomLine(CarlooperListAdapter.LineType type) {
        // LONG and LONG_BROAD each show one divider and hide the other; any other type leaves both
        // dividers as a previous bind left them.
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
            default:
                break;
        }
    }
}
