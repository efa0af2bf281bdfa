/*
 * Lists the expense categories; toll is the only one.
 */
package com.renravik.drivers.enums;

/**
 * The category of an expense; the expense message sends a set type as "Toll".
 */
public enum ExpenseType {
    TOLL
}
