// Stand-in for com.baidu.tts.client.TtsMode (Baidu TTS SDK): online or mixed synthesis.
package com.baidu.tts.client;

public enum TtsMode { ONLINE, MIX }
