/*
 * Empty base type that each entity class in this package extends.
 */
package com.evlalin.dto;

public class Dto {

}
