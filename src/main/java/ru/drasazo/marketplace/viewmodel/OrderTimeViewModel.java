/*
 * Drives the order checkout screen: it mirrors the basket and user from BasketStore and UserStore
 * into RxJava subjects that the view observes. It also turns user input into partial Basket
 * updates, which go back through BasketStore.putBasket. Setters only push values into subjects;
 * the pipelines built in subscribeToDataStoreInternal react to them and are all held by the given
 * CompositeSubscription. Each basket from the store fans out into projection, payment, bonus and
 * validation subjects, and validation codes are sorted into per-topic message subjects where null
 * means nothing to show. Confirmation has two stages: confirmOrder saves and checks the basket
 * synchronously, then fires orderConfirm, whose pipeline saves the form fields, confirms the
 * basket, creates a new basket and reports the order id.
 */
package ru.drasazo.marketplace.viewmodel;

import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.HttpException;

import ru.drasazo.marketplace.MyApplication;
import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.exception.PersonalDataViolationException;
import ru.drasazo.marketplace.model.Delivery;
import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketDeliveryProjection;
import ru.drasazo.marketplace.model.basket.BasketValidationMessage;
import ru.drasazo.marketplace.util.RetryWithDelay;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class OrderTimeViewModel extends AbstractViewModel {

    public static final String NETWORK_ERROR = "network_error";
    public static final String SERVER_ERROR = "server_error";
    public static final String UNKNOWN_ERROR = "unknown_error";
    public static final String TAG = "OrderTimeViewModel";
    /**
     * Fired by confirmOrder once the saved basket has no error-type messages; its pipeline does
     * the actual confirmation.
     */
    private PublishSubject<Void> orderConfirm = PublishSubject.create();
    /**
     * Emits the id of a confirmed order, but only after the follow-up createBasket has succeeded.
     */
    private PublishSubject<Long> orderConfirmSuccessful = PublishSubject.create();
    /**
     * Starts at DELIVERY_ASAP, so the debounced pipeline below sends deliveryAsap=true about 700
     * ms after subscription even if the user changes nothing.
     */
    private BehaviorSubject<DeliveryTimeType> deliveryTimeType =
            BehaviorSubject.create(DeliveryTimeType.DELIVERY_ASAP);
    private BehaviorSubject<DeliveryChangeType> deliveryChangeType =
            BehaviorSubject.create(DeliveryChangeType.NOT_NEED_CHANGE);
    /**
     * Only the hour and minute of this calendar are used; the day comes from the selected
     * BasketDeliveryProjection.
     */
    private BehaviorSubject<Calendar> deliveryTime = BehaviorSubject.create(Calendar.getInstance());
    private PublishSubject<BasketDeliveryProjection> selectedDate = PublishSubject.create();
    private BehaviorSubject<List<BasketDeliveryProjection>> deliveryProjection =
            BehaviorSubject.create();
    /**
     * Seeded with null so the hasValidations combineLatest can emit before any validation pass has
     * run.
     */
    private BehaviorSubject<String> timeValidationMessage = BehaviorSubject.create((String) null);
    private BehaviorSubject<String> changeValidationMessage = BehaviorSubject.create((String) null);

    private BehaviorSubject<String> timeInfoMessage = BehaviorSubject.create();
    /**
     * Has no seed, so hasValidations stays silent until the first validation pass sets this to a
     * text or to null.
     */
    private BehaviorSubject<String> finalValidationMessage = BehaviorSubject.create();
    private BehaviorSubject<String> bonusValidationMessage = BehaviorSubject.create();
    private BehaviorSubject<String> rushInfoMessage = BehaviorSubject.create();
    private BehaviorSubject<Basket> basket = BehaviorSubject.create();
    private BehaviorSubject<List<BasketValidationMessage>> validationMessages =
            BehaviorSubject.create();
    private BehaviorSubject<Boolean> hasValidations = BehaviorSubject.create();
    private BehaviorSubject<Delivery> deliveryType = BehaviorSubject.create(Delivery.NONE);
    private BehaviorSubject<String> changeValue = BehaviorSubject.create();
    private BehaviorSubject<String> comment = BehaviorSubject.create();
    private BehaviorSubject<String> tosAgreement = BehaviorSubject.create();
    private PublishSubject<String> connectionError = PublishSubject.create();
    private BehaviorSubject<Boolean> isLoading = BehaviorSubject.create();
    private BehaviorSubject<Order> confirmedOrder = BehaviorSubject.create();
    private PublishSubject<Boolean> isBasketCreated = PublishSubject.create();
    private BehaviorSubject<List<String>> paymentMethods = BehaviorSubject.create();
    private BehaviorSubject<String> paymentTypeChanged = BehaviorSubject.create();
    private PublishSubject<String> paymentIndicatorChanged = PublishSubject.create();
    private BehaviorSubject<Integer> changeVisibility = BehaviorSubject.create();
    private BehaviorSubject<User> user = BehaviorSubject.create();
    private PublishSubject<User> paymentChanging = PublishSubject.create();
    private BehaviorSubject<Boolean> bonusesEnabled = BehaviorSubject.create();
    private BehaviorSubject<Boolean> cutleryEnabled = BehaviorSubject.create();
    private BehaviorSubject<Integer> cutleryCount = BehaviorSubject.create();

    private BehaviorSubject<String> bonusesUsed = BehaviorSubject.create();
    private BehaviorSubject<String> bonusesAvailable = BehaviorSubject.create();
    private BehaviorSubject<Long> deliveryPrice = BehaviorSubject.create();
    /**
     * Starts false; when the organization requires the terms agreement, confirmation is refused
     * until the view sets this to true.
     */
    private BehaviorSubject<Boolean> personalDataSelected = BehaviorSubject.create(false);
    /**
     * Set at subscription time and read later by setCutleryCount for the upper bound, so cutlery
     * changes need subscribeToDataStoreInternal to have run first.
     */
    private Organization organization;
    /**
     * Stays false when the organization has no app config or no app features, and then the consent
     * check is skipped.
     */
    private boolean tosEnabled;

    @Override
    void subscribeToDataStoreInternal(CompositeSubscription compositeSubscription) {
        // The feature and config checks below treat both as optional; with no features,
        // bonusesEnabled never emits.
        organization = OrganizationStore.get().getOrganization();
        if (organization.getFeatures() != null) {
            bonusesEnabled.onNext(organization.getFeatures().isBonusEnabled());
        }
        if (organization.getAppConfig() != null && organization.getAppConfig().getFeatures() != null)
            tosEnabled = organization.getAppConfig().getFeatures().isRequireTosAgreement();

        cutleryEnabled.onNext(organization.isCutleryEnabled());

        // Seeding the count before the debounced cutlery pipeline subscribes means the
        // BehaviorSubject replays 1 to it, so a cutlery count of 1 is put about 2000 ms after
        // subscription.
        cutleryCount.onNext(1);

        Subscription userSubscription = UserStore.get().getUserObservable()
                .doOnNext(user -> {
                    // A null or inactive user is still published, so views can react to a logout;
                    // only an active user fills in the basket.
                    this.user.onNext(user);
                    if (user != null && user.isActive()) {
                        updatePaymentIndicator(user.getPaymentMethod());

                        // Uses the last basket seen from the store when there is one, so the
                        // contact and payment fields are merged into it rather than sent alone.
                        Basket basket = this.basket.getValue();
                        if (basket == null) {
                            basket = new Basket();
                        }
                        basket.setContactName(user.getName());
                        basket.setContactPhone(user.getPhone());
                        basket.setPaymentMethod(user.getPaymentMethod());
                        BasketStore.get().putBasket(basket);

                        // Also pushes into paymentTypeChanged, whose pipeline puts the basket
                        // again with this method and sets the change field's visibility.
                        setPaymentMethodType(user.getPaymentMethod());
                    }
                }).subscribe();
        compositeSubscription.add(userSubscription);

        Subscription basketSubscription = BasketStore.get().getBasketStream()
                .doOnNext(basket -> {
                    // Besides visibility, this publishes the delivery projections and delivery
                    // type, so it must run for every basket, including pickup ones.
                    updateChangeVisibility(basket);
                    updatePaymentIndicator(basket.getPaymentMethod());
                    validationMessages.onNext(basket.getValidationMessages());
                    bonusesAvailable.onNext(basket.getAvailableBonuses());
                    deliveryPrice.onNext(basket.getDeliveryPrice());
                    // Stored here so later steps that read this.basket.getValue(), such as the
                    // payment change pipeline and the user handler, work on the latest server
                    // copy.
                    this.basket.onNext(basket);
                    paymentMethods.onNext(basket.getSupportPaymentMethods());
                }).subscribe();
        compositeSubscription.add(basketSubscription);

        // Runs once for each validation list from the basket stream and sorts message codes into
        // six topic subjects.
        Subscription validations = validationMessages
                .doOnNext(messages -> {
                    boolean hasTimeValidationMessage = false;
                    boolean hasChangeValidationMessage = false;
                    boolean hasTimeInfoMessage = false;
                    boolean hasRushInfoMessage = false;
                    boolean hasFinalMessage = false;
                    boolean bonusHasFinalMessage = false;

                    // Within one pass only the first message of each topic is shown. For example,
                    // "need_change_empty" followed by "change_invalid" shows just the first text.
                    for (BasketValidationMessage message : messages) {
                        switch (message.getCode()) {
                            case "delivery_at_asap_invalid":
                                if (!hasTimeValidationMessage) {
                                    timeValidationMessage.onNext(message.getText());
                                    hasTimeValidationMessage = true;
                                }
                                break;
                            case "delivery_at_invalid":
                                // A scheduled-time error is shown only while the user has chosen
                                // DELIVERY_AT; in ASAP mode it is ignored and the time topic may
                                // be cleared below.
                                if (deliveryTimeType.getValue() == DeliveryTimeType.DELIVERY_AT) {
                                    if (!hasTimeValidationMessage) {
                                        timeValidationMessage.onNext(message.getText());
                                        hasTimeValidationMessage = true;
                                    }
                                }
                                break;
                            case "need_change_empty":
                            case "change_invalid":
                                if (!hasChangeValidationMessage) {
                                    changeValidationMessage.onNext(message.getText());
                                    hasChangeValidationMessage = true;
                                }
                                break;
                            case "delivery_at_precise":
                            case "delivery_at_approximate":
                                if (!hasTimeInfoMessage) {
                                    timeInfoMessage.onNext(message.getText());
                                    hasTimeInfoMessage = true;
                                }
                                break;
                            case "basket_empty":
                            case "not_enough_price":
                            case "contains_not_available_dishes":
                                if (!hasFinalMessage) {
                                    finalValidationMessage.onNext(message.getText());
                                    hasFinalMessage = true;
                                }
                                break;
                            case "not_enough_bonuses":
                                if (!bonusHasFinalMessage) {
                                    bonusValidationMessage.onNext(message.getText());
                                    bonusHasFinalMessage = true;
                                }
                                break;
                            case "is_rush_mode":
                                if (!hasRushInfoMessage) {
                                    rushInfoMessage.onNext(message.getText());
                                    hasRushInfoMessage = true;
                                }
                                break;
                        }
                    }

                    // With cloud payment enabled and no user loaded there is no way to pay, so a
                    // local message takes the final slot, but only if no server final message
                    // already did.
                    final boolean no_payment = UserStore.get().isCloudPaymentEnabled() && user.getValue() == null;
                    if (no_payment && !hasFinalMessage) {
                        finalValidationMessage.onNext(MyApplication.getContext().getString(R.string.error_no_payment_options));
                        hasFinalMessage = true;
                    }


                    // Topics with no message in this pass are reset to null, so text from an
                    // earlier basket does not stay on screen after the server stops reporting it.
                    if (!hasTimeValidationMessage) {
                        timeValidationMessage.onNext(null);
                    }
                    if (!hasChangeValidationMessage) {
                        changeValidationMessage.onNext(null);
                    }
                    if (!hasTimeInfoMessage) {
                        timeInfoMessage.onNext(null);
                    }
                    if (!hasRushInfoMessage) {
                        rushInfoMessage.onNext(null);
                    }
                    if (!hasFinalMessage) {
                        finalValidationMessage.onNext(null);
                    }
                    if (!bonusHasFinalMessage) {
                        bonusValidationMessage.onNext(null);
                    }
                })
                .subscribe();
        compositeSubscription.add(validations);

        // hasValidations is true when any of the time, change or final messages is non-null; rush,
        // info and bonus messages do not count.
        Subscription hasValidations = Observable.combineLatest(timeValidationMessage,
                changeValidationMessage, finalValidationMessage, (timeMsg, changeMsg, finalMessage) ->
                        timeMsg == null && changeMsg == null && finalMessage == null
        )
                .doOnNext(noValidations -> this.hasValidations.onNext(!noValidations))
                .subscribe();
        compositeSubscription.add(hasValidations);


        // combineLatest needs both a selected date and a time, and selectedDate has no seed, so
        // nothing is sent until selectDeliveryDate is called. switchOnNext then drops an older put
        // still in flight when a newer date arrives.
        Subscription subscription = Observable.switchOnNext(Observable.combineLatest(selectedDate, deliveryTime,
                (basketDeliveryProjection, calendar) -> {
                    Calendar cal = new GregorianCalendar();
                    cal.setTime(basketDeliveryProjection.getDate());
                    // Only the hour and minute are replaced. For example, a projection on day D
                    // with a chosen time of 14:30 gives D at 14:30 in the default time zone, and
                    // the seconds and milliseconds of the projection date are kept.
                    cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                    cal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                    return new java.util.Date(cal.getTimeInMillis());
                })
                .map(date -> {
                    Log.d(TAG, "new delivery date: " + date.toString());
                    // A new Basket carries only the changed field; the other partial updates below
                    // use the same pattern.
                    Basket basket = new Basket();
                    basket.setDeliveryAt(date);
                    return BasketStore.get().putBasket(basket);
                }))
                .subscribe();
        compositeSubscription.add(subscription);

        // The 700 ms debounce sends only the last of quick toggles, and switchOnNext cancels the
        // previous put when a new one starts.
        subscription = Observable.switchOnNext(deliveryTimeType
                .debounce(700L, TimeUnit.MILLISECONDS)
                .map(type -> {
                    Basket basket = new Basket();
                    switch (type) {
                        case DELIVERY_AT:
                            basket.setDeliveryAsap(false);
                            break;
                        case DELIVERY_ASAP:
                            basket.setDeliveryAsap(true);
                            break;
                    }
                    return BasketStore.get().putBasket(basket);
                }))
                .subscribe();
        compositeSubscription.add(subscription);

        subscription = Observable.switchOnNext(deliveryChangeType
                .debounce(700L, TimeUnit.MILLISECONDS)
                .map(type -> {
                    Basket basket = new Basket();
                    switch (type) {
                        case NEED_CHANGE:
                            basket.setNeedChange(true);
                            break;
                        case NOT_NEED_CHANGE:
                            basket.setNeedChange(false);
                            break;
                    }
                    return BasketStore.get().putBasket(basket);
                }))
                .subscribe();
        compositeSubscription.add(subscription);

        // Change and comment are free text, so they wait 2000 ms of quiet input before a put,
        // which avoids a request per keystroke.
        subscription = Observable.switchOnNext(changeValue
                .debounce(2000L, TimeUnit.MILLISECONDS)
                .map(changeValue -> {
                    Basket basket = new Basket();
                    basket.setChange(changeValue);
                    return BasketStore.get().putBasket(basket);
                }))
                .subscribe();
        compositeSubscription.add(subscription);

        subscription = Observable.switchOnNext(comment
                .debounce(2000L, TimeUnit.MILLISECONDS)
                .map(commentValue -> {
                    Basket basket = new Basket();
                    basket.setComment(commentValue);
                    return BasketStore.get().putBasket(basket);
                }))
                .subscribe();
        compositeSubscription.add(subscription);

        // Unlike the other updates, this edits the last basket received from the store and puts
        // the whole object with the new payment method.
        subscription = Observable.switchOnNext(paymentTypeChanged
                .map(paymentTypeChanged -> {
                    // ui indication of payment type
                    if (paymentTypeChanged.equals("cash")) {
                        setChangeVisibility(View.VISIBLE);
                    } else {
                        setChangeVisibility(View.GONE);
                    }

                    // Basket
                    Basket basket = this.basket.getValue();
                    basket.setPaymentMethod(paymentTypeChanged);
                    return BasketStore.get().putBasket(basket);
                }))
                .subscribe();
        compositeSubscription.add(subscription);

        // concatMap handles confirms one at a time. A failed put becomes null through
        // onErrorReturn, so the map step can report it as its own error instead of ending the
        // pipeline.
        subscription = Observable.switchOnNext(this.orderConfirm
                .concatMap(v -> {
                    isLoading.onNext(true);

                    Basket basket = new Basket();
                    // All form values are sent again at confirm time, so edits still waiting in a
                    // debounce are not lost.
                    basket.setDeliveryAsap(this.deliveryTimeType.getValue() == DeliveryTimeType.DELIVERY_ASAP);
                    basket.setNeedChange(this.deliveryChangeType.getValue() == DeliveryChangeType.NEED_CHANGE);
                    basket.setChange(changeValue.getValue());
                    basket.setComment(comment.getValue());

                    return BasketStore.get().putBasket(basket)
                            .retryWhen(new RetryWithDelay(3, 1500))
                            .onErrorReturn(throwable -> null);
                })
                .map(savedBasket -> {

                    // The consent check runs after the basket was saved. The message goes to the
                    // final validation slot, and the error type lets doOnError skip the
                    // connection-error report.
                    if (tosEnabled && !this.personalDataSelected.getValue()) {
                        finalValidationMessage.onNext("Для оформления заказа вы должны подтвердить согласие с условиями обработки персональных данных");
                        return Observable.error(new PersonalDataViolationException());
                    }

                    // Confirmation errors after retries go on to the error handler below.
                    if (savedBasket != null) {
                        // The map returns inner observables, either confirmBasket or an error, and
                        // switchOnNext flattens them into this stream.
                        return BasketStore.get()
                                .confirmBasket()
                                .retryWhen(new RetryWithDelay(3, 1500));
                    }

                    return Observable.error(new Exception("Failed putBasket request."));
                }))
                .doOnError(throwable -> {
                    isLoading.onNext(false);
                    // isLoading is already cleared above, so a consent failure only ends the
                    // spinner; its text was set before the error was raised.
                    if (throwable instanceof PersonalDataViolationException) return;

                    String message;
                    if (throwable instanceof IOException)
                        message = NETWORK_ERROR;
                    else if (throwable instanceof HttpException)
                        message = SERVER_ERROR;
                    else {
                        // Errors that are neither I/O nor HTTP pass their own message through, and
                        // this may be null for exceptions built without one.
                        message = throwable.getMessage();
                    }

                    // connectionError is a PublishSubject, so the view only gets this if it is
                    // subscribed at that moment.
                    connectionError.onNext(message);
                    throwable.printStackTrace();
                    Log.d(TAG, throwable.getMessage());
                })
                // Once an error is handled, the pipeline waits for the next confirm.
                .retry()
                .subscribe(o -> {
                    // The flattened stream is untyped, so only Order values are forwarded.
                    if (!(o instanceof Order)) {
                        return;
                    }

                    confirmedOrder.onNext((Order) o);
                });
        compositeSubscription.add(subscription);

        // Every confirmed order triggers creation of a fresh basket; isBasketCreated then fires
        // only when that call succeeds.
        subscription = confirmedOrder.flatMap(order ->
                BasketStore.get().createBasket()
                        .retryWhen(new RetryWithDelay(3000))
        ).subscribe(basket -> isBasketCreated.onNext(true));
        compositeSubscription.add(subscription);

        // zip pairs the n-th basket creation with the n-th confirmed order, so success is reported
        // only once the new basket exists.
        subscription = Observable.zip(isBasketCreated, confirmedOrder,
                (isBasketCreated, order) -> order)
                .subscribe(order -> {
                    isLoading.onNext(false);
                    // The order could only be null if null was pushed into confirmedOrder; the
                    // subscriber above only pushes Order instances.
                    if (order != null) {
                        orderConfirmSuccessful.onNext(order.getId());
                    }
                });
        compositeSubscription.add(subscription);


        subscription = Observable.switchOnNext(cutleryCount
                .debounce(2000L, TimeUnit.MILLISECONDS)
                .map((count) -> {
                    Basket basket = new Basket();
                    basket.setCutlery(count);
                    return BasketStore.get().putBasket(basket);
                }))
                .subscribe();
        compositeSubscription.add(subscription);

        subscription = Observable.switchOnNext(bonusesUsed
                .debounce(2000L, TimeUnit.MILLISECONDS)
                .map(bonuses -> {
                    Basket basket = new Basket();
                    basket.setUsedBonuses(bonuses);
                    return BasketStore.get().putBasket(basket);
                }))
                .subscribe();
        compositeSubscription.add(subscription);
    }

    private void updatePaymentIndicator(String paymentMethod) {
        paymentIndicatorChanged.onNext(paymentMethod);
    }

    private void updateChangeVisibility(Basket basket) {
        // Called for every basket from the store, so delivery projections and delivery type are
        // refreshed on each update, not just visibility.
        deliveryProjection.onNext(basket.getDeliveryProjection());

        // Pickup never asks for change, so the field is hidden whatever the payment method.
        if (basket.isTakeaway()) {
            deliveryType.onNext(Delivery.PICKUP);
            setChangeVisibility(View.GONE);
        } else {
            deliveryType.onNext(Delivery.COURIER);

            // The payment method is dereferenced here, so the basket stream expects a non-null
            // payment method for courier baskets.
            if (basket.getPaymentMethod().equals("cash")) {
                setChangeVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Updates the indicator at once and also starts the paymentTypeChanged pipeline, which saves
     * the method into the basket.
     */
    public void setPaymentMethodType(String paymentMethod) {
        paymentIndicatorChanged.onNext(paymentMethod);
        paymentTypeChanged.onNext(paymentMethod);
    }

    public void setDeliveryTimeType(DeliveryTimeType type) {
        deliveryTimeType.onNext(type);
    }

    public Observable<DeliveryTimeType> getDeliveryTimeType() {
        return deliveryTimeType;
    }

    public void setDeliveryChangeType(DeliveryChangeType type) {
        deliveryChangeType.onNext(type);
    }

    public Observable<Integer> getChangeVisibility() {
        return changeVisibility;
    }

    public Observable<DeliveryChangeType> getDeliveryChangeType() {
        return deliveryChangeType;
    }

    /**
     * Builds on the current moment and overrides only the hour and minute; the date part is
     * replaced later by the selected projection.
     */
    public void setDeliveryTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        deliveryTime.onNext(calendar);
    }

    public void setChangeVisibility(int visibility) {
        changeVisibility.onNext(visibility);
    }

    public Observable<Calendar> getDeliveryTime() {
        return deliveryTime;
    }

    public Observable<List<BasketDeliveryProjection>> getDeliveryProjection() {
        return deliveryProjection;
    }

    /**
     * Positions at or beyond the list size, or calls made before any projections arrive, are
     * ignored.
     */
    public void selectDeliveryDate(int pos) {
        List<BasketDeliveryProjection> projections = deliveryProjection.getValue();
        if (projections != null && projections.size() > pos) {
            selectedDate.onNext(projections.get(pos));
        }
    }

    /**
     * Each call returns a new mapping of selectedDate, and only dates selected after subscribing
     * reach it.
     */
    public Observable<String> getDeliveryDateSchedule() {
        return selectedDate.map(BasketDeliveryProjection::getSchedule);
    }

    public Observable<String> getTimeValidationMessage() {
        return timeValidationMessage;
    }

    public Observable<String> getChangeValidationMessage() {
        return changeValidationMessage;
    }

    public Observable<String> getTimeInfoMessage() {
        return timeInfoMessage;
    }
    public Observable<String> getRushInfoMessage() {
        return rushInfoMessage;
    }
    public Observable<String> getFinalValidationMessage() {
        return finalValidationMessage;
    }

    public Observable<Delivery> getDeliveryType() {
        return deliveryType;
    }

    public Observable<Void> getOrderConfirm() {
        return orderConfirm;
    }

    public Observable<List<String>> paymentMethods() {
        return paymentMethods;
    }

    public Observable<String> getPaymentIndicatorChanged() {
        return paymentIndicatorChanged;
    }

    public Observable<User> getUser() {
        return user;
    }

    /**
     * Runs on the caller's thread and blocks until the current basket is put. Only if the saved
     * copy has no messages of type "error" does the asynchronous confirm pipeline start.
     */
    public void confirmOrder() {
        Basket basket = BasketStore.get().getBasket();
        Basket newBasket;
        try {
            // toBlocking().first() rethrows a failure of the put as a RuntimeException, which the
            // catch below turns into a connection error code.
            newBasket = BasketStore.get().putBasket(basket).toBlocking().first();
        } catch (RuntimeException e) {
            // The put's failure is shown as a connection error, as confirm's own failures are.
            connectionError.onNext(e instanceof HttpException ? SERVER_ERROR : NETWORK_ERROR);
            return;
        }
        List<BasketValidationMessage> messages = newBasket.getValidationMessages();

        Collection<BasketValidationMessage> errorValidations = new ArrayList<>();

        for (BasketValidationMessage message : messages) {
            // Messages of other types, such as the info codes used for delivery time, do not block
            // confirmation.
            if (message.getType().equals("error")) {
                errorValidations.add(message);
            }
        }

        if (errorValidations.size() > 0) {
            String errors = "";
            for (BasketValidationMessage message : errorValidations) {
                // Texts are joined with no separator. For example, error texts "A" and "B" give
                // "AB".
                errors += message.getText();
            }

            finalValidationMessage.onNext(errors);
        }
        else {
            // The value is ignored; the emission only triggers the confirm pipeline.
            orderConfirm.onNext(null);
        }
    }

    public void setChangeValue(Long value) {
        // The amount is sent as a decimal string, for example 500 becomes "500", after the 2000 ms
        // debounce.
        changeValue.onNext(value.toString());
    }

    public void setComment(String text) {
        comment.onNext(text);
    }

    public Observable<Long> getOrderConfirmSuccessful() {
        return orderConfirmSuccessful;
    }

    public Observable<String> getConnectionError() {
        return connectionError;
    }

    public Observable<Boolean> getIsLoading() {
        return isLoading;
    }

    public void changePayment() {
        // Publishes the current user, which may be null if none has been loaded yet.
        paymentChanging.onNext(user.getValue());
    }

    public Observable<User> getPaymentChanging() {
        return paymentChanging;
    }

    public Observable<Boolean> isBonusesEnabled() {
        return bonusesEnabled;
    }

    public Observable<String> getAvailableBonuses() {
        return bonusesAvailable;
    }

    public Observable<Long> getDeliveryPrice() {
        return deliveryPrice;
    }

    public Observable<String> getBonusesValidationError() {
        return bonusValidationMessage;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setBonuses(String value) {
        bonusesUsed.onNext(value);
    }

    public void setPersonalDataChecked(boolean checked) {
        this.personalDataSelected.onNext(checked);
    }

    public Observable<Boolean> getPersonalDataChecked() {
        return this.personalDataSelected;
    }

    public Observable<Boolean> isCutleryEnabled() {
        return cutleryEnabled;
    }

    public void decrementCutleryCount() {
        // Goes through setCutleryCount, so decrementing from 0 gives -1, which is clamped back to
        // 0.
        setCutleryCount(cutleryCount.getValue()-1);
    }

    public void incrementCutleryCount() {
        setCutleryCount(cutleryCount.getValue()+1);
    }

    /**
     * The count is clamped to the range 0 to the organization's maximum. For example, with a
     * maximum of 5, a value of 7 becomes 5 and -1 becomes 0. The result is put after the 2000 ms
     * debounce.
     */
    public void setCutleryCount(int cutleryCount) {
        cutleryCount = Math.max(cutleryCount, 0);
        cutleryCount = Math.min(cutleryCount, organization.getMaxCutlery());
        this.cutleryCount.onNext(cutleryCount);
    }

    public Observable<Integer> getCutleryCount() {
        return cutleryCount;
    }

    /**
     * Whether the order goes out as soon as possible or at a chosen time; the choice decides
     * deliveryAsap in the basket and whether scheduled-time errors are shown.
     */
    public enum DeliveryTimeType {
        DELIVERY_ASAP, DELIVERY_AT
    }

    /**
     * Whether the customer wants change; only NEED_CHANGE sets needChange true in the basket.
     */
    public enum DeliveryChangeType {
        NOT_NEED_CHANGE, NEED_CHANGE
    }
}
