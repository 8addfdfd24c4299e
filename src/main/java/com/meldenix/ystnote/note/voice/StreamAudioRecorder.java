/*
 * Records 16-bit microphone audio on one background thread and, for each block read, writes the
 * raw little-endian PCM to an optional file and feeds it to an AAC encoder that appends
 * ADTS-framed frames to a second file. One process-wide instance exists, and startRecording always
 * stops the previous session before building a new RecordTask and a new single-thread executor for
 * it. The read loop on that thread runs until either the shared recording flag or the task's own
 * stopped flag is cleared. A Timer on a separate thread reads the same sample buffer every 200 ms
 * to report a loudness value to the listener. The worker thread does all cleanup (timer,
 * AudioRecord, encoder, PCM file) after its loop ends, so stopRecording only signals and returns.
 */
package com.meldenix.ystnote.note.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 语音录制器<br />
 */
public final class StreamAudioRecorder {
    /**
     * Shared by every session: stopRecording clears it, and both the read loop and the amplitude
     * timer check it before doing work.
     */
    private final AtomicBoolean recording = new AtomicBoolean(false);

    private ExecutorService executor;
    private RecordTask recordTask;

    private StreamAudioRecorder() {}

    /**
     * Called on the Timer's thread, not the caller's thread, at most once every 200 ms while a
     * task is recording.
     */
    public interface AudioDataListener {
        public void onAmplitude(double amplitude);
    }

    /**
     * 获取录制器实例
     */
    public static StreamAudioRecorder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 开始录制音频数据: 16KHz, MONO, 16bit编码
     *
     * @param fileName  保存PCM录制数据的文件绝对路径, 为空时不保存
     * @param aacFileName 保存AAC编码数据的文件绝对路径
     * @param listener  回调录制状态信息
     * @return true if start recording successful
     */
    public synchronized boolean startRecording(String fileName, String aacFileName, AudioDataListener listener) {
        // 2048 bytes gives 1024 mono 16-bit samples per read, which is 64 ms of audio at 16 kHz.
        return startRecording(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 2048, fileName, aacFileName, listener);
    }

    /**
     * 开始录制音频数据
     *
     * @param fileName  保存PCM录制数据的文件绝对路径, 为空时不保存
     * @param aacFileName 保存AAC编码数据的文件绝对路径
     * @param listener  回调录制状态信息
     * @return true if start recording successful
     */
    public synchronized boolean startRecording(int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, String fileName, String aacFileName,
                                               AudioDataListener listener) {
        // Stopping first keeps at most one active task; the old task's thread may still be
        // releasing the microphone and closing its files while the new one starts.
        stopRecording();

        executor = Executors.newSingleThreadExecutor();
        // Returns true only if the flag went from false to true here, and only then is a task
        // created and submitted.
        boolean ret = recording.compareAndSet(false, true);
        if (ret) {
            // The RecordTask constructor runs on the caller's thread, so the AudioRecord, the
            // output files and the amplitude timer already exist before execute is called.
            recordTask = new RecordTask(sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, fileName, aacFileName, listener);
            executor.execute(recordTask);
        }

        return ret;
    }

    /**
     * 停止录制数据
     */
    public synchronized void stopRecording() {
        recording.compareAndSet(true, false);
        if(executor != null) {
            // Setting the task's volatile flag as well as the shared one ends that task's loop at
            // its next check; shutdown lets run finish its cleanup instead of interrupting it.
            if(recordTask != null) recordTask.stopped = true;
            executor.shutdown();
            executor = null;
            recordTask = null;
        }
    }

    /**
     * 设置录制数据保存路径
     *
     * @param fileName 设置文件输出路径
     */
    public synchronized void setOutputPath(String fileName) {
        // Affects only the running task, and only its PCM output; the AAC file stays the same.
        if(recordTask != null) recordTask.resetOutputPath(fileName);
    }

    /**
     * The JVM creates the single instance when this holder class is first initialized, which is
     * the first getInstance call, with no explicit locking.
     */
    private static final class InstanceHolder {
        private static final StreamAudioRecorder instance = new StreamAudioRecorder();
    }

