/*
 * Stores one measurement row for a child in an ORMLite table: weight, length and head diameter as
 * ints, plus a long date. The row links to its Child through a foreign key that is refreshed on
 * load. toString returns fixed text whatever values are stored.
 */
package com.evlalin.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable()
public class ChildMeasurments extends Dto {

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHeadDiameter(int headDiameter) {
        this.headDiameter = headDiameter;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setChild(Child child) {
        this.child = child;
    }

    public int getWeight() {
        return weight;
    }

    public int getLength() {
        return length;
    }

    public int getId() {
        return id;
    }

    public int getHeadDiameter() {
        return headDiameter;
    }

    public long getDate() {
        return date;
    }

    public Child getChild() {
        return child;
    }

    @Override
    public String toString() {
        // Returns the same label for every row; the stored values play no part in it.
        return "\u0637\u00b7\u0637\u00a8\u0638\u0679\u0637\u00b9\u0638\u2030";
    }

    @DatabaseField(generatedId = true)
    int id;
    /**
     * Loading a measurement fills in its child, but saving one does not create the child; Child's
     * parent link does create its parent.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Child child;
    @DatabaseField
    long date;
    @DatabaseField
    int weight;
    @DatabaseField
    int headDiameter;
    @DatabaseField
    int length;
}
