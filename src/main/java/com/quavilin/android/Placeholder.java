/*
 * Empty final class with no members or behavior.
 */
package com.quavilin.android;

public final class Placeholder
{
}
