/*
 * Shows saved search strings in a RecyclerView. Tapping a row passes its text to
 * IBrowser.onSelect. The delete icon removes the text from SessionManager storage and from the
 * in-memory list, then redraws every row. The list passed in is kept by reference, so the caller's
 * list loses the entry too.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.SessionManager;
import com.welnevo.webbrowsergo.databinding.ItemSearchhistoryBinding;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchViewHolder> {
    /**
     * The empty list is replaced by the constructor argument, so a null argument ends up here.
     */
    private List<String> search = new ArrayList<>();
    private Context context;
    private IBrowser iBrowser;
    private SessionManager sessonManager;

    public SearchHistoryAdapter(SessionManager sessonManager, List<String> search, IBrowser iBrowser) {
        this.search = search;
        this.iBrowser = iBrowser;
        this.sessonManager = sessonManager;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for later use; binding itself only uses the holder's views.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchhistory, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        String currentItem = search.get(position);
        holder.binding.tvName.setText(currentItem);
        holder.binding.historyLayout.setOnClickListener(view -> iBrowser.onSelect(currentItem));
        holder.binding.imgdelete.setOnClickListener(view -> {
            sessonManager.removefromSearch(currentItem);
            // Removal is by value, so when the same string appears twice only the first occurrence
            // is dropped.
            search.remove(currentItem);
            // Full refresh, because the index of the removed item is not tracked.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return search.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        ItemSearchhistoryBinding binding;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemSearchhistoryBinding.bind(itemView);
        }
    }
}
