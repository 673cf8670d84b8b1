/*
 * Shows Tag rows with the title in the user's saved theme colour and a count line that depends on
 * how many entries the tag has, and passes row taps to an ItemClickListener by position.
 * onCreateViewHolder inflates each row once, and bindItem refills the title, its colour and the
 * count text on every bind. The listener is optional and read at tap time, so it can be set after
 * the adapter is attached.
 */
package app.ui.adapters;

import prefs.PreferencesManager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Tag;

import java.text.NumberFormat;
import java.util.ArrayList;

import app.ui.listeners.ItemClickListener;

public class TagAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; null gives zero rows.
     */
    private final ArrayList items;
    /**
     * May be null, in which case row taps are dropped.
     */
    private ItemClickListener listener;

    public TagAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_row, parent, false);

        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because only TagViewHolder is created.
        bindItem((TagViewHolder) holder, position);
    }

    public void bindItem(TagViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        PreferencesManager preferences = PreferencesManager.getInstance(context);
        Tag tag = (Tag) items.get(position);

        holder.titleText.setText(tag.getTagTitulo());
        // The colour string is parsed on each bind; Color.parseColor throws
        // IllegalArgumentException if it is not a recognised colour.
        holder.titleText.setTextColor(Color.parseColor(preferences.getThemeColor()));

        // Counts of 0 or less clear the line, 1 uses summary_tag_o and anything larger
        // summary_tag_os, so 5 picks the plural resource; the number is formatted with the default
        // locale's grouping, for example 1234 as "1,234" in US English.
        if(tag.getTagNum() > 0) {
            if(tag.getTagNum() > 1) {
                holder.countText.setText(context.getString(R.string.summary_tag_os, NumberFormat.getNumberInstance().format(tag.getTagNum())));
            } else {
                holder.countText.setText(context.getString(R.string.summary_tag_o, NumberFormat.getNumberInstance().format(tag.getTagNum())));
            }
        } else {
            // Cleared explicitly because a recycled holder would otherwise still show the previous
            // row's count.
            holder.countText.setText("");
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------------------------------------------------
    // VIEW HOLDER CLASS
    // ------------------------------------------------------------------------------------------

    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleText;
        final TextView countText;

        TagViewHolder(View itemView) {
            super(itemView);
            // Only the whole row is clickable; the title and count have no handlers of their own.
            itemView.setOnClickListener(this);

            titleText = itemView.findViewById(R.id.tag_title);
            countText = itemView.findViewById(R.id.item_subtext);
        }

        @Override public void onClick(View view) {
            int position = getBindingAdapterPosition();

            // The tap is ignored with no listener or when the position is NO_POSITION.
            if(listener != null && position > RecyclerView.NO_POSITION) {
                // The callback gets the adapter position, and the caller maps it back to its own
                // list.
                listener.onItemClick(position);
            }
        }
    }
}
