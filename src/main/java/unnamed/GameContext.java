/*
 * Shared holder of the MIDlet, the current GameState and a Cache.
 */
package unnamed;

public final class GameContext
{
  public MainMidlet midlet;
  public GameState current;
  public Cache cache;
}
