/*
 * Constants naming the more-games menu: its title and id.
 */
package unnamed;

public interface GameObject
{
  String MENU_TITLE = "More games";
  String MENU_ID = "mnu";
}
