package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Painter
{
  private Stats stats;

  public Painter(Stats stats)
  {
    this.stats = stats;
  }

  /**
   * Draws the screen into the frame image: the background, the title, and each visible type 60 or
   * 61 frame as a box holding its item, the selected one highlighted. Then draws the frame.
   */
  public final void draw(Component c)
  {
    Screen screen = (Screen)c;
    Graphics g = c.engine.frame.getGraphics();
    int w = c.engine.frame.getWidth();
    // The whole frame is cleared to black so nothing from the previous draw shows through.
    g.setColor(0);
    g.fillRect(0, 0, w, c.engine.frame.getHeight());
    if (screen.background.image != null)
      g.drawImage(screen.background.image, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.setColor(0xFFFFFF);
    g.drawString(screen.title, w / 2, 10, Graphics.TOP | Graphics.HCENTER);
    for (int i = 0; i < Tables.frames.length; i++) {
      SpriteData s = Tables.frames[i];
      // The frame index i is also the item index and the selection index, so items needs an entry
      // at every drawn index.
      if (!s.visible || (s.frameType != 60 && s.frameType != 61)) continue;
      short[] b = s.shortBuffer;
      g.setColor(i == screen.selection ? 0xFFCC00 : 0x404040);
      // b[1] and b[2] are x and y; b[3] and b[4] are width and height.
      g.fillRect(b[1], b[2], b[3], b[4]);
      g.setColor(i == screen.selection ? 0 : 0xFFFFFF);
      // The text is centred in the box. For a box at y 50, height 20 and font height 10, the text
      // top is at 55.
      g.drawString(screen.items[i].toString(), b[1] + b[3] / 2, b[2] + b[4] / 2 - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
    }
    // The frame is copied to the screen only after all drawing, so no partial frame is shown.
    c.engine.graphics.drawImage(c.engine.frame, 0, 0, Graphics.TOP | Graphics.LEFT);
    c.attached = true;
    this.stats.frames += 1;
  }
}
