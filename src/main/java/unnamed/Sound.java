package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public final class Sound
{
  /** Plays a short tone, its note chosen by the id. */
  public static final void play(int id)
  {
    try {
      // Note 60 is middle C and each id goes up two semitones; the tone lasts 100 ms at volume 50.
      Manager.playTone(60 + id * 2, 100, 50);
    } catch (MediaException ignore) {
    }
  }
}
