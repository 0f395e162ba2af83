/*
 * Draws a circular check dial. The dial has a scaled background image, up to six 60-degree wedges
 * that each show a normal or a warning image, and a green progress ring that ends in a small dot.
 * Callers drive it through setCheckResult, which sets how many wedges are filled and the result of
 * the latest one, and through setProgressRingAngle, which sets the ring's sweep. Both calls
 * invalidate, so onDraw repaints. onMeasure keeps the view square, and onLayout computes the
 * scale, center, ring bounds and background matrix that onDraw reads, so it must run before any
 * draw.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import cn.mitenix.peldeno3.R;

public class DetectView extends View {
    Context mContext;

    /**
     * Each dial image is drawn through mBoardBitmapMatrix, the background's matrix, so the wedge
     * images line up with the background only when they have its pixel size.
     */
    Bitmap mBoardBg;
    Bitmap mBoardCicleBg;
    Bitmap mBoardNomalBg;
    Bitmap mBoardWarnBg;
    Bitmap mCheckBg;
    Bitmap mCheckingBg;
    Bitmap mCheckWarnBg;
    Bitmap mCheckSuccessBg;

    Matrix mBoardBitmapMatrix;
    Matrix mNodeBitmapMatrix;

    float mScale; //缩放系数
    
    /**
     * Number of wedges onDraw fills clockwise from twelve o'clock; it also bounds the reads of
     * mCheckResultArr, so it stays between 0 and 6.
     */
    int mProgressCount;

    public final static int NORMAL = 1;
    public final static int ABNORMAL = 2;

    public DetectView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mBoardBg = BitmapFactory.decodeResource(getResources(), R.drawable.dial_bg);
        mBoardNomalBg = BitmapFactory.decodeResource(getResources(), R.drawable.dial_bg_normal);
        mBoardCicleBg = BitmapFactory.decodeResource(getResources(), R.drawable.dial_cicle_bg);
        mBoardWarnBg = BitmapFactory.decodeResource(getResources(), R.drawable.dial_bg_warn);
        mCheckBg = BitmapFactory.decodeResource(getResources(), R.drawable.check_normal_bg);
        mCheckingBg = BitmapFactory.decodeResource(getResources(), R.drawable.checking_bg);
        mCheckWarnBg = BitmapFactory.decodeResource(getResources(), R.drawable.check_warn_bg);
        mCheckSuccessBg = BitmapFactory.decodeResource(getResources(), R.drawable.check_success_bg);
        
        // The ring radius is fixed at 96dp whatever the view size; at density 2.0 dip2px gives
        // 192px.
        mArcRadius = dip2px(96.0f);
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        int bw = dip2px(9.0f);
        mArcPaint.setStrokeWidth(bw);
        // Both gradient stops are the same green, so the SweepGradient built for the ring paints a
        // solid color.
        mArcColors = new int[] {0xff22cd00 ,0xff22cd00 };
        
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(0xff22cd00);
        
        mRec = new RectF();
    }
    

    float cx; //x坐标位置
    float cy; //y坐标位置
    
    float mArcRadius; //半径
    Paint mArcPaint; //画笔
    RectF mRec; //画框
    
    int[] mArcColors; //封装渐变效果
    float[] mArcPositions = null; //颜色在渐变中所在位置
    
    Paint mCirclePaint; //小圆画笔
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mScale = getScale();
        
        // The integer division happens before the float assignment, so a 601px-wide view gives cx
        // = 300.
        cx = getWidth() / 2;
        cy = getHeight() / 2;
        float mLeft = cx - mArcRadius; 
        float mRight = cx + mArcRadius;
        float mTop = cy - mArcRadius;
        float mBottom = cy + mArcRadius;
        
        // mRec bounds the progress ring: with a 192px radius in a 600px view it spans 108 to 492
        // on both axes.
        mRec.set(mLeft, mTop, mRight, mBottom);
        mBoardBitmapMatrix = getBoardBitmapMatrix();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this) {
        	Bitmap mBitmap = null;
        	try {
	        	// Each frame is built in a new full-size ARGB bitmap and copied onto the view
	        	// canvas at the end. The finally block recycles that bitmap whether or not drawing
	        	// succeeded.
	        	mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	            Canvas mCanvas = new Canvas(mBitmap);
	
	            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
	                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	
	            drawBackgroundImage(mCanvas);

	            float mCenterX = getWidth() / 2;
	            float mCenterY = getHeight() / 2;
	            
	        	// Both angles gain 60 before each wedge, so wedge i spans -90+60i to -30+60i
	        	// degrees. For example, i=0 covers twelve to two o'clock and i=5 ends back at
	        	// twelve. mSweepAngle holds the end angle, not a sweep.
	        	float mStartAngle = -150;
	            float mSweepAngle = -90;

	        	for (int i = 0; i < mProgressCount ; i++) {
	        		mStartAngle += 60;
	        		mSweepAngle += 60;
		            // The radius is half the width, which equals half the height because onMeasure
		            // makes the view square. A passed check shows the normal image and a failed
		            // one shows the warning image.
		            drawArcBitmap(mCanvas, mCenterX, mCenterY, mCenterX, mStartAngle, mSweepAngle, mCheckResultArr[i] ? mBoardNomalBg : mBoardWarnBg);
	        	}

	        	drawCicrePointArcBitmap(mCanvas, mCenterX, mCenterY, mCenterX, -90, 120, mBoardCicleBg);
	            
	            canvas.drawBitmap(mBitmap, 0, 0, null);
        	} catch (Exception e) {

        	} finally {
        		if (mBitmap != null) {
        			try {
        				mBitmap.recycle();
        			} catch (Exception e) {
        				
        			}
        		}
        	}
        }
        super.dispatchDraw(canvas);
    }

    private void drawBackgroundImage(Canvas canvas) {
        canvas.drawBitmap(mBoardBg, mBoardBitmapMatrix, null);
    }
    

    /**
     * Clips the canvas to a pie wedge and draws the whole dial image through it, so only that
     * slice shows. The path runs from the center to the point at startAngle, then to the point at
     * the end angle, and adds the outer arc over the view bounds for end minus start degrees. save
     * and restore keep the clip limited to this wedge.
     */
    private void drawArcBitmap(Canvas canvas, float centerX, float centerY, float radius, float startAngle, float sweepAngle, Bitmap bitmap) {
        Path mPath = new Path();
        mPath.moveTo(centerX, centerY);
        mPath.lineTo((float)(centerX + radius * Math.cos(startAngle * Math.PI / 180)), 
        		(float)(centerY + radius * Math.sin(startAngle * Math.PI / 180)));
        mPath.lineTo((float)(centerX + radius * Math.cos(sweepAngle * Math.PI / 180)), 
        		(float)(centerY + radius * Math.sin(sweepAngle * Math.PI / 180)));
        mPath.addArc(new RectF(0, 0, getWidth(), getHeight()), startAngle, sweepAngle - startAngle);
        
        canvas.save();
        canvas.clipPath(mPath);
        
        canvas.drawBitmap(bitmap, mBoardBitmapMatrix, null);
        
        canvas.restore();
    }

    /**
     * Draws the progress ring and its end dot. The canvas is turned -90 degrees so that the arc's
     * 0 is at twelve o'clock, and the arc then runs clockwise from mDialStartAngle for mDialAngle
     * degrees. The dot is placed at the top of the ring after the canvas is rotated by mDialAngle,
     * so an angle of 120 puts it at four o'clock.
     */
    private void drawCicrePointArcBitmap(Canvas canvas, float centerX, float centerY, float radius, float startAngle, float sweepAngle, Bitmap bitmap) {
        canvas.save();
        canvas.rotate(-90, cx, cy); //矩阵旋转
        // Stop positions are fractions of a full turn, so a mDialAngle of 90 gives {0, 0.25}.
        mArcPositions = new float[]{0, mDialAngle / 360}; //颜色在渐变中所占位置
        mArcPaint.setShader(new SweepGradient(cx, cy, mArcColors, mArcPositions));//设置渐变效果
        canvas.drawArc(mRec, mDialStartAngle, mDialAngle, false, mArcPaint); //画圆弧

        canvas.restore();
        
        canvas.save();
        canvas.rotate(mDialAngle, cx, cy);
        canvas.drawCircle(cx, cy - mArcRadius,dip2px(4.4f), mCirclePaint); //(cx, cy - mArcRadius)是小圆中心点
        canvas.restore();
    }

    /**
     * Places six bitmaps, one every 60 degrees clockwise from twelve o'clock, so the array needs
     * at least six entries. Each is scaled by mScale and shifted from the center by half the
     * scaled background size, along sin for x and minus cos for y. Nodes in the lower half (cos
     * below 0, i = 2 to 4) are raised by their full two-thirds height, the others by half of it.
     */
    private void drawNodeImage(Canvas canvas, Bitmap[] bitmap) {
        float mBgHeight = mBoardBg.getHeight();
        float mBgWidth = mBoardBg.getWidth();

        float mNodeHeight = mCheckBg.getHeight() - mCheckBg.getHeight() / 3;
        float mNodeWidth = mCheckBg.getWidth();
        
        float mWidth = getWidth();
        float mHeight = getHeight();
        
        for (int i = 0; i < 6; i++) {
            Bitmap mb = bitmap[i];
            Matrix mMatrix = new Matrix();

            mMatrix.setScale(mScale, mScale);

            float mCosAngle = (float)Math.cos(i * 60 * Math.PI / 180);
            float mSinAngle = (float)Math.sin(i * 60 * Math.PI / 180);
            float mTransWidht = mWidth / 2.0f - mScale * mNodeWidth / 2 + mBgWidth / 2 * mScale * mSinAngle;
            float mTransHeight = mHeight / 2.0f - mNodeHeight * mScale / (mCosAngle < 0 ? 1 : 2) - mBgHeight / 2 * mScale * mCosAngle;
            
            mMatrix.postTranslate(mTransWidht, mTransHeight);

            canvas.drawBitmap(mb, mMatrix, null);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (measuredWidth > measuredHeight) {
            setMeasuredDimension(measuredHeight, measuredHeight);
        } else {
            setMeasuredDimension(measuredWidth, measuredWidth);
        }
    }

    /**
     * Scales the background by mScale, then moves it so its center lands on the view center. For
     * example, a 400px image at scale 1.2 in a 600px view is offset by 300 - 240 = 60px.
     */
    private Matrix getBoardBitmapMatrix() {
        // 操作控件背景缩放
        Matrix mMatrix = new Matrix();

        float mBgHeight = mBoardBg.getHeight();
        float mBgWidth = mBoardBg.getWidth();

        float mOffsetWidth = getWidth() / 2 - mScale * mBgWidth / 2;
        float mOffsetHeight = getHeight() / 2 - mScale * mBgHeight / 2;

        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mOffsetWidth, mOffsetHeight);

        return mMatrix;
    }

    /**
     * Fits the background plus two thirds of a node image on each axis and keeps the smaller
     * ratio. For example, a width of 600 with a 400px background and a 300px node gives 600 / (400
     * + 200) = 1.0.
     */
    private float getScale() {
        float mBgHeight = mBoardBg.getHeight();
        float mBgWidth = mBoardBg.getWidth();
        
        float mNodeHeight = mCheckBg.getHeight();
        float mNodeWidth = mCheckBg.getWidth();
        
        float pro1 = getWidth() / (mNodeWidth - mNodeWidth / 3.0f + mBgWidth);
        float pro2 = getHeight() / (mNodeHeight - mNodeHeight / 3.0f + mBgHeight);
        
        return pro1 > pro2 ? pro2 : pro1;
    }
    
    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel; 4.4dp at density 1.5
     * gives (int) 7.1 = 7.
     */
    private int dip2px(float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    // sweep gradient
    float mDialAngle = 0f; //圆弧角度
    /**
     * The start angle is measured from twelve o'clock because of the -90 rotation. While it is 0,
     * the dot rotated by mDialAngle sits at the arc's end.
     */
    float mDialStartAngle = 0f; //初始角度
    
    /**
     * The angle is not clamped: with a sweep of 360 or more, drawArc paints a full ring while the
     * dot keeps rotating.
     */
    public void setProgressRingAngle(float angle) {
        mDialAngle = angle; //角度
        invalidate(); //重绘
    }

    public float getProgressRingAngle() {
        return mDialAngle;
    }
    
    /**
     * Holds one result per wedge, true for normal, and all start true. Entries are only
     * overwritten, so a later, lower count keeps older results for the wedges it no longer fills.
     */
    boolean [] mCheckResultArr = new boolean[]{true, true, true, true, true, true};
    
    /**
     * count is the number of finished checks and result belongs to the latest one, stored at index
     * count-1. A count of 7 or more overflows the six-slot array here. A count of 0 or less stores
     * nothing and leaves every wedge empty.
     */
    public void setCheckResult(int count, boolean result) {
    	mProgressCount = count;
    	
    	if (count > 0) {
    		mCheckResultArr[count - 1] = result;
    	}
    	
        invalidate();
    }
    
}
