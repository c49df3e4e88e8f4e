package com.quavilin.android.lib;

import oauth.signpost.OAuth;

/**
 * Like a map entry, this encodes and compares key and value at once.
 * A reference to the original {@link OAuthParameter} is kept.
 */
class EncodedParameter implements Comparable {
    /** Our parameter name => value of key pair. */
    private final String encodedPair;
    /** A handle to the original {@link OAuthParameter}. */
    final OAuthParameter parameter;

    /**
     * Creates an encoded entity based on the original {@link OAuthParameter}.
     *
     * @param parameter the original name value pair. Never <code>null</code>.
     */
    EncodedParameter(OAuthParameter parameter) {
        this.parameter = parameter;
        String keyString = nullToEmpty(parameter.getParamName());
        String valueString = nullToEmpty(parameter.getParamValue());
        // Name and value are joined by a space, which sorts before any character percent-encoding
        // produces. Pairs therefore sort by name, then value: "a 2" comes before "ab 1".
        this.encodedPair = OAuth.percentEncode(keyString) + " " + OAuth.percentEncode(valueString);
    }

    /** Returns null if null, and the string representation otherwise. */
    private static String nullToEmpty(String o) {
        return o==null ? null : o.toString();
    }

    /**
     * Compares encoded strings to compare this and the other {@link EncodedParameter}.
     * The encoded strings are compared.
     *
     * @param other another parameter. Never <code>null</code>.
     * @return the sort order
     */
    public int compareEncoded(EncodedParameter other) {
        // String.compareTo orders by character code, which for percent-encoded ASCII is byte
        // order.
        return encodedPair.compareTo(other.encodedPair);
    }

    @Override
    public int compareTo(Object o) {
        // Casts, so comparing with anything other than an EncodedParameter throws
        // ClassCastException.
        return compareEncoded((EncodedParameter) o);
    }

    @Override
    public String toString() {
        return encodedPair;
    }
}
