/*
 * Two-value gender stored in the gender field of Child.
 */
package com.evlalin.dto;

public enum Gender {
    MALE, FEMALE
}
