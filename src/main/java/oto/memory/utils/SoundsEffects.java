/*
 * Loads three raw sounds into one SoundPool at construction and plays each on demand at full
 * volume, once. Board plays the flip, match and win sounds as moves happen.
 */
package oto.memory.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import oto.memory.R;

/**
 * Short sounds of the memory game, played on the stream the fragment's volume keys control.
 */
public class SoundsEffects {

    public static final int AUDIO_STREAM_TYPE = AudioManager.STREAM_MUSIC;

    /**
     * At most two of these sounds play at the same time.
     */
    private final SoundPool mSoundPool = new SoundPool(2, AUDIO_STREAM_TYPE, 0);
    private final int mFlip;
    private final int mMatch;
    private final int mWin;

    public SoundsEffects(Context context) {
        // load returns an id at once while decoding continues, so a sound played right after
        // construction may be silent.
        mFlip = mSoundPool.load(context, R.raw.memory_flip, 1);
        mMatch = mSoundPool.load(context, R.raw.memory_match, 1);
        mWin = mSoundPool.load(context, R.raw.memory_win, 1);
    }

    public void playFlip() {
        play(mFlip);
    }

    public void playMatch() {
        play(mMatch);
    }

    public void playWin() {
        play(mWin);
    }

    private void play(int soundId) {
        // Left and right volume 1, priority 1, loop 0 so the sound plays once, and rate 1 for
        // normal speed.
        mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }
}
