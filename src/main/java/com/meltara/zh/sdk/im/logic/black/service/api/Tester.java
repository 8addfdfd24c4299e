/*
 * Holds ad-hoc checks behind a test interface, implemented by the nested Impl. The largest check
 * builds 500 synthetic offline messages and hands them to the chat message service in batches of
 * 100, timing each batch and bracketing the run with start and over offline-notice events. Those
 * events are gated by the single shared AtomicBoolean. The other methods count attachment rows on
 * a new thread, flood the error log from a background task and the caller at once, set a CMP host
 * override, or return canned failures and buffers.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import app.card.AtTextDetail;
import app.card.ImageDetailMessage;
import app.card.TextDetail;
import app.context.ImClient;
import app.db.schema.AttachmentTable;
import app.db.schema.ProviderQuery;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.system.constant.OfflineMSGNotice;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.message.ChatMsgServiceImpl;
import com.meltara.zh.sdk.im.logic.black.service.system.event.OfflineMsgNoticeEvent;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.utils.CmpAddresses;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * @ClassName: Tester
 * @Description: 提供一小段代码进行测试的地方
 */
public interface Tester{

    /**
     * Passes the host to CmpAddresses as the override address.
     */
    void setMockCmp(String host);

    int test(List<String> strs);

    void test2(ResultCallback<IUser> callback);

    byte[] test3(byte[] bytes);

    void test4(Callable<String> s);

    void test5();

    void testAttach();

    void testLog();

    void testReceiveMsg();

    void testService();

    void testUpdate();

    class Impl implements Tester{


        /**
         * True between a published START_FETCH_MSG and the matching FETCH_MSG_OVER. The
         * compare-and-set calls below mean a second start while a run is active publishes nothing,
         * and an over is only published after a start.
         */
        AtomicBoolean flag = new AtomicBoolean(false);

        @Override
        public void testUpdate() {

        }

        @Override
        public void testAttach() {
            // The provider count runs on a fresh thread, so the caller is not blocked by the
            // query.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ZLog.E("testAttach", "Total:" + new ProviderQuery(AttachmentTable.getUri()).count());
                }
            }).start();
        }

        @Override
        public void testReceiveMsg() {
            // testMsg does 500 inserts, so it runs on its own thread rather than the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    testMsg();

                }
            }).start();
        }

        private void tellStart() {
            if (flag.compareAndSet(false, true)) {
                GodsEye.global().publish(GodsEye.possessOn(new OfflineMsgNoticeEvent(
                        OfflineMSGNotice.START_FETCH_MSG
                )));
            }
        }

        private void tellOver() {
            if (flag.compareAndSet(true, false)) {
                GodsEye.global().publish(GodsEye.possessOn(new OfflineMsgNoticeEvent(
                        OfflineMSGNotice.FETCH_MSG_OVER
                )));
            }
        }

        /**
         * Each message begins as text. An image replaces it when i is divisible by 4, and an
         * @-message replaces that when i is divisible by 10, so i=20 ends as an @-message. After
         * every 100th message the batch is inserted, giving 5 batches in all.
         */
        void testMsg() {

            tellStart();

            long start = System.currentTimeMillis();

            List<MessageInfo> messageList = new ArrayList<>();

            long total = 0;

            int num = 0;

            for (int i = 1; i <= 500; i++) {

                MessageInfo msg = new MessageInfo();

                msg.tag = CinHelper.getHexUUID();

                // Sequence numbers run from 900000011701 (i=1) to 900000012200 (i=500), one per
                // message.
                msg.seqNo = 900000011700L + i;

                msg.chatId = 1040222605L;

                TextDetail text = new TextDetail();
                text.content = "测试字符串";
                msg.content = text;


                //图片样例
                if (i % 4 == 0) {
                    ImageDetailMessage image = new ImageDetailMessage();
                    image.imageName = "a.jpg";
                    image.imageUrl = CinHelper.getHexUUID();
                    image.imageSize = 35433;
                    image.thumbUrl = CinHelper.getHexUUID();
                    image.thumbSize = 35433;
                    image.bigUrl = CinHelper.getHexUUID();
                    image.bigSize = 35433;
                    msg.content = image;
                }

                // atmessage
                if (i % 10 == 0) {
                    // Assigned after the image branch, so multiples of 20 such as 40 take this
                    // content, not the image.
                    AtTextDetail atMsg = new AtTextDetail();

                    atMsg.text = "我@我自己";

                    List<Long> userIds = new ArrayList<>();

                    userIds.add(553926563L);

                    atMsg.setAtUserIds(userIds);

                    msg.content = atMsg;
                }

                // msgId and timestamp share one millisecond reading, so messages built in the same
                // millisecond get equal ids.
                msg.msgId = msg.timestamp = System.currentTimeMillis();

                messageList.add(msg);

                if (i % 100 == 0) {

                    long insertStart = System.currentTimeMillis();

                    ((ChatMsgServiceImpl) ImClient.lookupService(ChatMsgService.class)).onMsgOffline(false,messageList);

                    // A new list is made instead of clearing, so the batch just handed to
                    // onMsgOffline is not changed by later loop iterations.
                    messageList = new ArrayList<>();

                    long insertEnd = System.currentTimeMillis();

                    total = total + (insertEnd - insertStart);

                    num = num + 1;

                    ZLog.W("ZhBaseProvider", "批次:" + num + " Cost:" + (insertEnd - insertStart));

                    // Only true at i=500, when num is 5, so the average is total/5 in
                    // milliseconds.
                    if (i % 500 == 0) {
                        ZLog.W("ZhBaseProvider", "平均耗时:" + (total / num));
                    }

                }

            }

            tellOver();

            // This figure covers the whole run, including message building and the start/over
            // events, not just the timed inserts.
            ZLog.W("ZhBaseProvider", "SDK total:" + (System.currentTimeMillis() - start));
        }

        @Override
        public void testLog() {
            // 100 entries are logged from the submitted task while the loop below logs another 100
            // on the calling thread, so the two sets can interleave.
            ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public Object work() {
                    for(int i = 0 ; i<100; i++) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_CHECK).content("111"));
                    }
                    return null;
                }
            }).execute();
            for(int i = 0 ; i<100; i++) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_CHECK).content("111"));
            }
        }

        @Override
        public void testService() {

            // Always throws; it never returns normally.
            throw new RuntimeException("我崩溃了");

        }

        @Override
        public void setMockCmp(String host) {
            CmpAddresses.setStCmpOverride(host);
        }

        @Override
        public int test(List<String> strs) {


            // On an empty result, remove(res.size()-1) is remove(-1), which throws
            // IndexOutOfBoundsException. The return value is always 0.
            List<String> res = ImClient.getParallelAs(strs,List.class);

            System.out.println("============= : " + res.size());

            System.out.println("=================== : " + res.remove(res.size()-1));

            System.out.println("====================== : " + strs.size());

            return 0;
        }

        @Override
        public void test2(ResultCallback<IUser> callback) {
            // Always reports failure with code -2000 and never calls success.
            callback.onFailed(-2000,"dfjeifjeifjiejiejldksajlafjsdklje");
        }

        @Override
        public byte[] test3(byte[] bytes) {
            // A null array throws NullPointerException here.
            ZLog.I("testsample", "test send:"+bytes.length);
            // Returns a zero-filled 10 MiB (10,485,760-byte) array whatever the input.
            return new byte[10*1024*1024];
        }

        @Override
        public void test4(Callable<String> s) {

            // A null Callable is ignored. An exception from call() is printed and not rethrown.
            if ( null != s ) {
                try {
                    System.out.println(s.call());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void test5(){

        }
    }
}
