/*
 * Shows a RecyclerView list of Idioma entries, one row each with the language title and a check
 * icon that appears only on the row whose getIdiomaNome equals the code held by LanguagePrefs.
 * onBindViewHolder casts and delegates to bindItem. Each holder handles its own row taps and
 * passes the bound position to the ItemClickListener given through setListener; until one is set,
 * taps are ignored.
 */
package app.ui.adapters;

import prefs.LanguagePrefs;
import app.ui.listeners.ItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Idioma;

import java.util.ArrayList;

public class LanguageListAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference and indexed directly by adapter position; a null list yields zero rows.
     */
    private final ArrayList items;
    private ItemClickListener listener;

    public LanguageListAdapter(ArrayList items) {
        this.items = items;
    }

    public void bindItem(LanguageViewHolder holder, int position) {
        Idioma item = (Idioma) this.items.get(position);
        Context context = holder.itemView.getContext();

        // Set language title
        holder.titleText.setText(item.getIdiomaTitulo());

        // Highlight current language
        if (LanguagePrefs.getInstance(context).getCode().equals(item.getIdiomaNome())) {
            // Both branches set the icon because holders are recycled; without the GONE branch, a
            // row reused from the current language would keep its check.
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_language, parent, false);
        return new LanguageViewHolder(view);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LanguageViewHolder) holder, position);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView checkIcon;
        final TextView titleText;

        LanguageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleText = itemView.findViewById(R.id.language_title);
            checkIcon = itemView.findViewById(R.id.check);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder has no adapter position, so the click is dropped.
            int pos = getBindingAdapterPosition();
            if (LanguageListAdapter.this.listener != null && pos > RecyclerView.NO_POSITION) {
                LanguageListAdapter.this.listener.onItemClick(pos);
            }
        }
    }
}
