/*
 * Tells Gson which declared types and which single field name to leave out when it works with this
 * strategy.
 */
package com.quavilin.android.models;

import android.content.Context;
import android.text.Spanned;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Skips the same classes as QuavilinExclusionStrategy, but only one field name: bodySpanned.
 */
final class BodyExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // Matching uses equals, so only these exact classes are skipped; a field declared as a
        // subclass such as SpannableString is still handled.
        return clazz.equals(Spanned.class) ||
                clazz.equals(Context.class) ||
                clazz.equals(ExclusionStrategy.class) ||
                clazz.equals(CharSequence.class);
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // The match is by name alone, so a bodySpanned field on any class in the graph is skipped.
        return f.getName().equals("bodySpanned");
    }
}
