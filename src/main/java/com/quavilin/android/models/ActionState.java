/*
 * Holds an action's type, priority and weight as ints, fixed in the constructor and read back
 * through getters. The constructor remaps one block of incoming type codes before storing them.
 */
package com.quavilin.android.models;

public class ActionState {
    private int type;
    private int priority;
    private int weight;

    /**
     * Only type is remapped. No field has a setter, so the values stored here are what the getters
     * return for the object's whole life.
     */
    public ActionState(int type, int priority, int weight) {

        // Codes 100-113 fold into 0 or 1; any other type is kept as is
        switch (type) {
            case 100:
                this.type = 0;
                break;
            case 101:
                this.type = 1;
                break;
            case 102:
                this.type = 1;
                break;
            case 103:
                this.type = 0;
                break;
            case 104:
                this.type = 0;
                break;
            case 105:
                this.type = 1;
                break;
            case 106:
                this.type = 0;
                break;
            case 107:
                this.type = 1;
                break;
            case 108:
                this.type = 1;
                break;
            case 109:
                this.type = 1;
                break;
            case 110:
                this.type = 0;
                break;
            case 111:
                this.type = 0;
                break;
            case 112:
                this.type = 0;
                break;
            case 113:
                this.type = 1;
                break;
            // Worked example: new ActionState(105, 3, 7) stores type 1 and new ActionState(100, 3,
            // 7) stores type 0. new ActionState(5, 3, 7) or (114, 3, 7) keeps 5 or 114 unchanged,
            // and priority and weight are never remapped.
            default:
                this.type = type;
                break;
        }
        this.priority = priority;
        this.weight = weight;
    }

    public int getType() {
        return this.type;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getWeight() {
        return this.weight;
    }
}
