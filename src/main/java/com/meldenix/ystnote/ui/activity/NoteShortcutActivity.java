/*
 * Shows a shortcut panel with a text-note option and a voice-note option that slide up on entry
 * and slide down before the screen closes, and returns the choice to the caller as an activity
 * result. A click records its result with setResult first and then starts the disappear animation.
 * The last animator of that animation calls exit when it ends, so the result is already in place
 * when finish runs. Both option views use one vertical offset built from four dimension resources.
 * The voice animator always gets the longer duration, and only its listener shows or hides the
 * close button and ends the screen.
 */
package com.meldenix.ystnote.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.BaseNoteActivity;

public class NoteShortcutActivity extends BaseNoteActivity implements View.OnClickListener {

    private ImageView iv_close_add_note;
    private LinearLayout ll_add_text_note;
    private LinearLayout ll_add_voice_note;

    private LinearLayout ll_add_note;
    /**
     * Set in doOnCreate and cleared after the first onResume, so the entry animation runs once per
     * creation and not again when the screen resumes after being covered.
     */
    private boolean isFirstEnter = false;


    @Override
    protected void doOnCreate() {
        setContentView(R.layout.act_note_shortcut);

        isFirstEnter = true;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstEnter) {
            startAppearAnimation();
            isFirstEnter = false;
        }
    }

    private void initViews() {
        iv_close_add_note = (ImageView) findViewById(R.id.iv_close_add_note);
        ll_add_text_note = (LinearLayout) findViewById(R.id.ll_add_text_note);
        ll_add_voice_note = (LinearLayout) findViewById(R.id.ll_add_voice_note);

        ll_add_note = (LinearLayout) findViewById(R.id.ll_add_note);

        iv_close_add_note.setOnClickListener(this);
        ll_add_text_note.setOnClickListener(this);
        ll_add_voice_note.setOnClickListener(this);
        ll_add_note.setOnClickListener(this);
    }

    /**
     * 出现动画
     */
    private void startAppearAnimation() {
        // The second argument is used as the duration, not as a start delay: the text option
        // animates for 500 ms and the voice option for 550 ms, so the voice animator finishes last
        // and is the one flagged to reveal the close button.
        ObjectAnimator textAnimator = createAppearValueAnimator(ll_add_text_note, 500, false);
        ObjectAnimator voiceAnimator = createAppearValueAnimator(ll_add_voice_note, 550, true);

        textAnimator.start();
        voiceAnimator.start();
    }

    /**
     * 马上要结束时的动画
     */
    private void startDisappearAnimation() {
        // Durations of 300 ms and 350 ms make the voice animator end last, so exit runs only after
        // both options have moved out.
        ObjectAnimator textAnimator = createDisappearValueAnimator(ll_add_text_note, 300, false);
        ObjectAnimator voiceAnimator = createDisappearValueAnimator(ll_add_voice_note, 350, true);

        textAnimator.start();
        voiceAnimator.start();
    }


    private ObjectAnimator createAppearValueAnimator(View target, long delay, final boolean lastAnimator) {
        // Animates translationY from the summed pixel sizes of dp110, dp60, twice dp10 and ts16
        // down to 0, so the view starts that far below its laid-out position and rises into place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY",
                (getResources().getDimensionPixelSize(R.dimen.dp110) + getResources().getDimensionPixelSize(R.dimen.dp60)
                        + getResources().getDimensionPixelSize(R.dimen.dp10) * 2
                        + getResources().getDimensionPixelSize(R.dimen.ts16)), 0);
        animator.setDuration(delay);
        // Only the last-finishing animator gets a listener, so the close button appears once,
        // after both options are in place.
        if (lastAnimator) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    iv_close_add_note.setVisibility(View.VISIBLE);
                }


                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        return animator;
    }

    private ObjectAnimator createDisappearValueAnimator(View target, long delay, final boolean lastAnimator) {
        // Reverse of the appear motion, moving from 0 down to the same summed offset.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", 0,
                (getResources().getDimensionPixelSize(R.dimen.dp110) + getResources().getDimensionPixelSize(R.dimen.dp60)
                        + getResources().getDimensionPixelSize(R.dimen.dp10) * 2
                        + getResources().getDimensionPixelSize(R.dimen.ts16)));
        animator.setDuration(delay);
        if (lastAnimator) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The close button is hidden as soon as the voice animator starts, so it is
                    // gone for the whole slide-out.
                    iv_close_add_note.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    exit();
                }


                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        return animator;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_add_note) {
            // Closing returns RESULT_CANCELED with no data, while the text and voice options
            // return RESULT_OK with add_note_type set to "1" or "2".
            setResult(RESULT_CANCELED);
            startDisappearAnimation();
        } else if (v.getId() == R.id.ll_add_text_note) {
            Intent intent = new Intent();
            intent.putExtra("add_note_type", "1");
            setResult(RESULT_OK, intent);
            startDisappearAnimation();
        } else if (v.getId() == R.id.ll_add_voice_note) {
            Intent intent = new Intent();
            intent.putExtra("add_note_type", "2");
            setResult(RESULT_OK, intent);
            startDisappearAnimation();
        }else if (v.getId() == R.id.ll_add_note) {
            // A tap on ll_add_note cancels in the same way as the close button.
            setResult(RESULT_CANCELED);
            startDisappearAnimation();
        }
    }


    private void exit() {
        finish();
        // No enter animation (0) for the screen that is revealed and alphaout for this one; it
        // follows finish so the transition applies to this closing.
        overridePendingTransition(0, R.anim.alphaout);
    }

}
