package com.iflytek.speech;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Stand-in for the iFlytek speech SDK's SynthesizerPlayer (com.iflytek.speech, not served by any
 * registry). It hands on to Android's TextToSpeech in Chinese: the speed (50 is normal) and the
 * volume (0-100) apply to what play speaks; the iFlytek voice name and background sound have no
 * TextToSpeech counterpart and are kept only. Text played before the engine is ready is spoken
 * once it is.
 */
public class SynthesizerPlayer implements TextToSpeech.OnInitListener {
	private final TextToSpeech tts;
	private boolean ready;
	private String pending;
	private String voiceName;
	private String backgroundSound;
	private int volume = 100;

	private SynthesizerPlayer(Context context) {
		tts = new TextToSpeech(context.getApplicationContext(), this);
	}

	/** The params ("appid=...") name the iFlytek account; TextToSpeech needs none. */
	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer(context);
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public void setSpeed(int speed) {
		tts.setSpeechRate(speed / 50f);
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void setBackgroundSound(String backgroundSound) {
		this.backgroundSound = backgroundSound;
	}

	public void play(String text) {
		if (!ready) {
			pending = text;
			return;
		}
		Bundle params = new Bundle();
		params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume / 100f);
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "weather");
	}

	@Override
	public void onInit(int status) {
		if (status != TextToSpeech.SUCCESS) {
			return;
		}
		tts.setLanguage(Locale.CHINA);
		ready = true;
		if (pending != null) {
			play(pending);
			pending = null;
		}
	}
}
