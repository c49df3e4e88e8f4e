/*
 * Identifies an item by a Long id and an Integer type, and also carries a title, summary,
 * description and arbitrary payload for display. Equality and hashing depend only on id and type,
 * so a key can be looked up in hash-based collections using just those two values.
 */
package com.quavilin.android.models;

public class CompositeKey {

    /**
     * The four type codes a key is meant to be built with; the constructor itself accepts any
     * Integer.
     */
    public static final Integer TYPE_ONE = 1;
    public static final Integer TYPE_TWO = 2;
    public static final Integer TYPE_THREE = 3;
    public static final Integer TYPE_FOUR = 4;
    private Object payload;
    private String title;
    private String summary;
    private String description;
    private Long id;
    private Integer type;

    public CompositeKey(Long id, Integer type) {
        this.id = id;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompositeKey)) {
            return false;
        }

        CompositeKey ck = (CompositeKey) o;
        // id and type must both be non-null: a null on this object throws NullPointerException
        // here. Title, summary, description and payload never affect the result.
        if (this.id.equals(ck.id)) {
            if (this.type.equals(ck.type))
                return true;
        }

        return false;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by mixing only id and type. For id 7 and type 2 this is 31 * 7 + 2 =
        // 219, since a small Long hashes to its own value.
        return 31 * id.hashCode() + type.hashCode();
    }
}
