/*
 * Loads two short cues into one shared SoundPool and plays them by the ids SoundPool hands back.
 * init must run before play, because mSoundPlayer stays null until then. Loading is asynchronous,
 * so a play right after init can be silent.
 */
package com.dordetor.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.dordetor.R;

/**
 * 提示音：1 成功，2 失败
 */
public class SoundPlayUtils {

    public static SoundPool mSoundPlayer;

    public static void init(Context context) {
        mSoundPlayer = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
                .build();
        // 按顺序加载，声音ID依次为1、2
        mSoundPlayer.load(context, R.raw.success, 1);
        mSoundPlayer.load(context, R.raw.fail, 1);
    }

    public static void play(int soundID) {
        mSoundPlayer.play(soundID, 1, 1, 0, 0, 1);
    }
}
