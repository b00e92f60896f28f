/*
 * Base data for a game state. Constructing one makes it the context's current state and creates
 * the shared four-entry cache the first time. The pause and resume events use times[0] and
 * times[1].
 */
package unnamed;

public abstract class GameState
{
  public int elapsed;
  public short[] historyA;
  public short[] heldKeys;
  public boolean needsRedraw;
  public boolean needsUpdate;
  public int score;
  public boolean paused;
  public boolean actionPending;
  public boolean active;
  public long[] times;

  public GameState()
  {
    // 33 slots, matching the loop in the pause event that replays heldKeys.
    this.historyA = new short[33];
    this.heldKeys = new short[33];
    this.needsRedraw = true; this.needsUpdate = true; this.score = 0;
    this.active = true;
    Engine.context.current = this;
    if (Engine.context.cache == null) Engine.context.cache = new Cache(4);
    // times[0] starts at creation time. times[1] holds the pause start and is 0 while not paused.
    this.times = new long[2];this.times[0] = Util.currentTime();
    this.times[1] = 0L;
  }
}
