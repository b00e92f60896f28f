/*
 * Creates one Stats shared by a new Timer and Painter, so both count into the same totals, loads
 * the more-games menu, and only then marks the MIDlet loaded.
 */
package unnamed;

public final class ActiveState extends GameState
{
  public int stateId;
  public boolean timerPaused;
  public Timer timer;
  public long totalActive;
  public long startTime;
  public Stats stats;
  public Painter painter;

  /** Opens the first screen, the more-games menu. */
  public ActiveState()
  {
    this.stats = new Stats();
    this.timer = new Timer(this.stats);
    this.painter = new Painter(this.stats);
    new MoreGamesMenu().loadMenu(false);
    Engine.mainMidlet.loaded = true;
  }
}
