package com.garnelor.eyw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.eyw.R;
import com.garnelor.eyw.bean.Customer;

import java.util.List;

/**
 * Customer rows: the short name above the full name. A tap goes to the listener set with
 * setOnItemClickListener; without one, taps do nothing.
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {
    private final List<Customer> mList;
    private OnItemClickListener mListener;

    /**
     * context is not kept: rows are inflated with the list's own context, which carries the
     * activity theme (callers pass the application context).
     */
    public CustomerAdapter(Context context, List<Customer> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Customer customer = mList.get(position);
        holder.tvShortName.setText(customer.getShortName());
        holder.tvName.setText(customer.getName());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, customer, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Customer customer, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvShortName;
        private final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvShortName = itemView.findViewById(R.id.tv_short_name);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
