package com.quavilin.android.lib;

import java.util.Map;

/**
 * A basic OAuth parameter (name-value pair).
 */
class OAuthParameter implements Map.Entry {
    /** The name of the parameter. Case sensitive. */
    private final String name;
    /** The value of the parameter. Case sensitive. */
    private String value;
    /** The signer that this parameter is attached to. */
    final OAuthSigner signer;

    /**
     * Creates a new parameter name and value.
     *
     * @param name the name of the parameter
     * @param value the value of the parameter
     */
    public OAuthParameter(OAuthSigner signer, String name, String value) {
        this.signer = signer;
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the parameter name from this <code>OAuthParameter</code>.
     *
     * @return the parameter name
     */
    public String getParamName() { return name; }

    /**
     * Returns the parameter value from this <code>OAuthParameter</code>.
     *
     * @return the parameter value, or <code>null</code>
     */
    public String getParamValue() { return value; }

    /**
     * Overwrites the parameter value in this <code>OAuthParameter</code>.
     *
     * @param value the new parameter value, or <code>null</code>
     * @return the old value
     */
    public String replaceValue(String value) {
        String tmp = this.value;
        this.value = value;
        return tmp;
    }

    @Override
    public String toString() {
        // Unencoded; a null value prints as "null".
        return getParamName() + "=" + getParamValue();
    }

    /**
     * Hash and equality use both name and value. A parameter changed through replaceValue or
     * setValue must not be held in a hash-based set or map at that time.
     */
    @Override 
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        // Requires an exact class match, so a subclass instance never equals an instance of this
        // class.
        if (getClass() != obj.getClass()) { return false; }
        OAuthParameter other = (OAuthParameter) obj;
        if (name == null) {
            if (other.name != null) { return false; }
        } else if (!name.equals(other.name)) { return false; }
        if (value == null) {
            if (other.value != null) { return false; }
        } else if (!value.equals(other.value)) { return false; }
        return true;
    }


    @Override
    public Object getKey() {
        // Exposing name and value as a Map.Entry lets OAuth.formEncode take a list of these
        // parameters.
        return getParamName();
    }

    @Override
    public Object getValue() {
        return getParamValue();
    }

    @Override
    public Object setValue(Object value) {
        // Values must be Strings; anything else throws ClassCastException. Returns the old value,
        // as Map.Entry requires.
        return replaceValue((String) value);
    }
}
