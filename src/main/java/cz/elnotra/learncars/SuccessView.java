/*
 * Plays a celebration for a correctly named brand. A PanelThread started by success calls move
 * about every 5 ms and then postInvalidate, and onDraw paints whatever the current status selects.
 * The states run in order: SHOW_LOGO, LEFT_RIGHT_ANIMATION (four side-view cars crossing),
 * FRONT_CAR (the front view growing) and LOGO_ANIMATION (the logo spinning while the front view
 * fades). The view then loops in SHOW_LOGO_END until stop sets BLANK and ends the thread. The
 * images list is shared by the thread and drawing and is only touched under synchro.
 */
package cz.elnotra.learncars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.SurfaceView;

import java.util.LinkedList;

public class SuccessView extends SurfaceView
{
	private final Object synchro = new Object();
	Paint p = new Paint();

	Paint frontPaint = new Paint();
	private Bitmap frontImage;

	private Bitmap logoImage;

	LinkedList<MovingImage> images = new LinkedList<MovingImage>();
	private PanelThread thread;
	/**
	 * Delay in milliseconds before the thread's first init; success sets it to 1500 and the thread
	 * sets it back to zero.
	 */
	public int wait = 1000;
	/**
	 * Frame counter of the current status, reset on each transition.
	 */
	int step = 0;

	Matrix frontMatrix = new Matrix();
	Matrix logoMatrix = new Matrix();

	private enum STATUS
	{
		SHOW_LOGO, LEFT_RIGHT_ANIMATION, FRONT_CAR, LOGO_ANIMATION, BLANK, SHOW_LOGO_END
	};

	STATUS status = STATUS.BLANK;
	private AttributedImage successImage;

	public SuccessView(Context context)
	{
		super(context);

		p.setColor(Color.GREEN);
		p.setStyle(Style.STROKE);
		setWillNotDraw(true);
		setDrawingCacheEnabled(false);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		switch (status)
		{

		case SHOW_LOGO:
			canvas.drawBitmap(logoImage, (getWidth() - logoImage.getWidth()) / 2, (getHeight() - logoImage.getHeight()) / 2, p);
			break;
		case SHOW_LOGO_END:
			canvas.drawBitmap(logoImage, logoMatrix, p);
			break;
		case LEFT_RIGHT_ANIMATION:
			synchronized (synchro)
			{
				for (MovingImage image : images)
					canvas.drawBitmap(image.getImage(), image.getX(), image.getY(), p);
			}

			break;
		case FRONT_CAR:
			canvas.drawBitmap(frontImage, frontMatrix, p);
			break;
		case LOGO_ANIMATION:
			if (frontImage != null) canvas.drawBitmap(frontImage, frontMatrix, frontPaint);
			canvas.drawBitmap(logoImage, logoMatrix, p);
			break;
		}

	}

	public void success(AttributedImage successImage)
	{
		this.successImage = successImage;
		synchronized (synchro)
		{
			images.clear();
		}
		// The logo stays centered during the 1500 ms pause and then for 300 more steps before the
		// cars start.
		wait = 1500;
		step = 0;
		logoImage = BitmapFactory.decodeResource(getResources(), successImage.getMark());
		status = STATUS.SHOW_LOGO;
		thread = new PanelThread();
		thread.setRunning(true);
		thread.start();
	}

	private void init()
	{
		int width = getWidth();
		int height = getHeight();

		Bitmap leftImage = BitmapFactory.decodeResource(getResources(), successImage.getLeftImage());
		// Makes a side view at most a quarter of the view's height and never enlarges it; for
		// example, height 800 and a 400 px image give 0.5.
		float scale = (((float) height) / 4) / leftImage.getHeight();
		if (scale > 1) scale = 1;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		leftImage = Bitmap.createBitmap(leftImage, 0, 0, leftImage.getWidth(), leftImage.getHeight(), matrix, false);

		Matrix matrixFlip = new Matrix();
		matrixFlip.setScale(-1, 1); // neg x val for horizontal flip

		Bitmap rightImage = Bitmap.createBitmap(leftImage, 0, 0, leftImage.getWidth(), leftImage.getHeight(), matrixFlip, false);

		// Four lanes at 0, h/4, h/2 and 3h/4, alternating a left-moving original and a
		// right-moving mirrored copy.
		float y = 0;
		synchronized (synchro)
		{
			for (int i = 0; i < 2; i++)
			{
				images.add(new MovingImage(false, leftImage, width, height, y));
				y += (height / 4);
				images.add(new MovingImage(true, rightImage, width, height, y));
				y += (height / 4);
			}
		}
		frontImage = BitmapFactory.decodeResource(getResources(), successImage.getFrontImage());

	}

