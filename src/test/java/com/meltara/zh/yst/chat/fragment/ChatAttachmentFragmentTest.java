package com.meltara.zh.yst.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meltara.zh.sdk.im.logic.black.service.message.payloads.FileLinkPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.forward.ForwardFileLink;
import com.meltara.zh.yst.common.viewsupport.ClickableSpanTextView;
import com.meltara.zh.yst.common.viewsupport.MsgPullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The attachment panel's grid lists 相册 and 拍照 once the fragment is shown; with calls disabled it
 * shows their disabled icons, and with calls enabled again its normal icons and its tap handling.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentFragmentTest {

    @Test
    public void gridListsAlbumAndCamera() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatAttachmentFragment fragment = new ChatAttachmentFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        GridView grid = fragment.getView().findViewById(R.id.attachment_gridview);
        ListAdapter adapter = grid.getAdapter();
        assertNotNull("the grid has no adapter", adapter);
        assertEquals(2, adapter.getCount());
        assertEquals("相册", ((TextView) adapter.getView(0, null, grid).findViewById(R.id.grid_item_attachment_name)).getText().toString());
        assertEquals("拍照", ((TextView) adapter.getView(1, null, grid).findViewById(R.id.grid_item_attachment_name)).getText().toString());
        fragment.setCallIsEnabled(false);
        ShadowLooper.idleMainLooper();
        ImageView icon = grid.getChildAt(0).findViewById(R.id.grid_item_attachment_icon);
        assertEquals(R.drawable.attachment_panel_picture_disable, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        fragment.setCallIsEnabled(true);
        ShadowLooper.idleMainLooper();
        assertNotNull("a tap on 相册 does nothing", grid.getOnItemClickListener());
        icon = grid.getChildAt(0).findViewById(R.id.grid_item_attachment_icon);
        assertEquals(R.drawable.attachment_panel_picture_s, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** A link color set on a ClickableSpanTextView colours its link. */
    @Test
    public void linkColorColoursLink() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClickableSpanTextView text = new ClickableSpanTextView(host);
        text.setSpanText("当前网络不可用，请检查网络设置", new String[]{"网络设置"}, null);
        text.setLinkColor(Color.RED);
        ClickableSpan span = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0];
        TextPaint paint = new TextPaint(text.getPaint());
        span.updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());
    }

    /** A link color set on a ClickableSpanTextView before any text with a link is kept, with no crash. */
    @Test
    public void linkColorBeforeSpanText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClickableSpanTextView text = new ClickableSpanTextView(host);
        text.setLinkColor(Color.RED);
        assertEquals(Color.RED, text.getPaint().linkColor);
    }

    /** The chat's pull-down header, shown while older messages load, goes back when its progress stops, asking no new page. */
    @Test
    public void pullDownProgressStops() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgPullDownView pull = new MsgPullDownView(host);
        pull.addView(new View(host), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 800));
        int[] pages = new int[1];
        pull.setOnRefreshAdapterDataListener(new MsgPullDownView.OnRefreshAdapterDataListener() {
            @Override
            public void pullDownRefreshData() {
                pages[0]++;
            }

            @Override
            public void pullUpRefreshData() {
            }
        });
        for (int i = 0; i < 2; i++) {
            pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            pull.layout(0, 0, 480, 800);
            pull.setProgressText("加载中");
            pull.getChildAt(0).setMinimumHeight(60); // the header's height on a phone
        }
        assertTrue(pull.getTopViewHeight() > 0);
        pull.setTopViewInitialize(true);
        pull.scrollTo(0, 0);
        pull.stopProgressShow();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, pages[0]);
        assertEquals(pull.getTopViewHeight(), pull.getScrollY());
    }

    /** A cancel sent to the chat's pull-down view by an ancestor reaches the row under the finger, which is pressed no more. */
    @Test
    public void pullDownCancelReachesRow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgPullDownView pull = new MsgPullDownView(host);
        View row = new View(host);
        row.setClickable(true);
        pull.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 800));
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 800);
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        assertTrue(row.isPressed());
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 100, 10, 0));
        assertFalse("the row stays pressed", row.isPressed());
    }

    /** A file forwarded from its file link payload reads [文件] and the file's name. */
    @Test
    public void fileLinkForwardTextNamesFile() {
        FileLinkPayload payload = new FileLinkPayload();
        payload.setTitle("季度报告.pdf");
        assertEquals("[文件]季度报告.pdf", new ForwardFileLink(payload).getForWardText(RuntimeEnvironment.getApplication()));
    }
}
