/*
 * Draws a vertical column of index letters; touching or dragging over it scrolls a linked ListView
 * to the touched letter's section. setAlphaIndexer supplies the letters and their list positions,
 * and setWidget supplies the list and an optional pop-up TextView. onDraw spaces the letters
 * evenly, shrinking the font when they do not fit, and records each letter's baseline in
 * mLetterYCoors. dispatchTouchEvent hit-tests against those baselines, so a touch maps to a letter
 * only after a draw. A Handler shows the pop-up while touching and hides it on release.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 字母导航栏
 */
public class QuickAlphabeticBar extends ImageButton {
    private static final String TAG = "QuickAlphabeticBar";

    private static final int DEFAULT_TEXT_COLOR = 0xFF666666;
    private static final int DEFAULT_TEXT_COLOR_PRESSED = 0xFFF7941D;
    private static final int DEFAULT_TEXT_SIZE = 20;
    private static final int DEFAULT_TEXT_SIZE_HIGHLIGHTED = 30;
    private static final int DEFAULT_INTERVAL = 5;

    private float mTextSize;
    private float mTextSizeHighlighted;

    private int mTextColor;
    private int mTextColorPressed;

    private String[] mLetters = {};
    private Paint paint = new Paint();
    /**
     * Index of the letter drawn highlighted, or -1 for none; touches set it and release clears it.
     */
    private int mSelectIndex = -1;

    private LinkedHashMap<String, Integer> mAlphaIndexer;
    private ListView mListView;
    private TextView mAlphabeticTv;

    /**
     * Baseline y of each drawn letter, rebuilt on every draw and read for hit-testing together
     * with mSingleHeight, the slot height.
     */
    private List<Float> mLetterYCoors = new ArrayList<>();
    private int mSingleHeight;

    private static final int MESSAGE_SHOW_ALPHABETIC = 0x10;
    private static final int MESSAGE_DISMISS_ALPHABETIC = 0x20;

    public QuickAlphabeticBar(Context context) {
        this(context, null);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Size attributes are read as pixel sizes, and the defaults 20 and 30 are used as raw pixels.
     * The TypedArray is recycled once read.
     */
    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QuickAlphabeticBar, defStyleAttr, 0);

        mTextSize = ta.getDimensionPixelSize(R.styleable.QuickAlphabeticBar_textSize,
                DEFAULT_TEXT_SIZE);
        mTextSizeHighlighted = ta.getDimensionPixelSize(R.styleable.QuickAlphabeticBar_textSizeHighlighted,
                DEFAULT_TEXT_SIZE_HIGHLIGHTED);

        mTextColor = ta.getColor(R.styleable.QuickAlphabeticBar_textColor,
                DEFAULT_TEXT_COLOR);
        mTextColorPressed = ta.getColor(R.styleable.QuickAlphabeticBar_textColorPressed,
                DEFAULT_TEXT_COLOR_PRESSED);

        ta.recycle();

        Log.d(TAG, "constructor() mTextSize=" + mTextSize + "; mTextSizeHighlighted=" + mTextSizeHighlighted);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int letterCount = mLetters.length;
        if (letterCount == 0) {
            // 字母数组为空
            return;
        }

        // Each letter needs the highlighted size plus 5px above and below. For example, 10 letters
        // give (30 + 10) * 10 = 400; in a 500px view the slots are 40px and the first baseline is
        // (500 - 400) / 2 + 5 + 20 = 75.
        int indexHeight = (int) ((mTextSizeHighlighted + DEFAULT_INTERVAL * 2) * letterCount);
        int actualTextHeight = indexHeight;
        if (indexHeight > height) {
            // 在正常模式下，按字体大小进行计算时其长度超出了可容纳的高度
            actualTextHeight = height; // 重塑实际高度容器
        }
        // 计算每个可绘制区域的高度
        mSingleHeight = actualTextHeight / letterCount;
        // 计算绘制起始顶点
        final int startY = (height - actualTextHeight) / 2 + DEFAULT_INTERVAL + mSingleHeight / 2;
        // On overflow, the sizes are cut with integer arithmetic and written back to the fields,
        // so later draws start from the smaller size. For example, 10 letters in 300px give (300 -
        // 100) / 10 = 20 highlighted and 15 normal.
        if (indexHeight > height) {
            // 重设字体大小
            mTextSizeHighlighted = (height - letterCount * DEFAULT_INTERVAL * 2) / letterCount;
            mTextSize = mTextSizeHighlighted - DEFAULT_INTERVAL;
        }

        Log.i(TAG, "onDraw() width=" + width + ": height=" + height + "; indexHeight=" + indexHeight + "; actualHeight=" + actualTextHeight
                + "; mSingleHeight=" + mSingleHeight + "; startY=" + startY + "; mTextSize=" + mTextSize + "; mTextSizeHighlighted=" + mTextSizeHighlighted);

