package unnamed;

/** A store of a fixed number of slots. */
public final class Cache
{
  public Object[] slots;

  public Cache(int size)
  {
    // Every slot starts null and the count never changes.
    this.slots = new Object[size];
  }
}
