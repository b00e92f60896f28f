/*
 * MIDlet lifecycle plus the game loop. The first startApp launches through Util and later ones go
 * through syncTime. syncTime moves baseTime past paused intervals. On the first call after
 * initialize it builds the context, a 240x320 engine and the active state, then starts a thread
 * that runs run once. run then requeues itself with callSerially until destroyed. Events are
 * packed longs in an 8-slot queue. run drains them under Engine.lock, then either sleeps 100 ms
 * while suspended or advances timers, repaints and sleeps out the rest of Engine.frameTime.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet
  implements Runnable
{
  /**
   * Origin for the frame tick. syncTime shifts it by each paused interval, so ticks skip the
   * pause.
   */
  private long baseTime;
  /**
   * -1 means not paused.
   */
  public long pauseStart;
  /**
   * Holds at most 8 events, each with the type in bits 48-63 and the value in bits 16-47.
   */
  public long[] eventQueue;
  public int eventCount;
  public volatile boolean suspended, pausePending, destroyed;
  public boolean loaded, resumeRepaint, wasHidden;
  public Thread gameThread;
  public String label;
  private long lastFrameTime;
  public static int launchCount = 0;
  public boolean started;
  public boolean sleeping;

  public void startApp()
  {
    // The count is static, so only the first startApp on this class launches. Every later call
    // resumes.
    if (launchCount == 0) {
      new Util(this, 0).launch();
      launchCount += 1;
    } else {
      resume();
    }
  }

  public final void syncTime()
  {
    // Example: pauseStart 5000 and now 8000 give baseTime += 3000, so the tick continues from
    // where it stopped.
    if (this.pauseStart != -1L) {
      this.baseTime += Util.currentTime() - this.pauseStart;
      this.pauseStart = -1L;
    }

    // started is set in initialize and cleared when run first creates the canvas, so this branch
    // builds the engine once.
    if ((this.gameThread == null) && (this.started)) {
      this.gameThread = new Thread(this);
      Engine.context = new GameContext();
      Engine.context.midlet = this;
      Engine.instance = new Engine(Engine.createBuffer(240, 320));
      Engine.activeState = new ActiveState();
      this.gameThread.start();
    }
    else {
    	// Otherwise the resume event is posted only when a pause is pending or in effect.
    	if(pausePending || suspended) {
    	Engine.postEvent((short)6, (short)0, (short)0, this);
    	}
    }
  }

  public void pauseApp() {
    Engine.pause(this);
  }

  public void destroyApp(boolean unconditional)
  {
    this.destroyed = true;
  }

  public void run()
  {
    if (Engine.canvas == null) {
      Engine.canvas = new GameCanvas();
      Engine.redrawPending = false;
      Display.getDisplay(this).setCurrent(Engine.canvas);
      // Clearing started stops a later syncTime from building a second engine.
      this.started = false;
    }

    // Sampled before the events are handled, so the frame sleep below counts that work.
    long now = Util.currentTime();
    synchronized (Engine.lock) {
      while (this.eventCount > 0) {
        short type;
        int value;
        synchronized (this.eventQueue) {
          // event word: type in the top 16 bits, value in bits 16-47
          type = (short)(this.eventQueue[0] >>> 48);
          // Example: the word 0x0001FFFFFFFB0000 decodes to type 1 and value 0xFFFFFFFB, which is
          // -5.
          value = (int)((this.eventQueue[0] & 0xFFFFFFFF0000L) >>> 16);
          if (this.eventCount > 1) {
            // Removes the head by shifting all seven later slots down one, whatever the count.
            for (int i = 0; i < 7; i++) {
              this.eventQueue[i] = this.eventQueue[(i + 1)];
            }
          }
          this.eventCount -= 1;
        }

        switch (type) {
        case 1:
          Engine.keyPressed(value);
          break;
        case 2:
          Engine.keyReleased(value);
          break;
        case 4:
          Engine.setKeyState(value, true, Engine.activeState);
          break;
        case 3:
          // A release whose value equals the active state's stateId is dropped.
          if (value != Engine.activeState.stateId)
            Engine.setKeyState(value, false, Engine.activeState);
          break;
        // Pause event. It re-sends the key-down state of all 33 slots in heldKeys and records when
        // the pause began.
        case 5:
          this.pausePending = false;
          this.suspended = true;

          GameState gs = Engine.context.current;
          // needsRedraw is cleared here and set again on resume, so the key replay runs once per
          // pause even if several pause events arrive.
          if (gs.needsRedraw) {
            gs.needsRedraw = false;
            gs.needsUpdate = true;
            for (int i = 0; i < 33; i++) {
              Engine.setKeyState(gs.heldKeys[i], true, gs);
            }
          }

          if (!gs.paused) {
            gs.paused = true;
            gs.times[1] = Util.currentTime();
            ActiveState state = (ActiveState)gs;
            if (!state.timerPaused) {
              state.timer.pause();
              state.timerPaused = true;
            }
          }
          break;
        case 7:
          Engine.redrawPending = true;
          Engine.context.current.needsUpdate = true;
          break;
        // Resume event. While the canvas is not shown it is left to the idle loop, which posts it
        // again; then it adds the paused time to times[0] and clears the frame stats so the pause is
        // not counted.
        case 6:
          this.lastFrameTime = Util.currentTime();

          if (!Engine.canvas.isShown()) {
            this.wasHidden = true;
            break;
          }
          // The key-down replay and timer pause are undone only if a pause actually took effect.
          if (this.suspended) {
            gs = Engine.context.current;
            if (!gs.needsRedraw) {
              gs.needsRedraw = true;
              gs.needsUpdate = true;
            }
            if (gs.paused) {
              gs.paused = false;
              // Example: start 1000, paused at 5000 and resumed at 8000 give times[0] = 4000.
              gs.times[0] += Util.currentTime() - gs.times[1];
              gs.times[1] = 0L;
              ActiveState state = (ActiveState)gs;
              if (state.timerPaused) {
                // startTime is the last frame's time. Example: last frame 5000, resume 8000 adds
                // 3000, so the next tick call at 8016 passes 5016 to the timer.
                state.totalActive += Util.currentTime() - state.startTime;
                Stats stats = Engine.getRenderer().stats;
                stats.ticks = 0;
                stats.frames = 0;
                stats.inputs = 0;
                stats.updates = 0;
                state.timerPaused = false;
                state.timer.resume();
              }
            }
            // One frame is finished and updated before suspended clears. The 1 ms sleep yields the
            // thread.
            Engine.endFrame();
            Engine.updateFrame(this.loaded);
            try {
              Thread.sleep(1L);
            } catch (InterruptedException exception) {
            }
            this.suspended = false;
            // Makes the next paint request one more frame.
            this.resumeRepaint = true;
          }

          break;
        case 8:
          Engine.context.current.actionPending = true;
          // Last case, so there is no fall-through to guard against.
          Engine.exit(Engine.midlet);
        }
      }

    }

    // While suspended no time advances and the loop polls every 100 ms.
    if (this.suspended) { 
      if ((this.wasHidden) && (Engine.canvas.isShown())) {
        this.wasHidden = false;
        syncTime();
      }
      try { Thread.sleep(100L); }
      catch (Exception exception) {
      }
    } else {
      synchronized (Engine.lock) {
        GameCanvas canvas = Engine.canvas;
        // Milliseconds since baseTime, frozen at pauseStart while a pause is recorded.
        int tick = this.pauseStart == -1L ? (int)(Util.currentTime() - this.baseTime) : (int)(this.pauseStart - this.baseTime);
        GameContext context = Engine.context;
        int diff = tick - canvas.lastTick;
        GameState gs = context.current;
        int score = gs.score;
        int elapsed = gs.elapsed;
        // elapsed advances only while score is nonzero. It resets to 0 once past 150, and
        // Integer.MAX_VALUE maps to -350. Example: 140 + 16 = 156 becomes 0.
        if (score != 0) {
          if (elapsed == Integer.MAX_VALUE)
            elapsed = -350;
          else if ((elapsed += diff) > 150)
            elapsed = 0;
        }
        gs.elapsed = elapsed;
        ActiveState state = (ActiveState)gs;
        Stats stats = state.stats;
        state.startTime = Util.currentTime();
        state.timer.tick(state.startTime - state.totalActive);
        state.needsUpdate = true;
        // Counts down one per frame and stops at 0.
        if (stats.ticks > 0)
          stats.ticks -= 1;
        stats.inputs = 0;
        stats.updates = 0;
        canvas.lastTick = tick;
        Engine.redrawPending = true;
      }

      if (this.destroyed) return;

      // lastFrameTime is set only by initialize and the resume event, so for 2 s after either one
      // every frame is forced to repaint.
      long elapsed = now - this.lastFrameTime;
      if (elapsed < 2000L) {
        Engine.redrawPending = true;
        Engine.context.current.needsUpdate = true;
      }

      if ((Engine.redrawPending) && (Engine.context.current.needsUpdate)) {
        Engine.canvas.repaint();
        // serviceRepaints makes the paint finish before the frame time is measured.
        try { Engine.canvas.serviceRepaints();
        } catch (Exception exception) {
        } }
      long renderTime = Util.currentTime();
      long dt = renderTime - now;
      // Example: frameTime 50 and 12 ms of work give a 38 ms sleep. The sleep is clamped to at
      // least 1 ms.
      long sleepMs = Engine.frameTime - dt;
      try {
        sleepMs = sleepMs < 1L ? 1L : sleepMs;
        Thread.sleep(sleepMs);
      }
      catch (InterruptedException exception) {
      }
    }
    // Reschedules on the display thread. A destroyed midlet ends the loop here or at the earlier
    // return.
    if (!this.destroyed)
      Display.getDisplay(this).callSerially(this);
  }

  public void initialize()
  {
    this.baseTime = System.currentTimeMillis();
    this.pauseStart = -1L;
    this.eventQueue = new long[8];
    this.label = "";
    this.lastFrameTime = System.currentTimeMillis();
    // Lets the next syncTime create the game thread and engine.
    this.started = true;
    Engine.midlet = this;
    Engine.mainMidlet = this;
  }

  public void resume()
  {
    syncTime();
  }
}
