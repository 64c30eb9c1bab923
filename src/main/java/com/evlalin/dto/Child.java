/*
 * Maps a child record onto an ORMLite table and works out the child's age. The fields hold a
 * generated id, a foreign Parent, a gender, a birth instant in milliseconds and a name. getAge
 * gives the milliseconds since birth. getRealAgeInDays rebuilds the birth instant from that value
 * and sums a Joda year-month-day Period into days. Every getFormattedAge overload ends in the
 * three-argument form, which writes months and days as Arabic text. It takes either a birth
 * timestamp or a plain day count.
 */
package com.evlalin.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.Period;
import org.joda.time.PeriodType;

@DatabaseTable()
public class Child extends Dto {

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }


    public Parent getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public Gender getGender() {
        return gender;
    }

    public long getBirthDate() {
        return birthDate;
    }

    /**
     * Reads the clock on every call, so the result keeps growing over time; a birthDate in the
     * future gives a negative value.
     */
    public long getAge() {
        long age = System.currentTimeMillis() - birthDate;
        return age;
    }


    /**
     * Measures against the current time; with isAge true, age must be a birth timestamp in
     * milliseconds.
     */
    public static CharSequence getFormattedAge(long age, boolean isAge) {
        return getFormattedAge(age, System.currentTimeMillis(), isAge);
    }

    /**
     * Treats age as a count of days, split into 30-day months.
     */
    public static CharSequence getFormattedAge(long age) {


        return getFormattedAge(age, false);

    }

    public int getAgeInDays() {

        return getRealAgeInDays();
    }

    public int getRealAgeInDays() {
        // Subtracting getAge from now gives back roughly birthDate; the two clock reads may differ
        // slightly, so the start can move by a few milliseconds.
        long age = System.currentTimeMillis() - getAge();
        Period p = new Period(age, System.currentTimeMillis(), PeriodType.yearMonthDay());
        int days = p.getDays();
        if (days < 0)
            days = days * -1;

        int month = p.getMonths();
        if (month < 0)
            month = month * -1;

        // Turns years into months here, so year holds a month count that is then added to month.
        int year = p.getYears() * 12;
        if (year < 0)
            year = year * -1;

        // Approximates every month as 30 days
        int ageInDays = (month + year) * 30 + days;
        // A result of zero becomes 1, so a child born today is one day old; for example 1 year, 2
        // months and 5 days gives (2 + 12) * 30 + 5 = 425.
        if (ageInDays == 0)
            ageInDays += 1;

        return ageInDays;
    }

    /**
     * Formats an age in Arabic. When isAge is true, age is a birth timestamp
     * measured against time; otherwise age is a number of days.
     */
    static public String getFormattedAge(long age, long time, boolean isAge) {

        long months = 0;
        long days = age;

        if (isAge) {
            Period p = new Period(age, time, PeriodType.yearMonthDay());

            // Writes the years and months to standard output on every call in this mode.
            System.out.println(p.getYears() + " years and " + p.getMonths() + " months");
            days = p.getDays();
            if (days < 0)
                days = days * -1;
            months = p.getMonths();
            if (months < 0)
                months = months * -1;

            int year = p.getYears() * 12;
            if (year < 0)
                year = year * -1;

            months = months + year;

        } else {
            // Splits the day count into 30-day months; for example 65 days gives 2 months and 5
            // days.
            while (days >= 30) {
                days = days - 30;
                months += 1;
            }
        }

        String msg = "";
        // Counts from 3 to 10 take one month word; 1, 2 and counts above 10 take the other.
        if (months > 0) {
            if (months == 1) {
                msg = months + " ";
                msg += "شهر";
            } else {
                if (months == 2) {
                    msg = months + " ";
                    msg += "شهر";
                } else {
                    if (months > 10) {
                        msg = months + " ";
                        msg += "شهر";
                    } else {
                        if (months > 2 && months <= 10) {
                            msg = months + " ";
                            msg += "شهور";
                        }
                    }
                }

            }
        }

        // Puts the joining word between the two parts only when both are non-zero.
        if (months > 0 && days > 0)
            msg += " و ";

        // With no months and no days, the age is shown as one day.
        if (months == 0 && days == 0) {
            days = days + 1;
        }

        if (days > 0) {

            // When months is zero, msg is replaced by the day phrase; otherwise the day phrase is
            // appended after the joining word. With months present, 1 and 2 days append only a
            // word and no count, and counts above 10 append the count with no space. For example,
            // 95 days gives 3 months and 5 days, both using the 3 to 10 word forms.
            if (days == 1 && months == 0) {
                msg = days + " ";
                msg += "يوم";
            } else {
                if (days == 1) {

                    msg += "يوم";

                } else {
                    if (days == 2 && months == 0) {
                        msg = days + " ";
                        msg += "يوم";
                    } else {
                        if (days == 2) {

                            msg += "يومين";

                        } else {
                            if (days > 10 && months == 0) {
                                msg = days + " ";
                                msg += "يوم";
                            } else {
                                if (days > 10) {
                                    msg += days + "يوم";
                                } else {
                                    if (days > 2 && days <= 10 && months == 0) {
                                        msg = days + " ";
                                        msg += "أيام";
                                    } else {
                                        if (days > 2 && days <= 10) {
                                            msg += days + " ";
                                            msg += "أيام";
                                        }
                                    }

                                }

                            }

                        }
                    }
                }
            }
        }
        return msg;
    }

    @DatabaseField(generatedId = true)
    int id;
    /**
     * Saving a child also inserts its Parent when that parent has no id yet, and loading a child
     * fills in the parent's fields.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true,
            foreignAutoRefresh = true)
    Parent parent;
    @DatabaseField
    Gender gender;
    /**
     * Milliseconds since the epoch; getAge and getFormattedAge compare it against
     * System.currentTimeMillis.
     */
    @DatabaseField
    long birthDate;
    @DatabaseField
    String name;

}
