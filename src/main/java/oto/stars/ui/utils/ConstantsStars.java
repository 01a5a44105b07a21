package oto.stars.ui.utils;

/**
 * List types of the stars path: url_send_star + "/" + type.
 */
public class ConstantsStars {
    public static final String TYPE_LIST = "list";
    public static final String TYPE_SENT = "sent";
}
