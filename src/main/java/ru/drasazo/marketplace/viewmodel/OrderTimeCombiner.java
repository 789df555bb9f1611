package ru.drasazo.marketplace.viewmodel;

import ru.drasazo.marketplace.model.Order;

import rx.functions.Func2;

// Runs the view model's side effect and returns the order.
public final class OrderTimeCombiner implements Func2 {
   /**
    * Stateless, so one shared instance is enough.
    */
   public static final OrderTimeCombiner INSTANCE = new OrderTimeCombiner();

   private OrderTimeCombiner() {}

   @Override
   public final Object call(Object first, Object second) {
      Boolean flag = (Boolean)first;
      Order order = (Order)second;
      // The flag is used only by this call; the combined value is always the order.
      OrderTimeViewModel.lambda$subscribeToDataStoreInternal$20(flag, order);
      return order;
   }
}
