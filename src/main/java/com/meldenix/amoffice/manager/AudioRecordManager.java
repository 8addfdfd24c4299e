/*
 * Captures microphone PCM audio on a background thread and can save it as a WAV file. startCapture
 * builds an AudioRecord from AudioParams and reads into one reused buffer in a loop. It hands each
 * chunk to a listener, makes one last call with size -1, then calls release. recordToFile wraps a
 * listener that opens the file on the first call, writes a placeholder 44-byte header and appends
 * data; on the -1 call it rewrites the header with the real length and closes the file.
 * stopRecording clears the volatile flag the loop checks.
 */
package com.meldenix.amoffice.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.log4j.Logger;

/**
 * 录音控制
 */
public class AudioRecordManager {

    /**
     * Created in startCapture, then stopped and cleared by release, which runs on the record
     * thread once the loop ends.
     */
    private AudioRecord audioRecord;

    /**
     * Opened lazily by the recordToFile callback and set to null in release, so each recording
     * opens its own file.
     */
    private RandomAccessFile waveFile;

    public void recordToFile(String path, AudioParams params, AudioDataListener listener) {
        final int channels = params.getChannelCount();
        final int bitsPerSample = params.getBitsPerSample();

        // With a null or empty path, recordToFile only passes the audio through to listener.
        final boolean saveFile = (path != null && !path.isEmpty());

        // startCapture runs this lambda on its record thread, so during a recording waveFile is
        // only touched from that thread.
        startCapture(params, (buffer, size) -> {
            if(saveFile) {
                // The file is opened on the first callback rather than up front, so an existing
                // file at path is deleted and replaced only once that callback arrives.
                if(waveFile == null) {
                    File file = new File(path);
                    if(file.exists()) {
                        file.delete();
                    }
                    try {
                        waveFile = new RandomAccessFile(file, "rw");
                        // The data length is written as 0 for now; the final callback rewrites
                        // these 44 bytes once the size is known.
                        byte[] header = buildWavHeader(0, params.sampleRate, channels, bitsPerSample);
                        waveFile.write(header);
                    } catch (IOException e) {
                        logger.error("录音文件写入wave头信息失败：" + e.getMessage());
                    }
                }

                // If opening failed, audio still reaches listener but nothing is written to disk.
                if(waveFile == null) {
                    // 文件未能打开，不写入文件
                } else if(size > 0) {
                    try {
                        waveFile.write(buffer, 0, size);
                    } catch (IOException e) {
                        logger.error("录音文件写入数据失败：" + e.getMessage());
                    }
                }
                else {
                    // 录音结束，回写包含实际数据长度的wave头
                    try {
                        // The data size is the file size minus the 44-byte header; for example, a
                        // 16044-byte file holds 16000 PCM bytes, one second at 8000 Hz mono
                        // 16-bit.
                        int length = (int)(waveFile.length()) - 44;
                        waveFile.seek(0);
                        byte[] header = buildWavHeader(length, params.sampleRate, channels, bitsPerSample);
                        waveFile.write(header);
                        waveFile.close();
                    } catch (IOException e) {
                        logger.error("录音文件写入数据失败：" + e.getMessage());
                    }
                }
            }
            // The caller's listener gets every chunk and the final size of -1, each only after the
            // file has been updated.
            if (listener != null) {
                listener.onAudioData(buffer, size);
            }
        });
    }


    /**
     * 开始音频捕获
     */
    public void startCapture(AudioParams params, AudioDataListener listener) {
        //音频采样率，如8000代表每秒采样的点数为8000个
        int sampleRateInHz = params.sampleRate;
        //通道配置：AudioFormat.CHANNEL_IN_MONO单通道，AudioFormat.CHANNEL_IN_STEREO双通道
        int channelConfig = params.getChannelConfig();
        //采样位格式，ENCODING_PCM_16BIT为16位每采样点；ENCODING_PCM_8BIT为8位每采样点
        int audioFormat = params.getAudioEncoding();
        //设置缓冲区大小
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);

