/*
 * Turns a row of RadioItem children into a tab bar whose selection also switches the main screen's
 * fragment and header. After each layout pass every child gets a touch listener: pressing an item
 * checks it at once, and releasing inside the item acts on its id through the activity held by the
 * listener; a touch that leaves the item or is cancelled redraws the stored selection. The
 * selected id is kept in checkedId, which setcheck and the static helpers read and write. Tab
 * switching on release needs a listener to have been set first.
 */
package com.meltara.ipcall.widget.radioView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.address.LocalContactFragment;
import com.meltara.ipcall.view.call.IpDialFragment;
import com.meltara.ipcall.view.main.MainActivity;
import com.meltara.ipcall.view.meeting.MeetingFragment;

import app.ipcall.cache.IpAccountStore;

import listener.CheckChangeListener;

public class RadioGp extends LinearLayout {
    /**
     * Id of the selected child, -1 until a selection is stored.
     */
    public int checkedId = -1;

    /**
     * The release handler casts this to CheckChangeListener to reach its activity, so any other
     * implementation fails with ClassCastException on the first tab release.
     */
    public OnCheckChangeListener listener;

    /**
     * Only the attribute constructor registers the layout listener, so a group built with this one
     * gives its children no touch handling.
     */
    public RadioGp(Context context) {
        super(context);
    }

    public RadioGp(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Layout can run many times, and each pass replaces every child's touch listener, so
        // children added later are picked up on the next layout.
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // The handlers below cast every child to RadioItem, so any other child type
                    // fails the layout with a RuntimeException.
                    if (!(child instanceof RadioItem)) {
                        throw new RuntimeException("RadioGp,child must be RadioItem");
                    }
                    RadioItem radio = (RadioItem) child;
                    radio.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Compares raw screen coordinates with the item's screen bounds, so a
                            // finger that slides off the item falls into the else branch and the
                            // old selection is redrawn.
                            if (isTouchInside(RadioGp.this
                                    , v, event)) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (v.getId() > 0) {
                                        if (getListener(RadioGp.this) != null) {
                                            CheckChangeListener checkListener = (CheckChangeListener) getListener(RadioGp.this);
                                            int id = v.getId();
                                            // The three branches match the activity's dial,
                                            // meeting and address tab items; an id matching none
                                            // of them still becomes the selection below.
                                            if (id == MainActivity.callPhoneItemOf(checkListener.activity).getId()) {
                                                IpDialFragment fragment = (IpDialFragment) checkListener.activity.getSupportFragmentManager().findFragmentByTag(IpDialFragment.TAG);
                                                // Tapping the dial tab while its fragment is already
                                                // showing opens the number input panel instead of
                                                // reloading the fragment and header.
                                                if (fragment != null && !fragment.isHidden()) {
                                                    fragment.showInputPanel();
                                                } else {
                                                    MainActivity.openFragment(checkListener.activity, IpDialFragment.TAG);
                                                    MainActivity.headerTitleOf(checkListener.activity).setText(R.string.tab_call_title);
                                                    MainActivity.headerRightOf(checkListener.activity).setVisibility(View.VISIBLE);
                                                    MainActivity.headerRightTextOf(checkListener.activity).setVisibility(View.GONE);
                                                    MainActivity.headerImageOf(checkListener.activity).setImageResource(R.mipmap.ic_setting);
                                                    // With a SIP landline the settings image shows in
                                                    // the header; otherwise the whole right-hand layout
                                                    // is hidden.
                                                    if (IpAccountStore.hasSipLandline()) {
                                                        MainActivity.headerImageOf(checkListener.activity).setVisibility(View.VISIBLE);
                                                    } else {
                                                        MainActivity.rightLayoutOf(checkListener.activity).setVisibility(View.GONE);
                                                    }
                                                }

                                            } else if (id == MainActivity.meetingItemOf(checkListener.activity).getId()) {
                                                MainActivity.openFragment(checkListener.activity, MeetingFragment.TAG);
                                                MainActivity.headerLayoutOf(checkListener.activity).setVisibility(View.VISIBLE);
                                                MainActivity.rightTextOf(checkListener.activity).setText(R.string.hold_meeting);
                                                MainActivity.titleTextOf(checkListener.activity).setText(R.string.tab_meeting_title);
                                                MainActivity.getHeaderRightText(checkListener.activity).setVisibility(View.VISIBLE);
                                                MainActivity.headerImageOf(checkListener.activity).setVisibility(View.GONE);
                                            } else if (id == MainActivity.addressItemOf(checkListener.activity).getId()) {
                                                MainActivity.openFragment(checkListener.activity, LocalContactFragment.TAG);
                                                MainActivity.getHeaderRight(checkListener.activity).setVisibility(View.GONE);
                                                MainActivity.getHeaderTitle(checkListener.activity).setText(R.string.tab_address_title);
                                            }
                                            // The id is stored first and the group is redrawn from
                                            // the stored value, so each child's check state
                                            // follows the tab just chosen.
                                            setCheckedId(RadioGp.this, v.getId());
                                            setcheck(getCheckedId(RadioGp.this));
                                        } else {
                                            // Without a listener no tab is switched and the
                                            // previous selection is drawn back over the press
                                            // highlight.
                                            setcheck(getCheckedId(RadioGp.this));
                                        }
                                    }
                                }
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    RadioItem item = (RadioItem) v;
                                    // Press feedback only; the stored selection changes on
                                    // release.
                                    item.setChecked(true);
                                }
                                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    setcheck(getCheckedId(RadioGp.this));
                                }
                            } else {
                                // Returning false hands a touch outside the item on to the item's
                                // own onTouchEvent.
                                setcheck(getCheckedId(RadioGp.this));
                                return false;
                            }
                            return true;
                        }
                    });
                }
            }
        });
    }

    public static boolean isTouchInside(RadioGp group, View target, MotionEvent event) {
        return group.containsTouch(target, event);
    }

    public static int getCheckedId(RadioGp group) {
        return group.checkedId;
    }

    public static OnCheckChangeListener getListener(RadioGp group) {
        return group.listener;
    }

    public static int setCheckedId(RadioGp group, int id) {
        group.checkedId = id;
        return id;
    }

    /**
     * Edges count as inside: for an item at screen x 100 with width 50, a raw x of 150 is inside
     * and 151 is outside; the y axis follows the same rule.
     */
    public final boolean containsTouch(View target, MotionEvent event) {
        int ivWeight = target.getWidth();
        int ivHeight = target.getHeight();
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (event.getRawX() < x
                || event.getRawX() > x + ivWeight
                || event.getRawY() < y
                || event.getRawY() > y + ivHeight) {
            return false;
        }
        return true;
    }


    public OnCheckChangeListener getOnCheckChangeListener() {
        return listener;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Checks each child whose id equals id and unchecks the others; checkedId changes only on a
     * match, so an id no child has unchecks every item but keeps the old stored value.
     */
    public void setcheck(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                ((RadioItem) getChildAt(i)).setChecked(true);
                this.checkedId = id;
                continue;
            }
            ((RadioItem) getChildAt(i)).setChecked(false);
        }
    }

    /**
     * Declares no methods; callers pass a CheckChangeListener so the touch handler can reach its
     * activity.
     */
    public static interface OnCheckChangeListener {
    }
}
