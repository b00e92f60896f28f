package unnamed;

public final class Stats
{
  /**
   * The counters only grow. The tests poll frames to see that the loop is running.
   */
  public int ticks;
  public int frames;
  public int inputs;
  public int updates;
  // The Component on screen.
  public Component component;
}
