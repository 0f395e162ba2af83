/*
 * Displays one banner image from an ADDataList passed in through the fragment arguments.
 * newInstance stores the item as a Serializable, onCreate reads it back, and onCreateView shows
 * the image and sets the click action. A click opens the jump url and sends two stats events, but
 * only when that url is non-empty.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.nio.charset.Charset;

public class KBannerFragment extends BaseFragment {
    private static final String KEXTRA_DATA = "data";
    private KMusicLst.ADDataList kbanner;


    public static KBannerFragment newInstance(KMusicLst.ADDataList kbanner) {
        KBannerFragment fragment = new KBannerFragment();
        final Bundle args = new Bundle();
        // Arguments are kept when the fragment is recreated, so onCreate can restore kbanner from
        // here instead of relying on a field set at construction.
        args.putSerializable(KEXTRA_DATA, kbanner);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads kbanner's image path and jump url.
        kbanner = (KMusicLst.ADDataList) getArguments()
                .getSerializable(KEXTRA_DATA);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.kplay_header_vp, container, false);
        ImageView img = (ImageView) root.findViewById(R.id.itme_kplay_header);

        // The background color fills the view until the image loader replaces it with the banner
        // image.
        img.setImageResource(R.color.activity_bg);
        ImageLoaderHelper.displayAvatar(kbanner.imgpath, img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty jump url leaves the click with no effect, and no stats are sent.
                if (kbanner.jumpurl != null && !"".equals(kbanner.jumpurl)) {
                    PeldenoDataUtils.openUrl(mActivity, kbanner.jumpurl, "jump_mode_normal");
                    PeldenoStatsCommonAgent
                            .onEvent(mActivity, "030211");
                    //返回统计数据
                    PeldenoStatsCommonAgent
                            .onADEvent(mActivity, "ad2001",
                                    Base64.encodeToString(kbanner.jumpurl.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                }
            }
        });
        return root;
    }

}
