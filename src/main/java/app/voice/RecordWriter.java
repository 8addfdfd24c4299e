package app.voice;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.attachment.voice.IVoiceRecorderListener;
import com.obvalin.feiliao.utils.media.voice.OpenCoreAmr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Encodes the recorded PCM chunks to AMR frames (in config.amrMode) and writes them, with no file
 * header, to config.path on its own thread, handing each encoded buffer to the listener too.
 * Setting stopped ends it once the queued chunks are written; the listener then gets
 * onRecordingStopped with the path, or onRecordingFailed when the file could not be written.
 */
class RecordWriter extends Thread {

    private static final String TAG = "RecordWriter";

    volatile boolean stopped = false;

    private final RecordConfig config;
    private final IVoiceRecorderListener listener;
    private final LinkedBlockingQueue<AudioChunk> queue = new LinkedBlockingQueue<>();

    RecordWriter(RecordConfig config, IVoiceRecorderListener listener) {
        super("RecordWriter");
        this.config = config;
        this.listener = listener;
    }

    void addChunk(AudioChunk chunk) {
        queue.offer(chunk);
    }

    @Override
    public void run() {
        long session = 0;
        FileOutputStream out = null;
        boolean failed = false;
        try {
            File file = new File(config.path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            session = OpenCoreAmr.openEncodeSession();
            OpenCoreAmr.encodeSessionSetAmrMode(session, config.amrMode, 0.0f);
            while (true) {
                AudioChunk chunk = queue.poll(100, TimeUnit.MILLISECONDS);
                if (chunk == null) {
                    if (stopped) {
                        break;
                    }
                    continue;
                }
                byte[] amr = OpenCoreAmr.encodeSessionEncode(session, chunk.samples, chunk.offset, chunk.length);
                if (amr != null && amr.length > 0) {
                    out.write(amr);
                    // VoiceManager adds up these sizes as the clip's length so far
                    if (listener != null) {
                        listener.onAmrBufferOutput(amr, amr.length, 0);
                    }
                }
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            ZLog.E(TAG, "writing the recording failed", e);
            failed = true;
        } finally {
            if (session != 0) {
                OpenCoreAmr.closeEncodeSession(session);
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    failed = true;
                }
            }
        }
        if (listener != null) {
            if (failed) {
                listener.onRecordingFailed();
            } else {
                listener.onRecordingStopped(config.path);
            }
        }
    }
}
