package com.meltara.zh.sdk.baselib.magi.task.impl;

import static org.junit.Assert.assertEquals;

import com.meltara.zh.sdk.baselib.magi.task.ITaskListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SingleListenTaskHandleTest {

    @Test
    public void cancelJustBeforeTheFinishStillStopsTheListener() {
        // another thread cancels the running task after the finish has taken the listener
        SingleListenTaskHandle<String> handle = new SingleListenTaskHandle<String>() {
            @Override
            protected int setFinish(int state, Object result) {
                task().cancel(false);
                return super.setFinish(state, result);
            }
        };
        List<String> heard = new ArrayList<>();
        handle.setScheduled();
        handle.setDoing();
        handle.listen(new ITaskListener<String>() {
            public void onResult(String result) { heard.add(result); }
            public void onError(Throwable throwable) { heard.add("error"); }
            public void onStopListen(int status, Object comeOut) { heard.add("stop"); }
            public void onUpdate(int what, Object obj) { }
        }, 0);
        handle.finishWithResult("done");
        assertEquals("[done, stop]", heard.toString());
    }
}
