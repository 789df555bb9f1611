package ru.drasazo.marketplace.viewmodel;

import rx.Observable;
import rx.functions.Func1;

// Runs the view model's side effect and passes the observable through unchanged.
public final class BasketFirstSideEffect implements Func1 {
   /**
    * Stateless, so one shared instance is enough.
    */
   public static final BasketFirstSideEffect INSTANCE = new BasketFirstSideEffect();

   private BasketFirstSideEffect() {}

   @Override
   public final Object call(Object input) {
      Observable observable = (Observable)input;
      // Called for its effect only; the input is returned unchanged.
      BasketViewModel.lambda$subscribeToDataStoreInternal$18(observable);
      return observable;
   }
}
