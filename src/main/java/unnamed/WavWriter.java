package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 将PCM语音数据保存为wav文件.
 */
public class WavWriter {

	// 通道数
	private short channels;

	// 采样率
	private int sampleRate;

	// 采样位数
	private short bitsPerSample;

	// 文件句柄
	private RandomAccessFile file;

	/**
	 * 保存16位单声道WAV.
	 *
	 * @param file
	 *            File 待保存PCM文件.
	 * @param sampleRate
	 *            int 音频采样率.
	 * @throws IOException
	 */
	public WavWriter(File file, int sampleRate) throws IOException {
		// Always mono 16-bit; other layouts are reachable only through open.
		this.open(file, (short) 1, sampleRate, (short) 16);
	}

	/**
	 * 打开录音数据保存文件.
	 *
	 * @param file
	 *            File 待保存文件.
	 * @param channels
	 *            short 通道数.
	 * @param sampleRate
	 *            int 音频采样率.
	 * @param bitRate
	 *            short 音频采样位数.
	 * @return true 创建成功.
	 * @throws IOException
	 *             创建失败抛出异常.
	 */
	private boolean open(File file, short channels, int sampleRate,
						 short bitRate) throws IOException {
		boolean result = false;
        // A null file opens nothing and returns false.
        if (null != file) {
            this.file = new RandomAccessFile(file, "rw");
            if (null != this.file) {
                this.channels = channels;
                this.sampleRate = sampleRate;
                this.bitsPerSample = bitRate;
				//预留WAV文件头
				byte[] blanks = new byte[44];
				try {
					this.file.write(blanks);
				} catch (IOException e) {
					this.file.close();
					throw e;
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Writes the low byte of each char, which suits the ASCII chunk tags.
	 */
	public void writeString(String string) throws IOException {
		for (int i = 0; i < string.length(); i++) {
			file.write(string.charAt(i));
		}
	}

	/**
	 * Little-endian, as WAV requires: 16000 (0x3E80) is written as 80 3E 00 00.
	 */
	public void writeInt(int i) throws IOException {
		file.write(i >> 0);
		file.write(i >> 8);
		file.write(i >> 16);
		file.write(i >> 24);
	}

	public void writeShort(short s) throws IOException {
		file.write(s >> 0);
		file.write(s >> 8);
	}

	/**
	 * 获取已写入的PCM数据大小.
	 *
	 * @return 文件长度减去44字节文件头
	 */
	public int getDataSize() throws IOException {
		// writeHeader stores this in the data chunk and adds 36 for the RIFF size, so 32000 bytes
		// give 32036.
		return (int) (file.length() - 44);
	}

	/**
	 * 写入WAV文件头.
	 */
	public void writeHeader() throws IOException {
		// 获取PCM数据大小.
		int dataSize = getDataSize();
		// 回到文件开头
		file.seek(0);
		// 写入wav文件头标志，固定为RIFF
		writeString("RIFF");
		// 不含前8个字节的wav文件字节大小
		writeInt(36 + dataSize);
		// 写入wav标志，固定为WAVE
		writeString("WAVE");
		// 写入wav音频头标志位，固定为fmt
		writeString("fmt ");
		// 写入wav音频头标志位长度，固定为16
		writeInt(16);
		// 写入音频格式，固定为1
		writeShort((short) 1);
		// 写入通道数
		writeShort(channels);
		// 写入采样率
		writeInt(sampleRate);
		// 写入波形数据速率（每秒平均字节数）
		writeInt(sampleRate * channels * bitsPerSample / 8);
		// 写入波形数据数据块对齐单位
		writeShort((short) (channels * bitsPerSample / 8));
		// 写入量化位数（采样精度）
		writeShort(bitsPerSample);
		// 写入音频数据标志位，固定为data
		writeString("data");
		// 写入音频数据大小
		writeInt(dataSize);
	}

	/**
	 * 关闭文件句柄.
	 */
	public void close() throws IOException {
		if (null != file) {
			file.close();
		}
	}

}
