package com.meldenix.amoffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.webkit.WebView;

import com.meldenix.amoffice.ui.activity.DownloadFileDialogActivity;
import com.meldenix.amoffice.ui.activity.DownloadFileListActivity;
import com.meldenix.amoffice.ui.activity.OnlyPreviewActivity;
import com.meldenix.amoffice.ui.activity.VideoPlayActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.filemgr.FileLocalMgrActivity;
import com.meldenix.amoffice.ui.activity.filemgr.FileLocalTotalActivity;
import com.meldenix.amoffice.ui.activity.filemgr.FileSelectActivity;
import com.meldenix.amoffice.ui.activity.filemgr.FileSelectLookActivity;
import com.meldenix.amoffice.ui.activity.filemgr.FileSelectZipActivity;
import com.meldenix.amoffice.ui.service.DownloadFileService;
import com.meldenix.amoffice.ui.service.DownloadWpsService;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amoffice.wps.client.OfficeClientService;

import app.util2.OpenFixedItemClosure;
import app.util2.WpsLauncher;

import cn.wps.moffice.service.ProOfficeService;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A .docx previewed from a page: 公文审批's page downloads a document its system put on the file
 * server (JS API DownloadFile, the download sheet's 下载), then previews it (JS API PreviewFile):
 * the app asks the back end for the WPS version (a forced update of the installed WPS 1), the user
 * answers 稍后提醒, and WPS (its stand-in, bound as the app binds it) is asked to open the downloaded
 * copy. WPS refuses the app's authorization key (its licence accepts none here): the app logs the
 * refusal, and the user is back on the page, its loading gone, with nothing opened. A zip the page
 * keeps too, tapped in the page's file picker (JS API FileSelector, its title and back above the list), is unzipped and its files listed;
 * a photo it keeps, ticked there, is the only one in the picker's selected list, and a tap on its row previews the picture;
 * a tap on a video it keeps plays that copy, and the player leaves when the video ends;
 * asked for three files at once (DownloadFile version 2), the app lists them with their states and downloads the one tapped;
 * the page lists both copies (GetAllFiles), reads the zip's name and size (QueryFile) and deletes it (DeleteFile). The copy is
 * listed under 我 → 本地文件管理, whose 删除 and 全选 show only while editing; with a second copy kept
 * by 考勤打卡's page, and a zip it keeps, unzipped there and then opened with 其他应用打开 (still unzipped), a finger on
 * that system's row ticks it and 删除 removes its copies only.
 */
@RunWith(RobolectricTestRunner.class)
public class DocPreviewTest extends AppDriver {
    private DownloadFileService downloads;

    @Test
    public void docxFromPageRefusedByWpsLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<LoggingEvent> logged = installWps(1);

        byte[] doc = "PK\u0003\u0004 周报".getBytes(StandardCharsets.UTF_8);
        String fileUrl = upload(doc, "周报.docx");

        Activity home = AppDriver.home("200001");
        AppDriver.openApp(home, "公文审批");
        Activity page = AppDriver.follow(home, 10000);
        assertTrue(page instanceof WebViewActivity);
        AppDriver.idle(2000);
        WebViewActivity approvals = (WebViewActivity) page;
        WebView web = approvals.getWebview();

        // the page asks for the file: the app starts its download service and shows the download sheet
        String id = download(page, web, fileUrl, "周报.docx");

        // the page previews it: a forced update of WPS is offered; later, and WPS refuses the app's key
        PageDriver.call(approvals, "schema=PreviewFile&version=1&callback=onPreview&id=" + id);
        AppDriver.idle(2000);
        assertTrue(AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "稍后提醒"));
        Throwable refusal = null;
        for (long end = System.currentTimeMillis() + 20000; refusal == null || ShadowDialog.getLatestDialog().isShowing(); AppDriver.idle(200)) {
            assertTrue("WPS gave no answer: " + logged, System.currentTimeMillis() < end);
            for (LoggingEvent e : logged) {
                refusal = e.getThrowableInformation() != null ? e.getThrowableInformation().getThrowable() : refusal;
            }
        }
        assertTrue(String.valueOf(refusal), refusal instanceof RemoteException
                && refusal.getMessage().contains("authorization key of " + app.getPackageName() + " is not accepted"));
        // the user is back on the page, nothing opened
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        AppDriver.print(page);

        // previewed again, the update is offered again: 立即更新 starts the WPS download, which the system runs; the
        // back end's WPS package is kept as download/wps_moffice.apk, its version kept, and handed to the installer
        while (shadowOf(app).getNextStartedService() != null) {
        }
        PageDriver.call(approvals, "schema=PreviewFile&version=1&callback=onPreview&id=" + id);
        AppDriver.idle(400); // the page's call shows the update's dialog, whose 立即更新 a finger meets only after a moment (at once, it showed no area)
        ImDriver.dialogTap("立即更新");
        Dialog prompt = ShadowDialog.getLatestDialog();
        ImDriver.waitFor("the prompt closed", () -> !prompt.isShowing());
        PageDriver.runStartedServices(page, DownloadWpsService.class);
        Intent install = JsApiScreensTest.started(page);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (ZipFile apk = new ZipFile(new File(OpenFixedItemClosure.rootDir, "download/wps_moffice.apk"))) {
            String manifest = new String(apk.getInputStream(apk.getEntry("META-INF/MANIFEST.MF")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(manifest, manifest.contains("Package: com.kingsoft.moffice_pro") && manifest.contains("Version-Code: 2"));
        }
        assertEquals("2", SharedPrefUtils.getSharedPreference(app, "dlWpsVersionCode", ""));

        // the page asks for a file (JS API FileSelector): a finger on a zip its system keeps unzips it
        // and lists what it holds, to pick from
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write(doc);
        }
        String zipId = download(page, web, upload(zip.toByteArray(), "附件.zip"), "附件.zip");
        byte[] video = "\u0000\u0000\u0000\u0018ftypmp42 短片".getBytes(StandardCharsets.UTF_8);
        String videoId = download(page, web, upload(video, "短片.mp4"), "短片.mp4");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        download(page, web, upload(png.toByteArray(), "照片.png"), "照片.png");
        PageDriver.call(approvals, "schema=FileSelector&maxCount=1&callback=onPick");
        Activity picker = AppDriver.follow(page, 5000);
        assertTrue(picker instanceof FileSelectActivity);
        ImDriver.layout(picker);
        // a finger on the photo's box ticks it, 完成(1); the selected list (FileSelectLookActivity) names it alone
        android.widget.ListView pickRows = picker.findViewById(R.id.local_file_lv);
        View photoRow = null;
        for (int i = 0; i < pickRows.getChildCount(); i++) {
            photoRow = ImDriver.shown(pickRows.getChildAt(i), "照片.png") != null ? pickRows.getChildAt(i) : photoRow;
        }
        ImDriver.tap(photoRow.findViewById(R.id.file_select_cbox));
        ImDriver.waitShown(picker, "完成(1)");
        ImDriver.tap(picker.findViewById(R.id.bt_operate));
        Activity chosen = AppDriver.follow(picker, 5000);
        assertTrue(chosen instanceof FileSelectLookActivity);
        assertEquals("已选列表(1)", ((android.widget.TextView) chosen.findViewById(R.id.tv_sub_nb_center)).getText().toString());
        List<List<String>> chosenRows = ImDriver.rowTexts(chosen.findViewById(R.id.local_file_lv));
        assertEquals(chosenRows.toString(), 1, chosenRows.size());
        assertEquals("照片.png", chosenRows.get(0).get(0));
        AppDriver.onMain(chosen::finish);
        // a finger on the photo's row previews it (OnlyPreviewActivity shows the picture, 64x48); a tap on it leaves
        ImDriver.tap(photoRow.findViewById(R.id.file_name));
        Activity preview = AppDriver.follow(picker, 5000);
        assertTrue(preview instanceof OnlyPreviewActivity);
        android.widget.ImageView shownPhoto = preview.findViewById(R.id.act_preview_iv);
        ImDriver.waitFor("the photo shown", () -> shownPhoto.getDrawable() != null);
        assertEquals(Arrays.asList(64, 48), Arrays.asList(shownPhoto.getDrawable().getIntrinsicWidth(), shownPhoto.getDrawable().getIntrinsicHeight()));
        ImDriver.layout(preview);
        ImDriver.tap(shownPhoto);
        ImDriver.waitFor("the preview left", preview::isFinishing);
        ImDriver.layout(picker);
        // its title 选择文件 and back arrow stand above the list, not under it
        int listTop = top(picker.findViewById(R.id.local_file_lv));
        assertTrue(top(ImDriver.shown(picker.getWindow().getDecorView(), "选择文件")) < listTop);
        assertTrue(top(picker.findViewById(R.id.iv_sub_nb_left)) < listTop);
        // (the user drags the list up to the video) a finger on the video's row plays the kept copy (VideoPlayActivity);
        // when the video ends, the player leaves
        dragUp(pickRows);
        ImDriver.layout(picker);
        ImDriver.tap(ImDriver.shown(picker.getWindow().getDecorView(), "短片.mp4"));
        Activity player = AppDriver.follow(picker, 5000);
        assertTrue(player instanceof VideoPlayActivity);
        File videoCopy = new File(page.getFilesDir(), "200001/0102/" + videoId + ".mp4");
        assertArrayEquals(video, Files.readAllBytes(videoCopy.toPath()));
        ShadowVideoView playing = shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view));
        assertEquals(videoCopy.getPath(), playing.getVideoURIString());
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
        AppDriver.onMain(() -> playing.getOnCompletionListener().onCompletion(null));
        ImDriver.waitFor("the player left", player::isFinishing);
        // (the user drags the list up to the zip)
        dragUp(pickRows);
        ImDriver.layout(picker);
        ImDriver.tap(ImDriver.shown(picker.getWindow().getDecorView(), "附件.zip"));
        Activity inZip = AppDriver.follow(picker, 10000);
        assertTrue(ShadowToast.showedToast("解压成功"));
        assertTrue(inZip instanceof FileSelectZipActivity);
        assertTrue(ImDriver.rows(inZip.findViewById(R.id.local_file_lv)).contains("readme.txt"));
        AppDriver.onMain(inZip::finish);
        AppDriver.onMain(picker::finish);

        // the page lists the copies its system keeps (GetAllFiles): the document and the zip, each by its id and name
        PageDriver.call(approvals, "schema=GetAllFiles&callback=onFiles");
        String kept = PageDriver.answer(approvals, "onFiles", 5000);
        assertTrue(kept, kept.matches(".*\\{[^}]*\"id\":\"" + id + "\"[^}]*}.*") && kept.contains("\"fileName\":\"周报.docx\""));
        assertTrue(kept, kept.contains("\"id\":\"" + zipId + "\"") && kept.contains("\"fileName\":\"附件.zip\""));
        // it asks for the zip's details (QueryFile): its name and size; an id it does not keep is refused by name
        PageDriver.call(approvals, "schema=QueryFile&callback=onQuery&id=" + zipId);
        String query = PageDriver.answer(approvals, "(function(n,d){var o=window,f=window;String(n).split('.').forEach(function(p){o=f;f=f[p];});f.call(o,d);})", 5000);
        assertTrue(query, query.startsWith("\"onQuery\",") && query.contains("\"retCode\":\"0\"")
                && query.contains("\"fileName\":\"附件.zip\"") && query.contains("\"fileSize\":\"" + zip.size() + "\""));
        PageDriver.call(approvals, "schema=QueryFile&callback=onQuery&id=0000");
        ImDriver.waitFor("the refusal", () -> shadowOf(web).getLastEvaluatedJavascript().contains("\"retCode\":\"-1\""));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("0000"));
        // it deletes the zip (DeleteFile): its copy is gone, the document's stays; the list no longer names it; an empty id is refused
        File zipCopy = new File(page.getFilesDir(), "200001/0102/" + zipId + ".zip");
        assertTrue(zipCopy.exists());
        PageDriver.call(approvals, "schema=DeleteFile&callback=onDelete&id=" + zipId);
        String deleted = PageDriver.answer(approvals, "onDelete", 5000);
        assertTrue(deleted, deleted.contains("\"retCode\":\"0\"") && deleted.contains("\"id\":\"" + zipId + "\""));
        assertFalse(zipCopy.exists());
        PageDriver.call(approvals, "schema=GetAllFiles&callback=onFilesLeft");
        String left = PageDriver.answer(approvals, "onFilesLeft", 5000);
        assertTrue(left, left.contains("\"id\":\"" + id + "\"") && !left.contains(zipId));
        PageDriver.call(approvals, "schema=DeleteFile&callback=onDeleteEmpty&id=");
        assertTrue(PageDriver.answer(approvals, "onDeleteEmpty", 5000).contains("\"retCode\":\"-1\""));

        // the page asks for three files at once (DownloadFile version 2): 文件下载 lists them, the new one with its download
        // button, the document kept already 完成, the type the app cannot keep 不支持该文件类型; a finger on that
        // button downloads it (继续下载 on mobile data; its row then reads 完成 too, the page hears status 1)
        String minutesUrl = upload(doc, "纪要.txt");
        String data = "[{\"fileName\":\"纪要.txt\",\"fileUrl\":\"" + minutesUrl + "\"},{\"fileName\":\"周报.docx\",\"fileUrl\":\""
                + fileUrl + "\"},{\"fileName\":\"setup.exe\",\"fileUrl\":\"" + upload(doc, "setup.exe") + "\"}]";
        Activity list = startDownloads(page, "schema=DownloadFile&version=2&callback=onList&data=" + URLEncoder.encode(data, "UTF-8"));
        assertTrue(list instanceof DownloadFileListActivity);
        android.widget.ListView rows = list.findViewById(R.id.lv_downloadfile);
        ImDriver.waitFor("the list of downloads", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertEquals("文件下载", ((android.widget.TextView) list.findViewById(R.id.tv_sub_nb_center)).getText().toString());
        assertEquals(Arrays.asList(Arrays.asList("纪要.txt"), Arrays.asList("周报.docx", doc.length + ".0B", "完成"),
                Arrays.asList("setup.exe", "不支持该文件类型")), ImDriver.rowTexts(rows));
        ImDriver.layout(list);
        View minutes = rows.getChildAt(0);
        assertEquals("纪要.txt", ((android.widget.TextView) minutes.findViewById(R.id.file_name)).getText().toString());
        ImDriver.tap(minutes.findViewById(R.id.image_btn_download));
        // on mobile data the app asks first
        ImDriver.dialogTap("继续下载");
        ImDriver.waitFor("纪要.txt downloaded", () -> ImDriver.rowTexts(rows).get(0).contains("完成"));
        String heard = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(heard, heard.startsWith("javascript:onList(") && heard.contains("\"fileName\":\"纪要.txt\"") && heard.contains("\"status\":\"1\""));
        ImDriver.tap(list.findViewById(R.id.tv_sub_nb_left));
        ImDriver.waitFor("the list closed", list::isFinishing);

        // 我 → 本地文件管理 lists the kept copy under its system; 删除 and 全选 show only while editing,
        // and after 编辑 → 取消 they cannot be tapped: the copy stays
        File copy = new File(page.getFilesDir(), "200001/0102/" + id + ".docx");
        assertTrue(copy.exists());
        AppDriver.onMain(page::finish);
        // 考勤打卡's page keeps a document and a zip too
        WebViewActivity attendance = PageDriver.attendancePage(home);
        File other = new File(page.getFilesDir(), "200001/0101/" + download(attendance, attendance.getWebview(), upload(doc, "日报.docx"), "日报.docx") + ".docx");
        String keptZip = download(attendance, attendance.getWebview(), upload(zip.toByteArray(), "附件.zip"), "附件.zip");
        AppDriver.onMain(attendance::finish);
        assertTrue(other.exists());
        AppDriver.click(home.findViewById(R.id.rv_setting));
        AppDriver.idle(1000);
        AppDriver.click(home.findViewById(R.id.local_file_mgr));
        Activity files = AppDriver.follow(home, 5000);
        assertTrue(files instanceof FileLocalMgrActivity);
        // a finger on 考勤打卡's row lists its copies, one on its zip unzips it; 其他应用打开 (a long press on the zip) keeps what was unzipped
        ImDriver.layout(files);
        ImDriver.tap(ImDriver.shown(files.getWindow().getDecorView(), "考勤打卡"));
        Activity sys = AppDriver.follow(files, 5000);
        ImDriver.layout(sys);
        ImDriver.tap(ImDriver.shown(sys.getWindow().getDecorView(), "附件.zip"));
        Activity unzippedList = AppDriver.follow(sys, 10000);
        AppDriver.onMain(unzippedList::finish);
        File unzipped = new File(page.getFilesDir(), "200001/0101/" + keptZip);
        assertTrue(unzipped.isDirectory());
        ImDriver.press(ImDriver.shown(sys.getWindow().getDecorView(), "附件.zip"));
        ImDriver.waitFor("the options", () -> AppDriver.onMain(() -> shadowOf(app).getLatestPopupWindow() != null
                && ImDriver.shown(shadowOf(app).getLatestPopupWindow().getContentView(), "其他应用打开") != null));
        ImDriver.tap(ImDriver.shown(shadowOf(app).getLatestPopupWindow().getContentView(), "其他应用打开"));
        ImDriver.waitFor("the zip handed to another app", () -> shadowOf(sys).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(sys).getNextStartedActivity().getAction());
        assertTrue(unzipped.isDirectory());
        AppDriver.onMain(sys::finish);
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        View delete = files.findViewById(R.id.file_delete);
        View all = files.findViewById(R.id.select_all);
        assertFalse(delete.isShown() || all.isShown());
        assertTrue(AppDriver.clickText(files.getWindow().getDecorView(), "编辑"));
        assertTrue(delete.isShown() && all.isShown());
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.clickText(files.getWindow().getDecorView(), "取消"));
        assertFalse(AppDriver.clickText(files.getWindow().getDecorView(), "全选"));
        assertFalse(AppDriver.clickText(files.getWindow().getDecorView(), "删除"));
        assertTrue(copy.exists());
        // 编辑, a finger on 考勤打卡's row ticks it (已选择1项), and 删除 removes its copies only
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.clickText(files.getWindow().getDecorView(), "编辑"));
        ImDriver.layout(files);
        AppDriver.idle(400); // clickText records no touch: the user's pause
        ImDriver.tap(ImDriver.shown(files.getWindow().getDecorView(), "考勤打卡"));
        ImDriver.waitShown(files, "已选择1项");
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.clickText(files.getWindow().getDecorView(), "删除"));
        assertFalse(other.exists());
        assertTrue(copy.exists());
        ImDriver.layout(files);
        assertNull(ImDriver.shown(files.getWindow().getDecorView(), "考勤打卡"));
        assertNotNull(ImDriver.shown(files.getWindow().getDecorView(), "公文审批"));

        // 文件存储详情 lists each account with the size its kept files take: 张伟, the document left, 纪要.txt and the zip's unpacked entry
        AppDriver.idle(400); // clickText records no touch: the user's pause
        ImDriver.tap(ImDriver.shown(files.getWindow().getDecorView(), "文件存储详情"));
        Activity used = AppDriver.follow(files, 5000);
        assertTrue(used instanceof FileLocalTotalActivity);
        assertEquals(Arrays.asList(Arrays.asList("张伟", 3 * doc.length + png.size() + video.length + ".0B")),
                ImDriver.rowTexts(used.findViewById(R.id.lv_local_file_used)));
    }

    /** WPS of this version installed, its office service bound as the system binds it; what WpsLauncher logs. */
    static List<LoggingEvent> installWps(int versionCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wps = new PackageInfo();
        wps.packageName = "com.kingsoft.moffice_pro";
        wps.versionCode = versionCode;
        wps.versionName = versionCode + ".0";
        shadowOf(app.getPackageManager()).installPackage(wps);
        Intent office = new Intent("cn.wps.moffice.service.ProOfficeService").setPackage(wps.packageName);
        IBinder officeBinder = AppDriver.onMain(() -> Robolectric.buildService(ProOfficeService.class, office).create().get().onBind(office));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(office,
                new ComponentName(wps.packageName, ProOfficeService.class.getName()), officeBinder);
        // WPS binds the app's client service to read its authorization key
        Intent client = new Intent("cn.wps.moffice.client.OfficeServiceClient").setPackage(app.getPackageName());
        IBinder clientBinder = AppDriver.onMain(() -> Robolectric.buildService(OfficeClientService.class, client).create().get().onBind(client));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(client,
                new ComponentName(app, OfficeClientService.class), clientBinder);
        List<LoggingEvent> logged = new CopyOnWriteArrayList<>();
        Logger.getLogger(WpsLauncher.class).addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                logged.add(event);
            }

            @Override
            public void close() {
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }
        });
        return logged;
    }

    /**
     * The page asks for the file (JS API DownloadFile): the app starts its download service and
     * shows the download sheet; 下载 (继续下载 on mobile data), then 关闭. The kept copy's id.
     */
    String download(Activity page, WebView web, String fileUrl, String name) throws Exception {
        Activity sheet = startDownloads(page, "schema=DownloadFile&callback=onDownload&fileName=" + URLEncoder.encode(name, "UTF-8")
                + "&fileUrl=" + URLEncoder.encode(fileUrl, "UTF-8"));
        assertTrue(sheet instanceof DownloadFileDialogActivity);
        AppDriver.idle(500);
        assertTrue(AppDriver.clickText(sheet.getWindow().getDecorView(), "下载"));
        // on mobile data the app asks first
        AppDriver.idle(400); // clickText records no touch: the user's pause
        ImDriver.dialogTap("继续下载");
        String id = null;
        for (long end = System.currentTimeMillis() + 20000; id == null && System.currentTimeMillis() < end; ) {
            AppDriver.idle(200);
            Matcher m = Pattern.compile("onDownload\\((.*\"status\":\"1\".*)\\)").matcher(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()));
            if (m.find()) {
                Matcher idm = Pattern.compile("\"id\":\"([0-9a-f]+)\"").matcher(m.group(1));
                assertTrue(idm.find());
                id = idm.group(1);
            }
        }
        assertNotNull("not downloaded: " + shadowOf(web).getLastEvaluatedJavascript(), id);
        // the sheet now offers the kept copy (预览, WPS打开) in place of its progress
        android.widget.TextView open = sheet.findViewById(R.id.tv_openfile);
        assertTrue(AppDriver.onMain(() -> open.isShown() && open.length() > 0 && !sheet.findViewById(R.id.ll_progress).isShown()));
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.clickText(sheet.getWindow().getDecorView(), "关闭"));
        AppDriver.idle(500);
        return id;
    }

    /** The page's DownloadFile call: the system starts the app's download service, which the screen it opens binds; that screen. */
    private Activity startDownloads(Activity page, String query) throws Exception {
        Application app = page.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
        }
        PageDriver.call((WebViewActivity) page, query);
        // the system starts the service for the app's startService (Robolectric also lists the sheet's
        // bindService among the started services; no start command comes of that on a phone)
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null && !next.getComponent().getClassName().equals(DownloadFileService.class.getName())) {
        }
        assertNotNull("no download service started", next);
        Intent started = next;
        // a service stopped by itself and no longer bound (by the download screens) is gone: the system creates it anew
        if (downloads != null && shadowOf(downloads).isStoppedBySelf() && shadowOf(app).getBoundServiceConnections().stream()
                .noneMatch(c -> c.getClass().getName().startsWith(DownloadFileDialogActivity.class.getPackage().getName() + ".DownloadFile"))) {
            AppDriver.onMain(downloads::onDestroy);
            downloads = null;
        }
        if (downloads == null) {
            downloads = AppDriver.onMain(() -> Robolectric.buildService(DownloadFileService.class, started).create().get());
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadFileService.class),
                    AppDriver.onMain(() -> downloads.onBind(started)));
        }
        AppDriver.onMain(() -> downloads.onStartCommand(started, 0, 1));
        return AppDriver.follow(page, 5000);
    }

    private static int top(View view) throws Exception {
        return AppDriver.onMain(() -> {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            return at[1];
        });
    }

    /** The user drags the list up across its shown height. */
    private static void dragUp(View list) throws Exception {
        float[][] ends = AppDriver.onMain(() -> {
            Rect shown = new Rect();
            assertTrue(list.getGlobalVisibleRect(shown));
            return new float[][]{{shown.exactCenterX(), shown.bottom - 10}, {shown.exactCenterX(), shown.top + 10}};
        });
        ImDriver.drag(list.getRootView(), ends[0], ends[1]);
    }

    /** 公文审批's system puts the document on the file server; its address. */
    static String upload(byte[] data, String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8090/files/upload?sysId=0102&fileName="
                + URLEncoder.encode(name, "UTF-8")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = c.getOutputStream()) {
            out.write(data);
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"url\":\"([^\"]+)\"").matcher(reply);
        assertTrue(reply, m.find());
        return m.group(1);
    }
}
