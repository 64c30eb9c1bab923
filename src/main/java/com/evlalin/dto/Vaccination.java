/*
 * Stores a scheduled vaccination in an ORMLite table. It holds foreign VaccinationName, Dose and
 * Country references that are refreshed on load, raw country_id and dose_id columns, a float
 * optional flag and a due offset in days. getVaccinationDate turns that offset into milliseconds.
 * The getVaccinationName and getVaccinationname accessors, and their setters, share one field.
 */
package com.evlalin.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable()
public class Vaccination extends Dto {

    public VaccinationName getVaccinationName() {
        return vaccinationname;
    }

    public void setVaccinationName(VaccinationName vaccinationName) {

        this.vaccinationname = vaccinationName;

    }

    public Dose getDose() {
        return dose;
    }

    public void setDose(Dose dose) {
        this.dose = dose;
    }

    public VaccinationName getVaccinationname() {
        return vaccinationname;
    }

    public void setVaccinationname(VaccinationName vaccinationname) {
        this.vaccinationname = vaccinationname;
    }

    public float getOptional() {
        return optional;
    }

    public void setOptional(float optional) {
        this.optional = optional;
    }

    public String getOtherNameAR() {
        return otherNameAR;
    }

    public void setOtherNameAR(String otherNameAR) {
        this.otherNameAR = otherNameAR;
    }

    public Country getCountry() {
        return country;
    }

    public int getId() {
        return id;
    }

    public long getVaccinationDateByDays() {
        return vaccinationDateByDays;
    }

    public long getVaccinationDate() {

        // The 60L operand makes the whole product long, so 365 days gives 31,536,000,000 ms
        // without int overflow; the result is a span, not an absolute date.
        return vaccinationDateByDays * 60L * 60 * 24 * 1000;

    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Takes an int while the getter returns long; the stored column stays an int.
     */
    public void setVaccinationDateByDays(int vaccinationDateByDays) {
        this.vaccinationDateByDays = vaccinationDateByDays;
    }

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    /**
     * A value of 2 marks a vaccination as optional; ChildFragment uses the same 2 to hide optional
     * vaccines.
     */
    public boolean isOptional() {
        return optional == 2;
    }

    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    VaccinationName vaccinationname;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Dose dose;
    @DatabaseField
    String otherNameAR;
    /**
     * Stored apart from the country reference below; ChildFragment reads the country through
     * getCountry, not this id.
     */
    @DatabaseField
    int country_id;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Country country;
    @DatabaseField
    float optional;
    @DatabaseField
    int vaccinationDateByDays;

    @DatabaseField
    String dose_id;

}
