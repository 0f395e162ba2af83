/*
 * Shows a speaking effect around a speak button: four side images animate while speaking, and a
 * separate image animates while input is being processed. startSpeaking shows the four images and
 * runs the start animations; when the right-hand start animation ends, its listener moves all four
 * to mAnimDeep or mAnimPale. startDeal runs the stop animations, and when the right-hand stop
 * animation ends, the listener swaps the button image and starts mAnimDeal, but only while mDeal
 * is true. toNormalStatus clears mDeal, stops everything and hides the four images, so the three
 * public methods share that flag and these animation objects.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mitenix.peldeno3.R;

/**
 * 语音说话效果View
 */

public class SpeakView extends LinearLayout {
    /**
     * Follow-on animations started by the right-start listener: mAnimDeep on images 1 and 4,
     * mAnimPale on images 2 and 3.
     */
    private Animation    mAnimDeep;
    private Animation    mAnimPale;
    /**
     * Runs on mDealIv once the right-hand stop animation ends while mDeal is true.
     */
    private Animation    mAnimDeal;
    /**
     * Each left or right animation object is shared by two images (left by 1 and 2, right by 3 and
     * 4); only the right-hand ones get listeners, so their end alone drives the next stage.
     */
    private Animation    mAnimLeftStop;
    private Animation    mAnimRightStop;
    private Animation    mAnimLeftStart;
    private Animation    mAnimRightStart;
    private ImageView    mImg1;
    private ImageView    mImg2;
    private ImageView    mImg3;
    private ImageView    mImg4;
    /**
     * Read only in the right-stop end callback; startDeal sets it and toNormalStatus clears it, so
     * a stop animation that ends after a reset does not start the processing effect.
     */
    private boolean      mDeal        = true;
    private ImageView    mSpeakIv;
    private ImageView    mDealIv;

    public SpeakView(Context context) {
        this(context, null);
    }

    public SpeakView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeakView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root adds the layout's children to this view, so the lookups
        // below search inside it and the ids must exist in that layout.
        View view = inflater.inflate(R.layout.gradient_view_layout, this);

        mImg1 = (ImageView) view.findViewById(R.id.img_1);
        mImg2 = (ImageView) view.findViewById(R.id.img_2);
        mImg3 = (ImageView) view.findViewById(R.id.img_3);
        mImg4 = (ImageView) view.findViewById(R.id.img_4);

        mSpeakIv = (ImageView) view.findViewById(R.id.speak_button);
        mDealIv = (ImageView) view.findViewById(R.id.dealing_button);

        mAnimDeep = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_deep);
        mAnimPale = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_pale);
        mAnimDeal = AnimationUtils.loadAnimation(context, R.anim.circle_team_voice_btn_ring_sending);

        mAnimLeftStop = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_stop_left);
        mAnimRightStop = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_stop_right);
        mAnimLeftStart = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_start_left);
        mAnimRightStart = AnimationUtils.loadAnimation(context, R.anim.nav_voice_speaking_start_right);

        mAnimRightStart.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImg1.startAnimation(mAnimDeep);
                mImg2.startAnimation(mAnimPale);
                mImg3.startAnimation(mAnimPale);
                mImg4.startAnimation(mAnimDeep);
            }
        });
        mAnimRightStop.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mDeal) {
                    mSpeakIv.setImageResource(R.drawable.nav_voice_speak_deal_button);
                    mDealIv.startAnimation(mAnimDeal);
                }
            }
        });
    }

    /**
     * 恢复到普通状态
     */
    public void toNormalStatus() {
        // Cleared before the cancels, so a right-stop end callback that runs afterwards sees false
        // and leaves the normal button image alone; the clearAnimation calls come after the
        // cancels and so also remove anything a start-end callback may have just set.
        mDeal = false;
        mAnimLeftStart.cancel();
        mAnimRightStart.cancel();
        mAnimLeftStop.cancel();
        mAnimRightStop.cancel();
        mDealIv.clearAnimation();
        mImg1.clearAnimation();
        mImg2.clearAnimation();
        mImg3.clearAnimation();
        mImg4.clearAnimation();
        mImg1.setVisibility(GONE);
        mImg2.setVisibility(GONE);
        mImg3.setVisibility(GONE);
        mImg4.setVisibility(GONE);
        mSpeakIv.setImageResource(R.drawable.nav_voice_speak_button);
    }

    /**
     * 开始说话
     */
    public void startSpeaking() {
        // Undoes what startDeal leaves behind: stops the dealing animation and restores the plain
        // button image; the four images are made visible again because toNormalStatus hides them.
        mDealIv.clearAnimation();
        mSpeakIv.setImageResource(R.drawable.nav_voice_speak_button);
        mImg1.setVisibility(VISIBLE);
        mImg2.setVisibility(VISIBLE);
        mImg3.setVisibility(VISIBLE);
        mImg4.setVisibility(VISIBLE);
        mImg1.startAnimation(mAnimLeftStart);
        mImg2.startAnimation(mAnimLeftStart);
        mImg3.startAnimation(mAnimRightStart);
        mImg4.startAnimation(mAnimRightStart);
    }

    /**
     * 正在处理
     */
    public void startDeal() {
        // Set before the stop animations start, because their end callback checks it to decide
        // whether to switch to the processing effect.
        mDeal = true;
        mImg1.startAnimation(mAnimLeftStop);
        mImg2.startAnimation(mAnimLeftStop);
        mImg3.startAnimation(mAnimRightStop);
        mImg4.startAnimation(mAnimRightStop);
    }
}
