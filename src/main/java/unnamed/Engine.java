/*
 * Static hub shared by the MIDlet, canvas and screens. It holds the context, the active state and
 * the canvas, turns key presses into moves on the Screen held in stats.component, queues events
 * into the MIDlet's eight-slot queue, and flags redraws. getRenderer, keyPressed and updateFrame
 * need context, canvas and activeState set first, and context.current must be an ActiveState for
 * the cast.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Engine
{
  public static GameContext context;
  public static Engine instance;
  public static ActiveState activeState;
  public static GameCanvas canvas;
  public static volatile boolean redrawPending;
  public static final Object lock = new Object();
  public static MIDlet midlet;
  public static MainMidlet mainMidlet;
  // One frame every 50 ms.
  public static final int frameTime = 50;

  public Graphics graphics;
  public int pendingFills;
  public int[] fillRect = new int[4];
  public Image frame;

  public Engine(Image frame)
  {
    this.frame = frame;
  }

  public static final Image createBuffer(int width, int height) {
    return Image.createImage(width, height);
  }

  public static final ActiveState getRenderer() {
    return (ActiveState)context.current;
  }

  /**
   * Queues one event word: type in bits 48-63, hi in bits 32-47, lo in bits 16-31. Events past the
   * eighth are dropped.
   */
  public static final void postEvent(short type, short hi, short lo, MainMidlet m)
  {
    synchronized (m.eventQueue) {
      if (m.eventCount < 8) {
        // Masking hi and lo to 16 bits keeps a negative half from sign-extending over the fields
        // above it; key code -70000 split as hi -2 and lo -4464 leaves 0xFFFEEE90 in bits 16-47,
        // and the low 16 bits stay 0.
        m.eventQueue[m.eventCount] = ((long)type << 48) | ((long)(hi & 0xFFFF) << 32) | ((long)(lo & 0xFFFF) << 16);
        m.eventCount += 1;
      }
    }
  }

  public static final void pause(MainMidlet m)
  {
    // -1 means no pause is under way, so repeated pauses keep the first start time; event 5 is
    // still posted on each call.
    if (m.pauseStart == -1L)
      m.pauseStart = Util.currentTime();
    m.pausePending = true;
    postEvent((short)5, (short)0, (short)0, m);
  }

  public static final void keyPressed(int keyCode)
  {
    setKeyState(keyCode, true, activeState);
    Stats stats = getRenderer().stats;
    stats.inputs += 1;
    Screen screen = (Screen)stats.component;
    // Each press is counted and recorded as held; UP and DOWN stop at the first and last item,
    // keeping the selection in 0 to items.length - 1.
    int action = canvas.getGameAction(keyCode);
    if (action == Canvas.UP && screen.selection > 0) {
      screen.selection -= 1;
    } else if (action == Canvas.DOWN && screen.selection < screen.items.length - 1) {
      screen.selection += 1;
    } else if (action == Canvas.FIRE) {
      screen.onEvent(screen);
    }
  }

  public static final void keyReleased(int keyCode) {
    setKeyState(keyCode, false, activeState);
  }

  /** heldKeys holds the key codes held down, 0 marking a free slot. */
  public static final void setKeyState(int keyCode, boolean down, GameState state)
  {
    short[] held = state.heldKeys;
    int free = -1;
    // A match returns at once, so a repeated press takes no second slot and a release clears only
    // its own slot; otherwise a press goes into the first free slot. Releasing an unheld key, or
    // pressing with no slot free, changes nothing, and key code 0 matches a free slot, so it is
    // never stored.
    for (int i = 0; i < held.length; i++) {
      if (held[i] == (short)keyCode) {
        if (!down) held[i] = 0;
        return;
      }
      if (held[i] == 0 && free < 0) free = i;
    }
    if (down && free >= 0) held[free] = (short)keyCode;
  }

  /** Queues one black fill of the whole canvas for the next paint. */
  public static final void endFrame()
  {
    instance.fillRect[0] = 0;
    instance.fillRect[1] = 0;
    instance.fillRect[2] = canvas.getWidth();
    instance.fillRect[3] = canvas.getHeight();
    // Set to 1, not incremented, so a second call before the paint still queues a single fill.
    instance.pendingFills = 1;
  }

  public static final void updateFrame(boolean loaded)
  {
    // When not loaded, nothing is flagged or counted.
    if (loaded) {
      redrawPending = true;
      context.current.needsUpdate = true;
      getRenderer().stats.updates += 1;
    }
  }

  public static final void exit(MIDlet m)
  {
    ((MainMidlet)m).destroyApp(true);
    m.notifyDestroyed();
  }

  /** Reads bytes until the end of the source or a 0 byte. */
  public static final byte[] readAll(DataSource src)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int c;
    // The loop stops on -1 or 0, and the 0 is consumed but not written; bytes b, g, 0, x yield
    // "bg" and leave the reader on x.
    while ((c = src.read()) > 0)
      out.write(c);
    return out.toByteArray();
  }
}
