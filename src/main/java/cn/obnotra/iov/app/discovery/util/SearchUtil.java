/*
 * Shows search results in a TextView, highlighting the part of the text that the server's match
 * names.
 */
package cn.obnotra.iov.app.discovery.util;

import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;
import cn.mitenix.peldeno3.R;

/**
 * Search result helpers of the discovery screens.
 */
public class SearchUtil {

    /**
     * Shows text in textView with the part the server matched (match.value) highlighted. Without a
     * match the text is shown plain.
     */
    public static void highlightServerMatch(TextView textView, String text, MatchResJo match) {
        // A null view is ignored.
        if (textView == null) {
            return;
        }
        // A missing match, an empty match value or empty text all fall back to plain setText, so
        // the highlight helper only ever gets non-empty strings.
        if (match == null || MyTextUtils.isEmpty(match.value) || MyTextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        // The highlight colour comes from the search_keywords_match_result colour resource.
        textView.setText(ViewUtils.highlightString(match.value, text,
                textView.getResources().getColor(R.color.search_keywords_match_result)));
    }
}
