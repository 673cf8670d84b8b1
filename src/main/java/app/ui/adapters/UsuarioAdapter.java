/*
 * Lists Usuario entries by name and reports taps on a row or on its avatar to one listener, by
 * adapter position. onCreateViewHolder inflates each row once, and bindItem sets only the name
 * text, leaving the avatar as the layout inflates it. The row and the avatar share one onClick
 * that picks the callback by view id, and the listener is read at tap time so setListener can be
 * called at any point.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Usuario;

import java.util.ArrayList;

public class UsuarioAdapter extends RecyclerView.Adapter {
    /**
     * Stored as passed; a null list shows no rows.
     */
    private final ArrayList items;
    /**
     * Optional; while null, every tap is dropped.
     */
    private UsuarioListener listener;

    /**
     * Callbacks carry adapter positions, which the caller maps to entries in its own list.
     */
    public interface UsuarioListener {
        void onItemClick(int position);
        void onAvatarClick(int position);
    }

    public UsuarioAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Null is treated as zero rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public UsuarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.usuario_row, parent, false);

        return new UsuarioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because only UsuarioViewHolder instances are created.
        bindItem((UsuarioViewHolder) holder, position);
    }

    public void bindItem(UsuarioViewHolder holder, int position) {
        Usuario usuario = (Usuario) items.get(position);

        // Prefix and user name are joined as they are; concat throws NullPointerException if the
        // name is null, and so does a null prefix.
        holder.nameText.setText(usuario.getUsuarioPrefix().concat(usuario.getUsuarioUsuario()));
    }

    public void setListener(UsuarioListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------------------------------------------------
    // VIEW HOLDER CLASS
    // ------------------------------------------------------------------------------------------

    public class UsuarioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameText;
        final ImageView avatarView;

        UsuarioViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            this.nameText = itemView.findViewById(R.id.item_text);
            this.avatarView = itemView.findViewById(R.id.avatar);
            // The avatar is given its own handler, so its taps are handled there and do not also
            // fire the row's click.
            this.avatarView.setClickable(true);
            this.avatarView.setOnClickListener(this);
        }

        @Override public void onClick(View view) {
            int position = getBindingAdapterPosition();

            // The tap is ignored with no listener or when the position is NO_POSITION.
            if(listener != null && position > RecyclerView.NO_POSITION) {
                // Avatar taps go to onAvatarClick; anything else arriving here, which is only the
                // row view, goes to onItemClick.
                if(view.getId() == R.id.avatar) {
                    listener.onAvatarClick(position);
                } else {
                    listener.onItemClick(position);
                }
            }
        }
    }
}
