package com.garnelor.eyw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.eyw.activity.InboxDetailActivity;
import com.garnelor.eyw.bean.Message;
import com.garnelor.eyw.databinding.ItemMessageBinding;

import java.util.List;

/**
 * Inbox rows: the message text, its time, and the read icon for unread messages. The list is the
 * caller's own, so its changes show after notifyDataSetChanged.
 */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.ViewHolder> {
    /**
     * May be the application context, so the detail screen is started in a new task.
     */
    private final Context mContext;
    private final List<Message> mList;

    public InboxAdapter(Context context, List<Message> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the list's context, which carries the activity theme.
        return new ViewHolder(ItemMessageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Message message = mList.get(position);
        holder.binding.tvTitle.setText(message.getContent());
        holder.binding.tvTime.setText(message.getCreatedTime());
        // readFlag "0" is unread.
        holder.binding.ibRead.setVisibility("0".equals(message.getReadFlag()) ? View.VISIBLE : View.INVISIBLE);
        holder.binding.lytParent.setOnClickListener(v -> mContext.startActivity(new Intent()
                .setClass(mContext, InboxDetailActivity.class)
                .putExtra("msgId", message.getId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemMessageBinding binding;

        ViewHolder(ItemMessageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
