/*
 * Converts occupant id lists to and from their comma-joined text form.
 */
package com.dratevik.rrhh.chat.utils.qb;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Occupant ids as carried in system messages: a comma separated string such as "3,7".
 */
public class QbDialogUtils {

    public static String getOccupantsIdsStringFromList(Collection<Integer> occupantIds) {
        // For example, [3, 7] gives "3,7", and an empty collection gives an empty string.
        return TextUtils.join(",", occupantIds);
    }

    public static List<Integer> getOccupantsIdsListFromString(String occupantIds) {
        ArrayList<Integer> list = new ArrayList<>();
        if (!TextUtils.isEmpty(occupantIds)) {
            for (String id : occupantIds.split(",")) {
                // Each piece is trimmed, so "3, 7" parses. A non-numeric piece throws
                // NumberFormatException.
                list.add(Integer.valueOf(id.trim()));
            }
        }
        return list;
    }
}
