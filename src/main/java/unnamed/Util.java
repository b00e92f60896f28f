package unnamed;

import java.io.InputStream;
import javax.microedition.midlet.MIDlet;

public final class Util
{
  // Per frame type, one more than the highest byteBuffer and shortBuffer slot that SpriteData
  // touches. A covers types 60 to 65, B covers 80 to 96.
  public static final int[] byteCountsA = { 3, 1, 1, 2, 2, 1 };
  public static final int[] shortCountsA = { 6, 6, 1, 1, 1, 2 };
  /**
   * Type 86 gets 6 byte slots. A count of 0, as for type 82, leaves byteBuffer null.
   */
  public static final int[] byteCountsB = { 0, 3, 0, 0, 2, 0, 6, 0, 1, 1, 0, 0, 0, 2, 1, 0, 1 };
  public static final int[] shortCountsB = { 3, 3, 9, 8, 3, 3, 2, 5, 3, 3, 5, 3, 2, 3, 5, 2, 2 };

  public static String menuLabel = "Game";
  public static String menuCenterLabel = "Featured";

  private MIDlet midlet;

  public Util(MIDlet midlet, int mode)
  {
    this.midlet = midlet;
  }

  /** Starts the game: the MIDlet is initialized, then resumed, which builds the engine. */
  public final void launch()
  {
    MainMidlet m = (MainMidlet)this.midlet;
    // initialize must come first, because resume builds the engine on top of it.
    m.initialize();
    m.resume();
  }

  public static final long currentTime() {
    return System.currentTimeMillis();
  }

  public static final InputStream openResource(Class cls, String name) {
    return cls.getResourceAsStream(name);
  }

  /** Reloads the screen on show in place and asks for a redraw. */
  public static final void refresh()
  {
    ((Screen)Engine.getRenderer().stats.component).loadMenu(true);
    Engine.updateFrame(true);
  }
}
