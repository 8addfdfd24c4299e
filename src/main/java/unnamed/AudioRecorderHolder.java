/*
 * Creates the shared AudioRecorder once, when this holder class is first loaded.
 */
package unnamed;

/**
 * 单例辅助类
 *
 */
class AudioRecorderHolder 
{
	
	static final AudioRecorder INSTANCE = new AudioRecorder();
}
