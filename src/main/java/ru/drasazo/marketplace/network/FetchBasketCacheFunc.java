package ru.drasazo.marketplace.network;

import ru.drasazo.marketplace.model.basket.Basket;

import rx.functions.Func1;

/**
 * A stateless singleton for use in Observable.map. It runs a side effect on each basket and passes
 * the basket through unchanged.
 */
public final class FetchBasketCacheFunc implements Func1<Basket, Basket> {

  public static final FetchBasketCacheFunc INSTANCE = new FetchBasketCacheFunc();

  private FetchBasketCacheFunc() {
  }

  @Override
  public final Basket call(Basket basket) {
    // The return value is ignored, so only its effect on the basket or on shared state matters.
    NetworkApi._lambda$fetchBasket$8(basket);
    return basket;
  }
}
