package unnamed;

public interface DataSource
{
  /** The next byte, 0 to 255, or -1 at the end. */
  int read();
}
