/*
 * Base for drawable parts; Painter sets attached after drawing one.
 */
package unnamed;

public class Component
{
  public boolean attached;
  public Engine engine;
}
