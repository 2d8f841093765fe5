/*
 * Bundles, for one car brand, three drawable resource ids (logo, side view, front view) and the
 * Talker.CarSound spoken for it, with one shared constant per brand. CarButton shows the logo,
 * SuccessView animates all three pictures, and AbstractActivity matches taps by comparing the
 * sound.
 */
package cz.elnotra.learncars;

public class AttributedImage
{
	/**
	 * These fourteen shared instances are the objects that LearnCarsActivity puts into the queue.
	 */
	public static final AttributedImage IMG_SKODA = new AttributedImage(R.drawable.mark_skoda, R.drawable.left_skoda, R.drawable.front_skoda, Talker.TALK_SKODA);
	public static final AttributedImage IMG_MAZDA = new AttributedImage(R.drawable.mark_mazda, R.drawable.left_mazda, R.drawable.front_mazda, Talker.TALK_MAZDA);
	public static final AttributedImage IMG_SEAT = new AttributedImage(R.drawable.mark_seat, R.drawable.left_seat, R.drawable.front_seat, Talker.TALK_SEAT);
	public static final AttributedImage IMG_FIAT = new AttributedImage(R.drawable.mark_fiat, R.drawable.left_fiat, R.drawable.front_fiat, Talker.TALK_FIAT);
	public static final AttributedImage IMG_ALFAROMEO = new AttributedImage(R.drawable.mark_alfaromeo, R.drawable.left_alfaromeo, R.drawable.front_alfaromeo, Talker.TALK_ALFA_ROMEO);
	public static final AttributedImage IMG_PEUGEOT = new AttributedImage(R.drawable.mark_peugeot, R.drawable.left_peugeot, R.drawable.front_peugeot, Talker.TALK_PEUGEOT);
	public static final AttributedImage IMG_TOYOTA = new AttributedImage(R.drawable.mark_toyota, R.drawable.left_toyota, R.drawable.front_toyota, Talker.TALK_TOYOTA);
	public static final AttributedImage IMG_AUDI = new AttributedImage(R.drawable.mark_audi, R.drawable.left_audi, R.drawable.front_audi, Talker.TALK_AUDI);
	public static final AttributedImage IMG_FORD = new AttributedImage(R.drawable.mark_ford, R.drawable.left_ford, R.drawable.front_ford, Talker.TALK_FORD);
	public static final AttributedImage IMG_CITROEN = new AttributedImage(R.drawable.mark_citroen, R.drawable.left_citroen, R.drawable.front_citroen, Talker.TALK_CITROEN);
	public static final AttributedImage IMG_KIA = new AttributedImage(R.drawable.mark_kia, R.drawable.left_kia, R.drawable.front_kia, Talker.TALK_KIA);
	public static final AttributedImage IMG_HONDA = new AttributedImage(R.drawable.mark_honda, R.drawable.left_honda, R.drawable.front_honda, Talker.TALK_HONDA);
	public static final AttributedImage IMG_OPEL = new AttributedImage(R.drawable.mark_opel, R.drawable.left_opel, R.drawable.front_opel, Talker.TALK_OPEL);
	public static final AttributedImage IMG_SUBARU = new AttributedImage(R.drawable.mark_subaru, R.drawable.left_subaru, R.drawable.front_subaru, Talker.TALK_SUBARU);

	/**
	 * All four values are set once in the constructor and never changed.
	 */
	private final int mark;
	private final int leftImage;
	private final int frontImage;
	private final Talker.CarSound sound;

	public AttributedImage(int mark, int leftImage, int frontImage, Talker.CarSound sound)
	{
		super();
		this.mark = mark;
		this.leftImage = leftImage;
		this.frontImage = frontImage;
		this.sound = sound;
	}

	/**
	 * Logo id, shown on the grid buttons and as the logo in SuccessView.
	 */
	public int getMark()
	{
		return mark;
	}

	/**
	 * Used both to speak the brand and as the key that matches a tap to the target.
	 */
	public Talker.CarSound getSound()
	{
		return sound;
	}

	/**
	 * Side-view id; SuccessView scales it and also draws a mirrored copy, so cars cross in both
	 * directions.
	 */
	public int getLeftImage()
	{
		return leftImage;
	}

	/**
	 * Front-view id, which SuccessView grows from nothing to full size.
	 */
	public int getFrontImage()
	{
		return frontImage;
	}

}
