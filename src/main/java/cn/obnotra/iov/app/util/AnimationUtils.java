/*
 * Plays short property animations for the collect, like and send-heart buttons and for a transient
 * refresh prompt. Each method builds fresh ObjectAnimators on the given views and starts them at
 * once, and where needed an end listener hides helper views, swaps an icon or starts the next
 * step. Distances come from the views' current size or position, so the views must already be laid
 * out when these methods are called. Nothing is kept between calls.
 */
package cn.obnotra.iov.app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.mitenix.peldeno3.R;

public class AnimationUtils {

    /**
     * 收藏动画
     */
    public static void collectAnim(Context context, final ImageView animIv, final ImageView srcIv) {
        ViewUtils.visible(animIv);
        float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        // Example: animIv top 300 px, srcIv top 120 px and distance 30 px (10 dp at density 3)
        // give disY 150, so animIv rises until its top sits 10 dp below srcIv's top.
        final float disY = animIv.getTop() - srcIv.getTop() - distance;
        ObjectAnimator llRotObj = ObjectAnimator.ofFloat(animIv, "rotation", 0, 360);
        llRotObj.setRepeatMode(ObjectAnimator.INFINITE);
        ObjectAnimator llTransObj = ObjectAnimator.ofFloat(animIv, "translationY", 0, -disY);
        AnimatorSet animatorSet = new AnimatorSet();
        // Rotation and rise run together, both lasting 500 ms.
        animatorSet.playTogether(llRotObj, llTransObj);
        animatorSet.setDuration(500).start();
        // The listener is added after start; only onAnimationEnd does work, hiding the flying icon
        // and switching the source view to the collected icon once the run finishes.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(animIv);
                srcIv.setImageResource(R.drawable.ico_collection_pressed);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * 取消收藏动画
     */
    public static void cancelCollectedAnim(Context context, final ImageView lanimIv, final ImageView ranimIv, ImageView srcIv) {
        // The source icon switches to the normal one at once; the two helper icons then play the
        // breaking effect over it.
        srcIv.setImageResource(R.drawable.ico_collection_normal);
        ViewUtils.visible(lanimIv, ranimIv);
        // Both halves drop 30 dp while tilting 45 degrees outwards, shifting 8 px sideways and
        // fading only as far as 0.8 alpha.
        float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        ObjectAnimator lrotObj = ObjectAnimator.ofFloat(lanimIv, "rotation", 0, -45);
        ObjectAnimator ltransxObj = ObjectAnimator.ofFloat(lanimIv, "translationX", 0, -8);
        ObjectAnimator ltransyObj = ObjectAnimator.ofFloat(lanimIv, "translationY", 0, distance);
        ObjectAnimator lalphaObj = ObjectAnimator.ofFloat(lanimIv, "alpha", 1f, 0.8f);
        AnimatorSet laniSet = new AnimatorSet();
        laniSet.playTogether(lrotObj, ltransxObj, ltransyObj, lalphaObj);
        laniSet.setDuration(200).start();

        ObjectAnimator rrotObj = ObjectAnimator.ofFloat(ranimIv, "rotation", 0, 45);
        ObjectAnimator rtransxObj = ObjectAnimator.ofFloat(ranimIv, "translationX", 0, 8);
        ObjectAnimator rtransyObj = ObjectAnimator.ofFloat(ranimIv, "translationY", 0, distance);
        ObjectAnimator ralphaObj = ObjectAnimator.ofFloat(ranimIv, "alpha", 1f, 0.8f);
        AnimatorSet raniSet = new AnimatorSet();
        raniSet.playTogether(rrotObj, rtransxObj, rtransyObj, ralphaObj);
        raniSet.setDuration(200).start();
        // Only the right set has a listener; both sets start together and last 200 ms, so its end
        // also marks the left set's end, and both icons are hidden there.
        raniSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(lanimIv, ranimIv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 送爱心动画
     */
    public static void sendHeartAnim(ImageView starIv) {
        // Example: a 60 px tall icon rises 42 px; the cast drops any fraction.
        int verTransDis = (int) (starIv.getHeight() * 0.7);// 竖向移动距离
        ObjectAnimator starLlObj1 = ObjectAnimator.ofFloat(starIv, "translationY", 0, -verTransDis);
        ObjectAnimator objX = ObjectAnimator.ofFloat(starIv, "scaleX", 1f, 1.2f);
        ObjectAnimator objY = ObjectAnimator.ofFloat(starIv, "scaleY", 1f, 1.2f);
        ObjectAnimator objX2 = ObjectAnimator.ofFloat(starIv, "scaleX", 1.2f, 1f);
        ObjectAnimator objY2 = ObjectAnimator.ofFloat(starIv, "scaleY", 1.2f, 1f);
        ObjectAnimator starLlObj2 = ObjectAnimator.ofFloat(starIv, "translationY", -verTransDis, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        // Resulting order: rise, then grow to 1.2 on both axes, then shrink back, then fall, each
        // step 300 ms, about 1200 ms in all.
        animatorSet.play(starLlObj1).before(objX);
        animatorSet.playTogether(objX, objY);
        animatorSet.play(objX2).with(objY2).after(objX);
        animatorSet.play(starLlObj2).after(objX2);
        animatorSet.setDuration(300).start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted on the global bus only after the whole sequence ends.
                EventBusManager.global().post(new RefreshDataEvent(true));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * 点赞动画
     */
    public static void thumbUpAnim(ImageView animIv) {
        // The liked icon is set before animating, so it shows even if the animation is
        // interrupted.
        animIv.setImageResource(R.drawable.ico_thumbed_up);

        int horTransDis = animIv.getWidth();// 横向移动距离
        // Example: a 50 by 40 px icon moves 50 px right and rises 28 px, then to 36.4 px in the
        // middle phase.
        int verTransDis = (int) (animIv.getHeight() * 0.7);// 竖向移动距离
        ObjectAnimator animatorLlLxObj1 = ObjectAnimator.ofFloat(animIv, "translationY", 0, -verTransDis);
        ObjectAnimator objX1 = ObjectAnimator.ofFloat(animIv, "scaleX", 1f, 1.4f);
        ObjectAnimator objY1 = ObjectAnimator.ofFloat(animIv, "scaleY", 1f, 1.4f);
        ObjectAnimator animatorLlLxObj2 = ObjectAnimator.ofFloat(animIv, "translationX", 0, horTransDis);
        ObjectAnimator animatorLlLxObj3 = ObjectAnimator.ofFloat(animIv, "translationY", -verTransDis, -verTransDis * 1.3f);
        ObjectAnimator animatorLlLxObj4 = ObjectAnimator.ofFloat(animIv, "rotation", 0f, 25f);
        ObjectAnimator animatorLlLxObj5 = ObjectAnimator.ofFloat(animIv, "translationX", horTransDis, 0);
        ObjectAnimator animatorLlLxObj6 = ObjectAnimator.ofFloat(animIv, "translationY", -verTransDis * 1.3f, 0);
        ObjectAnimator animatorLlLxObj7 = ObjectAnimator.ofFloat(animIv, "rotation", 25f, 0f);
        ObjectAnimator objX2 = ObjectAnimator.ofFloat(animIv, "scaleX", 1.4f, 1f);
        ObjectAnimator objY2 = ObjectAnimator.ofFloat(animIv, "scaleY", 1.4f, 1f);
        AnimatorSet animatorSetLlLx = new AnimatorSet();
        // Three phases of 400 ms: rise; then grow to 1.4, slide right one width, rise further and
        // tilt 25 degrees; then return every property to rest together.
        animatorSetLlLx.play(animatorLlLxObj1).before(objX1);
        animatorSetLlLx.playTogether(objX1, objY1, animatorLlLxObj2, animatorLlLxObj3, animatorLlLxObj4);
        animatorSetLlLx.play(animatorLlLxObj5).with(animatorLlLxObj6).with(animatorLlLxObj7).with(objX2).with(objY2).after(objX1);
        animatorSetLlLx.setDuration(400).start();
    }


    /**
     * 取消点赞动画
     */
    public static void cancelThumbUpAnim(ImageView animIv) {
        // The unliked icon is set at once, followed by a 200 ms pulse up to 1.2 and a 200 ms
        // return to 1.
        animIv.setImageResource(R.drawable.ico_thumb_up);
        ObjectAnimator objX1 = ObjectAnimator.ofFloat(animIv, "scaleX", 1f, 1.2f);
        ObjectAnimator objY1 = ObjectAnimator.ofFloat(animIv, "scaleY", 1f, 1.2f);
        ObjectAnimator objX2 = ObjectAnimator.ofFloat(animIv, "scaleX", 1.2f, 1f);
        ObjectAnimator objY2 = ObjectAnimator.ofFloat(animIv, "scaleY", 1.2f, 1f);
        AnimatorSet animatorSetLlLx = new AnimatorSet();
        animatorSetLlLx.play(objX1).with(objY1).before(objX2);
        animatorSetLlLx.playTogether(objX2, objY2);
        animatorSetLlLx.setDuration(200).start();
    }


    /**
     * 显示刷新提示
     */
    public static void showDownloadPrompt(final TextView mRefreshPromptTxt) {
        ViewUtils.visible(mRefreshPromptTxt);
        // Alpha stays at 1 for 300 ms, so this animator only serves as a delay before the hide
        // step, which its end listener starts.
        ObjectAnimator objA = ObjectAnimator.ofFloat(mRefreshPromptTxt, "alpha", 1f, 1f);
        objA.removeAllListeners();
        objA.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideDownloadPrompt(mRefreshPromptTxt);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objA.setDuration(300).start();

    }


    public static void hideDownloadPrompt(final TextView mRefreshPromptTxt) {
        ObjectAnimator objB = ObjectAnimator.ofFloat(mRefreshPromptTxt, "alpha", 1f, 0.4f);
        // After the 2000 ms delay the prompt fades from 1 to 0.4 over 300 ms, so with the show
        // step it stays up for about 2.6 s.
        objB.setStartDelay(2000);
        objB.removeAllListeners();
        objB.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Text is cleared and the view hidden only after the fade; the view keeps alpha
                // 0.4, and the next show call sets alpha back to 1 when its animator starts.
                mRefreshPromptTxt.setText("");
                ViewUtils.gone(mRefreshPromptTxt);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objB.setDuration(300).start();
    }


}
