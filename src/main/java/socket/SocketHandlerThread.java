/*
 * Worker thread that delivers queued responses to their transactions one at a time. Any thread may
 * enqueue into the unbounded queue; run takes tasks in order, calls receiveResponse, and logs and
 * skips any task that throws. The loop ends on an interrupt, as from
 * SocketHandlerPool.stopHandlers, or when Sdk.isRunning is false between tasks.
 */
package socket;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.utils.AttachNames;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import core.Sdk;
import transaction.Transaction;

public class SocketHandlerThread extends Thread {
    private BlockingQueue<ResponseTask> taskQueue;

    public SocketHandlerThread() {
        super("CinSocketHandlerThread");
        taskQueue = new LinkedBlockingQueue<>();
    }

    public void enqueue(ResponseTask task) {
        try {
            // The queue has no capacity bound, so put does not wait for space; an interrupt here
            // drops the task silently.
            taskQueue.put(task);
        } catch (InterruptedException ignore) {

        } catch (Exception e) {
            Transaction transaction = (task == null) ? null : task.transaction;
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_IO_SUBTYPE_TCP)
                    .content(new StringBuilder().append("Socket添加任务队列异常,").append(AttachNames.describeRequest(transaction)).toString())
                    .stack(e));
        }
    }

    @Override
    public void run() {
        while (Sdk.isRunning()) {
            ResponseTask responseTask = null;
            try {
                // take blocks until a task arrives, so an idle thread only sees Sdk.isRunning turn
                // false after its next task or an interrupt.
                responseTask = taskQueue.take();
                responseTask.transaction.receiveResponse(responseTask.response);
            } catch (InterruptedException ignore) {
                break;
            } catch (Exception e) {
                Transaction transaction = (responseTask == null) ? null : responseTask.transaction;
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.SYS_IO_SUBTYPE_TCP)
                        .content(new StringBuilder().append("Socket取任务队列异常,").append(AttachNames.describeRequest(transaction)).toString())
                        .stack(e));
            }
        }
        System.out.println("----------Task STOP!!------");
    }
}
