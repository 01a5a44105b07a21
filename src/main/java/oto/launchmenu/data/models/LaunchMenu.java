package oto.launchmenu.data.models;

/**
 * The launch menu module's own type. Its class name is the Intent extra key under which the list
 * hands the chosen LaunchItem to the detail screen.
 */
public class LaunchMenu {
}
