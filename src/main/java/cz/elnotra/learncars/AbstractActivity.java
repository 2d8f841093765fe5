/*
 * Runs a naming game on a 3x3 grid of buttons. A queue of AttributedImage entries supplies the
 * target, whose sound Talker plays, and the player taps the button showing the matching image. A
 * right tap swaps the content to SuccessView for an animation and puts the target back into the
 * queue, and a tap on that view starts the next round through prepareGame. A wrong tap goes to the
 * subclass's fail hook. Subclasses supply the buttons, fill the queue, deal the images and give
 * the feedback for right and wrong taps.
 */
package cz.elnotra.learncars;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class AbstractActivity<B extends SoundButton> extends Activity implements View.OnClickListener
{
	protected final Queue<B> fails = new LinkedList<B>();
	/**
	 * Target of the current round. It is null between a right tap and the next prepareGame, which
	 * is how onClick tells a SuccessView tap from a grid tap.
	 */
	protected AttributedImage actualSound;
	protected TableLayout table;
	protected List<CarButton> buttons = new LinkedList<CarButton>();
	protected LinkedList<AttributedImage> queue = null;
	private Animation orientationChangedAnim;
	private int orientation;

	/**
	 * Set by any wrong tap in the current round; it decides where the solved target goes back into
	 * the queue.
	 */
	private boolean wasFails = false;

	/**
	 * Each row and cell has weight 0.33, so three rows and three columns share the space equally.
	 */
	protected TableLayout.LayoutParams rowLp = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.33f);
	protected TableRow.LayoutParams cellLp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0.33f);
	private boolean inSuccess = false;

	private SuccessView successView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		orientationChangedAnim = AnimationUtils.loadAnimation(this, R.anim.orientation_changed);
		orientation = getResources().getConfiguration().orientation;

		// The table must exist before addButtons fills it, and the queue must be filled before
		// prepareGame takes from it. successView must also exist first, because prepareGame calls
		// its stop.
		initLayouts();
		addButtons();
		initImagesAndSounds();
		successView = new SuccessView(this);
		successView.setBackgroundColor(Color.WHITE);
		successView.setOnClickListener(this);
		successView.setClickable(true);

		prepareGame();
	}

	private void initLayouts()
	{
		table = new TableLayout(this);
		table.setStretchAllColumns(true);
		table.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	private void initImagesAndSounds()
	{

		addSounds();
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		boolean orientationChanged = false;
		if (newConfig.orientation != orientation) orientationChanged = true;
		orientation = newConfig.orientation;

		super.onConfigurationChanged(newConfig);

		if (orientationChanged)
		{
			if (inSuccess) successView.refreshDrawableState();
			else
			{
				addButtonsAgain();
			}
		}
	}

	public void onClick(View view)
	{
		// Taps are ignored while Talker.isPlayingWhereOrStartSuccess returns true.
		if (Talker.isPlayingWhereOrStartSuccess()) return;

		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);

		if (actualSound == null) prepareGame();
		else
		{
			B button = (B) view;
			if (actualSound.getSound().equals(button.getSound().getSound()))
			{
				// After a miss, the solved entry goes back at a random index from 1 to size-1, so
				// it returns sooner but never first. For example, size 13 gives an index from 1 to
				// 12. Without a miss it goes to the end.
				if (wasFails) queue.add((int) (1 + Math.random() * (queue.size() - 1)), button.getSound());
				else queue.add(button.getSound());

				inSuccess = true;
				setContentView(successView);
				successView.success(button.getSound());
				correct(button);
				actualSound = null;
				wasFails = false;

			}
			else
			{
				wasFails = true;
				synchronized (fails)
				{
					fails.add(button);
				}
				fail(button);
			}
		}
	}

	private void prepareGame()
	{
		inSuccess = false;
		setContentView(table);
		successView.stop();
		putImagesToButtons();
		// putImagesToButtons runs before this removal, so a subclass that deals from the head of
		// the queue, as LearnCarsActivity does, puts the target on a button.
		actualSound = queue.removeFirst();

		Talker.playWhere(actualSound.getSound());
	}

	private void addButtonsAgain()
	{
		table.removeAllViews();
		for (int y = 0; y < 3; y++)
		{
			TableRow tr = new TableRow(this);
			for (int x = 0; x < 3; x++)
			{
				CarButton button = buttons.get((y * 3) + x);
				((TableRow) button.getParent()).removeView(button);
				tr.addView(button, cellLp);
				button.startAnimation(orientationChangedAnim);
			}
			table.addView(tr, rowLp);
		}
		for (CarButton button : buttons)
		{
			button.startAnimation(orientationChangedAnim);
		}
	}

	@Override
	protected void onDestroy()
	{
		Talker.release();
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	protected abstract void putImagesToButtons();

	protected abstract void addButtons();

	protected abstract void correct(B button);

	protected abstract void fail(B button);

	protected abstract void addSounds();
}