	private void move()
	{
		step++;
		if (status == STATUS.SHOW_LOGO_END)
		{
			float scale = 1;
			float rotate = 0;
			// One cycle, by step: 1 to 100 holds scale 1; up to 200 it grows to 2; up to 300 it
			// shrinks to 1; up to 400 it holds; up to 450 it shrinks to 0.5. At 451 step jumps to
			// -50, and from -49 to 0 the logo grows back to 1 while turning almost a full circle.
			if (step < 0)
			{
				scale = 1 + (((float) step) / 100);
				rotate = (step * 360) / 50;
			}
			else if (step > 100 && step <= 200)
			{
				scale = 1 + ((((float) step) - 100) / 100);
			}
			else if (step > 200 && step <= 300)
			{
				scale = 1 + (100 - (((float) step) - 200)) / 100;
			}
			else if (step > 400 && step <= 450)
			{
				scale = 1 + (400 - ((float) step)) / 100;
			}
			else if (step > 450)
			{
				scale = 1 + (400 - ((float) step)) / 100;
				step = -50;
			}
			logoMatrix.setScale(scale, scale);
			int dx = (int) ((getWidth() - (logoImage.getWidth() * scale)) / 2f);
			int dy = (int) ((getHeight() - (logoImage.getHeight() * scale)) / 2f);
			logoMatrix.postTranslate(dx, dy);
			logoMatrix.postRotate(rotate, getWidth() / 2, getHeight() / 2);
		}
		else
		{
			// Each transition resets step and calls move again, so the new status computes its
			// first frame, at step 1, in the same tick.
			if (status == STATUS.SHOW_LOGO && step > 300)
			{
				step = 0;
				status = STATUS.LEFT_RIGHT_ANIMATION;
				move();
			}
			if (status == STATUS.LEFT_RIGHT_ANIMATION)
			{
				synchronized (synchro)
				{
					for (MovingImage image : images)
						image.move();
				}
				// At step 601 every car has crossed the whole screen, since MovingImage sizes its
				// step for 600 moves.
				if (step > MovingImage.STEPS * 2)
				{
					synchronized (synchro)
					{
						images.clear();
					}
					step = 0;
					status = STATUS.FRONT_CAR;
					move();
				}

			}
			else if (status == STATUS.FRONT_CAR)
			{
				// The front view grows, centered, from near 0 to full size over 300 steps.
				float scale = step / 300f;

				frontMatrix.setScale(scale, scale);
				float dx = (getWidth() - (frontImage.getWidth() * scale)) / 2f;
				float dy = (getHeight() - (frontImage.getHeight() * scale)) / 2f;
				frontMatrix.postTranslate(dx, dy);

				if (step > 300)
				{
					status = STATUS.LOGO_ANIMATION;
					step = 0;
					move();
				}
				frontPaint.setAlpha(255);
			}
			else if (status == STATUS.LOGO_ANIMATION)
			{
				float scale = step / 300f;
				logoMatrix.setScale(scale, scale);
				float dx = (getWidth() - (logoImage.getWidth() * scale)) / 2f;
				float dy = (getHeight() - (logoImage.getHeight() * scale)) / 2f;

				logoMatrix.postTranslate(dx, dy);
				// The logo makes one full turn while growing to full size over 300 steps.
				logoMatrix.postRotate((step * 360) / 300, getWidth() / 2, getHeight() / 2);

				if (frontImage != null)
				{
					scale++;

					frontMatrix.setScale(scale, scale);
					dx = (getWidth() - (frontImage.getWidth() * scale)) / 2f;
					dy = (getHeight() - (frontImage.getHeight() * scale)) / 2f;
					frontMatrix.postTranslate(dx, dy);

					frontPaint.setAlpha(255 - step);
					// Alpha reaches 0 at step 255, where the front view is dropped; onDraw then
					// draws only the logo.
					if (step == 255) frontImage = null;
				}
				if (step > 300)
				{
					step = 0;
					status = STATUS.SHOW_LOGO_END;
					move();
				}

			}
		}

	}

	public void stop()
	{
		status = STATUS.BLANK;
		try
		{
			if (thread != null)
			{
				thread.setRunning(false);
				// Waits at most 100 ms for the loop to see that running is false.
				thread.join(100);
				thread = null;
			}
		}
		catch (InterruptedException e)
		{
		}
	}

	private class PanelThread extends Thread
	{
		boolean running = false;

		public PanelThread()
		{

		}

		public void setRunning(boolean run)
		{
			running = run;
		}

		@Override
		public void run()
		{

			// The first pass sleeps, then builds the cars and the front view using the view's
			// current size.
			if (wait > 0)
			{
				try
				{
					Thread.sleep(wait);
				}
				catch (InterruptedException e)
				{
				}
				SuccessView.this.init();
				wait = 0;
			}
			while (running)
			{
				SuccessView.this.move();
				try
				{
					Thread.sleep(5);
				}
				catch (InterruptedException e)
				{
				}
				postInvalidate();
			}
		}
	}
}
