package com.evlalin.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The parent using the app; it holds the country whose schedule applies to the children.
 */
@DatabaseTable()
public class Parent extends Dto {

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Country country;
}
