package unnamed;

public final class Tables
{
  // Added to every position read, 0 while the frame is the screen.
  public static short offsetX;
  public static short offsetY;
  public static SpriteData[] frames;

  public static final SpriteData getSprite(int id) {
    return frames[id];
  }

  /** A big-endian count, then per record its frameType byte and its fields. */
  public static final void load(DataReader r)
  {
    // The count is a signed short, so a count above 32767 goes negative and the allocation throws.
    frames = new SpriteData[r.readShort()];
    for (int i = 0; i < frames.length; i++) {
      SpriteData s = new SpriteData();
      s.frameType = (byte)r.read();
      // Buffer sizes depend on frameType, so the type must be set before allocation and reading.
      s.allocateBuffers();
      s.readFrom(r);
      frames[i] = s;
    }
  }
}
