/*
 * One typed frame record read from a DataReader. frameType picks a layout. Types 80-96 use the B
 * size tables and index them with frameType-80. Every other type uses the A tables with
 * frameType-60 and reads a visible flag, a link index and a byte first. allocateBuffers must size
 * the buffers before readFrom fills them. Types 60, 61, 87, 90 and 94 shift their coordinate pair
 * by Tables.offsetX and Tables.offsetY. containsPoint hit-tests the rectangle of types 60 and 61,
 * and clearLink updates the sprite named by shortBuffer[0].
 */
package unnamed;

public final class SpriteData
  implements GameObject
{
  public boolean visible;
  public byte frameType;
  public short positionX;
  public byte[] byteBuffer;
  public short[] shortBuffer;

  /**
   * Returns false only for 80-96. Every other value, not only 60-65, counts as compact. Example:
   * type 70 indexes the A tables at 10.
   */
  private boolean isCompactFrame()
  {
    if ((this.frameType >= 60) && (this.frameType <= 65)) {
      return true;
    }if ((this.frameType >= 80) && (this.frameType <= 96)) {
      return false;
    }
    return true;
  }

  final void allocateBuffers()
  {
    int byteCount;
    int shortCount;
    if (isCompactFrame()) {
      byteCount = Util.byteCountsA[(this.frameType - 60)];
      shortCount = Util.shortCountsA[(this.frameType - 60)];
    } else {
      byteCount = Util.byteCountsB[(this.frameType - 80)];
      shortCount = Util.shortCountsB[(this.frameType - 80)];
    }

    // A zero count leaves that field as it was, so such a type must not write into that buffer.
    if (byteCount != 0) {
      this.byteBuffer = new byte[byteCount];
    }
    if (shortCount != 0) {
      this.shortBuffer = new short[shortCount];
    }
  }

  /**
   * Fields come in a fixed stream order; reading one out of order shifts every later field.
   */
  final void readFrom(DataReader r) {
    this.positionX = r.readShort();

    if (isCompactFrame()) {
      // Compact frames read a visible flag byte, then the linked sprite index into shortBuffer[0],
      // then a byte.
      this.visible = (r.read() > 0);
      this.shortBuffer[0] = r.readShort();
      this.byteBuffer[0] = (byte)r.read();
    }
    else {
      // Non-compact frames are never visible and store their first short in slot 1.
      this.visible = false;
      this.shortBuffer[1] = r.readShort();
    }

    switch (this.frameType) {
    case 60:
      // Type 60 stream order: width, height, one byte, slot 5, then left and top.
      this.shortBuffer[3] = r.readShort();
      this.shortBuffer[4] = r.readShort();
      this.byteBuffer[1] = (byte)r.read();
      this.shortBuffer[5] = r.readShort();
      this.shortBuffer[1] = r.readShort();
      this.shortBuffer[2] = r.readShort();
      this.byteBuffer[2] = 0;
      // Moves the read position by the table offsets. The short cast wraps on overflow.
      this.shortBuffer[1] = (short)(this.shortBuffer[1] + Tables.offsetX);
      this.shortBuffer[2] = (short)(this.shortBuffer[2] + Tables.offsetY);
      return;
    case 61:
      this.shortBuffer[3] = r.readShort();
      this.shortBuffer[4] = r.readShort();
      this.shortBuffer[5] = r.readShort();
      this.shortBuffer[1] = r.readShort();
      this.shortBuffer[2] = r.readShort();
      this.shortBuffer[1] = (short)(this.shortBuffer[1] + Tables.offsetX);
      this.shortBuffer[2] = (short)(this.shortBuffer[2] + Tables.offsetY);
      return;
    case 62:
      return;
    case 63:
      this.byteBuffer[1] = (byte)r.read();
      return;
    case 64:
      this.byteBuffer[1] = (byte)r.read();
      return;
    case 65:
      this.shortBuffer[1] = r.readShort();
      return;
    case 80:
      // Non-compact slot 1 is already filled, so type fields start at slot 2.
      this.shortBuffer[2] = r.readShort();
      return;
    case 81:
      this.shortBuffer[2] = r.readShort();
      this.byteBuffer[0] = (byte)r.read();
      this.byteBuffer[1] = (byte)r.read();
      this.byteBuffer[2] = (byte)r.read();
      return;
    case 82:
      this.shortBuffer[2] = r.readShort();
      this.shortBuffer[3] = r.readShort();
      this.shortBuffer[4] = r.readShort();
      this.shortBuffer[5] = r.readShort();
      this.shortBuffer[6] = r.readShort();
      this.shortBuffer[7] = r.readShort();
      this.shortBuffer[8] = r.readShort();
      return;
    case 83:
      this.shortBuffer[2] = r.readShort();
      this.shortBuffer[3] = r.readShort();
      this.shortBuffer[4] = r.readShort();
      this.shortBuffer[5] = r.readShort();
      this.shortBuffer[6] = r.readShort();
      this.shortBuffer[7] = r.readShort();
      return;
    case 84:
      this.shortBuffer[2] = r.readShort();
      this.byteBuffer[0] = (byte)r.read();
      this.byteBuffer[1] = (byte)r.read();
      return;
    case 85:
      this.shortBuffer[2] = r.readShort();
      return;
    case 86:
      this.byteBuffer[0] = (byte)r.read();
      this.byteBuffer[1] = (byte)r.read();
      this.byteBuffer[2] = (byte)r.read();
      this.byteBuffer[3] = (byte)r.read();
      this.byteBuffer[4] = (byte)r.read();
      this.byteBuffer[5] = (byte)r.read();
      return;
    case 87:
      // The extra short is read before the coordinate pair in slots 2 and 3.
      this.shortBuffer[4] = r.readShort();
      this.shortBuffer[2] = r.readShort();
      this.shortBuffer[3] = r.readShort();
      this.shortBuffer[2] = (short)(this.shortBuffer[2] + Tables.offsetX);
      this.shortBuffer[3] = (short)(this.shortBuffer[3] + Tables.offsetY);
      return;
    case 88:
      this.shortBuffer[2] = r.readShort();
      this.byteBuffer[0] = (byte)r.read();
      return;
    case 89:
      this.shortBuffer[2] = r.readShort();
      this.byteBuffer[0] = (byte)r.read();
      return;
    case 90:
      this.shortBuffer[4] = r.readShort();
      this.shortBuffer[2] = r.readShort();
      this.shortBuffer[3] = r.readShort();
      this.shortBuffer[2] = (short)(this.shortBuffer[2] + Tables.offsetX);
      this.shortBuffer[3] = (short)(this.shortBuffer[3] + Tables.offsetY);
      return;
    case 91:
      this.shortBuffer[2] = r.readShort();
      return;
    case 92:
      return;
    case 93:
      this.shortBuffer[2] = r.readShort();
      this.byteBuffer[0] = (byte)r.read();
      this.byteBuffer[1] = (byte)r.read();
      return;
    case 94:
      this.shortBuffer[4] = r.readShort();
      this.byteBuffer[0] = (byte)r.read();
      this.shortBuffer[2] = r.readShort();
      this.shortBuffer[3] = r.readShort();
      this.shortBuffer[2] = (short)(this.shortBuffer[2] + Tables.offsetX);
      this.shortBuffer[3] = (short)(this.shortBuffer[3] + Tables.offsetY);
      return;
    case 96:
      this.byteBuffer[0] = (byte)r.read();
      return;
    // Type 95 and any unlisted type read nothing past the common fields.
    default:
      return;
    }
  }

  final boolean containsPoint(int x, int y) {
    // Types other than 60 and 61 keep all four at 0, so only the point (0,0) hits.
    short top = 0; short width = 0; short height = 0; short left = 0;
    switch (this.frameType) {
    case 60:
      left = this.shortBuffer[1];
      top = this.shortBuffer[2];
      width = this.shortBuffer[3];
      height = this.shortBuffer[4];
      break;
    case 61:
      left = this.shortBuffer[1];
      top = this.shortBuffer[2];
      width = this.shortBuffer[3];
      height = this.shortBuffer[4];
    }

    // Edges are inclusive. Example: left 10 and width 20 accept x from 10 to 30, and 31 misses.
    if ((x >= left) && (y >= top) && (x <= width + left) && (y <= height + top)) return true;

    return false;
  }

  final void clearLink()
  {
    // A hidden linked sprite is shown and its own link zeroed. This sprite is then hidden when its
    // first byte is positive.
    SpriteData base = Tables.getSprite(this.shortBuffer[0]);
    if (!base.visible) {
      base.visible = true;
      base.shortBuffer[0] = 0;
    }
    if (this.byteBuffer[0] > 0)
      this.visible = false;
  }
}
