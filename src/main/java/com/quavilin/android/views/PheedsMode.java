/*
 * Which list a pheeds view shows: featured pheeds or query results.
 */
package com.quavilin.android.views;

public enum PheedsMode {
FeaturedPheeds,
SearchResultPheeds;
}
