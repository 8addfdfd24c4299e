/*
 * Owns one non-blocking TCP connection and runs its select loop on this thread. connect stores the
 * address and starts the thread; run opens the channel, finishes the connection, starts the
 * SocketSendThread, then feeds every read through CinMessageParser to a MessageReceiver. close
 * tears down the channel, selector, TransactionManager and send thread. sendMessage is the only
 * write path, used by the send thread for requests and by Transaction for replies.
 */
package socket;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageParser;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.service.system.event.BeatMode;
import com.meltara.zh.sdk.im.logic.black.service.system.event.HeartBeatEvent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.Iterator;
import java.util.LinkedList;

import org.meltara.zhaohu.godseye.GodsEye;

import transaction.Transaction;
import transaction.TransactionManager;

public class SocketThread extends Thread {
    /**
     * Connect timeout in milliseconds while status is 2; set to 0 once connected, so select then
     * waits without a limit.
     */
    private int timeout = 0;
    /**
     * 0 before connect, 2 while connecting, 3 once connected, 1 after close; only connect, run and
     * close change it.
     */
    private int status = 0;
    private InetSocketAddress address;
    private Selector selector;
    private SocketChannel channel;
    private CinMessageParser parser;
    private ConnectListener connectListener;
    private SocketSendThread sendThread;
    private TransactionManager transactionManager;
    private MessageListener receiver;

    public SocketThread(ConnectListener listener) {
        setName("CinSocketThread");
        parser = new CinMessageParser();
        connectListener = listener;
        sendThread = new SocketSendThread(this);
        transactionManager = new TransactionManager(this);
        transactionManager.start();
        receiver = new MessageReceiver(this);
    }

    public void setDispatcher(MessageDispatcher dispatcher) {
        ((MessageReceiver) receiver).setDispatcher(dispatcher);
    }

    public TransactionManager getTransactionManager() {
        return transactionManager;
    }

    /**
     * Only the first call on a fresh instance does anything, since a thread can be started once;
     * the timeout is raised to at least 4000 ms, so 1500 becomes 4000.
     */
    public synchronized void connect(String host, int port, int timeout) {
        if (status == 0) {
            status = 2;
            address = new InetSocketAddress(host, port);
            this.timeout = timeout;
            if (this.timeout < 4000) {
                this.timeout = 4000;
            }
            start();
        }
    }

