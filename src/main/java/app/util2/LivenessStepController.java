/*
 * Picks a random sequence of liveness actions and shows each one as an animated image and a text
 * hint in one of two panels that take turns. initDetectionSteps shuffles four actions and keeps
 * the first stepCount of them. initStepViews must run before showNextStep, which hides the current
 * panel, switches currentIndex between 0 and 1, binds the new action and animates it in. Drawables
 * are cached by resource id, either preloaded by loadStepDrawables or loaded on first use. With
 * hintFlag other than "0", panels are bound but stay invisible.
 */
package app.util2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class LivenessStepController {

    private Context context;
    /**
     * Must not exceed 4, the size of the shuffled action list.
     */
    private int stepCount = 3; // 默认为3步
    public ArrayList<Detector.DetectionType> detectionSteps;
    /**
     * -1 means no step has been shown yet.
     */
    public int currentIndex = -1; // 从0开始
    private String hintFlag;

    public View[] stepViews;
    private HashMap<Integer, Drawable> drawableCache;
    private View rootView;

    public LivenessStepController(Context context, View rootView, String hintFlag) {
        this.context = context;
        this.rootView = rootView;
        this.drawableCache = new HashMap<Integer, Drawable>();
        this.hintFlag = hintFlag;
    }

    public void loadStepDrawables() {
        int[] res = new int[]{
                R.drawable.liveness_head_pitch, R.drawable.liveness_head_yaw, R.drawable.liveness_mouth_open_closed,
                R.drawable.liveness_eye_open_closed};

        for (int r : res) {
            drawableCache.put(r, context.getResources().getDrawable(r));
        }
    }

    public void initStepViews() {
        // Both panel ids must exist under rootView, or the visibility loop fails on null.
        stepViews = new View[2];
        stepViews[0] = rootView.findViewById(R.id.liveness_layout_first_layout);
        stepViews[1] = rootView.findViewById(R.id.liveness_layout_second_layout);


        for (View v : stepViews) {
            v.setVisibility(View.INVISIBLE);
        }

    }

    public void showNextStep(Detector.DetectionType type, long delay) {
        Animation rightin = AnimationUtils.loadAnimation(context, R.anim.liveness_rightin);
        Animation leftout = AnimationUtils.loadAnimation(context, R.anim.liveness_leftout);
        // The first call hides panel 0 with startAnimation. Later calls hide the current panel and
        // attach the leave animation with setAnimation.
        if (currentIndex != -1) {
            if("0".equals(hintFlag)) {
                stepViews[currentIndex].setVisibility(View.INVISIBLE);
                stepViews[currentIndex].setAnimation(leftout);
            }
        } else {
            if("0".equals(hintFlag)) {
                stepViews[0].setVisibility(View.INVISIBLE);
                stepViews[0].startAnimation(leftout);
            }
        }

        // Cycles -1 → 0 → 1 → 0 → 1, so consecutive steps always use different panels.
        currentIndex = (currentIndex == -1) ? 0
                : (currentIndex == 0 ? 1 : 0);


        bindStepView(type, stepViews[currentIndex]);
        if("0".equals(hintFlag)) {
            stepViews[currentIndex].setVisibility(View.VISIBLE);
            stepViews[currentIndex].startAnimation(rightin);
        }
    }

    private void bindStepView(Detector.DetectionType type, View step) {
        ImageView stepImage = (ImageView) step.findViewById(R.id.detection_step_image);
        Drawable drawable = getStepDrawable(type);
        stepImage.setImageDrawable(drawable);
        // The cast requires each step drawable to be an AnimationDrawable. Cached instances are
        // shared by both panels and restarted on every bind.
        AnimationDrawable animationDrawable = (AnimationDrawable) stepImage.getDrawable();
        animationDrawable.start();
        TextView stepHint = (TextView) step.findViewById(R.id.detection_step_name);
        stepHint.setText(getStepText(type));
    }

    private Drawable getStepDrawable(Detector.DetectionType type) {
        // An unmapped type keeps -1, and loading resource -1 throws.
        int stepDrawable = -1;
        switch (type) {
            case POS_PITCH:
            case POS_PITCH_UP:
            case POS_PITCH_DOWN:
                stepDrawable = R.drawable.liveness_head_pitch;
                break;
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
            case POS_YAW:
                stepDrawable = R.drawable.liveness_head_yaw;
                break;
            case MOUTH:
                stepDrawable = R.drawable.liveness_mouth_open_closed;
                break;
            case BLINK:
                stepDrawable = R.drawable.liveness_eye_open_closed;
                break;
            default:
                break;
        }

        Drawable drawable = drawableCache.get(stepDrawable);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(stepDrawable);
            drawableCache.put(stepDrawable, drawable);
        }
        return drawable;
    }

    private String getStepText(Detector.DetectionType type) {
        // Unmapped types, including POS_PITCH_UP and POS_PITCH_DOWN, get null text even though
        // they have a drawable.
        String stepText = null;
        switch (type) {
            case POS_PITCH:
                stepText = "缓慢点头";
                break;
            case POS_YAW_LEFT:
                stepText = "左转";
                break;
            case POS_YAW_RIGHT:
                stepText = "右转";
                break;
            case POS_YAW:
                stepText = "左右摇头";
                break;
            case MOUTH:
                stepText = "张嘴";
                break;
            case BLINK:
                stepText = "眨眼";
                break;
            default:
                break;
        }
        return stepText;
    }

    public void initDetectionSteps() {
        ArrayList<Detector.DetectionType> standardDetectionStepList = new ArrayList<Detector.DetectionType>();
        standardDetectionStepList.add(Detector.DetectionType.BLINK);
        standardDetectionStepList.add(Detector.DetectionType.MOUTH);
        standardDetectionStepList.add(Detector.DetectionType.POS_PITCH);
        standardDetectionStepList.add(Detector.DetectionType.POS_YAW);

        // For example, a shuffle to [MOUTH, BLINK, POS_YAW, POS_PITCH] with stepCount 3 yields
        // [MOUTH, BLINK, POS_YAW].
        Collections.shuffle(standardDetectionStepList);

        // 随机挑选包含stepCount个动作的步骤列表
        if (stepCount >= 0) {
            detectionSteps = new ArrayList<Detector.DetectionType>(stepCount);
            for (int i = 0; i < stepCount; ++i) {
                detectionSteps.add(standardDetectionStepList.get(i));
            }
        }
    }

    /**
     * Clears the context, rootView and cache, but keeps stepViews and detectionSteps. Methods that
     * use the context must not run after this.
     */
    public void release(){
        rootView = null;
        context = null;
        if(drawableCache != null){
            drawableCache.clear();
        }
    }
}
