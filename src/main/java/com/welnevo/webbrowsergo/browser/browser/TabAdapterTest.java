/*
 * Renders each IBrowser as a tab card: its title or "New Tab", its favicon or a placeholder, and
 * its preview bitmap or a default image, all loaded through Glide. A tap on the image selects the
 * tab and a tap on close removes it, and both are reported to ITab by adapter position. The list
 * is held by reference, so whoever changes it must call a notify method before the cards update.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.databinding.ItemTabsBinding;
import com.welnevo.webbrowsergo.download.Utils;

import java.util.List;

public class TabAdapterTest extends RecyclerView.Adapter<TabAdapterTest.TabViewHolder> {
    private Context context;
    /**
     * The wildcard lets a list of any IBrowser subtype be shown; the adapter only reads from it.
     */
    private List<? extends IBrowser> browserFragmentTestList;
    private ITab iTab;

    public TabAdapterTest(List<? extends IBrowser> browserFragmentTestList, ITab iTab) {
        this.browserFragmentTestList = browserFragmentTestList;
        this.iTab = iTab;
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the Glide favicon loads in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tabs, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        IBrowser currentItem = browserFragmentTestList.get(position);

        String mTitle = currentItem.getTitle();
        // A null or empty title both fall back to the "New Tab" label.
        if (mTitle != null && !mTitle.isEmpty()) {
            holder.binding.tvWebsite.setText(currentItem.getTitle());
        } else {
            holder.binding.tvWebsite.setText("New Tab");
        }
        Bitmap mFavIcon = currentItem.getFavIcon();

        if (mFavIcon != null) {
            // Clearing first keeps a recycled row from showing the previous tab's favicon while
            // Glide loads the new one.
            holder.binding.icon.setImageDrawable(null);
            Glide.with(context).load(mFavIcon).centerCrop().into(holder.binding.icon);
        } else {
            holder.binding.icon.setImageDrawable(null);
            Glide.with(context).load(R.drawable.bg_roundstory).centerCrop().into(holder.binding.icon);
        }
        Bitmap bitmap = currentItem.getBitmap();
        if (bitmap != null) {
            // getByteCount gives the bitmap's uncompressed pixel memory, which is what gets
            // logged, formatted by Utils.getDataSize.
            Log.d("dimensions ", "in adapter position " + position + " size " + Utils.getDataSize(bitmap.getByteCount()));
            holder.binding.image.setImageDrawable(null);
            Glide.with(holder.binding.image.getContext())
                    .asBitmap()
                    .load(bitmap)
                    .centerCrop()
                    .error(R.drawable.error)
                    .into(holder.binding.image);
        } else {
            holder.binding.image.setImageDrawable(null);
            Glide.with(holder.binding.image.getContext())
                    .asBitmap()
                    .load(R.drawable.defaulttab)
                    .centerCrop()
                    .error(R.drawable.error)
                    .into(holder.binding.image);
        }

        holder.binding.image.setOnClickListener(view -> {
            // Uses the position captured when this row was bound, and takes the private flag from
            // the item rather than from the hosting screen.
            iTab.onTabSelected(position, currentItem.getIsPrivate());
        });

        holder.binding.close.setOnClickListener(view -> {
            iTab.onTabClose(position);
        });
    }

    @Override
    public int getItemCount() {
        return browserFragmentTestList.size();
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        ItemTabsBinding binding;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemTabsBinding.bind(itemView);
        }
    }
}
