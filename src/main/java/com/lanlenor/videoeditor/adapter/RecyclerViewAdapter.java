/*
 * Binds a list of TestingBean tiles to RecyclerView rows, and each row shows the bean's image
 * resource with its name. onCreateViewHolder inflates the row, and ViewHolder finds the row's two
 * views once. As a result, onBindViewHolder only sets values on rows that the RecyclerView reuses.
 */
package com.lanlenor.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenor.videoeditor.R;
import com.lanlenor.videoeditor.bean.TestingBean;

import java.util.ArrayList;

/**
 * Shows each item's icon and name in a strip; the screen handles the taps.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private final Context context;
    /**
     * The list is held as given, and the count and the binding read it as it stands at the moment
     * they run.
     */
    private final ArrayList<TestingBean> items;

    public RecyclerViewAdapter(Context context, ArrayList<TestingBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every bound row gets both values, so a reused row never keeps the image or name of an
        // earlier tile.
        holder.imgIcon.setImageResource(items.get(position).image);
        holder.txtName.setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgIcon;
        final TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtName = itemView.findViewById(R.id.txtName);
        }
    }
}
