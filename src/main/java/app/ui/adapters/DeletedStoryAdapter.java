/*
 * Shows removed stories in a RecyclerView, one row per Historia with its title, removal date and
 * removal reason. onCreateViewHolder inflates a row and wraps it in a DeletedStoryHolder, whose
 * constructor makes the holder the click listener for each of its views. bindStory then fills that
 * row for a given position. Clicks become calls on the DeletedStoryListener given to setListener,
 * keyed by adapter position, and the menu button opens a popup menu first.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Historia;

import java.util.ArrayList;

import prefs.DateFormatter;

public class DeletedStoryAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied. bindStory casts every element to Historia.
     */
    private final ArrayList stories;
    /**
     * May stay null, and while it is null every click is ignored.
     */
    private DeletedStoryListener listener;

    public DeletedStoryAdapter(ArrayList histories) {
        this.stories = histories;
    }

    public void setListener(DeletedStoryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return (stories != null) ? stories.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only DeletedStoryHolder instances.
        bindStory((DeletedStoryHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public DeletedStoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false: the parent supplies layout params, but RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558700, viewGroup, false);
        return new DeletedStoryHolder(view);
    }

    public void bindStory(DeletedStoryHolder holder, int position) {
        // Any element that is not a Historia makes this cast throw ClassCastException.
        Historia historia = (Historia) stories.get(position);

        Context context = holder.itemView.getContext();

        holder.titleView.setText(historia.getConteudoTitulo());
        // The label and the formatted removal date are joined with a single space between them.
        holder.dateView.setText(context.getString(2131952001).concat(" " + DateFormatter.format(context, historia.getConteudoExcluidoData())));
        holder.reasonView.setText(historia.getConteudoExcluidoMotivo());
        // The menu button shows only when getConteudoExcluidoUsuarioTipo() returns 0. Any other
        // value sets GONE, so the button takes no space in the row.
        holder.menuButton.setVisibility((historia.getConteudoExcluidoUsuarioTipo() == 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Callbacks get the adapter position at click time, not the Historia, so implementers look the
     * item up themselves.
     */
    public interface DeletedStoryListener {

        void onMenuAction(int position);

        void onItemClick(int position);

    }

    /**
     * An inner, not static, class so that onClick can read the adapter's listener field.
     */
    public class DeletedStoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView titleView;
        final TextView dateView;
        final TextView reasonView;

        final ImageView menuButton;

        DeletedStoryHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_conteudo_titulo);
            menuButton = itemView.findViewById(R.id.btn_menu);
            dateView = itemView.findViewById(R.id.tv_conteudo_data_excluido);
            reasonView = itemView.findViewById(R.id.tv_conteudo_motivo_excluido);

            // Title, date and reason all lead to the same onItemClick callback.
            titleView.setClickable(true);
            titleView.setOnClickListener(this);

            dateView.setClickable(true);
            dateView.setOnClickListener(this);

            reasonView.setClickable(true);
            reasonView.setOnClickListener(this);

            menuButton.setClickable(true);
            menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Read at click time because the row may have moved since it was bound.
            int position = getBindingAdapterPosition();
            // NO_POSITION is -1, returned while an item is being removed or a layout is pending.
            // Such clicks are dropped, as are all clicks when no listener is set.
            if (listener == null || position <= RecyclerView.NO_POSITION) {
                return;
            }
            if (view.getId() == R.id.btn_menu) {
                // Any exception while building or showing the popup is printed and swallowed,
                // leaving the row as it was.
                try {
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                    Menu menu = popupMenu.getMenu();
                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    menuInflater.inflate(2131689504, menu);
                    // The lambda captures the position from the button click, not from the moment
                    // a menu item is picked.
                    popupMenu.setOnMenuItemClickListener(argument -> handleMenuItem(position, argument));
                    popupMenu.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Every clicked view except the menu button ends up here.
                listener.onItemClick(position);
            }
        }

        private boolean handleMenuItem(int position, MenuItem item) {
            // Only one menu id is handled. Returning false for any other id leaves the event
            // unhandled.
            if (item.getItemId() == R.id.action_more) {
                listener.onMenuAction(position);
                return true;
            }
            return false;
        }
    }
}
