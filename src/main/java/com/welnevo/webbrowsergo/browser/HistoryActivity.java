/*
 * Loads the stored history into a list shared with its adapter and reverses it for display. The
 * user can clear everything, delete one entry or reopen one. openInBrowser is the shared way back
 * to the browser, and BookamrksActivity uses it too. History passes the entry's private flag but
 * always passes desktop mode off, because HistoryDto has no desktop mode.
 */
package com.welnevo.webbrowsergo.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.SessionManager;
import com.welnevo.webbrowsergo.browser.browser.WebActivityTest;
import com.welnevo.webbrowsergo.databinding.ActivityHistoryBinding;
import com.welnevo.webbrowsergo.databinding.ItemHistoryBinding;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the visited pages, newest first; a tap opens one in the browser.
 */
public class HistoryActivity extends AppCompatActivity {
    SessionManager sessionManager;
    /**
     * Held in display order, reversed from what getHistory returns; adapter positions index this
     * list directly.
     */
    ArrayList<HistoryDto> history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHistoryBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_history);
        sessionManager = new SessionManager(this);
        history = sessionManager.getHistory();
        // reverse works in place: stored entries [a, b, c] become [c, b, a], so the entry stored
        // last shows at the top.
        Collections.reverse(history);
        HistoryAdapter adapter = new HistoryAdapter();
        binding.list.setAdapter(adapter);
        binding.clearAll.setOnClickListener(v -> {
            sessionManager.removeAllHistory();
            history.clear();
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Brings the running browser forward with the extras its onNewIntent reads, so that the url
     * opens in a new tab of that mode and is shown.
     */
    static void openInBrowser(Activity activity, String url, boolean isPrivate, boolean desktopMode) {
        Intent intent = new Intent(activity, WebActivityTest.class);
        intent.putExtra("url", url);
        // Both flags travel as the strings "true" or "false", not as booleans, so the receiver has
        // to read them with getStringExtra.
        intent.putExtra("isPrivate", String.valueOf(isPrivate));
        intent.putExtra("desktopMode", String.valueOf(desktopMode));
        // REORDER_TO_FRONT brings an existing WebActivityTest to the top instead of starting a
        // second one; if none exists, a new one starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        // Finishing this list screen keeps it from staying behind the browser in the back stack.
        activity.finish();
    }

    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ItemHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            HistoryDto item = history.get(position);
            holder.binding.tvTitle.setText(item.getTitle());
            holder.binding.tvUrl.setText(item.getUrl());
            holder.binding.getRoot().setOnClickListener(v ->
                    openInBrowser(HistoryActivity.this, item.getUrl(), item.getIsPrivate(), false));
            holder.binding.imgdelete.setOnClickListener(v -> {
                sessionManager.removefromHistory(item);
                // remove(Object) uses HistoryDto.equals over time, title, private flag and url, so
                // only the first entry that matches all four is removed.
                history.remove(item);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return history.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ItemHistoryBinding binding;

            ViewHolder(ItemHistoryBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
