package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.meltara.zh.ui.lib.album.PreviewPictureActivity;
import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.yst.api.js.JsBridge;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.camera.ActivityCameraForShortVideo;
import com.meltara.zh.yst.chat.activity.ChatFileActivity;
import com.meltara.zh.yst.chat.activity.TextviewPreview;
import com.meltara.zh.yst.picture.activity.EmotionPreviewActivity;
import com.meltara.zh.yst.webview.WebViewImagePreviewActivity;
import com.meltara.zh.yst.picture.activity.PlayVideoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltara.zh.yst.chatdetail.group.GroupListActivity;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.CustomPayload;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

/**
 * IM screens as 张伟 reaches them after his login: 通讯录 → 招呼群组 (the group list and its
 * search), and a chat's 图片 (the album) with the phone's photo, which opens large; in the chat
 * with that photo (a QR code, read from its menu), a page's link and a text: the picture's 聊天文件,
 * the link's web view (收藏, its pictures shown large by its JS API, a failed load), the chat
 * search's 日期 and 链接, the face packages (the IM server's package downloaded, its faces in the panel) and own faces (a photo added), a video of the album
 * sent and played, the short-video camera (a hold of its shutter records a clip), a notice's detail, and 招呼's 收藏.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImScreensTest extends AppDriver {

    @Test
    public void groupListChatFilesAndFavourites() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        HostScreensTest.PhoneAlbum.photo = new File(home.getCacheDir(), "DCIM/Camera/IMG_0001.jpg");
        HostScreensTest.PhoneAlbum.photo.getParentFile().mkdirs();
        // the photo is of a QR code that holds a text
        BitMatrix qr = new QRCodeWriter().encode("三楼会议室", BarcodeFormat.QR_CODE, 200, 200,
                java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage code = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                code.setRGB(x, y, x >= 20 && x < 220 && y >= 20 && y < 220 && qr.get(x - 20, y - 20) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(code, "png", HostScreensTest.PhoneAlbum.photo);
        AppDriver.onMain(() -> {
            Robolectric.setupContentProvider(HostScreensTest.PhoneAlbum.class, MediaStore.AUTHORITY);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // the phone's storage has room (1 GB free)
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        });

        // 通讯录 → 招呼群组: the list of his groups; a search that finds none says so
        AppDriver.click(home.findViewById(R.id.rv_contact));
        AppDriver.idle(500);
        AppDriver.click(home.findViewById(R.id.ll_contact_group));
        Activity groups = AppDriver.follow(home, 5000);
        assertTrue(groups instanceof GroupListActivity);
        AppDriver.onMain(() -> ((EditText) groups.findViewById(R.id.search_edittext)).setText("无此群"));
        List<String> shown = new ArrayList<>();
        ImDriver.waitFor("the search's answer", () -> {
            shown.clear();
            AppDriver.onMain(() -> AppDriver.collect(groups.findViewById(R.id.list_empty_panel), shown));
            return shown.toString().equals("[没有搜索到结果]");
        });
        assertEquals("[没有搜索到结果]", shown.toString());
        AppDriver.onMain(groups::finish);

        // a chat with 李娜: 图片 shows the phone's photo, which opens large
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, "h2000020000000000000000000000000"));
        Activity chat = AppDriver.follow(home, 10000);
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        ImDriver.waitShown(chat, "图片");
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.onMain(() -> clickText(chat.getWindow().getDecorView(), "图片")));
        Activity album = AppDriver.follow(chat, 5000);
        assertTrue(album instanceof ZHAlbumActivity);
        GridView grid = ImDriver.albumGrid(album);
        assertEquals(1, grid.getAdapter().getCount());
        AppDriver.idle(400); // performItemClick takes no pause of its own: the user's pause
        AppDriver.onMain(() -> grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0));
        Activity preview = AppDriver.follow(album, 5000);
        assertTrue(preview instanceof PreviewPictureActivity);
        View photo = preview.findViewById(R.id.item_preview_picture_photoview);
        ImDriver.waitFor("the photo shown large", () -> AppDriver.onMain(photo::isShown)
                && preview.findViewById(R.id.item_preview_picture_loading).getVisibility() == View.GONE);
        assertTrue(AppDriver.onMain(photo::isShown));
        assertEquals(View.GONE, preview.findViewById(R.id.item_preview_picture_loading).getVisibility());
        AppDriver.onMain(preview::finish);

        // the photo ticked and sent, kept as a favourite (收藏)
        AppDriver.idle(400); // performItemClick records no touch: the user's pause
        AppDriver.click(AppDriver.onMain(() -> grid.getAdapter().getView(0, null, grid)).findViewById(R.id.item_select_picture_selected));
        AppDriver.click(album.findViewById(R.id.select_picture_send));
        AppDriver.onMain(() -> shadowOf(chat).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent()));
        ListView rows = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));
        ImDriver.waitFor("the picture listed", () -> rows.getAdapter().getCount() == 1);
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        ImDriver.layout(chat);
        ImForwardTest.menu(chat, rows, "收藏");
        // its menu reads the QR code: the text shows large
        ImForwardTest.menu(chat, rows, "识别图中二维码");
        Activity decoded = AppDriver.follow(chat, 5000);
        assertTrue(decoded instanceof TextviewPreview);
        assertEquals("三楼会议室", ((TextView) decoded.findViewById(R.id.tv_big)).getText().toString());
        AppDriver.onMain(decoded::finish);

        // 公文审批's page shares a link to the chat (JS API ShareUrlToZH); a text, kept as a favourite
        // back on 工作台, whose grid lists the apps once the home's config has come
        AppDriver.click(home.findViewById(R.id.rv_home));
        ImDriver.waitFor("公文审批 on the home", () -> {
            ImDriver.layout(home);
            return AppDriver.onMain(() -> AppDriver.textView(home.getWindow().getDecorView(), "公文审批")) != null;
        });
        AppDriver.idle(400); // openApp takes no pause of its own: the user's pause
        AppDriver.openApp(home, "公文审批");
        Activity page = AppDriver.follow(home, 10000);
        WebView web = ((WebViewActivity) page).getWebview();
        ImDriver.waitFor("the page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        String link = "ystmo://jsapi?schema=ShareUrlToZH&title=" + URLEncoder.encode("公司通知", "UTF-8")
                + "&subject=" + URLEncoder.encode("请查收", "UTF-8") + "&image=&url=" + URLEncoder.encode("http://127.0.0.1:8090/web/notice", "UTF-8");
        AppDriver.onMain(() -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        AppDriver.idle(400); // pickSession's performItemClick takes no pause of its own: the user's pause
        ImDriver.pickSession(AppDriver.follow(page, 10000), 100000002L);
        AppDriver.onMain(page::finish);
        ImDriver.send(chat, "周五交周报");
        ImDriver.waitFor("the picture, link and text listed", () -> rows.getAdapter().getCount() == 3);
        ImDriver.layout(chat);
        ImForwardTest.menu(chat, rows, "收藏");

        // the picture opens large; its 聊天文件 lists the chat's picture and link under their week
        AppDriver.onMain(() -> rows.setSelection(0));
        ImDriver.layout(chat);
        View bubble = AppDriver.onMain(() -> rows.getChildAt(0).findViewById(R.id.child_msg_item));
        ImDriver.tap(bubble);
        Activity large = AppDriver.follow(chat, 5000);
        AppDriver.click(large.findViewById(R.id.image_message_preview_list));
        Activity files = AppDriver.follow(large, 5000);
        assertTrue(files instanceof ChatFileActivity);
        RecyclerView tiles = files.findViewById(R.id.chat_file_rv);
        ImDriver.waitFor("the chat's files", () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 3);
        assertEquals(3, tiles.getAdapter().getItemCount());
        ImDriver.layout(files);
        List<String> fileTexts = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(tiles, fileTexts));
        assertTrue(fileTexts.toString(), fileTexts.contains("本周") && fileTexts.contains("公司通知"));
        // the link opens in the IM's web view, which says when its page fails to load
        AppDriver.click(AppDriver.onMain(() -> tiles.getChildAt(2)));
        Activity linked = AppDriver.follow(files, 5000);
        ImDriver.waitFor("the link's page", () -> AppDriver.onMain(() -> ImDriver.first(linked.getWindow().getDecorView(), WebView.class)) != null);
        WebView linkedWeb = AppDriver.onMain(() -> ImDriver.first(linked.getWindow().getDecorView(), WebView.class));
        // its page loaded, 更多 → 收藏 keeps it as a favourite (the page's script hands its share info)
        AppDriver.onMain(() -> shadowOf(linkedWeb).getWebViewClient().onPageFinished(linkedWeb, "http://127.0.0.1:8090/web/notice"));
        AppDriver.click(linked.findViewById(R.id.nav_bar_action_visiable_item_text));
        ImDriver.waitFor("the page's menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.onMain(() -> ImDriver.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏")) != null);
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏")));
        Object script = shadowOf(linkedWeb).getJavascriptInterface("native");
        java.lang.reflect.Method share = script.getClass().getMethod("setZHWebShareInfo", String.class);
        share.setAccessible(true);
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.onMain(() -> share.invoke(script, ""));
        ImDriver.waitFor("the favourite's tip", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        List<String> tip = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), tip));
        assertEquals("[收藏成功]", tip.toString());
        // the page shows its pictures large (JS API push, channel photoBrowser): the second of two, with 转发 and 保存
        String second = "http://127.0.0.1:8090/web/icon/notice2.png";
        String pictures = "{\"token\":\"1\",\"params\":{\"channel\":\"photoBrowser\",\"content\":{\"imageList\":"
                + "[\"http://127.0.0.1:8090/web/icon/notice1.png\",\"" + second + "\"],\"index\":1}}}";
        Object api = shadowOf(linkedWeb).getJavascriptInterface("zhAndroidAPI");
        AppDriver.onMain(() -> ((JsBridge) api).push(pictures));
        Activity pictureView = AppDriver.follow(linked, 5000);
        assertTrue(pictureView instanceof WebViewImagePreviewActivity);
        ViewPager pager = pictureView.findViewById(R.id.image_message_preview_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImDriver.waitFor("the picture shown", () -> AppDriver.onMain(() -> {
            View shownPage = pager.findViewWithTag(second);
            return shownPage != null && ((ImageView) shownPage.findViewById(R.id.photoview)).getDrawable() != null
                    && shownPage.findViewById(R.id.progressbar).getVisibility() == View.GONE;
        }));
        List<String> pictureTexts = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(pictureView.getWindow().getDecorView(), pictureTexts));
        assertEquals("[转发, 保存]", pictureTexts.toString());
        AppDriver.onMain(pictureView::finish);
        // the page's image chooser (JS API choosePhoto): a sheet of 图片 and 拍照, whose 取消 closes it
        AppDriver.onMain(() -> ((JsBridge) api).choosePhoto("{\"token\":\"2\",\"params\":{\"maxCount\":1}}"));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> sheetTexts = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(sheet.getWindow().getDecorView(), sheetTexts));
        assertEquals("[图片, 拍照, 取消]", sheetTexts.toString());
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(sheet.getWindow().getDecorView(), "取消")));
        assertTrue(!sheet.isShowing());
        AppDriver.onMain(() -> shadowOf(linkedWeb).getWebViewClient().onReceivedError(linkedWeb, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1:8090/web/notice"));
        List<String> failed = new ArrayList<>();
        ImDriver.waitFor("the page's failure", () -> {
            failed.clear();
            AppDriver.onMain(() -> AppDriver.collect(linked.getWindow().getDecorView(), failed));
            return failed.contains("当前网络不可用，请检查网络设置");
        });
        assertTrue(failed.toString(), failed.contains("当前网络不可用，请检查网络设置"));
        AppDriver.onMain(linked::finish);
        AppDriver.onMain(files::finish);
        AppDriver.onMain(large::finish);

        // its settings' 查找聊天记录: 日期 shows the day of the messages, 链接 lists the link
        AppDriver.idle(400); // clickText records no touch: the user's pause
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.nav_bar_action_visiable_item_text)));
        Activity settings = AppDriver.follow(chat, 10000);
        AppDriver.click(settings.findViewById(R.id.singlechat_search_enter));
        Activity search = AppDriver.follow(settings, 10000);
        ImDriver.waitShown(search, "日期");
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(search.getWindow().getDecorView(), "日期")));
        Activity dates = AppDriver.follow(search, 5000);
        List<String> days = new ArrayList<>();
        ImDriver.waitFor("the days", () -> {
            ImDriver.layout(dates);
            days.clear();
            AppDriver.onMain(() -> AppDriver.collect(dates.getWindow().getDecorView(), days));
            return days.contains("今天");
        });
        java.time.LocalDate today = java.time.LocalDate.now();
        assertTrue(days.toString(), days.contains(today.getYear() + "年" + today.getMonthValue() + "月")
                && days.contains(String.valueOf(today.getDayOfMonth())) && days.contains("今天"));
        AppDriver.onMain(dates::finish);
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(search.getWindow().getDecorView(), "链接")));
        Activity links = AppDriver.follow(search, 5000);
        List<String> linkRows = new ArrayList<>();
        ImDriver.waitFor("the links", () -> {
            ImDriver.layout(links);
            linkRows.clear();
            AppDriver.onMain(() -> AppDriver.collect(links.findViewById(R.id.chat_file_rv), linkRows));
            return linkRows.contains("公司通知") && linkRows.contains("请查收");
        });
        assertTrue(linkRows.toString(), linkRows.contains("公司通知") && linkRows.contains("请查收"));
        AppDriver.onMain(links::finish);
        AppDriver.onMain(search::finish);
        AppDriver.onMain(settings::finish);

        // 表情: its list of face packages, the IM server's store (GetEmoticonListURL) offering 办公表情; a finger on its
        // 下载 fetches the package's faces (the button then reads 移除), and the chat's face panel gains the package's
        // tab, which shows the package's two faces
        AppDriver.idle(400); // clickText records no touch: the user's pause
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_emoticon_button)));
        ImDriver.waitFor("the faces' panel", () -> AppDriver.onMain(() -> chat.findViewById(R.id.emoticon_tabwidget_set) != null
                && chat.findViewById(R.id.emoticon_tabwidget_set).isShown()));
        ViewGroup faceTabs = AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_emoticon_tab_panel));
        int tabCount = AppDriver.onMain(faceTabs::getChildCount);
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.emoticon_tabwidget_set)));
        Activity packages = AppDriver.follow(chat, 5000);
        ListView packageList = packages.findViewById(R.id.emoticon_list);
        ImDriver.waitFor("办公表情 listed", () -> ImDriver.rows(packageList).equals(Arrays.asList("办公表情", "下载")));
        ImDriver.layout(packages);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(packageList, "下载")));
        ImDriver.waitFor("办公表情 downloaded", () -> {
            ImDriver.layout(packages);
            return AppDriver.onMain(() -> ImDriver.shown(packageList, "移除")) != null;
        });
        AppDriver.onMain(packages::finish);
        ImDriver.waitFor("the package's tab", () -> AppDriver.onMain(faceTabs::getChildCount) == tabCount + 1);
        ImDriver.layout(chat);
        View packageTab = AppDriver.onMain(() -> faceTabs.getChildAt(2));
        AppDriver.idle(400); // lets the tabs' strip end its slide before the phone draws it
        // the phone draws the chat, and the tabs' strip ends its slide to the new tab; a finger on the tab
        View screen = chat.getWindow().getDecorView();
        AppDriver.onMain(() -> screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888))));
        ImDriver.tap(packageTab);
        GridView packageFaces = AppDriver.onMain(() -> (GridView) ((List<?>) packageTab.getTag(R.layout.layout_emoticon_tabwidget_item)).get(0));
        ImDriver.waitFor("the package's faces shown", () -> {
            ImDriver.layout(chat);
            return AppDriver.onMain(() -> packageFaces.isShown() && packageFaces.getAdapter().getCount() == 2);
        });
        // its own faces' tab: + opens their management, whose + adds a photo of the album, previewed
        View own = AppDriver.onMain(() -> ((android.view.ViewGroup) chat.findViewById(R.id.chat_bottom_emoticon_tab_panel)).getChildAt(1));
        AppDriver.click(own);
        GridView owned = AppDriver.onMain(() -> (GridView) ((List<?>) own.getTag(R.layout.layout_emoticon_tabwidget_item)).get(0));
        AppDriver.idle(400); // performItemClick takes no pause of its own: the user's pause
        AppDriver.onMain(() -> owned.performItemClick(owned.getAdapter().getView(0, null, owned), 0, 0));
        Activity manage = AppDriver.follow(chat, 5000);
        GridView managed = manage.findViewById(R.id.select_picture_gridview);
        ImDriver.waitFor("the own faces", () -> managed.getAdapter() != null && managed.getAdapter().getCount() > 0);
        assertEquals(1, managed.getAdapter().getCount());
        AppDriver.idle(400); // performItemClick takes no pause of its own: the user's pause
        AppDriver.onMain(() -> managed.performItemClick(managed.getAdapter().getView(0, null, managed), 0, 0));
        Activity faceAlbum = AppDriver.follow(manage, 5000);
        GridView faceGrid = ImDriver.albumGrid(faceAlbum);
        AppDriver.idle(400); // performItemClick takes no pause of its own: the user's pause
        AppDriver.onMain(() -> faceGrid.performItemClick(faceGrid.getAdapter().getView(0, null, faceGrid), 0, 0));
        Activity facePreview = AppDriver.follow(faceAlbum, 5000);
        assertTrue(facePreview instanceof EmotionPreviewActivity);
        ImageView face = facePreview.findViewById(R.id.iv_photo);
        ImDriver.waitFor("the photo previewed", () -> AppDriver.onMain(face::getDrawable) != null);
        AppDriver.onMain(facePreview::finish);
        AppDriver.onMain(faceAlbum::finish);
        AppDriver.onMain(manage::finish);
        AppDriver.onMain(() -> shadowOf(chat).receiveResult(manage.getIntent(), Activity.RESULT_CANCELED, null));
        // 更多 → 图片: the album's newer 3 s video (its thumbnail the phone's), sent; a tap on it in the chat plays it
        HostScreensTest.PhoneAlbum.video = new File(HostScreensTest.PhoneAlbum.photo.getParentFile(), "VID_0001.mp4");
        java.nio.file.Files.write(HostScreensTest.PhoneAlbum.video.toPath(), new byte[2048]);
        AppDriver.onMain(() -> ShadowMediaStore.setStubBitmapForThumbnails(android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)));
        AppDriver.idle(400); // performItemClick records no touch: the user's pause
        ImDriver.sendAlbumPhoto(chat);
        ImDriver.waitFor("the video listed", () -> rows.getAdapter().getCount() == 4);
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        AppDriver.onMain(() -> rows.setSelection(3));
        ImDriver.layout(chat);
        ImDriver.tap(AppDriver.onMain(() -> rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.session_item_image_left_context)));
        Activity player = AppDriver.follow(chat, 5000);
        assertTrue(player instanceof PlayVideoActivity);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PageDriver.surfaceUp(player.findViewById(R.id.surfaceView));
        ImDriver.waitShown(player, "00:03");
        List<String> playing = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(player.getWindow().getDecorView(), playing));
        assertTrue(playing.toString(), playing.contains("00:03"));
        AppDriver.onMain(player::finish);
        // 更多 → 拍照: the server offers short videos, so the short-video camera opens
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        ImDriver.waitShown(chat, "拍照");
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(chat.getWindow().getDecorView(), "拍照")));
        Activity camera = AppDriver.follow(chat, 5000);
        assertTrue(camera instanceof ActivityCameraForShortVideo);
        List<String> cameraTexts = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(camera.getWindow().getDecorView(), cameraTexts));
        assertTrue(cameraTexts.toString(), cameraTexts.contains("轻触拍照，按住摄像"));
        // the preview comes up; a hold of the shutter records (its tip and 关闭 go), and its release
        // after a second shows the clip's last frame with 取消 and 发送 in the shutter's place
        ImDriver.layout(camera);
        android.view.TextureView lens = camera.findViewById(R.id.video_view);
        AppDriver.onMain(() -> {
            android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(0);
            lens.setSurfaceTexture(texture);
            lens.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, lens.getWidth(), lens.getHeight());
        });
        View shutter = camera.findViewById(R.id.camera_take_phpto);
        android.graphics.Rect at = new android.graphics.Rect();
        assertTrue(AppDriver.onMain(() -> shutter.getGlobalVisibleRect(at)));
        long down = android.os.SystemClock.uptimeMillis();
        AppDriver.onMain(() -> shutter.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down,
                android.view.MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0)));
        ImDriver.waitFor("the recording", () -> !AppDriver.onMain(camera.findViewById(R.id.tv_tip)::isShown));
        assertTrue(!AppDriver.onMain(camera.findViewById(R.id.close_activity)::isShown));
        AppDriver.idle(1000);
        AppDriver.onMain(() -> shutter.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0)));
        ImDriver.waitFor("the clip's 发送", () -> AppDriver.onMain(camera.findViewById(R.id.recode_send)::isShown));
        assertTrue(AppDriver.onMain(camera.findViewById(R.id.recode_cancel)::isShown));
        assertTrue(AppDriver.onMain(camera.findViewById(R.id.last_frame_view)::isShown));
        assertTrue(!AppDriver.onMain(shutter::isShown));
        AppDriver.onMain(camera::finish);
        // a notice (custom 272, subtype 8; no screen of the app writes one): its row draws the line over its button 去审批;
        // a tap on its title opens its detail, which draws the title and summary
        CustomPayload notice = new CustomPayload();
        notice.setSubType(8);
        notice.setContent("{\"type\":\"1\",\"title\":{\"text\":\"报销待审批\"},\"summary\":\"李娜提交了差旅报销\",\"contents\":[[{\"text\":\"金额：320元\"}]],"
                + "\"tails\":[{\"text\":\"去审批\",\"url\":\"http://127.0.0.1:8090/web/notice\"}]}");
        AppDriver.onMain(() -> MsgCache.inst().sendCustomFileForward(SessionCache.inst().getCurrentSession(), notice, null));
        ImDriver.waitFor("the notice listed", () -> rows.getAdapter().getCount() == 5);
        AppDriver.onMain(() -> rows.setSelection(4));
        ImDriver.layout(chat);
        View noticeRow = AppDriver.onMain(() -> rows.getChildAt(rows.getChildCount() - 1));
        assertTrue(AppDriver.onMain(() -> noticeRow.findViewById(R.id.notify_button_line).getHeight() > 0 && ImDriver.shown(noticeRow, "去审批") != null));
        AppDriver.idle(400); // the shutter's touch records no touch: the user's pause
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(noticeRow, "报销待审批")));
        Activity detail = AppDriver.follow(chat, 5000);
        ImDriver.waitFor("the notice's title and summary drawn", () -> AppDriver.onMain(() -> Stream.of("报销待审批", "李娜提交了差旅报销").allMatch(t -> {
            View drawn = ImDriver.shown(detail.getWindow().getDecorView(), t);
            return drawn != null && drawn.getHeight() > 0;
        })));
        AppDriver.onMain(detail::finish);
        // a page message (custom 272, subtype 2; no screen of the app writes one): its row's web view takes a page's
        // http parts only as the app's other web views do (compatibility mode)
        CustomPayload pageMessage = new CustomPayload();
        pageMessage.setSubType(2);
        pageMessage.setContent("<p>本周值班表</p>");
        AppDriver.onMain(() -> MsgCache.inst().sendCustomFileForward(SessionCache.inst().getCurrentSession(), pageMessage, null));
        ImDriver.waitFor("the page message listed", () -> rows.getAdapter().getCount() == 6);
        AppDriver.onMain(() -> rows.setSelection(5));
        ImDriver.layout(chat);
        WebView pageView = AppDriver.onMain(() -> ImDriver.first(rows.getChildAt(rows.getChildCount() - 1), WebView.class));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, pageView.getSettings().getMixedContentMode());
        AppDriver.onMain(chat::finish);

        // 招呼's 收藏 lists the page, the text and the picture; the text opens
        AppDriver.click(home.findViewById(R.id.rv_hail));
        ImDriver.tapShortcut(home, 2);
        Activity favourites = AppDriver.follow(home, 5000);
        ListView favourite = favourites.findViewById(R.id.favorite_msg_list);
        ImDriver.waitFor("the favourites listed", () -> favourite.getAdapter() != null
                && favourite.getAdapter().getCount() - favourite.getHeaderViewsCount() == 3);
        List<String> kept = ImDriver.rows(favourite);
        assertEquals(kept.toString(), 3, favourite.getAdapter().getCount() - favourite.getHeaderViewsCount());
        assertTrue(kept.toString(), kept.contains("周五交周报"));
        AppDriver.idle(400); // performItemClick takes no pause of its own: the user's pause
        AppDriver.onMain(() -> favourite.performItemClick(favourite.getAdapter().getView(2, null, favourite), 2, 2));
        Activity opened = AppDriver.follow(favourites, 5000);
        List<String> shownTexts = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(opened.getWindow().getDecorView(), shownTexts));
        assertTrue(shownTexts.toString(), shownTexts.contains("张伟") && shownTexts.contains("周五交周报"));
    }
}
