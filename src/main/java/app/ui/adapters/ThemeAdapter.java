/*
 * Shows one colour swatch per Theme, marks the swatch matching the saved theme colour with a
 * check, and for users who are not premium marks premium themes with a star. bindItem colours the
 * swatch from the item and then decides its icon from the preferences, with the star step run
 * last. Row taps are forwarded by adapter position to an optional ItemClickListener.
 */
package app.ui.adapters;

import prefs.PreferencesManager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Theme;

import java.util.ArrayList;

import app.ui.listeners.ItemClickListener;

public class ThemeAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; null yields no swatches.
     */
    private final ArrayList items;
    /**
     * Optional; taps are ignored while it is null.
     */
    private ItemClickListener listener;

    public ThemeAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_row, parent, false);

        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds since onCreateViewHolder returns only ThemeViewHolder.
        bindItem((ThemeViewHolder) holder, position);
    }

    public void bindItem(ThemeViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        PreferencesManager preferences = PreferencesManager.getInstance(context);
        Theme theme = (Theme) items.get(position);

        // The swatch background is the item's own colour; Color.parseColor throws
        // IllegalArgumentException on an unrecognised string.
        holder.iconView.setBackgroundColor(Color.parseColor(theme.getThemeColor()));

        // Exact string comparison, so "#FF0000" and "#ff0000" do not match even though they name
        // the same colour.
        if(preferences.getThemeColor().equals(theme.getThemeColor())) {
            // The check icon is loaded with no theme, as drawn in its resource.
            Drawable icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.baseline_check_black_18, null);
            holder.iconView.setImageDrawable(icon);
        } else {
            // Cleared so a recycled holder does not keep a check from another row.
            holder.iconView.setImageDrawable(null);
        }

        // Runs after the check step, so for a user who is not premium a premium theme that is also
        // the current one shows the star instead of the check.
        if(!preferences.isPremium() && theme.isThemeColorPremium()) {
            Drawable icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.baseline_star_white_18, null);
            holder.iconView.setImageDrawable(icon);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    // ------------------------------------------------------------------------------------------
    // VIEW HOLDER CLASS
    // ------------------------------------------------------------------------------------------

    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView iconView;

        ThemeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            iconView = itemView.findViewById(R.id.theme_icon);
        }

        @Override public void onClick(View view) {
            int position = getBindingAdapterPosition();

            // The tap is ignored with no listener or when the position is NO_POSITION.
            if(listener != null && position > RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        }
    }
}
