package ru.drasazo.marketplace.model.basket;

import java.util.Date;

/**
 * One day the basket can be delivered on: its date, the label shown for it and its working hours.
 */
public class BasketDeliveryProjection {

    private Date date;
    private String text;
    /**
     * The working hours are kept as text and are not parsed into times.
     */
    private String schedule;

    public Date getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public String getSchedule() {
        return schedule;
    }
}
