package com.meltara.zh.sdk.im.logic.black.service.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.frame.ZHConfig;
import com.meltara.zh.sdk.im.framework.ZHIMClient;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.message.data.TcpDataTransAssist;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.TextPayload;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import request.BaseRequest;

/**
 * SDK classes no screen reaches on plain input, run against an IM client of this process whose
 * services are stand-ins (each test class runs in its own JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImSdkUnitTest {

    private final List<BaseRequest> sent = new ArrayList<>();
    private final List<String> told = new ArrayList<>();

    private ZHIMClient client(boolean cmb) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Method init = ZHIMClient.class.getDeclaredMethod("initialize", Context.class);
        init.setAccessible(true);
        ZHIMClient client = (ZHIMClient) init.invoke(null, context);
        ZHConfig config = new ZHConfig();
        config.functionProfile.isCmbMobile = cmb;
        java.lang.reflect.Field f = ZHIMClient.class.getDeclaredField("config");
        f.setAccessible(true);
        f.set(client, config);
        Method reg = ZHIMClient.class.getDeclaredMethod("registerService", Class.class, Object.class);
        reg.setAccessible(true);
        reg.invoke(client, SystemService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SystemService.class}, (p, m, a) -> {
                    if (m.getName().equals("sendRequest")) sent.add((BaseRequest) a[0]);
                    return null;
                }));
        reg.invoke(client, AttachmentService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AttachmentService.class}, (p, m, a) -> null));
        return client;
    }

    private ResultCallback<Void> callback(String name, Runnable onFailed) {
        return new ResultCallback<Void>() {
            public void onSuccess(Void result) { told.add(name + " ok"); }
            public void onFailed(int code, String msg) { told.add(name + " failed"); if (onFailed != null) onFailed.run(); }
        };
    }

    @Test
    public void usersOfDifferentOpenIdsDiffer() {
        assertFalse(new ZHUser("open-a").equals(new ZHUser("open-b")));
        assertTrue(new ZHUser("open-a").equals(new ZHUser("open-a")));
        assertTrue(new ZHUser(7L).equals(new ZHUser(7L)));
    }

    @Test
    public void uploadUnreadTellsItsCallback() throws Exception {
        client(false);
        MsgWorker.uploadUnread(200001L, 3, callback("unread", null));
        assertEquals(1, sent.size());
        sent.get(0).onRespNotOk(BaseRequest.REASON_TIMEOUT, null);
        assertEquals("[unread failed]", told.toString());
    }

    @Test
    public void cmbMessageReadsBackWhatItWrote() throws Exception {
        client(true);
        ZHMessage msg = new ZHMessage("m1");
        TextPayload text = new TextPayload();
        text.setContent("你好");
        msg.setPayload(text);
        msg.setAppNotify(true);
        msg.setSystemNotify(false);
        Record.RecordWriter writer = Record.getWriter();
        msg.writeTo(writer);
        ZHMessage back = new ZHMessage();
        back.readFrom(Record.getReader(writer.toBytes()));
        assertEquals("你好", ((TextPayload) back.getPayload()).getContent());
        assertTrue(back.isAppNotify());
        assertFalse(back.isSystemNotify());
    }

    @Test
    public void downloadAppendedAgainOnFailureReportsItsOutcome() throws Exception {
        client(false);
        TcpDataTransAssist assist = new TcpDataTransAssist();
        AttachmentInfo info = new AttachmentInfo();
        info.setFileId("F1");
        info.setSize(100);
        info.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "f1").getPath());
        assist.appendDownload(info, callback("first", () -> assist.appendDownload(info, callback("retry", null))));
        sent.get(0).onRespNotOk(BaseRequest.REASON_TIMEOUT, null);
        assertEquals(2, sent.size());
        sent.get(1).onRespNotOk(BaseRequest.REASON_TIMEOUT, null);
        assertEquals("[first failed, retry failed]", told.toString());
    }

    /** The speech SDK's file recorder hands on the PCM of the file it is given, frame by frame, then stops. */
    @Test(timeout = 10000)
    public void filePcmRecorderReadsItsFile() throws Exception {
        File pcm = new File(RuntimeEnvironment.getApplication().getCacheDir(), "said.pcm");
        java.nio.file.Files.write(pcm.toPath(), new byte[3000]);
        int[] read = new int[1];
        unnamed.FilePcmRecorder recorder = new unnamed.FilePcmRecorder(pcm.getPath()) {
            @Override
            public synchronized void start() {
                // run on this thread: its log lines read a stack frame that a thread's own run has on ART, not on the JVM
                run();
            }
        };
        recorder.startRecord(new unnamed.RecordListener() {
            public void onReady(boolean success) { told.add("ready"); }
            public void onData(byte[] data, int pos, int len) { read[0] += len; }
            public void onStop() { told.add("stop"); }
            public void onError(com.iflytek.aipsdk.util.SpeechError error) { told.add("error " + error.getErrorCode()); }
        });
        assertEquals("[ready, stop]", told.toString());
        assertEquals(3000, read[0]);
    }

    /** The speech SDK's wake-up controller stops wake-up and releases the event manager it made. */
    @Test
    public void wakeupControllerStopsAndReleases() {
        voice.WakeupController wakeup = new voice.WakeupController(RuntimeEnvironment.getApplication(),
                (name, params, data, offset, length) -> told.add(name));
        wakeup.stopWakeup();
        wakeup.release();
        assertTrue(told.isEmpty());
    }

    /** A GodsEye nerve handed to a server of this process comes back as itself, so nothing is parceled. */
    @Test
    public void opticNerveOfThisProcessIsNotParceled() throws Exception {
        Class<?> remote = Class.forName("com.meltara.zh.sdk.im.framework.RemoteOpticNerve");
        java.lang.reflect.Constructor<?> wrap = remote.getDeclaredConstructor(org.meltara.zhaohu.godseye.OpticNerve.class);
        wrap.setAccessible(true);
        Method asInterface = remote.getMethod("asInterface", android.os.IBinder.class);
        asInterface.setAccessible(true);
        org.meltara.zhaohu.godseye.OpticNerve nerve = (type, target, actions) -> told.add("seen");
        assertTrue(nerve == asInterface.invoke(null, wrap.newInstance(nerve)));
    }
}
