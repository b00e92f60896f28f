package unnamed;

import java.util.Hashtable;

/** A menu screen, registered under its id so that navigate can put it on show. */
public abstract class Screen extends Component
{
  /**
   * One table is shared by every screen. A second screen with the same id replaces the first.
   */
  private static Hashtable screens = new Hashtable();

  public String title;
  public Object[] items;
  public int selection;
  public ImageResource background;

  public Screen(String title, String id)
  {
    this.title = title;
    screens.put(id, this);
  }

  public final void setItems(Object[] items) {
    this.items = items;
  }

  /** Loads the frames from the data, then the background image that the rest of it names. */
  public final void setData(byte[] data)
  {
    DataReader.data = data;
    DataReader reader = new DataReader();
    Tables.load(reader);
    this.background = new ImageResource(reader);
  }

  public final void navigate(String id)
  {
    // An unregistered id gives null, and the next line throws.
    Screen screen = (Screen)screens.get(id);
    // Selection restarts at the first item on every navigation.
    screen.selection = 0;
    Engine.getRenderer().stats.component = screen;
    Engine.updateFrame(true);
  }

  public abstract void loadMenu(boolean preserve);

  public abstract void onEvent(Component source);
}
