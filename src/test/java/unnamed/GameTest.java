/*
 * JUnit tests that boot the game once in a headless emulator and drive it through its canvas and
 * MIDlet, checking the menu loaded from resources, key handling, pause and resume timing, and
 * image loading. All tests share the one game started in @BeforeClass, so state one test leaves,
 * such as the menu selection, is what the next test sees. Every check polls the engine's static
 * fields through waitFor rather than joining threads, and ExitTest reuses start and waitFor.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import org.junit.BeforeClass;
import org.junit.Test;

/** Starts MainMidlet inside MicroEmulator, as its Headless class does, and plays it. */
public class GameTest
{
  static void start() throws Exception
  {
    org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "unnamed.MainMidlet" });
    // More than two painted frames is taken as the sign that the menu is loaded and the loop is
    // drawing.
    waitFor(new Condition() { boolean met() { return Engine.activeState != null && Engine.activeState.stats.frames > 2; } });
  }

  static abstract class Condition
  {
    abstract boolean met();
  }

  static void waitFor(Condition c) throws InterruptedException
  {
    // Polls up to 200 times at 25 ms, about five seconds, then asserts once more, so a condition
    // met on the last poll still passes.
    for (int i = 0; i < 200 && !c.met(); i++)
      Thread.sleep(25);
    assertTrue("timed out", c.met());
  }

  static Screen menu() {
    return (Screen)Engine.activeState.stats.component;
  }

  @BeforeClass
  public static void startGame() throws Exception {
    start();
  }

  @Test
  public void startShowsMenuLoadedFromResource() throws Exception
  {
    assertTrue(menu() instanceof MoreGamesMenu);
    assertEquals("More games", menu().title);
    assertEquals("Featured", menu().items[2]);
    assertEquals(5, Tables.frames.length);
    assertEquals(240, menu().background.width);
    final int frames = Engine.activeState.stats.frames;
    // Waiting for newer frames makes the pixel read below come from a frame painted after the menu
    // loaded.
    waitFor(new Condition() { boolean met() { return Engine.activeState.stats.frames > frames + 2; } });
    // The first box, selected, is drawn highlighted at the position that /moregames gives it.
    int[] pixel = new int[1];
    // Reads the single pixel at 21, 51 of the off-screen frame; the mask drops the alpha byte.
    Engine.instance.frame.getRGB(pixel, 0, 1, 21, 51, 1, 1);
    assertEquals(0xFFCC00, pixel[0] & 0xFFFFFF);
  }

  @Test
  public void keysMoveSelectionAndFireReloadsInPlace() throws Exception
  {
    final Screen menu = menu();
    final SpriteData[] before = Tables.frames;
    int down = Engine.canvas.getKeyCode(Canvas.DOWN);
    Engine.canvas.keyPressed(down);
    Engine.canvas.keyReleased(down);
    // eventCount back at 0 shows the queued key events were taken from the queue.
    waitFor(new Condition() { boolean met() { return menu.selection == 1 && Engine.mainMidlet.eventCount == 0; } });
    assertEquals(0, Engine.activeState.heldKeys[0]);
    // The reload must replace Tables.frames while the same Screen stays on show; selection staying
    // 1 also rules out navigate, which resets it to 0.
    Engine.canvas.keyPressed(Engine.canvas.getKeyCode(Canvas.FIRE));
    waitFor(new Condition() { boolean met() { return Tables.frames != before; } });
    assertSame(menu, menu());
    assertEquals(1, menu.selection);
  }

  @Test
  public void pauseThenResumeLeavesPausedTimeOutOfTheClock() throws Exception
  {
    final ActiveState state = Engine.activeState;
    long clock = state.timer.time;
    long wall = Util.currentTime();
    long started = state.times[0];
    Engine.mainMidlet.pauseApp();
    waitFor(new Condition() { boolean met() { return state.paused && state.timer.paused; } });
    long frozen = state.timer.time;
    Thread.sleep(600);
    assertEquals(frozen, state.timer.time);
    Engine.mainMidlet.startApp();
    waitFor(new Condition() { boolean met() { return !state.paused && state.timer.time > 0 && Engine.activeState.stats.frames > 2; } });
    assertTrue(state.times[0] - started >= 600);
    // The game clock must lag wall time by at least 500 ms, leaving 100 ms of slack below the 600
    // ms slept while paused.
    assertTrue((state.timer.time - clock) <= (Util.currentTime() - wall) - 500);
  }

  @Test
  public void resumeWhileAnotherScreenIsShownWaitsForTheCanvas() throws Exception
  {
    final ActiveState state = Engine.activeState;
    Display display = Display.getDisplay(Engine.mainMidlet);
    display.setCurrent(new Form("Call"));
    // Making a Form current hides the canvas, which must pause the state.
    waitFor(new Condition() { boolean met() { return state.paused && !Engine.canvas.isShown(); } });
    Engine.mainMidlet.startApp();
    waitFor(new Condition() { boolean met() { return Engine.mainMidlet.eventCount == 0; } });
    display.setCurrent(Engine.canvas);
    // Unpausing finishes once the canvas is current again.
    waitFor(new Condition() { boolean met() { return !state.paused && Engine.canvas.isShown(); } });
  }

  @Test
  public void imageResourceAddsLeadingSlashAndLeavesMissingImageNull()
  {
    DataReader.data = "bg.png".getBytes();
    // DataReader.position is static, so it must be reset each time data is replaced; creating a
    // new DataReader does not reset it.
    DataReader.reset();
    assertEquals(320, new ImageResource(new DataReader()).height);
    DataReader.data = "none.png".getBytes();
    DataReader.reset();
    ImageResource missing = new ImageResource(new DataReader());
    assertNull(missing.image);
    assertEquals(0, missing.width);
  }
}
