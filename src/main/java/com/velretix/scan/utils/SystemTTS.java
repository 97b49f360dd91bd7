/*
 * Lazily created, process-wide TextToSpeech wrapper bound to the application context. The engine
 * starts asynchronously and is switched to Chinese once it reports success.
 */
package com.velretix.scan.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 系统语音朗读，按键音用
 */
public class SystemTTS {

    private static SystemTTS instance;
    private final TextToSpeech textToSpeech;

    private SystemTTS(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINESE);
                }
            }
        });
    }

    /**
     * synchronized, so two first calls still create only one engine. Later calls ignore the
     * context they pass.
     */
    public static synchronized SystemTTS getInstance(Context context) {
        if (instance == null) {
            instance = new SystemTTS(context);
        }
        return instance;
    }

    public void playText(String text) {
        // QUEUE_FLUSH drops any speech still queued, so quick key presses speak only the latest
        // text.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }
}
