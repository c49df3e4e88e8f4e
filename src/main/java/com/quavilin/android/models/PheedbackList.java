/*
 * Holds an ordered list of Pheedback entries with a count and a page number. A list can be rebuilt
 * by parsing fresh raw maps and appending an older list's entries.
 */
package com.quavilin.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import com.quavilin.android.lib.ItemListParser;

public class PheedbackList implements Serializable {
    private static final String TAG = PheedbackList.class.getName();

    private ArrayList<Pheedback> pheedbacks;
    private int count;
    private int page;

    public PheedbackList() {
        pheedbacks = new ArrayList<Pheedback>();
        count = pheedbacks.size();
    }

    public PheedbackList(ArrayList<Map> pheedbacks, long quavilinId, int limit, PheedbackList old) {
        // New entries come first and old ones follow: 3 parsed maps plus an old list of 5 gives 8
        // items, with the new ones at indexes 0-2. old must be non-null.
        this.pheedbacks = ItemListParser.parseItems(pheedbacks);
        this.pheedbacks.addAll(old.getPheedbacks());
        this.count = this.pheedbacks.size();
        // page stores the limit argument as given.
        this.page = limit;
    }

    public int getSize() {
        return this.pheedbacks.size();
    }

    public void addPheedback(Pheedback pb) {
        this.pheedbacks.add(pb);
        this.count = this.pheedbacks.size();
    }

    public int getCount() {
        // Reads the list size directly, so it stays correct even when the returned list is changed
        // from outside.
        return pheedbacks.size();
    }

    public ArrayList<Pheedback> getPheedbacks() {
        return pheedbacks;
    }
}
