/*
 * Lists the user's orders and shows a "no orders" text when there are none; both stay hidden until
 * the first orders emission. Tapping a row passes that order to the view model. Each non-empty
 * Realm result is wrapped in a RealmModelAdapter that is handed to the OrderAdapter. That
 * wrapper's notifyDataSetChanged also refreshes the OrderAdapter attached to the RecyclerView.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.realm.RealmResults;

import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.recyclerview.adapter.OrderAdapter;
import ru.drasazo.marketplace.recyclerview.adapter.RealmModelAdapter;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.OrderListViewModel;

public class OrderListView extends FrameLayout {
    public static final String TAG = OrderListView.class.getSimpleName();
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);
    private OrderListViewModel viewModel;
    private OrderAdapter adapter;
    RecyclerView rvOrderList;
    TextView tvNoOrders;

    public OrderListView(Context context) {
        super(context);
    }

    public OrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Both the list and the empty text start hidden, so nothing shows until setOrders decides
        // which one fits.
        rvOrderList.setVisibility(GONE);
        tvNoOrders.setVisibility(GONE);
        // The handler reads viewModel at tap time, so the selection goes to whichever model was
        // set most recently.
        adapter = new OrderAdapter(getContext(), position -> viewModel.selectOrder(adapter.getItem(position)));
        rvOrderList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOrderList.setAdapter(adapter);
    }

    public void setViewModel(OrderListViewModel viewModel) {
        this.viewModel = viewModel;
        rxBinderUtil.clear();
        if (this.viewModel != null) {
            rxBinderUtil.bindProperty(this.viewModel.getOrders(), this::setOrders);
        }
    }

    /**
     * Zero orders shows only the empty text. Any other count shows the list and replaces the
     * wrapped Realm adapter, so a new wrapper is built on each non-empty emission.
     */
    public void setOrders(RealmResults<Order> orders) {
        if (orders.size() == 0) {
            rvOrderList.setVisibility(GONE);
            tvNoOrders.setVisibility(VISIBLE);
        } else {
            tvNoOrders.setVisibility(GONE);
            rvOrderList.setVisibility(VISIBLE);
            // The overridden notifyDataSetChanged refreshes the wrapper and then the outer
            // OrderAdapter, so changes reported to the wrapper also redraw the RecyclerView.
            RealmModelAdapter adapter = new RealmModelAdapter<Order>(getContext(), orders, true) {
                @Override
                public void notifyDataSetChanged() {
                    super.notifyDataSetChanged();
                    OrderListView.this.adapter.notifyDataSetChanged();
                }
            };
            this.adapter.setRealmAdapter(adapter);
            // The list is refreshed right after the swap so it shows the new results without
            // waiting for a change notice.
            this.adapter.notifyDataSetChanged();
        }
    }

}
