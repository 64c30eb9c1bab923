package com.evlalin.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The name and description of a vaccine, shared by its doses in every country.
 */
@DatabaseTable()
public class VaccinationName extends Dto {

    public String getNameAR() {
        return nameAR;
    }

    public String getArDesc() {
        return arDesc;
    }

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    String nameAR;
    @DatabaseField
    String arDesc;
}
