package unnamed;

/** The one shared reader over the data handed over last. */
public final class DataReader
  implements DataSource
{
  public static byte[] data;
  public static int position;

  public static final void reset() {
    position = 0;
  }

  public final int read()
  {
    if (position >= data.length) return -1;
    return data[position++] & 0xFF;
  }

  public final short readShort() {
    // Java evaluates operands left to right, so the first byte read is the high byte.
    return (short)((read() << 8) | read());
  }
}
