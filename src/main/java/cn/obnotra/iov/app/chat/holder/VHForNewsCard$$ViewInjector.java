/*
 * Fills each view field of the news card holder by looking up its layout id in the given source,
 * and clears the same fields again. inject has to run before the holder reads any of these fields.
 * reset sets every field it assigned back to null, so the holder stops referring to those views.
 * Each lookup passes a field description that findRequiredView uses to report a missing id.
 */
package cn.obnotra.iov.app.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VHForNewsCard$$ViewInjector {
    /**
     * Each field is looked up with findRequiredView, so a layout missing one of these ids is
     * reported by the quoted field name instead of leaving that field null. Each cast assumes the
     * layout declares the id with that widget type; a different type ends in a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.holder.VHForNewsCard target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.news_card_layout, "field 'mNewsLayout'");
        target.mNewsLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lin_new_card_btn, "field 'mLinNewsButtons'");
        target.mLinNewsButtons = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.new_card_read_layout, "field 'mNewsRead'");
        target.mNewsRead = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mReceiveTime'");
        target.mReceiveTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.summary_tv, "field 'mSummary'");
        target.mSummary = (TextView) view;
        view = finder.findRequiredView(source, R.id.news_img, "field 'img'");
        target.img = (ImageView) view;
        view = finder.findRequiredView(source, R.id.loading, "field 'progressBar'");
        target.progressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.news_card_extra_layout, "field 'mNewsExtraLayout'");
        target.mNewsExtraLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.extra_first_layout, "field 'mExtraFirstLayout'");
        target.mExtraFirstLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.new_card_extra_layout, "field 'mExtraCardsLayout'");
        target.mExtraCardsLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.extra_news_img, "field 'mExtraFirstImg'");
        target.mExtraFirstImg = (ImageView) view;
        view = finder.findRequiredView(source, R.id.extra_news_title, "field 'mExtraFirstTitle'");
        target.mExtraFirstTitle = (TextView) view;
    }

    /**
     * Nulls the same thirteen fields that inject assigns, so after this call any use of them
     * before a new inject throws a NullPointerException.
     */
    public static void reset(cn.obnotra.iov.app.chat.holder.VHForNewsCard target) {
        target.mNewsLayout = null;
        target.mLinNewsButtons = null;
        target.mNewsRead = null;
        target.mReceiveTime = null;
        target.mTitle = null;
        target.mSummary = null;
        target.img = null;
        target.progressBar = null;
        target.mNewsExtraLayout = null;
        target.mExtraFirstLayout = null;
        target.mExtraCardsLayout = null;
        target.mExtraFirstImg = null;
        target.mExtraFirstTitle = null;
    }
}
