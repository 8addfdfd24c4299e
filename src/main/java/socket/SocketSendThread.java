/*
 * Single writer thread that takes queued transactions in order and writes each request through
 * SocketThread.sendMessage, telling the transaction when the write fails. SocketThread starts it
 * once the connection completes and stops it from close.
 */
package socket;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;

import java.util.concurrent.LinkedBlockingQueue;

import transaction.Transaction;

public class SocketSendThread extends Thread {
    private LinkedBlockingQueue<Transaction> queue;
    private SocketThread socketThread;
    private boolean running;

    public SocketSendThread(SocketThread socketThread) {
        super("CinSocketSendThread");
        queue = new LinkedBlockingQueue<>();
        running = true;
        this.socketThread = socketThread;
    }

    public void enqueue(Transaction t) {
        try {
            queue.put(t);
        } catch (InterruptedException ignore) {
        } catch (Exception e) {
            if (running) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.SYS_IO_SUBTYPE_TCP)
                        .content("socket发送消息添加队列失败")
                        .stack(e));
            }
        }
    }

    /**
     * Clearing running before the interrupt makes the InterruptedException from take end the loop;
     * an interrupt while running is ignored and the loop continues. Transactions still queued at
     * that point are not sent.
     */
    public void stopSending() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            try {
                Transaction t = queue.take();
                if (!socketThread.sendMessage(t.getRequest())) {
                    t.notifySendFailed();
                }
            } catch (InterruptedException ignore) {
            } catch (Exception e) {
                if (running) {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.SYS_IO_SUBTYPE_TCP)
                            .content("socket发送消息取队列失败")
                            .stack(e));
                }
            }
        }
    }
}