    /**
     * An inner class, so both its loop and its timer read the outer recording flag.
     */
    private class RecordTask implements Runnable {

        private RandomAccessFile pcmFile;
        /**
         * Volatile because it is written by stopRecording's thread and read by both the worker
         * thread and the timer thread.
         */
        private volatile boolean stopped;
        private AudioRecord audioRecord;
        private AacEncoder encoder;
        private final AudioDataListener listener;
        private final Timer timer;

        private final int bufferSize;
        /**
         * One sample takes two bytes, so sampleCount is half of bufferSize and a full read fills
         * byteBuffer exactly.
         */
        private final int sampleCount;
        private final byte[] byteBuffer;
        private final short[] shortBuffer;
        private final int audioFormat;

        /**
         * Running estimate of the background level in mean absolute sample units, starting at 500
         * and updated only by computeAmplitude.
         */
        private double noiseLevel = 500;

        RecordTask(int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, String fileName, String aacFileName, AudioDataListener listener) {
            this.audioFormat = audioFormat;
            int minBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, this.audioFormat);

            bufferSize = bufferSizeInBytes;
            byteBuffer = new byte[bufferSize];
            sampleCount = bufferSize/2;
            shortBuffer = new short[sampleCount];

            // The AudioRecord's internal buffer is the larger of the platform minimum and the
            // requested size, while each read still asks for only sampleCount samples.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, this.audioFormat, Math.max(minBufSize, bufferSizeInBytes));

            encoder = new AacEncoder();
            try {
                encoder.open(aacFileName);
                // setLength(0) truncates an existing file so no old bytes remain beyond the new
                // recording.
                if(!TextUtils.isEmpty(fileName)) { pcmFile = new RandomAccessFile(fileName, "rw"); pcmFile.setLength(0); }
            } catch (IOException e) { Log.w("StreamAudioRecorder", "startRecording fail: "+e.getMessage()); pcmFile = null;}

