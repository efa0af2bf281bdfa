/*
 * Final class with no fields or methods, so it declares nothing to use.
 */
package com.renravik.drivers.ralbevan.domain;

public final class RalbeVanDomainConstants {

}
