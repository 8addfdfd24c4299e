/*
 * Relays data between the processes of one app over broadcasts, keeping one instance per share key
 * in a static map. Creating an instance registers a receiver for the share key as the action.
 * publish sends either a record's bytes or a Serializable, limited to this package and tagged with
 * the sending process name. The receiver skips broadcasts from its own process and passes the
 * payload to every registered DataReceiver; byte payloads go through Record.getReader first.
 */
package com.meltara.zh.sdk.baselib.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.utils.processes.ProcessUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSharer {

    private static final String EXTRA_DATA = "ZH_DATA_RECORD";
    private static final String EXTRA_SERIAL = "ZH_DATA_SERIAL";
    private static final String EXTRA_PROCESS_NAME = "ZH_PS_NAME";
    /**
     * Static, so each process holds at most one instance, and one registered broadcast receiver,
     * per share key.
     */
    private static Map<String, DataSharer> receiverMap = new HashMap<>();
    private Context mContext;
    private String curPsName;
    private String mAction;
    private List<DataReceiver> receiverList = new ArrayList<>();

    /**
     * The first call for a key creates the instance; later calls return it and ignore their ctx.
     */
    public static DataSharer getSharer(Context ctx, String shareKey) {
        if (ctx == null || TextUtils.isEmpty(shareKey)) {
            throw new IllegalArgumentException("context and shareKey can not be null");
        }
        DataSharer receiver = receiverMap.get(shareKey);
        if (receiver == null) {
            receiver = new DataSharer(ctx, shareKey);
            receiverMap.put(shareKey, receiver);
        }
        return receiver;
    }

    private DataSharer(Context ctx, String action) {
        mContext = ctx;
        mAction = action;
        curPsName = ProcessUtil.getProcessName(ctx);
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String name = intent.getStringExtra(EXTRA_PROCESS_NAME);
                // A missing process name, or one equal to this process's, is ignored, so a
                // publisher does not receive its own broadcast.
                if (!TextUtils.isEmpty(name) && !name.equals(curPsName)) {
                    // Record bytes take precedence, and the serial extra is only read when they
                    // are absent. Record.getReader is called separately for each receiver.
                    byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
                    if (data != null) {
                        for (DataReceiver receiver : receiverList) {
                            receiver.onData(Record.getReader(data));
                        }
                    } else {
                        Serializable serial = intent.getSerializableExtra(EXTRA_SERIAL);
                        if (serial != null) {
                            for (DataReceiver receiver : receiverList) {
                                receiver.onData(serial);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        // From API 33 the receiver is registered as not exported. On earlier versions, senders
        // must hold the permission named after this package, or their broadcasts are not delivered
        // to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(br, filter, ctx.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public void publish(Record.RecordWriter writer) {
        if (writer != null) {
            Intent intent = new Intent();
            intent.setAction(mAction);
            // setPackage limits delivery to receivers in this app, including its other processes.
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(EXTRA_PROCESS_NAME, curPsName);
            intent.putExtra(EXTRA_DATA, writer.toBytes());
            mContext.sendBroadcast(intent);
        }
    }

    public void publish(Serializable serializable) {
        if (serializable != null) {
            Intent intent = new Intent();
            intent.setAction(mAction);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(EXTRA_PROCESS_NAME, curPsName);
            intent.putExtra(EXTRA_SERIAL, serializable);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Receivers are called in the order added; one added twice is called twice.
     */
    public void registerReceiver(DataReceiver receiver) {
        if (receiver != null) {
            receiverList.add(receiver);
        }
    }

    public void removeReceiver(DataReceiver receiver) {
        if (receiver != null) {
            receiverList.remove(receiver);
        }
    }

    /**
     * onData(Serializable) gets payloads from publish(Serializable), and onData(RecordReader) gets
     * record bytes from publish(RecordWriter).
     */
    public interface DataReceiver {
        void onData(Serializable serial);

        void onData(Record.RecordReader reader);
    }
}
