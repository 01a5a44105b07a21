/*
 * Builds a Spanish sentence naming a main user and the people tagged with them. It starts with the
 * main user's full name and appends the first one or two tagged names, or the first name plus a
 * count of the rest.
 */
package oto.wall.utils;

import com.dratevik.rrhh.uicore.data.models.User;

import java.util.List;

public class Util {
    public static String getLabeledPeople(List<User> listUsers, User user) {

        String labeledPeople = "";

        if (user != null)
            labeledPeople = user.getFullName();

        if (listUsers != null && listUsers.size() > 0) {

            User firstUserLabeled = listUsers.get(0);

            if (listUsers.size() == 1) {
                labeledPeople += " y " + firstUserLabeled.getFullName() + ".";

            } else if (listUsers.size() == 2) {
                User secondUserLabeled = listUsers.get(1);
                labeledPeople += ", " + firstUserLabeled.getFullName() + " y " + secondUserLabeled.getFullName() + ".";

            } else if (listUsers.size() > 2) {
                // With user "Ana" and tagged users Bo, Cy and Di, the size is 3, giving "Ana, Bo y
                // 2 personas más.".
                labeledPeople += ", " + firstUserLabeled.getFullName() + " y " + (listUsers.size() - 1) + " personas más.";
            }
        }

        // A null user with a non-empty list yields text starting with the separator, such as " y
        // Bo.". A null or empty list returns just the user's name, and the empty string when the
        // user is also null.
        return labeledPeople;
    }
}
