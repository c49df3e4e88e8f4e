/*
 * Gson exclusion rules that skip fields whose declared type is exactly Spanned, Context,
 * ExclusionStrategy or CharSequence, along with two fields picked by name.
 */
package com.quavilin.android.models;

import android.content.Context;
import android.text.Spanned;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

final class QuavilinExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return clazz.equals(Spanned.class) ||
                clazz.equals(Context.class) ||
                clazz.equals(ExclusionStrategy.class) ||
                clazz.equals(CharSequence.class);
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getName().equals("copyrightString") ||
                f.getName().equals("mPheedbacksSpanned");
    }
}
