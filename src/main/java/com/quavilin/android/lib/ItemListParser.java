/*
 * Builds Pheedback items from a list of maps, one per map.
 */
package com.quavilin.android.lib;

import com.quavilin.android.models.Pheedback;

import java.util.ArrayList;
import java.util.Map;

/** Convert a list of maps into a list of Pheedback items */
public class ItemListParser {
    public static ArrayList<Pheedback> parseItems(ArrayList<Map> list) {
        ArrayList<Pheedback> items = new ArrayList<Pheedback>();
        if (list!=null) {
            for (Map map : list) {
                try {
                    // A map the constructor rejects is skipped after its stack trace prints, so
                    // the result can be shorter than the input; a null input gives an empty list.
                    items.add(new Pheedback(map));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }
}
