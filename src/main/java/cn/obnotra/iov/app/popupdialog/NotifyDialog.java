/*
 * Builds the view for one stored popup card. getView parses the message body into a CardMsg
 * subtype and inflates the layout that subtype reports, falling back to the common layout. It then
 * fills the title, text, HTML and buttons, hiding each part that has no content. Buttons on
 * CommonMsg cards are wired through NotifyButtonEvent, and every other card gets a single close
 * button. The shared instance holds the context used both to inflate views and, on button taps, as
 * the Activity that starts intents.
 */
package cn.obnotra.iov.app.popupdialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * Builds the card view of a stored popup message: the layout chosen by its instruct, its title
 * and text, its HTML content and its buttons. A message whose instruct is unknown gets the
 * common card with its title and text only.
 */
public class NotifyDialog {

    /**
     * Called when a button's operation has finished and the card should go.
     */
    public interface OnDialogCloseListener {
        void colseDialog();
    }

    private static NotifyDialog sInstance;

    private final Context mContext;

    private NotifyDialog(Context context) {
        mContext = context;
    }

    /**
     * The instance is bound to the activity that shows the cards; another activity gets a new one.
     */
    public static synchronized NotifyDialog getInstance(Context context) {
        // The context is compared by identity. Passing a different Context replaces the shared
        // instance, so later views inflate from and launch through the new one.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new NotifyDialog(context);
        }
        return sInstance;
    }

    public View getView(PopupMsg message, final OnDialogCloseListener listener) {
        PopupMsgBody.CardMsg card = PopupMsgBody.jsonToData(message.msgBody);
        // A body that yields no card and a card reporting layout 0 both use the common layout.
        // With no card, title, text and HTML are all hidden.
        int layoutId = card != null ? card.getLayoutId() : 0;
        if (layoutId == 0) {
            layoutId = R.layout.dialog_notify_dynamic_common_new;
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        // Any of these views may be missing from a given layout, and each setter below accepts
        // null.
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView txt = (TextView) view.findViewById(R.id.dialog_txt);
        WebView webView = (WebView) view.findViewById(R.id.dialog_web);
        TextView leftBtn = (TextView) view.findViewById(R.id.dialog_btn_left);
        TextView rightBtn = (TextView) view.findViewById(R.id.dialog_btn_right);

        setText(title, card != null ? card.title : null);
        setText(txt, card != null ? card.txt : null);
        setHtml(webView, getHtml(card));

        if (card instanceof PopupMsgBody.CommonMsg && ((PopupMsgBody.CommonMsg) card).button != null) {
            List<PopupMsgBody.CommonMsg.BtnData> buttons = ((PopupMsgBody.CommonMsg) card).button;
            // Two or more buttons put the first on the left and the second on the right, and any
            // further buttons are ignored. Exactly one button goes to the right and hides the
            // left. An empty list hides both.
            setButton(leftBtn, buttons.size() >= 2 ? buttons.get(0) : null, listener);
            setButton(rightBtn, buttons.size() >= 2 ? buttons.get(1)
                    : buttons.size() == 1 ? buttons.get(0) : null, listener);
        } else {
            // Cards without buttons of their own get one button that only closes them.
            setButton(leftBtn, null, listener);
            if (rightBtn != null) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText(R.string.know_continue);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.colseDialog();
                        }
                    }
                });
            }
        }
        // This runs after the text was set above, so a BeadMsg with cnt shows "+" and its bdcount
        // in place of its txt: bdcount 5 gives +5.
        if (card instanceof PopupMsgBody.BeadMsg && ((PopupMsgBody.BeadMsg) card).cnt != null) {
            setText(txt, "+" + ((PopupMsgBody.BeadMsg) card).cnt.bdcount);
        }
        return view;
    }

    /**
     * Only these five subtypes carry HTML, each in its own cnt. Any other card, or a null cnt,
     * gives null, which hides the web view.
     */
    private static String getHtml(PopupMsgBody.CardMsg card) {
        if (card instanceof PopupMsgBody.AccidentMsg && ((PopupMsgBody.AccidentMsg) card).cnt != null) {
            return ((PopupMsgBody.AccidentMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.BreakMsg && ((PopupMsgBody.BreakMsg) card).cnt != null) {
            return ((PopupMsgBody.BreakMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.MalfunctionMsg && ((PopupMsgBody.MalfunctionMsg) card).cnt != null) {
            return ((PopupMsgBody.MalfunctionMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.PeldenoMsg && ((PopupMsgBody.PeldenoMsg) card).cnt != null) {
            return ((PopupMsgBody.PeldenoMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.HtmlMsg && ((PopupMsgBody.HtmlMsg) card).cnt != null) {
            return ((PopupMsgBody.HtmlMsg) card).cnt.html;
        }
        return null;
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            // Empty or null text sets the view to GONE, so it takes no space in the card.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            view.setText(text);
        }
    }

    private static void setHtml(WebView webView, String html) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(html)) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            // The string is rendered directly as UTF-8 text/html with no base URL, so relative
            // links in it have nothing to resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    private void setButton(TextView btnView, final PopupMsgBody.CommonMsg.BtnData button,
                           final OnDialogCloseListener listener) {
        if (btnView == null) {
            return;
        }
        if (button == null) {
            btnView.setVisibility(View.GONE);
            return;
        }
        btnView.setVisibility(View.VISIBLE);
        btnView.setText(button.title);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity here, so the instance must come from getInstance
                // with an Activity for taps to work.
                NotifyButtonEvent.clickCommonButton((Activity) mContext, button, listener);
            }
        });
    }
}
