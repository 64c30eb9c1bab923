/*
 * Links a child to a vaccination in an ORMLite table and records when the vaccination was taken.
 * Both foreign references are filled in when the row is loaded, and ORMLite assigns the generated
 * id on insert.
 */
package com.evlalin.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable()
public class ChildVaccine extends Dto {

    public void setVaccination(Vaccination vaccination) {
        this.vaccination = vaccination;
    }

    public void setId(int id) {

        this.id = id;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setChild(Child child) {
        this.child = child;
    }

    public Child getChild() {
        return child;
    }

    public Vaccination getVaccination() {
        return vaccination;
    }

    public int getId() {
        return id;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    /**
     * Assigned by the database on insert; setId is needed only to point the object at an existing
     * row.
     */
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Child child;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Vaccination vaccination;
    @DatabaseField
    long dateTaken;
}
