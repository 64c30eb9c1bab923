/*
 * Persisted reminder row that ties one Child to one Vaccination and holds the title, the summary
 * text and the days threshold. Both foreign fields use ORMLite's foreignAutoRefresh. When a row is
 * read, the child and vaccination therefore come back filled in rather than as objects holding
 * only an id.
 */
package com.evlalin.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A reminder posted for a child's vaccination; days is the reminder threshold, -1 for a late one.
 */
@DatabaseTable()
public class VaccinationNotification extends Dto {

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Child getChild() {
        return child;
    }

    public void setChild(Child child) {
        this.child = child;
    }

    public Vaccination getVaccination() {
        return vaccination;
    }

    public void setVaccination(Vaccination vaccination) {
        this.vaccination = vaccination;
    }

    /**
     * The tests read -1 here for a late dose, and the chosen reminder day count (for example 7)
     * for an upcoming one.
     */
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * The database assigns this on insert; no accessor here exposes it.
     */
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    String title;
    @DatabaseField
    String summary;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Child child;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Vaccination vaccination;
    @DatabaseField
    int days;
}