            this.listener = listener;
            timer = new Timer();
            // Delay 0 and period 200 mean a first callback right away and then one every 200 ms,
            // each computed from whatever samples the read loop last left in shortBuffer.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(recording.get() && !stopped && RecordTask.this.listener != null)
                        RecordTask.this.listener.onAmplitude(computeAmplitude(shortBuffer));
                }
            }, 0, 200);
        }

        @Override
        public void run() {
            // If the AudioRecord did not initialize, the loop is skipped and control goes straight
            // to cleanup.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                try {
                    audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    Log.w("StreamAudioRecorder", "startRecording fail: "+e.getMessage());
                    return;
                }

                while (recording.get() && !stopped) {
                    // Blocks until up to sampleCount samples arrive; size counts samples, not
                    // bytes.
                    int size = audioRecord.read(shortBuffer, 0, sampleCount);
                    if (size > 0) {
                        try {
                            short2byte(shortBuffer, size, byteBuffer);
                            // Two bytes per sample, so a full read of 1024 samples gives 2048
                            // bytes.
                            int byteSize = 2*size;
                            // Holds the same lock as resetOutputPath, so the file reference cannot
                            // be swapped in the middle of a write.
                            synchronized (this) {
                                if(pcmFile != null) pcmFile.write(byteBuffer, 0, byteSize);
                            }
                            // Every block is encoded, whether or not a PCM file is set.
                            encoder.encode(byteBuffer, byteSize);
                        } catch (IOException e) {
                            Log.w("StreamAudioRecorder", "AudioRecord read fail: "+e.getMessage());
                        }
                    } else {
                        // A zero or negative result ends the loop, and the worker then goes on to
                        // cleanup.
                        printErrInfo(size);
                        break;
                    }
                }
            }

            // The timer is cancelled first so that no amplitude callback runs after the microphone
            // is released.
            timer.cancel();
            audioRecord.release();
            encoder.close();
            synchronized (this) {
                try {
                    if(pcmFile != null) pcmFile.close();
                } catch (IOException e) {
                    Log.w("StreamAudioRecorder", "pcm close fail: "+e.getMessage());
                }
                pcmFile = null;
            }
        }

        /**
         * Opens the new file before closing the old one. Unlike the constructor, it does not
         * truncate, so writes start at offset 0 over any old content. If the open fails, the
         * previous file stays in use.
         */
        synchronized void resetOutputPath(String fileName) {
            RandomAccessFile old = pcmFile;
            try {
                if(!TextUtils.isEmpty(fileName))
                    pcmFile = new RandomAccessFile(fileName, "rw");
                else
                    pcmFile = null;
                if(old != null) old.close();
            } catch (IOException e) {
                Log.w("StreamAudioRecorder", "resetOutputPath fail: "+e.getMessage());
            }

        }

        // 16bit short数组 <======> byte数组转换法(小端)
        private byte[] short2byte(short[] s, int size, byte[] byteBuf) {
            if(size > s.length || (size << 1) > byteBuf.length)
                Log.w("StreamAudioRecorder", "short2byte: too long short data array");
            for (int i = 0; i < size; i++) {
                byteBuf[i << 1] = (byte) (s[i] & 0x00FF);
                byteBuf[(i << 1) + 1] = (byte) (s[i] >> 8);
            }
            return byteBuf;
        }

        // 计算音量
        private double computeAmplitude(short[] ratioBuffer) {
            // Averages absolute values over the whole array, not just the last read's count. For
            // example, a mean of 2000 with noiseLevel 500 is at least 750, so the result is
            // 20·log10(2000) ≈ 66.0. A mean of 300 moves noiseLevel to 498, falls below 747, and
            // returns floor(300 % 10) = 0.
            double amplitude = 0.0f;
            // 计算所有样本的平均音量
            for (int i = 0; i < ratioBuffer.length; i++) {
                amplitude += Math.abs(ratioBuffer[i]);
            }
            // Only means below 1000 update the noise estimate, moving it 1% toward the new value
            // per call, so loud speech does not raise the threshold.
            amplitude /= ratioBuffer.length;

            // 计算噪音值
            if(amplitude < 1000)
                noiseLevel = noiseLevel * 0.99 + 0.01 * amplitude;

            // The threshold is 1.5 times the noise estimate; below it the result is the last digit
            // of the mean, 0 to 9.
            if(amplitude < noiseLevel * 3.0/2) {
                amplitude = Math.floor(amplitude % 10);
            } else {
                amplitude = 20 * Math.log10(amplitude);
            }

            return amplitude;
        }

        /**
         * Any other error code, and a zero read, ends the loop without a log line.
         */
        private void printErrInfo(int size) {
            if (size == AudioRecord.ERROR_BAD_VALUE) {
                Log.w("StreamAudioRecorder", "record fail: ERROR_BAD_VALUE");
            }else if (size == AudioRecord.ERROR_INVALID_OPERATION) {
                Log.w("StreamAudioRecorder", "record fail: ERROR_INVALID_OPERATION");
            }
        }
    }

    /**
     * Wraps a MediaCodec AAC-LC encoder whose output is appended to a file, one 7-byte ADTS header
     * per frame. open must succeed in creating the codec before encode does anything, since encode
     * returns early while codec is null.
     */
    private class AacEncoder {

        private MediaCodec codec;
        private ByteBuffer[] inputBuffers = null;
        private ByteBuffer[] outputBuffers = null;

        private RandomAccessFile outputFile;
        private MediaCodec.BufferInfo bufferInfo;

        void open(String fileName) throws IOException {
            //初始化文件
            outputFile = new RandomAccessFile(fileName, "rw");

            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            // Fixed at 16 kHz, mono and 32 kbit/s whatever rate was passed to startRecording, and
            // these values must agree with the fixed fields in writeAdtsHeader.
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            codec.start();
            // The indexes returned by the dequeue calls point into these arrays.
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
            bufferInfo = new MediaCodec.BufferInfo();
        }

        /**
         * @param input    16bit PCM 输入字节数组
         * @param sampleSize  有效字节数
         */
        void encode(byte[] input, int sampleSize) {
            if (codec == null) return;
            try {
                byte[] chunkAudio;
                int outputBufIndex;
                // A timeout of -1 waits indefinitely for a free input buffer, and every block is
                // queued with presentation time 0 and no flags.
                int inputBufIndex = codec.dequeueInputBuffer(-1);
                if (inputBufIndex >= 0) {
                    ByteBuffer inputBuf = inputBuffers[inputBufIndex];
                    inputBuf.clear();
                    // sampleSize must not exceed the input buffer's capacity, or put throws.
                    inputBuf.put(input, 0, sampleSize);
                    inputBuf.limit(sampleSize);
                    codec.queueInputBuffer(inputBufIndex, 0, sampleSize, 0, 0);
                }
                // Drains only output that is ready now (timeout 0); any negative status ends the
                // loop, and frames still pending come out on a later call.
                do {
                    outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                    if (outputBufIndex >= 0) {
                        final int packetSize = bufferInfo.size;
                        ByteBuffer realOutputBuffer = outputBuffers[outputBufIndex];
                        realOutputBuffer.position(bufferInfo.offset);
                        realOutputBuffer.limit(bufferInfo.offset + packetSize);
                        // The length passed to the header includes its own 7 bytes, so a 200-byte
                        // payload gives a 207-byte frame.
                        chunkAudio = new byte[packetSize + 7];
                        writeAdtsHeader(chunkAudio, chunkAudio.length);
                        realOutputBuffer.get(chunkAudio, 7, packetSize);
                        realOutputBuffer.position(bufferInfo.offset);

                        ////判断最后一帧的格式，退出循环
                        boolean stopFlag = false;
                        int lastFrameSize = chunkAudio.length;
                        // A chunk whose last five bytes match this fixed pattern is not written,
                        // and neither is a payload shorter than 5 bytes.
                        if (chunkAudio[lastFrameSize - 1] == 47
                                && chunkAudio[lastFrameSize - 2] == 45
                                && chunkAudio[lastFrameSize - 3] == 45
                                && chunkAudio[lastFrameSize - 4] == 45
                                && chunkAudio[lastFrameSize - 5] == 45) {
                            stopFlag = true;
                        }
                        if (!stopFlag && packetSize >= 5) {
                            // Seeking to the end makes every write an append; open does not
                            // truncate, so any earlier content stays ahead of the new frames.
                            outputFile.seek(outputFile.length());
                            outputFile.write(chunkAudio);
                        }
                        codec.releaseOutputBuffer(outputBufIndex, false);
                    }
                } while (outputBufIndex >= 0);
            } catch (IOException e) {
                Log.w("StreamAudioRecorder", "AACEncoder flow fail: "+e.getMessage());
            }
        }

        /**
         * Called from the end of RecordTask.run. A codec failure here is logged and does not stop
         * the file from being closed.
         */
        void close() {
            try {
                codec.stop();
                codec.release();
            } catch (Exception e) {
                Log.w("StreamAudioRecorder", "AACEncoder en fail: "+e.getMessage());
            }
            try {
                if (outputFile != null) outputFile.close();
            } catch (IOException e) {
                Log.w("StreamAudioRecorder", "AACEncoder en fail: "+e.getMessage());
            }
        }

        /**
         * 添加ADTS头
         *
         * @param packet    待写入头部的数据包
         * @param packetLen 数据包总长度(含头部)
         */
        private void writeAdtsHeader(byte[] packet, int packetLen) {
            // Bytes 2 to 5 pack profile minus one, the frequency index, the channel config and a
            // 13-bit frame length. For 207 bytes: byte 2 = 64+32 = 0x60, byte 4 = (207&0x7FF)>>3 =
            // 25, byte 5 = (7<<5)+0x1F = 0xFF.
            int profile = 2; //AAC LC
            int freqIdx = 8; //16KHz
            int chanCfg = 1; //单声道

            // fill in ADTS data
            packet[0] = (byte) 0xff;
            packet[1] = (byte) 0xf9;
            packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
            packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
            packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
            packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
            packet[6] = (byte) 0xFC;
        }
    }
}
