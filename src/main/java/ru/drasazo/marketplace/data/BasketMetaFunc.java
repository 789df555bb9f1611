package ru.drasazo.marketplace.data;

import ru.drasazo.marketplace.model.basket.meta.BasketMeta;

import rx.functions.Func1;

/**
 * Stateless Func1, shared as INSTANCE, that passes each meta to BasketStore as a side effect and
 * returns it unchanged.
 */
public final class BasketMetaFunc implements Func1<BasketMeta, BasketMeta> {

    public final static BasketMetaFunc INSTANCE = new BasketMetaFunc();

    private BasketMetaFunc() {
    }

    @Override
    public final BasketMeta call(BasketMeta meta) {
        BasketStore.onMetaLoaded(meta);
        return meta;
    }
}
