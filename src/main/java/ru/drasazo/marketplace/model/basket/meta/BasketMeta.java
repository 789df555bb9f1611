/*
 * Abstract, memberless base type for the meta half of BasketWithMeta.
 */
package ru.drasazo.marketplace.model.basket.meta;

public abstract class BasketMeta {
}
