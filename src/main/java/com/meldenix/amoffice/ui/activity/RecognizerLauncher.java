/*
 * Builds speech recognizers for one context and handler: each createRecognizer call makes a new
 * SpeechRecognizerHelper with its third constructor flag false and calls initRecognizer before
 * returning it.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Context;
import android.os.Handler;

import app.voice3.SpeechRecognizerHelper;

public class RecognizerLauncher {

    private Handler handler;
    private Context context;


    public RecognizerLauncher(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    public SpeechRecognizerHelper createRecognizer() {
        SpeechRecognizerHelper voiceTransformerHelper = new SpeechRecognizerHelper(context, handler, false);
        voiceTransformerHelper.initRecognizer();
        return voiceTransformerHelper;
    }
}