        //创建AudioRecord
        //AudioSource 音频源：声音来源，这里为麦克风
        //SampleRateInHz 采样率
        //ChannelConfig：通道数的配置:CHANNEL_IN_STEREO双通道,
        //                CHANNEL_IN_MONO单通道
        //AudioFormat：配置“数据位宽”:ENCODING_PCM_16BIT(16bit),
        //                           ENCODING_PCM_8BIT(8bit)
        //BufferSizeInBytes：缓冲区大小
        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRateInHz,
                channelConfig,
                audioFormat,
                bufferSizeInBytes);

        // The loop runs until recording is cleared or a read fails. The same buffer is reused for
        // every read, so a listener must copy any data it keeps.
        recording = true;
        recordThread = new Thread(() -> {
            byte[] audioData = new byte[bufferSizeInBytes];
            //开始采集声音
            audioRecord.startRecording();
            //循环读取数据，写入到audioData中
            while (recording) {
                // A negative error code ends the loop; empty reads are skipped by the readSize > 0 test.
                int readSize = audioRecord.read(audioData, 0, bufferSizeInBytes);
                //判断是否产生了错误，如
                //ERROR_INVALID_OPERATION和ERROR_BAD_VALUE
                if (readSize < 0) {
                    break;
                }
                if (readSize > 0 && listener != null) {
                    listener.onAudioData(audioData, readSize);
                }
            }
            // The closing call with size -1 tells listeners that capture is over, and recordToFile
            // relies on it to finish the WAV header.
            if (listener != null) {
                listener.onAudioData(audioData, -1);
                recording = false;
            }
            // release runs on the record thread after the loop exits, so stopRecording only asks
            // the loop to stop, and the AudioRecord stops once the current read returns.
            release();
        });
        recordThread.start();
    }

    public void stopRecording() {
        recording = false;
    }

    private Thread recordThread;

    /**
     * Volatile because stopRecording may set it from another thread while the record thread checks
     * it in its loop.
     */
    private volatile boolean recording = false;

    /**
     * 释放
     */
    public void release() {
        recording = false;
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
        audioRecord = null;
        // Clearing waveFile lets the next recordToFile open a new file; the file itself was
        // already closed by the size -1 callback.
        waveFile = null;
        recordThread = null;
    }

    private Logger logger = Logger.getLogger(AudioRecordManager.class);

    private AudioParams params = new AudioParams(8000, 1, 16);

    /**
     * Called on the record thread with a buffer that is reused; size is the number of valid bytes,
     * or -1 once at the end.
     */
    public static interface AudioDataListener {
        public void onAudioData(byte[] buffer, int size);
    }

    /**
     * 任何一种通道数、采样精度下的pcm数据总可以转化成wav，关键在于wav header的重建
     * 其中除了一些固定标识需要记住，最重要的是要掌握下列数值
     * pcmAudioByteSize，pcm音频数据大小（byte为单位，下同）
     * sampleRate，采样率（Hz为单位）
     * channels，通道数（单通道 = 1，立体声 = 2，下同）
     * bitsPerSample，采样精度；总的音频byte率 = 采样率 * 采样精度 * 通道数 / 8
     */
    private static byte[] buildWavHeader(int pcmAudioByteSize, int sampleRate,
                                         int channels, int bitsPerSample) {
        // Every multi-byte field is written little-endian, lowest byte first.
        byte[] header = new byte[44];
        //RIFF header
        header[0] = 'R'; // RIFF 标识
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        //pcmAudioByteSize
        int l_TotalDataLength = pcmAudioByteSize + 36;
        header[4] = (byte)(l_TotalDataLength & 0xff);
        header[5] = (byte)((l_TotalDataLength >> 8) & 0xff);
        header[6] = (byte)((l_TotalDataLength >> 16) & 0xff);
        header[7] = (byte)((l_TotalDataLength >> 24) & 0xff);
        header[8] = 'W'; //WAVE 标识
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f'; // 'fmt ' 标识
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1; // format = 1
        header[21] = 0;
        header[22] = (byte)channels;
        header[23] = 0;
        header[24] = (byte)(sampleRate & 0xff);
        header[25] = (byte)((sampleRate >> 8) & 0xff);
        header[26] = (byte)((sampleRate >> 16) & 0xff);
        header[27] = (byte)((sampleRate >> 24) & 0xff);
        // Example: 8000 Hz, 16 bits, mono gives 8000*16*1/8 = 16000 bytes per second, stored as
        // 0x80, 0x3E, 0, 0.
        int byteRate = sampleRate * bitsPerSample * channels / 8;
        header[28] = (byte)(byteRate & 0xff);
        header[29] = (byte)((byteRate >> 8) & 0xff);
        header[30] = (byte)((byteRate >> 16) & 0xff);
        header[31] = (byte)((byteRate >> 24) & 0xff);
        // Block align is the number of bytes per frame: 2 for mono 16-bit and 4 for stereo 16-bit.
        header[32] = (byte)(channels * bitsPerSample / 8);
        header[33] = 0;
        header[34] = (byte)bitsPerSample;
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte)(pcmAudioByteSize & 0xff);
        header[41] = (byte)((pcmAudioByteSize >> 8) & 0xff);
        header[42] = (byte)((pcmAudioByteSize >> 16) & 0xff);
        header[43] = (byte)((pcmAudioByteSize >> 24) & 0xff);
        return header;
    }

    /**
     * Holds a sample rate and one of four channel and bit-depth combinations, from which the
     * getters derive the values AudioRecord and the WAV header need.
     */
    public static class AudioParams {

        enum Format {
            SINGLE_8_BIT,
            DOUBLE_8_BIT,
            SINGLE_16_BIT,
            DOUBLE_16_BIT
        }

        public AudioParams(int sampleRate, int channelCount, int bits) {
            this.sampleRate = sampleRate;
            setFormat(channelCount, bits);
        }

        int sampleRate;
        private Format format;

        /**
         * Each getter works from format alone; for example, new AudioParams(8000, 2, 16) sets
         * DOUBLE_16_BIT, giving 16 bits, 2 channels, ENCODING_PCM_16BIT and CHANNEL_IN_STEREO.
         */
        int getBitsPerSample() {
            return format != Format.SINGLE_8_BIT && format != Format.DOUBLE_8_BIT ? 16 : 8;
        }

        int getAudioEncoding() {
            return format != Format.SINGLE_8_BIT && format != Format.DOUBLE_8_BIT
                    ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        }

        int getChannelCount() {
            return format != Format.SINGLE_8_BIT && format != Format.SINGLE_16_BIT ? 2 : 1;
        }


        int getChannelConfig() {
            return format != Format.SINGLE_8_BIT && format != Format.SINGLE_16_BIT
                    ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        }

        /**
         * Validation comes before any assignment, so an unsupported pair throws
         * IllegalArgumentException and leaves format as it was; from the constructor, no object is
         * created.
         */
        void setFormat(int channelCount, int bits) {
            if((channelCount != 1 && channelCount != 2)
                    || (bits != 8 && bits != 16)) {
                throw new IllegalArgumentException(""
                        + "不支持其它格式 channelCount=" + channelCount + " bits=" + bits);
            }

            if(channelCount == 1) {
                if(bits == 8) {
                    format = Format.SINGLE_8_BIT;
                }
                else {
                    format = Format.SINGLE_16_BIT;
                }
            }
            else {
                if(bits == 8) {
                    format = Format.DOUBLE_8_BIT;
                }
                else {
                    format = Format.DOUBLE_16_BIT;
                }
            }
        }
    }
}
