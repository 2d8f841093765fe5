/*
 * Checks the launch path: the splash shows its image and initialises Talker, waits exactly two
 * seconds on Robolectric's clock, then starts LearnCarsActivity with fade transitions and finishes
 * itself. The game it launches must open on its grid table.
 */
package cz.elnotra.learncars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app's start: the launcher SplashActivity, run in Robolectric, into the game. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
	@Test
	public void splashShowsForTwoSecondsThenStartsTheGame()
	{
		// Every clip reports a 1000 ms length, so the splash's players get a known duration.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Clock reading taken before setup, so the two-second wait is measured from when the
		// splash is created.
		long start = SystemClock.uptimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(splash);

		ImageView image = splash.findViewById(R.id.imageView);
		assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertFalse(Talker.isPlayingWhereOrStartSuccess()); // throws unless the splash initialised Talker

		// Idles to one millisecond short of two seconds after start, so the game must not have
		// been launched yet.
		ShadowLooper.idleMainLooper(start + 1999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
		assertNull(shadow.peekNextStartedActivity());
		// The last millisecond crosses the two-second mark, and the launch intent appears.
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		Intent next = shadow.getNextStartedActivity();
		assertEquals(LearnCarsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(R.anim.fadein, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.fadeout, shadow.getPendingTransitionExitAnimationResourceId());
		assertTrue(splash.isFinishing());

		// The intent the splash sent must open the game straight onto its table.
		LearnCarsActivity game = Robolectric.buildActivity(LearnCarsActivity.class, next).setup().get();
		assertSame(game.table, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
	}
}