    @Override
    public void run() {
        try {
            ZLog.E("CinSocket", "CinSocket start " + hashCode());
            int count = 0;
            // Holding the lock keeps disconnect out while the channel is set up; a disconnect that
            // already ran has left status 1, and the thread exits at once.
            synchronized (this) {
                if (status == 1) {
                    return;
                }
                selector = Selector.open();
                channel = SocketChannel.open();
                channel.configureBlocking(false);
                channel.socket().setKeepAlive(false);
                channel.socket().setTcpNoDelay(true);
                channel.register(selector, SelectionKey.OP_CONNECT);

                channel.connect(address);
            }
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 8);
            int chann;
            long start = System.currentTimeMillis();
            boolean closeFlag = false;
            // select returns 0 when the timeout passes with nothing ready, which ends the loop;
            // with timeout 0 after connecting it blocks until a key is ready.
            while ((chann = selector.select(timeout)) > 0) {
                Iterator<SelectionKey> keyIterator = selector.selectedKeys().iterator();
                while (keyIterator.hasNext()) {
                    SelectionKey key = keyIterator.next();
                    // Selected keys are not cleared by the selector, so without this removal the
                    // same key would be reported again on the next pass.
                    keyIterator.remove();
                    if (key.isConnectable()) {
                        if (channel.isConnectionPending()) {
                            ZLog.I("CinSocket", "CinSocket finish connect " + hashCode());
                            channel.finishConnect();
                            channel.register(selector, SelectionKey.OP_READ);
                            timeout = 0;
                            status = 3;
                            sendThread.start();
                            notifyConnectSuccess();
                        }
                    } else if (key.isReadable()) {
                        SocketChannel tmpc = (SocketChannel) key.channel();
                        // A read of -1 means the peer closed the stream; 0 is treated the same
                        // way, and both end the loop with closeFlag set.
                        if ((count = tmpc.read(buffer)) > 0) {
                            ((Buffer) buffer).flip();
                            ZLog.I("CinSocket", "CinSocket receive " + hashCode() + " " + count);
                            // Only the first count bytes of the backing array go to the parser;
                            // clear then resets the buffer for the next read.
                            LinkedList<CinMessage> messages = parser.parse(buffer.array(), count);
                            if (messages != null) {
                                for (CinMessage msg : messages) {
                                    receiver.onMessage(msg);
                                }
                            }
                            ((Buffer) buffer).clear();
                        } else {
                            ZLog.E("CinSocket", "CinSocket count= " + count);
                            closeFlag = true;
                            break;
                        }
                    } else {
                        ZLog.E("CinSocket", "CinSocket other key " + hashCode());
                    }
                }

                if (closeFlag) {
                    break;
                }
            }
            // Peer close gives source 2, a connect that outlasted its timeout gives 3, and any
            // other end of the loop gives 1, the only source that skips the heartbeat.
            if (closeFlag) {
                close(2);
            } else if (status == 2 && (System.currentTimeMillis() - start) > timeout) {
                close(3);
            } else {
                close(1);
            }
            ZLog.E("CinSocket", "CinSocket end " + hashCode() + " " + chann);
        } catch (Exception e) {
            ZLog.E("CinSocket", "CinSocket exception " + hashCode(), e);
            if (e instanceof UnresolvedAddressException) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.SYS_IO_SUBTYPE_TCP)
                        .content("Socket异常（域名解析）")
                        .level(ErrLevel.WARN));
            } else if (e instanceof IOException) {
                // Connection-abort IOExceptions still close with source 4 below; only their log
                // entry is skipped.
                if (!e.toString().toLowerCase().contains("software caused connection abort")) {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.SYS_IO_SUBTYPE_TCP)
                            .content("Socket异常（读写）")
                            .stack(e).level(ErrLevel.WARN));
                }
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.SYS_IO_SUBTYPE_TCP)
                        .content("Socket异常（其他）")
                        .stack(e).level(ErrLevel.WARN));
            }
            close(4);
        }
    }

    public synchronized void disconnect() {
        close(1);
    }

    /**
     * Synchronized with connect, disconnect and sendMessage, so a write cannot interleave with
     * teardown. The listener is cleared after connectSuc, so connectFailed only reaches it when
     * the connection never succeeded.
     */
    private synchronized void close(int source) {
        status = 1;
        ZLog.E("CinSocket", "close source: " + source + ",status: " + status + " " + this.hashCode());
        try {
            if (channel != null && channel.isOpen()) {
                channel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (selector != null && selector.isOpen()) {
                selector.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stopping the TransactionManager ends its sweep loop, which then cancels every pending
        // transaction through handleTimeout(false).
        transactionManager.shutdown();
        sendThread.stopSending();
        notifyConnectFailed();
        // any close other than an explicit disconnect triggers an automatic heartbeat
        if (source != 1) {
            GodsEye.global().publish(GodsEye.possessOn(new HeartBeatEvent(BeatMode.AUTO)));
        }
    }

    public void sendTransaction(Transaction t) {
        sendThread.enqueue(t);
    }

    /**
     * A write on a non-blocking channel may take only part of the buffer, so writeBuffer repeats
     * until nothing remains. An unconnected channel or a write error, which also closes with
     * source 4, returns false at once. The lock keeps a request from the send thread and a reply
     * from Transaction from interleaving their bytes.
     */
    public synchronized boolean sendMessage(CinMessage msg) {
        ByteBuffer buffer = msg.toByteBuffer();
        while (buffer.hasRemaining()) {
            if (!writeBuffer(buffer)) {
                return false;
            }
        }
        return true;
    }

    private boolean writeBuffer(ByteBuffer buffer) {
        boolean writeSuc = false;
        ZLog.I("CinSocket", "write " + hashCode());
        try {
            if (channel != null && channel.isConnected()) {
                channel.write(buffer);
                writeSuc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            close(4);
        }
        return writeSuc;
    }

    /**
     * The listener is cleared after one call, so success and failure are each reported at most
     * once and never both.
     */
    private void notifyConnectSuccess() {
        ZLog.E("CinSocket", "connectSuc " + hashCode());
        if (connectListener != null) {
            connectListener.connectSuc();
            connectListener = null;
        }
    }

    private void notifyConnectFailed() {
        ZLog.E("CinSocket", "connectFail " + hashCode());
        if (connectListener != null) {
            connectListener.connectFailed();
            connectListener = null;
        }
    }

    public boolean isConnecting() {
        return status == 2;
    }

    public boolean isConnected() {
        return status == 3;
    }

}
