package com.meltara.zh.yst.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meltara.zh.yst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The attachment panel's grid lists 相册 and 拍照 once the fragment is shown; with calls disabled it
 * shows their disabled icons.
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
    }
}
