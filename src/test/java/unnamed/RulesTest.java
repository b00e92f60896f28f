/*
 * Unit tests for event-word packing and the eight-slot queue, the held-key table, how SpriteData
 * sizes and fills its buffers per frame type, how the Tables offsets shift positions, box
 * hit-testing and link clearing. Each SpriteData check goes through read, which feeds bytes
 * through the shared static DataReader.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules under the jobs, without the emulator. */
public class RulesTest
{
  static SpriteData read(int type, int[] bytes)
  {
    // Padding to 64 bytes makes reads past the given bytes return 0 rather than -1.
    byte[] data = new byte[64];
    for (int i = 0; i < bytes.length; i++)
      data[i] = (byte)bytes[i];
    DataReader.data = data;
    DataReader.reset();
    SpriteData s = new SpriteData();
    // frameType is set before allocateBuffers because the buffer sizes depend on it.
    s.frameType = (byte)type;
    s.allocateBuffers();
    s.readFrom(new DataReader());
    return s;
  }

  @Test
  public void eventWordsCarryNegativeKeyCodesAndTheQueueHoldsEight()
  {
    MainMidlet m = new MainMidlet();
    m.eventQueue = new long[8];
    int keyCode = -70000;
    // -70000 >> 16 is -2 and (short)-70000 is -4464; together they rebuild the 32-bit key code.
    Engine.postEvent((short)1, (short)(keyCode >> 16), (short)keyCode, m);
    // Decoded as MainMidlet.run() does.
    assertEquals(1, (short)(int)(m.eventQueue[0] >>> 48));
    assertEquals(keyCode, (int)((m.eventQueue[0] & 0xFFFFFFFF0000L) >>> 16));
    // Slot 0 already holds type 1, so types 2 to 8 fill the queue and type 9 is dropped.
    for (int i = 2; i <= 9; i++)
      Engine.postEvent((short)i, (short)0, (short)0, m);
    assertEquals(8, m.eventCount);
    assertEquals(8, m.eventQueue[7] >>> 48);
  }

  @Test
  public void heldKeysTakeOneSlotEachAndReleaseFreesIt()
  {
    Engine.context = new GameContext();
    GameState state = new GameState() {};
    // Pressing -1 twice still uses one slot, so 53 lands in slot 1 and slot 2 stays free.
    Engine.setKeyState(-1, true, state);
    Engine.setKeyState(-1, true, state);
    Engine.setKeyState(53, true, state);
    assertArrayEquals(new short[] { -1, 53 }, new short[] { state.heldKeys[0], state.heldKeys[1] });
    assertEquals(0, state.heldKeys[2]);
    // The pause event re-asserts every slot, free ones included: nothing changes.
    for (int i = 0; i < 33; i++)
      Engine.setKeyState(state.heldKeys[i], true, state);
    assertEquals(53, state.heldKeys[1]);
    assertEquals(0, state.heldKeys[2]);
    // Releasing -1 frees slot 0 without moving 53, so the next press would take slot 0.
    Engine.setKeyState(-1, false, state);
    assertEquals(0, state.heldKeys[0]);
    assertEquals(53, state.heldKeys[1]);
  }

  @Test
  public void everyTypeGetsExactlyTheBufferSlotsItsReadFills()
  {
    // All-ones input makes each field read nonzero, so a nonzero last slot shows the read filled
    // it.
    int[] ones = new int[64];
    for (int i = 0; i < ones.length; i++)
      ones[i] = 1;
    for (int type = 60; type <= 96; type++) {
      // Only types 60 to 65 and 80 to 96 have entries in the Util count tables.
      if (type > 65 && type < 80) continue;
      SpriteData s = read(type, ones);
      assertTrue("type " + type, s.shortBuffer[s.shortBuffer.length - 1] != 0);
      // Type 60 clears its last byte slot itself.
      if (s.byteBuffer != null && type != 60)
        assertTrue("type " + type, s.byteBuffer[s.byteBuffer.length - 1] != 0);
    }
    // Type 82 has a byte count of 0 and so no byte buffer; type 86 has 6.
    assertNull(read(82, ones).byteBuffer);
    assertEquals(6, read(86, ones).byteBuffer.length);
  }

  @Test
  public void compactBoxesAreShiftedByTheOffsetsAndOthersNeverVisible()
  {
    Tables.offsetX = 20;
    Tables.offsetY = -5;
    // positionX, visible, link, flag, width, height, extra, x, y
    SpriteData box = read(61, new int[] { 0, 7, 1, 0, 3, 9, 0, 200, 0, 40, 0, 1, 0, 10, 0, 50 });
    // The offsets are static, so they are zeroed at once to keep other reads unshifted.
    Tables.offsetX = 0;
    Tables.offsetY = 0;
    assertEquals(7, box.positionX);
    assertTrue(box.visible);
    assertEquals(3, box.shortBuffer[0]);
    assertEquals(9, box.byteBuffer[0]);
    // x reads as 10 and gains offsetX 20, giving 30; y reads as 50 and gains offsetY -5, giving
    // 45.
    assertEquals(30, box.shortBuffer[1]);
    assertEquals(45, box.shortBuffer[2]);
    assertEquals(200, box.shortBuffer[3]);
    // A type 80 frame comes out not visible even with a 1 where box types keep their visible byte.
    assertFalse(read(80, new int[] { 0, 0, 1, 0, 0 }).visible);
  }

  @Test
  public void containsPointTakesBothEdgesAndOnlyBoxTypesHaveABox()
  {
    SpriteData box = read(60, new int[] { 0, 0, 1, 0, 0, 0, 0, 10, 0, 10, 0, 0, 0, 0, 5, 0, 5 });
    // The box spans 5 to 15 on each axis with both edges inside: 15 passes, while 16 and 4 fail.
    assertTrue(box.containsPoint(5, 5));
    assertTrue(box.containsPoint(15, 15));
    assertFalse(box.containsPoint(16, 15));
    assertFalse(box.containsPoint(4, 5));
    SpriteData other = read(63, new int[0]);
    // A type 63 frame read from empty data answers true at 0, 0 and false one step away.
    assertTrue(other.containsPoint(0, 0));
    assertFalse(other.containsPoint(1, 0));
  }

  @Test
  public void clearLinkShowsAHiddenBaseOnceAndHidesAFlaggedFrame()
  {
    SpriteData base = read(62, new int[] { 0, 0, 0, 0, 4, 0 });
    SpriteData link = read(62, new int[] { 0, 0, 1, 0, 0, 1 });
    Tables.frames = new SpriteData[] { base, link };
    // Clearing the link shows the hidden base, zeroes its first short slot and hides the link.
    link.clearLink();
    assertTrue(base.visible);
    assertEquals(0, base.shortBuffer[0]);
    assertFalse(link.visible);
    base.shortBuffer[0] = 4;
    // After the base is restored to 4, a second clear leaves it at 4.
    link.clearLink();
    assertEquals(4, base.shortBuffer[0]);
  }
}
