/*
 * Menu screen with five entries. The middle one uses Util.menuCenterLabel and the rest use
 * Util.menuLabel. Loading plays sound 3, reads the "/moregames" resource into a 1024-byte buffer,
 * resets DataReader and hands the data to the screen. Any event refreshes through Util.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class MoreGamesMenu extends Screen
  implements GameObject
{
  MoreGamesMenu()
  {
    super(MENU_TITLE, MENU_ID);
  }

  public final void onEvent(Component source) {
    Util.refresh();
  }

  public final void loadMenu(boolean preserve) {
    Object[] items = new Object[5];
    for (int i = 0; i < 5; i++)
      items[i] = Util.menuLabel;

    items[2] = Util.menuCenterLabel;
    setItems(items);
    Sound.play(3);

    byte[] data = new byte[1024];
    try
    {
      InputStream in = Util.openResource(getClass(), "/moregames");
      // A single read may fill only part of the buffer. On IOException the buffer is handed on
      // without being read into.
      in.read(data);
      in.close();
    } catch (IOException ex) {
    }
    DataReader.reset();
    setData(data);

    // preserve keeps the current position instead of moving to this menu.
    if (!preserve)
      navigate(MENU_ID);
  }
}
