/*
 * Text input that limits length, turns smiley codes into images, colours tag text, and treats each
 * recorded tag as one unit when deleting or clicking. A TextWatcher rebuilds the styled text
 * through doWithChar and setText, using actType to tell its own nested callback apart from user
 * edits and to put the cursor back afterwards. catchStringTag fills three parallel lists,
 * mTopicList with starts and ends, which onKey uses to delete a whole tag on backspace and onClick
 * uses to move the cursor past a tag.
 */
package cn.obnotra.iov.app.widget.customtext;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.util.TextTagUtil;
import cn.obnotra.iov.app.webapi.bean.Lables;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class CustomEditext extends EditText implements View.OnKeyListener, View.OnTouchListener,
                                                    View.OnClickListener {
    private onTextSizeChanged           mOnTextSizeChanged;
    private Context                     mContext;
    /**
     * Length limit checked after each edit; setMaxCharSize changes it only for later edits.
     */
    private int                         mMaxCharSize = 1000;

    /**
     * Parallel to mTopicList: index i holds the start and exclusive end of tag i, as found by the
     * last catchStringTag run.
     */
    private ArrayList<Integer>          starts       = new ArrayList<Integer>();
    private ArrayList<Integer>          ends         = new ArrayList<Integer>();
    private ArrayList<Lables>           mTopicList   = new ArrayList<Lables>();

    public CustomEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public CustomEditext(Context context) {
        this(context, null);

    }

    /*
     * display text and smile & at
     */
    private void init(Context context) {
        this.addTextChangedListener(new TextWatcher() {
            private int     startPosition;
            private int     latestPosition;
            private String  lastStr;
            // 0 for a normal edit, 1 while an over-limit edit is being reverted, 2 while the text
            // is being restyled; the nested callback from setText sees 1 or 2, only places the
            // cursor, and resets it to 0.
            private int     actType = 0;

            /*
             * when text is changed, notify the size listener
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (mOnTextSizeChanged != null) {
                    mOnTextSizeChanged.textSizeChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

                // Keeps the text from before the edit for the revert in afterTextChanged;
                // startPosition is updated only on normal edits, so a nested pass keeps the outer
                // edit's value.
                lastStr = s.toString();
                if (actType == 0) {
                    startPosition = start;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                if (!inputStr.equals(lastStr) && (actType != 1 && actType != 2)) {
                    // Over the limit, the whole edit is dropped by rebuilding from lastStr.
                    // Example with a limit of 1000: typing one character at index 10 into 1000
                    // characters gives 1001, so the text returns to the old 1000 and the nested
                    // pass puts the cursor back at 10.
                    if (CustomEditext.this.getText().length() > mMaxCharSize) {
                        actType = 1;
                        latestPosition = startPosition;

                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(lastStr);
                        doWithChar(spanBuilder);
                        CustomEditext.this.setText(spanBuilder);
                    } else {
                        // Text ending in # or ] is restyled as a whole; the cursor is saved before
                        // setText because replacing the text resets it.
                        if (inputStr.endsWith("#") || inputStr.endsWith("]")) {
                            actType = 2;
                            latestPosition = CustomEditext.this.getSelectionEnd();

                            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(inputStr);
                            doWithChar(spanBuilder);
                            CustomEditext.this.setText(spanBuilder);

                        }
                        // Shifts the saved cursor by the length change; after a restyle the nested
                        // beforeTextChanged has already set lastStr to the same text, so the shift
                        // is zero.
                        latestPosition += (s.length() - lastStr.length());
                    }
                } else {
                    // Reached when the text did not change or during a nested pass; the cursor is
                    // capped at mMaxCharSize.
                    if (actType == 0 && startPosition > latestPosition
                            && startPosition < mMaxCharSize) {
                        CustomEditext.this.setSelection(startPosition);
                    } else if (latestPosition <= mMaxCharSize) {
                        CustomEditext.this.setSelection(latestPosition);
                    } else {
                        CustomEditext.this.setSelection(mMaxCharSize);
                    }
                    actType = 0;
                }
            }
        });
        this.setOnKeyListener(this);
        this.setOnClickListener(this);
        this.setOnTouchListener(this);

    }

    /**
     * Converts smiley codes first, then colours tags on the builder that conversion returns and
     * returns that builder; the callers here go on to set the builder they passed in as text.
     */
    public SpannableStringBuilder doWithChar(SpannableStringBuilder spanBuilder) {
        SpannableStringBuilder resultSpan = SmileyParser.getInstance().strToSmiley(spanBuilder);
        String editStr = resultSpan.toString();
        catchStringTag(editStr, resultSpan);
        return resultSpan;
    }

    /*
     * catch the # tags, record their positions and color them.
     */
    private void catchStringTag(String editStr, final SpannableStringBuilder spanBuilder) {
        // All three lists are rebuilt from scratch on each call, and every tag found adds one
        // entry to each, so index i stays aligned across them.
        starts.clear();
        ends.clear();
        mTopicList.clear();
        TextTagUtil.findTextTag(editStr, new TextTagUtil.TagActionCallBack() {

            @Override
            public void doWithTag(String url, String tagStr, int start, int end) {
                mTopicList.add(new Lables(url));
                starts.add(start);
                ends.add(end);

                // display colorful word when change
                    if (spanBuilder != null) {
                        // The span covers start inclusive to end exclusive and does not grow when
                        // text is typed at either edge.
                        spanBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue_text)), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
               
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Handles only the backspace press; returning false in every other case lets the field
        // delete normally.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            int startSelectPos = CustomEditext.this.getSelectionEnd();

            if (startSelectPos != -1 && mTopicList != null && mTopicList.size() > 0) {

                int len = mTopicList.size();
                for (int i = 0; i < len; i++) {
                    int start = 0;
                    String subStr = mTopicList.get(i).getName();
                    String inputStr = CustomEditext.this.getText().toString();

                    // Walks every occurrence of the tag name in the current text, with a
                    // smiley-converted copy of that text to edit.
                    start = inputStr.indexOf(subStr, start);
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(inputStr);
                    spanBuilder = SmileyParser.getInstance().strToSmiley(spanBuilder);

                    while (start >= 0) {
                        // With the cursor right after an occurrence, the whole occurrence is
                        // removed. Example: a name of length 4 found at index 6 with the cursor at
                        // 10 deletes 6 to 10 and leaves the cursor at 6.
                        if (startSelectPos == start + subStr.length()) {
                            spanBuilder.delete(start, startSelectPos);
                            doWithChar(spanBuilder);
                            setText(spanBuilder);
                            // Set after setText so it overrides the cursor the TextWatcher placed
                            // during that call; returning true consumes the key so only the tag is
                            // deleted.
                            CustomEditext.this.setSelection(start);
                            return true;
                        } else if (i < ends.size() && startSelectPos < ends.get(i) && startSelectPos > starts.get(i)) {
                            int curP = starts.get(i);

                            spanBuilder.delete(starts.get(i), ends.get(i));
                            doWithChar(spanBuilder);
                            setText(spanBuilder);

                            CustomEditext.this.setSelection(curP);
                            return true;
                        }
                        start = getText().toString().indexOf(subStr, start + subStr.length());
                    }

                }

            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each event first lets the parent intercept again; only during a move does the field keep
        // the gesture, and returning false leaves normal EditText touch handling in place.
        v.getParent().requestDisallowInterceptTouchEvent(false);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            default:
                break;
        }
        return false;
    }

    /*
     * when the line onclick, auto adjust selection when ###
     */
    @Override
    public void onClick(View v) {
        // Scans tag names in list order, searching each one from where the previous one ended.
        int selectStart = ((EditText) v).getSelectionStart();
        int lastPos = 0;

        for (int i = 0; i < mTopicList.size(); i++) {
            String subStr = mTopicList.get(i).getName();

            lastPos = getText().toString().indexOf(subStr, lastPos);
            // A miss leaves lastPos at -1, which indexOf treats as 0 on the next search.
            if (lastPos != -1) {
                // A click inside an occurrence, both ends included, moves the cursor to its end.
                // Example: a name of length 5 at index 3 and a click at 5 moves the cursor to 8.
                if (selectStart >= lastPos
                        && (selectStart <= (lastPos + mTopicList.get(i).getName().length()))) {
                    int length = mTopicList.get(i).getName().length();
                    this.setSelection(lastPos + length);
                } else {
                    lastPos = lastPos + mTopicList.get(i).getName().length();
                }
            }
        }
    }

    public void setMaxCharSize(int size) {
        mMaxCharSize = size;
    }

    public void setOnTextSizeChanged(onTextSizeChanged mtextChanged) {
        mOnTextSizeChanged = mtextChanged;
    }

    /**
     * Keeps the caller's list object itself, so the next catchStringTag call clears and refills
     * that same list; starts and ends are not updated here.
     */
    public void setTopicList(ArrayList<Lables> list) {
        mTopicList = list;

    }

    /**
     * Notified from onTextChanged on every text change, including those made by this view's own
     * setText calls.
     */
    public interface onTextSizeChanged {
        void textSizeChanged();
    }

}
