/*
 * Drives the car-brand game through Robolectric, starting it the way the launcher does via the
 * splash screen's intent, and checks rounds, taps, the reward show, rotation and shutdown. Each
 * mp3 asset is recognised by its start offset, and every MediaPlayer is recorded as it is created,
 * so a player's data source can be turned back into the clip's file name. Every clip lasts
 * CLIP_MS, so idling the main looper by that much ends the current clip and lets Talker move on to
 * the next one.
 */
package cz.elnotra.learncars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TableRow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

/** The game as the launcher starts it; each clip lasts CLIP_MS on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
public class LearnCarsActivityTest
{
	/**
	 * Duration reported for every clip; tests idle this long to let the clip now playing finish.
	 */
	private static final int CLIP_MS = 1000;

	/**
	 * Maps an asset's start offset to its mp3 file name; it is filled in startFromSplash and
	 * searched by playing().
	 */
	private final Map<Long, String> clipsByOffset = new HashMap<Long, String>();
	/**
	 * Every MediaPlayer created during the test, in creation order, added by the create listener.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	private ActivityController<LearnCarsActivity> controller;
	private LearnCarsActivity game;

	@Before
	public void startFromSplash() throws IOException
	{
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		// Only .mp3 assets are mapped, and each descriptor is closed once its offset has been
		// read.
		for (String name : assets.list(""))
			if (name.endsWith(".mp3")) try (AssetFileDescriptor clip = assets.openFd(name))
			{
				clipsByOffset.put(clip.getStartOffset(), name);
			}
		// Clips are opened by file descriptor, so the descriptor's offset is the only clue to
		// which asset it is; the transform turns it back into the file name that playing()
		// compares against.
		DataSource.setFileDescriptorTransform((fd, offset) -> clipsByOffset.get(offset));
		// Gives every clip a known length, so each one ends CLIP_MS after it starts.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash starts the game only after two seconds, so this idle is what puts its intent
		// in place for getNextStartedActivity.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent intent = shadowOf(splash).getNextStartedActivity();
		// Built from the splash's own intent, so the game starts exactly as the splash launches
		// it.
		controller = Robolectric.buildActivity(LearnCarsActivity.class, intent).setup();
		game = controller.get();
	}

	@Test
	public void aRoundShowsNineMarksAndAsksForOneOfThem()
	{
		// A round lays out a 3×3 grid of three TableRows, each holding three CarButtons.
		assertEquals(3, game.table.getChildCount());
		Set<Integer> shown = new HashSet<Integer>();
		for (int y = 0; y < 3; y++)
		{
			TableRow row = (TableRow) game.table.getChildAt(y);
			assertEquals(3, row.getChildCount());
			for (int x = 0; x < 3; x++)
				shown.add(shadowOf(((CarButton) row.getChildAt(x)).getDrawable()).getCreatedFromResId());
		}
		// The asked image plus the first eight queued ones make up the nine on screen; they must
		// be nine distinct marks and match the drawables shown.
		Set<Integer> firstNine = new HashSet<Integer>(Arrays.asList(game.actualSound.getMark()));
		for (AttributedImage image : game.queue.subList(0, 8))
			firstNine.add(image.getMark());
		assertEquals(9, firstNine.size());
		assertEquals(firstNine, shown);
		// The asked image is held outside the queue, so 13 queued images plus it make 14 in all.
		assertEquals(14, game.queue.size() + 1);
		// The round opens by asking for the brand, so where_<brand>.mp3 is playing.
		assertEquals("where_" + brand(game.actualSound) + ".mp3", playing());

		// A wrong tap while the question clip still plays is ignored: no vibration, no greying,
		// and the same clip keeps playing.
		CarButton other = buttonOf(game.queue.getFirst());
		other.performClick();
		assertEquals(0, shadowOf(vibrator()).getMilliseconds());
		assertEquals(Color.WHITE, ((ColorDrawable) other.getBackground()).getColor());
		assertEquals("where_" + brand(game.actualSound) + ".mp3", playing());
	}

	@Test
	public void aWrongTapShakesGreysAndNamesTheTappedBrand()
	{
		AttributedImage asked = game.actualSound;
		CarButton wrong = buttonOf(game.queue.getFirst());
		// Lets the question clip finish first, since taps made during it are ignored.
		ShadowLooper.idleMainLooper(CLIP_MS, TimeUnit.MILLISECONDS);

		wrong.performClick();
		assertTrue(wrong.getAnimation() instanceof TranslateAnimation);
		assertEquals(Color.GRAY, ((ColorDrawable) wrong.getBackground()).getColor());
		assertEquals(50, shadowOf(vibrator()).getMilliseconds());
		// For example, asking for one brand and tapping another plays the engine-down sound, then
		// names the tapped brand, then asks for the first brand again.
		assertEquals(Arrays.asList("enginedown.mp3", "itis_" + brand(wrong.getSound()) + ".mp3", "where_" + brand(asked) + ".mp3"), clipsHeard());
		// The round goes on: the asked image is unchanged and the grid is still shown.
		assertSame(asked, game.actualSound);
		assertSame(game.table, content());
	}

	@Test
	public void aRightTapStartsTheShowAndPutsTheBrandLast() throws InterruptedException
	{
		AttributedImage asked = game.actualSound;
		ShadowLooper.idleMainLooper(CLIP_MS, TimeUnit.MILLISECONDS);

		// A right tap swaps the grid for a SuccessView and moves the brand to the end of the
		// queue.
		buttonOf(asked).performClick();
		SuccessView show = (SuccessView) content();
		assertSame(asked, game.queue.getLast());
		assertEquals(Arrays.asList("engineup.mp3", "yes_" + brand(asked) + ".mp3", "tutu.mp3", "start.mp3", "go.mp3"), clipsHeard());
		// Sleeping does not advance the paused looper, so the images must come from another
		// thread; this polls for up to 100 × 50 ms = 5 s of real time.
		for (int i = 0; i < 100 && show.images.isEmpty(); i++)
			Thread.sleep(50);
		assertFalse(show.images.isEmpty());
		show.stop();
	}

	@Test
	public void afterAMistakeTheBrandReturnsFromTheSecondPlaceOnAndTheNextRoundStartsClean()
	{
		AttributedImage asked = game.actualSound;
		ShadowLooper.idleMainLooper(CLIP_MS, TimeUnit.MILLISECONDS);
		// The wrong tap, then at once the right one, without advancing the clock in between.
		buttonOf(game.queue.getFirst()).performClick();
		buttonOf(asked).performClick();
		// After a mistake the brand is not simply put last but reinserted anywhere from the second
		// place on; with it back in, the queue holds all 14 images.
		int place = game.queue.indexOf(asked);
		assertTrue(place >= 1 && place < game.queue.size());
		assertEquals(14, game.queue.size());

		ShadowLooper.idleMainLooper(CLIP_MS, TimeUnit.MILLISECONDS);
		// Tapping the show after its first clip starts the next round, and that round is clean: a
		// right tap at once puts the new brand last.
		content().performClick();
		AttributedImage next = game.actualSound;
		ShadowLooper.idleMainLooper(CLIP_MS, TimeUnit.MILLISECONDS);
		buttonOf(next).performClick();
		assertSame(next, game.queue.getLast());
		((SuccessView) content()).stop();
	}

	@Test
	public void aTapOnTheShowAfterTheFirstClipStartsTheNextRound()
	{
		ShadowLooper.idleMainLooper(CLIP_MS, TimeUnit.MILLISECONDS);
		buttonOf(game.actualSound).performClick();
		SuccessView show = (SuccessView) content();
		AttributedImage head = game.queue.getFirst();

		// The first success clip is still playing, so this tap is ignored and the show stays.
		show.performClick();
		assertSame(show, content());
		ShadowLooper.idleMainLooper(CLIP_MS, TimeUnit.MILLISECONDS);
		// After CLIP_MS a tap returns to the grid, sets the show's status to BLANK and asks for
		// the former head of the queue.
		show.performClick();
		assertSame(game.table, content());
		assertEquals("BLANK", String.valueOf(show.status));
		assertSame(head, game.actualSound);
		assertEquals("where_" + brand(head) + ".mp3", playing());
		// Throws unless the new asked image sits on one of the buttons.
		buttonOf(head);
	}

	@Test
	public void rotatingLaysTheSameRoundOutAgain()
	{
		AttributedImage asked = game.actualSound;
		List<AttributedImage> marks = new ArrayList<AttributedImage>();
		List<ViewGroup> rows = new ArrayList<ViewGroup>();
		// Records each button's image and its row before rotating.
		for (CarButton button : game.buttons)
		{
			marks.add(button.getSound());
			rows.add((ViewGroup) button.getParent());
		}

		// Switches to landscape; the activity instance must survive, with the same nine buttons
		// moved into new rows of the same table.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();

		assertSame(game, controller.get());
		assertSame(asked, game.actualSound);
		for (int i = 0; i < 9; i++)
		{
			CarButton button = game.buttons.get(i);
			assertSame(marks.get(i), button.getSound());
			assertNotSame(rows.get(i), button.getParent());
			assertSame(game.table, button.getParent().getParent());
			// Every button that is laid out again plays a scale animation.
			assertTrue(button.getAnimation() instanceof ScaleAnimation);
		}
	}

	@Test
	public void leavingReleasesTalkerAndEndsTheProcess()
	{
		controller.pause().stop().destroy();
		// Every recorded player must end in the END state, meaning released rather than only
		// stopped.
		for (MediaPlayer player : players)
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Talker must be shut down: this call throws IllegalStateException once Talker is no
		// longer initialised.
		try
		{
			Talker.isPlayingWhereOrStartSuccess();
			fail("Talker is still initialised");
		}
		catch (IllegalStateException expected)
		{
		}
	}

	private View content()
	{
		// The activity's single top-level content view, either the grid table or a SuccessView.
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	private CarButton buttonOf(AttributedImage image)
	{
		// Matches by identity, as the tests compare images with assertSame.
		for (CarButton button : game.buttons)
			if (button.getSound() == image) return button;
		throw new AssertionError("no button shows " + brand(image));
	}

	private String brand(AttributedImage image)
	{
		// Mark resources are named mark_<brand>; cutting the prefix gives the brand used in clip
		// names such as where_<brand>.mp3.
		return game.getResources().getResourceEntryName(image.getMark()).substring("mark_".length());
	}

	private Vibrator vibrator()
	{
		return (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
	}

	private String playing()
	{
		// Returns the file name for the first playing player, found by turning each known clip
		// name into a DataSource and comparing; returns null when nothing plays.
		for (MediaPlayer player : players)
			if (player.isPlaying())
			{
				for (String clip : clipsByOffset.values())
					if (DataSource.toDataSource(clip).equals(shadowOf(player).getDataSource())) return clip;
			}
		return null;
	}

	/** The clips played from now on, one after another, until Talker falls silent. */
	private List<String> clipsHeard()
	{
		List<String> heard = new ArrayList<String>();
		// Idles CLIP_MS after each clip so Talker starts the next; stops at silence or after ten
		// clips, so a repeating sequence cannot hang the test.
		for (String clip = playing(); clip != null && heard.size() < 10; clip = playing())
		{
			heard.add(clip);
			ShadowLooper.idleMainLooper(CLIP_MS, TimeUnit.MILLISECONDS);
		}
		return heard;
	}
}
