/*
 * Stores a country row with Arabic, English and French names, a short Arabic name and a numeric
 * code. toString returns the Arabic name, so list widgets show that text. Other code matches
 * countries by code rather than by the generated id.
 */
package com.evlalin.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable()
public class Country extends Dto {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShort_nameAR() {
        return short_nameAR;
    }

    public void setShort_nameAR(String short_nameAR) {
        this.short_nameAR = short_nameAR;
    }

    public String getNameEN() {
        return nameEN;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public String getNameFR() {
        return nameFR;
    }

    public void setNameFR(String nameFR) {
        this.nameFR = nameFR;
    }

    public void setNameAR(String name) {
        this.nameAR = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNameAR() {
        return nameAR;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null when nameAR was never set.
     */
    @Override
    public String toString() {
        return nameAR;
    }

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String nameAR;
    @DatabaseField
    String nameEN;
    @DatabaseField
    String nameFR;

    @DatabaseField
    String short_nameAR;

    /**
     * ChildFragment compares this code, not id, to match vaccinations to the parent's country.
     */
    @DatabaseField
    int code;
}
