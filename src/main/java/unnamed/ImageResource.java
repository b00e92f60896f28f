/*
 * Image resource whose source bytes hold a resource path. The bytes are turned into a String with
 * the platform default encoding and given a leading '/' if they lack one, then loaded with
 * Image.createImage. If loading throws, image stays null and the size fields are not set.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageResource extends Resource
{
  public Image image;

  public ImageResource()
  {
  }

  public ImageResource(DataSource src)
  {
    byte[] data = Engine.readAll(src);
    String path = new String(data);

    // Data with no bytes makes charAt(0) throw before any load is tried.
    if (path.charAt(0) != '/') {
      path = "/" + path;
    }

    try
    {
      this.image = Image.createImage(path);
    }
    catch (Exception ignore) {
    }
    if (this.image != null) {
      this.width = (short)this.image.getWidth();
      this.height = (short)this.image.getHeight();
    }
  }

  public final void readPixels(int[] dest, int stride, int scanlength, int x, int y, int width, int height)
  {
    // Copies the region into dest starting at index 0, with scanlength as the row stride.
    this.image.getRGB(dest, 0, scanlength, x, y, width, height);
  }

  public final Image getImage() {
    return this.image;
  }
}
