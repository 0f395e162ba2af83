/*
 * Vertical letter index drawn on a Button. onDraw lays the entries of assort out in equal rows
 * centered in the view and records each baseline in mLetterYCoors. dispatchTouchEvent maps a
 * touch's y onto those baselines to pick a row. The picked row is drawn bold in the selector color
 * and size and is reported through OnTouchAssortListener; lifting the finger or touching outside
 * the rows reports onTouchAssortUP. Hit rows come only from the last onDraw, so touches before the
 * first draw match nothing.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssortView extends Button {
    private List<Float> mLetterYCoors = new ArrayList<>();// 每个字母的高度位置
    private float mTextSize, mTextSelectorSize;
    /**
     * Entries drawn top to bottom; set from getAssort at construction and replaced by
     * setAlphabetIndex.
     */
    public String[] assort = null;
    private Paint paint = new Paint();
    private OnTouchAssortListener onTouch;
    /**
     * Index of the row drawn highlighted, or -1 for none; written by touch handling and read by
     * onDraw.
     */
    private int selectIndex = -1;
    /**
     * Recomputed on every draw and used as the hit height of each row in dispatchTouchEvent.
     */
    private int mSingleHeight;// 每个字母所占高度,总高度/字母数量
    private int mPaintDefaultColor;
    private int mPaintSelectorColor;
    private final static int DEFAULT_TEXT_COLOR = 0xff666666;
    private final static int DEFAULT_INTERVAL = 5;// 单位为dp

    public static final String[] assortDefault = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    public void setOnTouchAssortListener(OnTouchAssortListener onTouch) {
        this.onTouch = onTouch;
    }

    public AssortView(Context context) {
        this(context, null);
    }

    public AssortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssortView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);

        // When an attribute is absent, both colors fall back to gray and both text sizes to 5dp
        // converted to pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AssortViewStyle, defStyle, 0);
        mPaintDefaultColor = ta.getColor(R.styleable.AssortViewStyle_assort_text_default_color, DEFAULT_TEXT_COLOR);
        mPaintSelectorColor = ta.getColor(R.styleable.AssortViewStyle_assort_text_selector_color, DEFAULT_TEXT_COLOR);
        mTextSize = ta.getDimensionPixelSize(R.styleable.AssortViewStyle_assort_text_default_size, ImageUtils.dip2px(context, DEFAULT_INTERVAL));
        mTextSelectorSize = ta.getDimensionPixelSize(R.styleable.AssortViewStyle_assort_text_selector_size, ImageUtils.dip2px(context, DEFAULT_INTERVAL));
        // A missing letter_str becomes an empty string, which getAssort maps to the default
        // alphabet.
        String letterStr = ta.getString(R.styleable.AssortViewStyle_letter_str) == null ? "" : ta.getString(R.styleable.AssortViewStyle_letter_str);
        ta.recycle();
        assort = getAssort(letterStr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int assortLen = assort.length;
        // Returning here skips the clear below, so the rows recorded by an earlier draw stay
        // hittable.
        if (assortLen == 0) return;
        // Each row wants the selector size plus 5 px above and below; with 27 entries and a 15 px
        // selector size that is 27 * 25 = 675 px.
        int marginHeight = (int) (assortLen * (mTextSelectorSize + 2 * DEFAULT_INTERVAL));

        int drawHeight = marginHeight;
        if (marginHeight > height) {
            drawHeight = height;
        }
        int letterHeight = drawHeight / assortLen;
        mSingleHeight = letterHeight;
        // Centers the block vertically and puts the first baseline half a row plus 5 px below its
        // top: for a height of 1000, rows are 675 / 27 = 25 px and the first baseline is 162 + 5 +
        // 12 = 179.
        int marginTop = (height - drawHeight) / 2 + DEFAULT_INTERVAL + letterHeight / 2;

        if (marginHeight > height) {
            // Integer arithmetic: for a height of 500 and 27 entries this gives (500 - 270) / 27 =
            // 8 and a default size of 3. The shrunk sizes stay in the fields, so later draws start
            // from them.
            mTextSelectorSize = (height - assortLen * 2 * DEFAULT_INTERVAL) / assortLen;
            mTextSize = mTextSelectorSize - DEFAULT_INTERVAL;
        }
        mLetterYCoors.clear();
        for (int i = 0; i < assortLen; i++) {
            // paint.reset at the end of each pass also clears anti-aliasing, so it is set again
            // for every letter.
            paint.setAntiAlias(true);
            paint.setColor(mPaintDefaultColor);
            paint.setTextSize(mTextSize);
            if (i == selectIndex) {
                paint.setColor(mPaintSelectorColor);
                paint.setFakeBoldText(true);
                paint.setTextSize(mTextSelectorSize);
            }
            // Centers each letter horizontally using its width measured at the size just chosen.
            float xPos = width / 2 - paint.measureText(assort[i]) / 2;
            float yPos = letterHeight * i + marginTop;
            mLetterYCoors.add(yPos);
            canvas.drawText(assort[i], xPos, yPos, paint);
            // Clears the selector color, bold and size so the next letter starts from the
            // defaults.
            paint.reset();
        }
    }

    /**
     * Row positions for the new entries exist only after the redraw requested here.
     */
    public void setAlphabetIndex(@NonNull String[] alphabet) {
        assort = alphabet;
        invalidate();
    }

    /**
     * A non-empty letterStr becomes one extra first entry ahead of the 27 defaults, so "Hot" gives
     * 28 entries starting with "Hot", "A"; an empty one gives the default array itself.
     */
    public static String[] getAssort(String letterStr) {
        String[] assortTemp = null;
        if (MyTextUtils.isEmpty(letterStr)) {
            assortTemp = assortDefault;
        } else {
            List<String> list = new ArrayList<>();
            list.add(letterStr);
            List<String> defaultList = Arrays.asList(assortDefault);
            list.addAll(defaultList);
            assortTemp = list.toArray(new String[list.size()]);
        }
        return assortTemp;
    }

    /**
     * onTouchAssortListener receives the text of a newly selected row; onTouchAssortUP signals
     * lifting the finger or leaving the rows.
     */
    public interface OnTouchAssortListener {
        void onTouchAssortListener(String s);

        void onTouchAssortUP();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        int tempIndex = -1;
        String selectKey = "";
        for (int i = 0; i < mLetterYCoors.size(); i++) {
            Float yPos = mLetterYCoors.get(i);
            // A row spans from one row height above its baseline down to the baseline, so the hit
            // area covers each drawn letter.
            if (y > yPos - mSingleHeight && y <= yPos) {
                tempIndex = i;
                break;
            }
        }
        // The recorded rows come from the last draw, which may have used a longer array than one
        // set since through setAlphabetIndex, so the index is also checked against assort.
        if (tempIndex != -1 && tempIndex < assort.length) selectKey = assort[tempIndex];
        if (tempIndex >= 0 && tempIndex < assort.length) {
            switch (event.getAction()) {
                // A press reports its row even when that row is already selected.
                case MotionEvent.ACTION_DOWN: {
                    selectIndex = tempIndex;
                    if (onTouch != null)
                        onTouch.onTouchAssortListener(selectKey);
                }
                break;
                case MotionEvent.ACTION_UP: {
                    if (onTouch != null)
                        onTouch.onTouchAssortUP();
                    selectIndex = -1;
                }
                break;
                // A move reports only when it crosses into a different row, so the listener is not
                // called again while the finger stays inside one row.
                case MotionEvent.ACTION_MOVE:
                    if (selectIndex != tempIndex) {
                        selectIndex = tempIndex;
                        if (onTouch != null)
                            onTouch.onTouchAssortListener(selectKey);
                    }
                    break;
            }
        } else {
            // Any event outside every row, moves included, clears the selection and reports
            // onTouchAssortUP again.
            selectIndex = -1;
            if (onTouch != null) onTouch.onTouchAssortUP();
        }
        // Redraws after every event so the highlight follows selectIndex, and returns true to
        // consume the whole gesture.
        invalidate();
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
