/*
 * One bitmap sliding sideways at a fixed height.
 */
package cz.elnotra.learncars;

import android.graphics.Bitmap;

public class MovingImage
{
	public static final int STEPS = 300;
	private Bitmap image;

	private float x, y;
	private float stepX;
	boolean toRight;

	public MovingImage(boolean toRight, Bitmap image, float screenWidth, float screenHeight, float y)
	{
		super();
		this.toRight = toRight;
		this.image = image;
		this.x = toRight ? image.getWidth() * -1 : screenWidth;
		this.y = y;
		// After STEPS*2 = 600 moves the image has covered its own width plus the screen's; for
		// example, 200 + 1000 px gives 2 px a step.
		stepX = (image.getWidth() + screenWidth) / (STEPS * 2);
		stepX = toRight ? stepX : -1 * stepX;
	}

	public Bitmap getImage()
	{
		return image;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public void move()
	{
		x += stepX;
	}

}
