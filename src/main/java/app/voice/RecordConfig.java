/*
 * Recording settings that VoiceRecorderImpl fills in setConfig and hands to RecordWriter.
 */
package app.voice;

public class RecordConfig {
    String path;
    boolean speaker;
    float volume;
    int amrMode;
    int timeLimit;
};