        mLetterYCoors.clear();
        for (int i = 0; i < letterCount; i++) {
            paint.setColor(mTextColor);
            paint.setTextSize(mTextSize);
            paint.setAntiAlias(true);

            if (i == mSelectIndex) {
                paint.setTextSize(mTextSizeHighlighted);
                paint.setColor(mTextColorPressed);
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(mLetters[i]) / 2;
            float yPos = (float) (mSingleHeight * i + startY);
            mLetterYCoors.add(yPos);

            canvas.drawText(mLetters[i], xPos, yPos, paint);

            // Resetting after each letter keeps a highlighted letter's size, colour and bold
            // setting from carrying over to the next one.
            paint.reset();

        }

        Log.d(TAG, "onDraw() mLetterYCoors=" + mLetterYCoors);
    }

    /**
     * 设置相关关联组件
     *
     * @param listView 快速导航所联动的列表
     * @param prompt   快速导航时的提示文本外观，比如弹出文字
     */
    public void setWidget(@NonNull ListView listView, TextView prompt) {
        mListView = listView;
        mAlphabeticTv = prompt;
    }


    public void setAlphaIndexer(@NonNull LinkedHashMap<String, Integer> alphaIndexer) {

        // The map's insertion order is the top-to-bottom letter order, and empty keys are dropped.
        // An empty map changes nothing on screen. The map is kept as given, so touches look
        // positions up in it directly.
        this.mAlphaIndexer = alphaIndexer;

        if (!mAlphaIndexer.isEmpty()) {
            Set<String> sectionLetters = mAlphaIndexer.keySet();
            List<String> sectionList = new ArrayList<>();

            Iterator<String> iterator = sectionLetters.iterator();
            while (iterator.hasNext()) {
                String letter = iterator.next();
                if (!TextUtils.isEmpty(letter)) {
                    sectionList.add(letter);
                }
            }

            Log.e(TAG, "setAlphaIndexer() sectionList=" + sectionList);

            this.mLetters = new String[sectionList.size()];
            sectionList.toArray(this.mLetters);

            invalidate();
        }

    }

    /**
     * Created with the thread that builds the view, so its messages run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_SHOW_ALPHABETIC && mAlphabeticTv != null) {
                ViewUtils.visible(mAlphabeticTv);
            } else if (msg.what == MESSAGE_DISMISS_ALPHABETIC) {
                ViewUtils.invisible(mAlphabeticTv);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //右边导航栏滚动到指定位置
        float y = event.getY();

        // With 40px slots and a first baseline of 75, a touch at y = 60 falls in (35, 75] and
        // selects index 0. A touch outside every band leaves -1.
        int tempSelectIndex = -1;
        for (int i = 0; i < mLetterYCoors.size(); i++) {
            Float yPos = mLetterYCoors.get(i);
            // A letter owns the band from one slot height above its baseline down to the baseline.
            if (y > yPos - mSingleHeight && y <= yPos) {
                tempSelectIndex = i;
                break;
            }
        }

        if (tempSelectIndex != -1 && tempSelectIndex < mLetters.length) {
            String key = mLetters[tempSelectIndex];
            // mListView must be set through setWidget before a letter can be touched. The header
            // count is added because ListView positions include header views.
            if (mAlphaIndexer.containsKey(key)) {
                if (mAlphabeticTv != null) {
                    mAlphabeticTv.setText(key);
                }
                int position = mAlphaIndexer.get(key);
                int headerCount = mListView.getHeaderViewsCount();

                mListView.setSelectionFromTop(position + headerCount, 0);
                Log.d(TAG, "onTouchEvent() tempSelectIndex=" + tempSelectIndex + "; key=" + key + "; position=" + position);
            }

        }

        Log.d(TAG, "onTouchEvent() getAction=" + event.getAction() + "; y=" + y + "; tempSelectIndex=" + tempSelectIndex + "; mSelectIndex=" + mSelectIndex);

        // The selection and pop-up follow down and move events, and an up event clears both. Every
        // event triggers a redraw and returns true, so this view consumes all touches.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mSelectIndex != tempSelectIndex) {
                    mSelectIndex = tempSelectIndex;
                }

                if (mHandler != null && tempSelectIndex != -1) {
                    // 展示弹出字母提示
                    mHandler.sendEmptyMessage(MESSAGE_SHOW_ALPHABETIC);
                }
                break;
            case MotionEvent.ACTION_UP:
                mSelectIndex = -1;

                if (mHandler != null) {
                    // 消隐弹出字母提示
                    mHandler.sendEmptyMessage(MESSAGE_DISMISS_ALPHABETIC);
                }
                break;
        }
        invalidate();

        return true;
    }

}
