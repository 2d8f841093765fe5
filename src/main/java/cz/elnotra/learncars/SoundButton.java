/*
 * Lets AbstractActivity read the AttributedImage a tapped button shows.
 */
package cz.elnotra.learncars;

public interface SoundButton
{
	AttributedImage getSound();
}
