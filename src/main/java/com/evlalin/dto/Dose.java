package com.evlalin.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The name of one dose of a vaccine given in several doses.
 */
@DatabaseTable()
public class Dose extends Dto {

    public String getNameAR() {
        return nameAR;
    }

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    String nameAR;
}
