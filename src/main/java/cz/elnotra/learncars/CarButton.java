/*
 * Grid button that shows a brand logo, scaled to fit, on white and remembers the AttributedImage
 * it shows.
 */
package cz.elnotra.learncars;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class CarButton extends ImageButton implements SoundButton
{
	private AttributedImage sound;

	public CarButton(Context context, View.OnClickListener clickListener)
	{
		super(context);
		setClickable(true);
		setOnClickListener(clickListener);
		setPadding(5, 5, 5, 5);
		setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Also restores full opacity and the white background, undoing the gray that a wrong tap
	 * leaves.
	 */
	public void setSound(AttributedImage sound)
	{
		this.sound = sound;
		setImageResource(sound.getMark());
		setAlpha(255);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public AttributedImage getSound()
	{
		return sound;
	}

}
