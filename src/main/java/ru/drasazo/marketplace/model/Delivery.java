/*
 * Three delivery modes, NONE, COURIER and PICKUP, with no fields or methods.
 */
package ru.drasazo.marketplace.model;

public enum Delivery {
    NONE,
    COURIER,
    PICKUP
}
