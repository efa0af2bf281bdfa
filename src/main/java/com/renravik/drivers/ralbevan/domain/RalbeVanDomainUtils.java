/*
 * Final class that declares no fields or methods, so it adds no behaviour.
 */
package com.renravik.drivers.ralbevan.domain;

public final class RalbeVanDomainUtils {

}
