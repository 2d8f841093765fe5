/*
 * Car-brand version of the game: it deals nine logos from the head of the queue onto the buttons
 * and speaks yes or no through Talker after each tap.
 */
package cz.elnotra.learncars;

import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TableRow;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class LearnCarsActivity extends AbstractActivity<CarButton>
{
	private Animation failAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		failAnimation = AnimationUtils.loadAnimation(this, R.anim.fail);
	}

	@Override
	protected void addSounds()
	{
		// Builds the fourteen-entry queue only while the queue is unset.
		if (queue == null)
		{
			// list zvuku
			queue = new LinkedList<AttributedImage>();
			Random random = new Random(System.currentTimeMillis());
			queue.add(AttributedImage.IMG_SKODA);
			queue.add(AttributedImage.IMG_MAZDA);
			// Each insertion index is below the current size, so nothing is ever appended: Mazda
			// stays last and every other brand lands somewhere before it.
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_SEAT);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_FIAT);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_ALFAROMEO);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_PEUGEOT);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_TOYOTA);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_AUDI);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_FORD);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_CITROEN);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_KIA);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_HONDA);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_OPEL);
			queue.add(random.nextInt(queue.size()), AttributedImage.IMG_SUBARU);
		}
	}

	@Override
	protected void addButtons()
	{
		CarButton button;
		for (int y = 0; y < 3; y++)
		{
			TableRow tr = new TableRow(this);
			for (int x = 0; x < 3; x++)
			{
				// Every button reports its taps to this activity, which handles them in onClick.
				button = new CarButton(this, this);
				buttons.add(button);
				tr.addView(button, cellLp);
			}
			table.addView(tr, rowLp);
		}
	}

	@Override
	protected void putImagesToButtons()
	{
		// Copies the first buttons.size() entries, nine here, then gives each button one removed
		// at random, which shuffles those nine. The queue needs at least nine entries.
		List<AttributedImage> images = new LinkedList<AttributedImage>(queue.subList(0, buttons.size()));
		AttributedImage image;

		for (CarButton carButton : buttons)
		{
			image = images.remove((int) (Math.random() * images.size()));
			carButton.setSound(image);
		}
	}

	@Override
	protected void correct(CarButton button)
	{
		Talker.playYes(actualSound.getSound());
	}

	@Override
	protected void fail(CarButton button)
	{
		// The gray stays until the next deal, when setSound resets it.
		button.startAnimation(failAnimation);
		button.setBackgroundColor(Color.GRAY);
		// Passes both the wrongly chosen sound and the target.
		Talker.playNo(button.getSound().getSound(), actualSound.getSound());
	}
}
