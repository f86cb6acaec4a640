/*
 * Loads the stored bookmarks once into a list that the activity and its adapter share, then shows
 * them in a RecyclerView. Tapping a row hands its url, private flag and desktop mode to
 * HistoryActivity.openInBrowser. The delete icon and the clear-all button change the store through
 * SessionManager first, then the shared list, and then refresh the adapter.
 */
package com.welnevo.webbrowsergo.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.SessionManager;
import com.welnevo.webbrowsergo.databinding.ActivityBookamrksBinding;
import com.welnevo.webbrowsergo.databinding.ItemBookmarkBinding;

import java.util.ArrayList;

/**
 * Lists the bookmarks; a tap opens one in the browser in the mode it was saved in.
 */
public class BookamrksActivity extends AppCompatActivity {
    SessionManager sessionManager;
    /**
     * Read once in onCreate, and the adapter reads its rows from this list, so every removal must
     * go through this same list for the screen to match it.
     */
    ArrayList<BookmarksDto> bookmarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBookamrksBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_bookamrks);
        sessionManager = new SessionManager(this);
        bookmarks = sessionManager.getBookamrks();
        BookmarkAdapter adapter = new BookmarkAdapter();
        binding.list.setAdapter(adapter);
        binding.clearAll.setOnClickListener(v -> {
            // Empties the store, then the in-memory copy; notifyDataSetChanged then redraws an
            // empty list because getItemCount now returns 0.
            sessionManager.removeAllBookmark();
            bookmarks.clear();
            adapter.notifyDataSetChanged();
        });
    }

    class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ItemBookmarkBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BookmarksDto item = bookmarks.get(position);
            holder.binding.tvTitle.setText(item.getTitle());
            holder.binding.tvUrl.setText(item.getUrl());
            // The listener captures this row's item, so a recycled holder gets a fresh listener
            // that points at the bookmark it now shows.
            holder.binding.getRoot().setOnClickListener(v -> HistoryActivity.openInBrowser(BookamrksActivity.this,
                    item.getUrl(), item.getIsPrivate(), item.getDesktopMode()));
            // toggleBookmark removes a bookmark that is already stored.
            holder.binding.imgdelete.setOnClickListener(v -> {
                sessionManager.toggleBookmark(item);
                // remove(Object) relies on BookmarksDto.equals, which compares only the url, so it
                // drops the first entry with that url whatever its title or modes.
                bookmarks.remove(item);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return bookmarks.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ItemBookmarkBinding binding;

            ViewHolder(ItemBookmarkBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
