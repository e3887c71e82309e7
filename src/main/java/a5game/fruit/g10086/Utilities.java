/*
 * Plays the game's sounds from assets/sound. init() must run before anything else: it keeps the
 * application Context and loads each effect of SOUNDS into one SoundPool, keyed in soundIds by its
 * file number, which spPlay then looks up. Music is one MediaPlayer at a time, replaced by
 * startMusic and freed by closeMusic.
 */
package a5game.fruit.g10086;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.IOException;

/**
 * Sound: the effects in a SoundPool, the music in a MediaPlayer, both from assets/sound and both
 * silent while FruitData.soundState is 0.
 */
public class Utilities
{
    /** The effects that the screens play, each in assets/sound/ID.wav. */
    private static final int[] SOUNDS={8,10,12,13,99,211,212};

    private static Context context;
    private static SoundPool soundPool;
    private static final SparseIntArray soundIds=new SparseIntArray();
    private static MediaPlayer music;

    public static void init(Context c)
    {
        context=c.getApplicationContext();
        // At most four effects sound at once; SoundPool stops the one of lowest priority to make
        // room for a fifth.
        soundPool=new SoundPool.Builder().setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        for(int id:SOUNDS)
        {
            try(AssetFileDescriptor afd=context.getAssets().openFd("sound/"+id+".wav"))
            {
                soundIds.put(id, soundPool.load(afd, 1));
            }
            catch(IOException e)
            {
                // A missing wav ends init with an exception rather than leaving that effect
                // silent.
                throw new RuntimeException("no sound "+id, e);
            }
        }
    }

    public static void spPlay(int id, float left, float right, int priority, int loop, float rate)
    {
        if(FruitData.soundState==0)
            return;
        // An id that is not in SOUNDS maps to 0, SparseIntArray's default.
        soundPool.play(soundIds.get(id), left, right, priority, loop, rate);
    }

    /**
     * Starts music i (assets/sound/musicI.wav) in a loop, in place of any that plays.
     */
    public static void startMusic(int i)
    {
        // Closing before the sound check means that with sound off, any music still playing stops
        // too.
        closeMusic();
        if(FruitData.soundState==0)
            return;
        try(AssetFileDescriptor afd=context.getAssets().openFd("sound/music"+i+".wav"))
        {
            music=new MediaPlayer();
            music.setDataSource(afd);
            music.setLooping(true);
            music.prepare();
            music.start();
        }
        catch(IOException e)
        {
            throw new RuntimeException("no music "+i, e);
        }
    }

    public static void closeMusic()
    {
        if(music!=null)
        {
            music.release();
            // Clearing the field makes isMusicPlaying false and lets closeMusic run again without
            // a second release.
            music=null;
        }
    }

    /** Whether music plays now. */
    public static boolean isMusicPlaying()
    {
        return music!=null&&music.isPlaying();
    }
}
