package ru.drasazo.marketplace.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.util.DateTimeUtil;

/**
 * Adapter for the order history; each row shows the order's number, time and sum. The orders are
 * read from the RealmModelAdapter set last.
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The context resolves the number string and the ruble plurals.
     */
    private Context mContext;
    private OrderViewHolder.IOrderItemClicks mListener;
    /**
     * Null until the first orders arrive, which gives zero rows.
     */
    private RealmModelAdapter<Order> mRealmAdapter;

    public OrderAdapter(Context context, OrderViewHolder.IOrderItemClicks listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * The caller notifies this adapter after setting it.
     */
    public void setRealmAdapter(RealmModelAdapter<Order> realmAdapter) {
        // This replaces the whole source, and the previous results are no longer read.
        mRealmAdapter = realmAdapter;
    }

    public Order getItem(int position) {
        return mRealmAdapter.getItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        Order order = getItem(position);
        viewHolder.tvNumber.setText(mContext.getString(R.string.order_list_item_number, order.getId()));
        // Both the day and the time come from the delivery time.
        viewHolder.tvDate.setText(String.format("%s, %s",
                DateTimeUtil.dayByDate(order.getDeliveryAt()),
                DateTimeUtil.timeByDate(order.getDeliveryAt())));
        // The cast drops the fractional part, as on the order screen.
        int sum = (int) order.getFinalSum();
        // The sum picks the plural form and also fills it in. For example, 1250.75 shows as 1250
        // with the form for 1250.
        viewHolder.tvSum.setText(mContext.getResources().getQuantityString(R.plurals.ruble, sum, sum));
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setRealmAdapter is called. Setting null again empties the
        // list.
        return mRealmAdapter == null ? 0 : mRealmAdapter.getCount();
    }

    /**
     * A click anywhere on the row reaches the listener with the adapter position.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        private IOrderItemClicks mListener;

        TextView tvNumber;
        TextView tvDate;
        TextView tvSum;

        OrderViewHolder(View itemView, IOrderItemClicks listener) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_order_list_item_number);
            tvDate = itemView.findViewById(R.id.tv_order_list_item_date);
            tvSum = itemView.findViewById(R.id.tv_order_list_item_sum);
            itemView.setOnClickListener(v -> onClick());
            this.mListener = listener;
        }

        public interface IOrderItemClicks {
            void onOrderClicked(int position);
        }

        public void onClick() {
            // This is RecyclerView.NO_POSITION (-1) while the row is being removed or the data has
            // just changed. It is passed on as is.
            mListener.onOrderClicked(getAdapterPosition());
        }
    }
}
