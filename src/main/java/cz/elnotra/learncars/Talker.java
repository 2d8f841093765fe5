/*
 * Plays spoken prompts and sound effects stored as mp3 assets, through one shared instance that
 * init must create before any static play or query call. A single clip goes through playOne on the
 * main player alone. A sequence goes through playList, which loads the first clip into the main
 * player and the second into the other player, and queues the rest. Each completion swaps the two
 * players, starts the new main one and loads the next queued clip into the idle one. Two flags
 * record whether a "where" prompt or a success sequence is still sounding.
 */
package cz.elnotra.learncars;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Talker implements MediaPlayer.OnCompletionListener {
    private Logger logger = Logger.getLogger(Talker.class.getName());
    private static Talker instance;

    private AssetManager assets;
    private MediaPlayer mainPlayer;
    private MediaPlayer nextPlayer;
    /**
     * Asset names not yet loaded into either player, consumed from the head as clips complete.
     */
    private List<String> mp3ToPlayInLine = new LinkedList<>();
    /**
     * Set by playWhere and cleared by a completion with no prepared next player; playOne never
     * prepares one, so the prompt's own completion clears it.
     */
    private boolean playingWhere = false;
    /**
     * Set by playYes but cleared at the start of every completion, so it drops once the first clip
     * of the success sequence ends.
     */
    private boolean playingStartSuccess = false;
    /**
     * Tells onCompletion whether nextPlayer holds a clip to swap in; it is set when the async
     * prepare is requested, not when it finishes.
     */
    private boolean nextIsPrepared;

    /**
     * Holds the three asset names for one make: the question prompt, the confirmation and the "it
     * is" correction.
     */
    public static final class CarSound {
        private String where;
        private String yes;
        private String itis;

        private CarSound(String where, String yes, String itis) {
            this.where = where;
            this.yes = yes;
            this.itis = itis;
        }
    }
    public static final CarSound TALK_SUBARU = new CarSound("where_subaru.mp3", "yes_subaru.mp3", "itis_subaru.mp3");
    public static final CarSound TALK_OPEL = new CarSound("where_opel.mp3", "yes_opel.mp3", "itis_opel.mp3");
    public static final CarSound TALK_CITROEN = new CarSound("where_citroen.mp3", "yes_citroen.mp3", "itis_citroen.mp3");
    public static final CarSound TALK_HONDA = new CarSound("where_honda.mp3", "yes_honda.mp3", "itis_honda.mp3");
    public static final CarSound TALK_KIA = new CarSound("where_kia.mp3", "yes_kia.mp3", "itis_kia.mp3");
    public static final CarSound TALK_FORD = new CarSound("where_ford.mp3", "yes_ford.mp3", "itis_ford.mp3");
    public static final CarSound TALK_AUDI = new CarSound("where_audi.mp3", "yes_audi.mp3", "itis_audi.mp3");
    public static final CarSound TALK_TOYOTA = new CarSound("where_toyota.mp3", "yes_toyota.mp3", "itis_toyota.mp3");
    public static final CarSound TALK_SKODA = new CarSound("where_skoda.mp3", "yes_skoda.mp3", "itis_skoda.mp3");
    public static final CarSound TALK_SEAT = new CarSound("where_seat.mp3", "yes_seat.mp3", "itis_seat.mp3");
    public static final CarSound TALK_PEUGEOT = new CarSound("where_peugeot.mp3", "yes_peugeot.mp3", "itis_peugeot.mp3");
    public static final CarSound TALK_MAZDA = new CarSound("where_mazda.mp3", "yes_mazda.mp3", "itis_mazda.mp3");
    public static final CarSound TALK_FIAT = new CarSound("where_fiat.mp3", "yes_fiat.mp3", "itis_fiat.mp3");
    public static final CarSound TALK_ALFA_ROMEO = new CarSound("where_alfaromeo.mp3", "yes_alfaromeo.mp3", "itis_alfaromeo.mp3");

    private static final String SOUND_GO = "go.mp3";
    private static final String SOUND_START = "start.mp3";
    private static final String SOUND_ENGINE_DOWN = "enginedown.mp3";
    private static final String SOUND_ENGINE_UP = "engineup.mp3";
    private static final String SOUND_TUTU = "tutu.mp3";

    /**
     * Both players report to this same listener, and looping is off so that each clip actually
     * fires a completion.
     */
    private Talker(Context context) {
        assets = context.getResources().getAssets();

        mainPlayer = new MediaPlayer();
        mainPlayer.setOnCompletionListener(this);
        mainPlayer.setLooping(false);

        nextPlayer = new MediaPlayer();
        nextPlayer.setOnCompletionListener(this);
        nextPlayer.setLooping(false);
    }

    /**
     * Every other public call except release throws IllegalStateException until this has run.
     */
    public static void init(Context context) {
        instance = new Talker(context);
    }

    private static Talker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Talker is not initialized, please call init method before");
        }
        return instance;
    }

    public static void playWhere(final CarSound carSound) {
        getInstance().playingWhere = true;
        getInstance().playOne(carSound.where);
    }

    /**
     * Three clips: the engine-down effect, the name of the make that was picked, then the question
     * for the correct make again.
     */
    public static void playNo(final CarSound detectedCarSound, final CarSound correctCarSound) {
        getInstance().playList(SOUND_ENGINE_DOWN, detectedCarSound.itis, correctCarSound.where);
    }

    public static void playYes(final CarSound correctCarSound) {
        instance.playingStartSuccess = true;
        // Five clips: engine-up starts on the main player, the confirmation is prepared on the
        // other, and the last three wait in the queue.
        getInstance().playList(SOUND_ENGINE_UP, correctCarSound.yes, SOUND_TUTU, SOUND_START, SOUND_GO);
    }

    public static boolean isPlayingWhereOrStartSuccess() {
        return getInstance().playingWhere || getInstance().playingStartSuccess;
    }

    /**
     * Does nothing when no instance exists; afterwards play calls throw until init runs again.
     */
    public static void release() {
        if (instance != null) {
            instance.releaseInternal();
            instance = null;
        }
    }

    private void playOne(final String toPlay) {
        // Resetting both players returns them to the idle state that setDataSource requires.
        stopBoth();
        mp3ToPlayInLine.clear();
        try {
            changeDataSource(mainPlayer, toPlay);
            // With no next player prepared, the first completion ends the sequence and clears
            // playingWhere.
            nextIsPrepared = false;
            mainPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even after an IOException from prepare.
        play();
    }

    private void playList(final String... toPlay) {
        stopBoth();
        mp3ToPlayInLine.clear();
        mp3ToPlayInLine.addAll(Arrays.asList(toPlay));
        try {
            // Needs at least two names, since a second remove(0) on a shorter list throws; the
            // callers pass three or five.
            changeDataSource(mainPlayer, mp3ToPlayInLine.remove(0));
            changeDataSource(nextPlayer, mp3ToPlayInLine.remove(0));
            nextIsPrepared = true;
            nextPlayer.prepareAsync();
            mainPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        play();
    }

    private void changeDataSource(MediaPlayer mp, final String mp3) {
        try {
            // The start offset and length pick this asset out of the packaged file; a failure is
            // only logged, leaving the player without a source.
            AssetFileDescriptor afd = assets.openFd(mp3);
            FileDescriptor fd = afd.getFileDescriptor();
            mp.setDataSource(fd, afd.getStartOffset(), afd.getLength());
            afd.close();
        } catch (IOException ioe) {
            logger.log(Level.WARNING, "Cannot load mp3 file " + mp3, ioe);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playingStartSuccess = false;

        // For playYes: when engine-up ends, the confirmation starts and tutu loads; later start's
        // completion swaps in go with the queue empty, so the flag turns false and go's completion
        // ends the sequence.
        if (!nextIsPrepared) {
            // one mode completed
            playingWhere = false;
        } else {
            // there is already next track prepared
            // swap players
            MediaPlayer pom = mainPlayer;
            mainPlayer = nextPlayer;
            nextPlayer = pom;

            // The player that just completed is now nextPlayer and is reused for the following
            // clip.
            play();

            // and prepare next
            if (!mp3ToPlayInLine.isEmpty()) {
                // The completed player must be reset to idle before it can take a new data source.
                nextPlayer.reset();
                changeDataSource(nextPlayer, mp3ToPlayInLine.remove(0));
                nextPlayer.prepareAsync();
            } else {
                nextIsPrepared = false;
            }
        }
    }

    public void releaseInternal() {
        mainPlayer.release();
        nextPlayer.release();
    }

    private void stopBoth() {
        nextIsPrepared = false;
        mp3ToPlayInLine.clear();

        if (nextPlayer.isPlaying()) {
            nextPlayer.stop();
        }
        nextPlayer.reset();

        if (mainPlayer.isPlaying()) {
            mainPlayer.stop();
        }
        mainPlayer.reset();
    }

    private void play() {
        mainPlayer.start();
    }
}
