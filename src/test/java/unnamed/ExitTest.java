/*
 * Checks that posting event type 8 destroys the MIDlet and stops drawing: after a 200 ms settle
 * the frame count must not change over 300 ms.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest
{
  @Test
  public void exitEventDestroysAndEndsTheLoop() throws Exception
  {
    GameTest.start();
    Engine.postEvent((short)8, (short)0, (short)0, Engine.mainMidlet);
    GameTest.waitFor(new GameTest.Condition() { boolean met() { return Engine.mainMidlet.destroyed; } });
    Thread.sleep(200);
    int frames = Engine.activeState.stats.frames;
    Thread.sleep(300);
    assertEquals(frames, Engine.activeState.stats.frames);
  }
}
