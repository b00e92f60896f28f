/*
 * Full-screen canvas that turns platform callbacks into engine events and draws frames under
 * Engine.lock. Key presses and releases are posted as event types 1 and 2, with the key code split
 * into its high and low 16 bits. Showing posts type 7 and hiding pauses the engine. paint hands
 * the Graphics to the engine, does at most one queued black fill, reattaches the current state's
 * stats component to the engine and has the renderer's painter draw it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas
{
  private Engine game;
  /**
   * Written by MainMidlet.run each frame; the next frame subtracts it from the new tick to get the
   * delta added to GameState.elapsed.
   */
  public int lastTick;
  private boolean painted;

  public GameCanvas()
  {
    super.setFullScreenMode(true);
    this.game = Engine.instance;
  }

  public final void hideNotify() {
    Engine.pause(Engine.mainMidlet);
    // The midlet's suspended loop checks this flag and calls syncTime once the canvas is shown
    // again.
    Engine.mainMidlet.wasHidden = true;
  }

  public final void showNotify() {
    // syncTime folds the paused interval into the base time before the redraw event is queued.
    Engine.mainMidlet.syncTime();
    Engine.postEvent((short)7, (short)0, (short)0, Engine.mainMidlet);
  }

  public final void sizeChanged(int width, int height)
  {
  }

  public final void keyPressed(int keyCode) {
    // Example: keyCode -5 gives a high half of (short)(-5 >> 16) = -1 and a low half of -5.
    Engine.postEvent((short)1, (short)(keyCode >> 16), (short)keyCode, Engine.mainMidlet);
  }

  public final void keyReleased(int keyCode) {
    // Key code 99999 pauses the engine instead of posting a release event.
    if (keyCode == 99999) {
      Engine.pause(Engine.mainMidlet);
    } else {
      Engine.postEvent((short)2, (short)(keyCode >> 16), (short)keyCode, Engine.mainMidlet);
    }
  }

  public final void paint(Graphics g)
  {
    synchronized (Engine.lock) {
      this.painted = true;
      this.game.graphics = g;

      Engine engine = Engine.instance;
      // Only one queued fill is done per paint, so several pending fills are spread over that many
      // paints.
      if (engine.pendingFills > 0) {
        engine.pendingFills -= 1;
        int x = Engine.instance.fillRect[0];
        int y = Engine.instance.fillRect[1];
        int w = Engine.instance.fillRect[2];
        int h = Engine.instance.fillRect[3];
        int color = engine.graphics.getColor();
        engine.graphics.setColor(0);
        engine.graphics.fillRect(x, y, w, h);
        // Puts back the previous color, masked to 24-bit RGB.
        engine.graphics.setColor(color & 0xFFFFFF);
      }

      Stats stats = ((ActiveState)Engine.context.current).stats;
      Component comp = stats.component;
      // Detaching first leaves the component linked only to the current engine.
      if (comp.attached) {
        comp.engine = null;
        comp.attached = false;
      }
      comp.engine = engine;

      Engine.getRenderer().painter.draw(stats.component);
      // With needsUpdate cleared, run does not repaint again until something sets it.
      Engine.context.current.needsUpdate = false;
    }
    Engine.redrawPending = false;
    // The first paint after a resume asks for one more frame, so redrawPending stays set after
    // this paint.
    if (Engine.mainMidlet.resumeRepaint) {
      Engine.redrawPending = true;
      Engine.context.current.needsUpdate = true;
      Engine.mainMidlet.resumeRepaint = false;
    }
  }
}
