package ru.drasazo.marketplace.viewmodel;

import rx.Observable;
import rx.functions.Func1;

// Runs the view model's side effect and passes the observable through unchanged.
public final class DishSideEffect implements Func1 {
   /**
    * Stateless, so one shared instance is enough.
    */
   public static final DishSideEffect INSTANCE = new DishSideEffect();

   private DishSideEffect() {}

   @Override
   public final Object call(Object input) {
      Observable observable = (Observable)input;
      // Called for its effect only; the input is returned unchanged.
      DishViewModel.lambda$subscribeToDataStoreInternal$3(observable);
      return observable;
   }
}
