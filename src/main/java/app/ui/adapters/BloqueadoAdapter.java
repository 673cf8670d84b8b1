/*
 * Lists Bloqueado entries by name and reports taps on a row or on its avatar to one listener, by
 * adapter position. Holders are inflated once per recycled view and bound by bindItem, which sets
 * only the name text; the avatar image is left as the layout inflates it. The row and the avatar
 * share a single onClick, which tells them apart by view id. The listener can be set or replaced
 * at any time through setListener, because it is read at tap time rather than when holders are
 * created.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoza.android.R;
import com.belnoza.android.domain.Bloqueado;

import java.util.ArrayList;

public class BloqueadoAdapter extends RecyclerView.Adapter {
    /**
     * The reference is kept as passed; a null list gives zero rows.
     */
    private final ArrayList items;
    /**
     * Optional; while it is null every tap is dropped.
     */
    private BloqueadoListener listener;

    /**
     * Both callbacks receive adapter positions, which the caller maps back to entries in its own
     * list.
     */
    public interface BloqueadoListener {
        void onItemClick(int position);
        void onAvatarClick(int position);
    }

    public BloqueadoAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public BloqueadoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bloqueado_row, parent, false);

        return new BloqueadoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds since onCreateViewHolder only ever returns BloqueadoViewHolder.
        bindItem((BloqueadoViewHolder) holder, position);
    }

    public void bindItem(BloqueadoViewHolder holder, int position) {
        Bloqueado bloqueado = (Bloqueado) items.get(position);

        // The shown name is the prefix followed by the user name; String.concat throws
        // NullPointerException if its argument is null, and a null prefix fails on the call
        // itself.
        holder.nameText.setText(bloqueado.getUsuarioPrefix().concat(bloqueado.getUsuarioUsuario()));
    }

    public void setListener(BloqueadoListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------------------------------------------------
    // VIEW HOLDER CLASS
    // ------------------------------------------------------------------------------------------

    public class BloqueadoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameText;
        final ImageView avatarView;

        BloqueadoViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            this.nameText = itemView.findViewById(R.id.item_text);
            this.avatarView = itemView.findViewById(R.id.avatar);
            // The avatar gets its own click handling, so a tap on it is handled there and does not
            // also count as a row tap.
            this.avatarView.setClickable(true);
            this.avatarView.setOnClickListener(this);
        }

        @Override public void onClick(View view) {
            int position = getBindingAdapterPosition();

            // The tap is dropped with no listener or when the holder's position is NO_POSITION.
            if(listener != null && position > RecyclerView.NO_POSITION) {
                // An avatar tap goes to onAvatarClick; any other view routed here, which is only
                // the row itself, goes to onItemClick.
                if(view.getId() == R.id.avatar) {
                    listener.onAvatarClick(position);
                } else {
                    listener.onItemClick(position);
                }
            }
        }
    }
}
