package m.framework.ui.widget.slidingmenu;

/**
 * Stand-in for the sliding menu widget; the lobby only declares a field of this type.
 */
public class SlidingMenu {
}
