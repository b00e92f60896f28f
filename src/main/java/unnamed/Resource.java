/*
 * Base for loaded resources, giving each a width and height.
 */
package unnamed;

public abstract class Resource
{
  public short width;
  public short height;
}
