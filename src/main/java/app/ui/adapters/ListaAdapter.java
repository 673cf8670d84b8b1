/*
 * Binds Lista objects to rows showing an avatar, a title and a count, and reports row taps and
 * menu choices to a ListaActionListener as adapter positions. bindItem clears any pending image
 * load, draws a coloured letter avatar from the title, and then starts a remote load over it when
 * the item has an image that is not a default one. Each view holder listens to both the row and a
 * menu button. The button opens a popup whose edit and delete entries are visible only when the
 * item's user id equals the stored "UsuarioId".
 */
package app.ui.adapters;

import prefs.AvatarColors;
import prefs.LetterAvatar;
import prefs.PreferencesManager;
import util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnoza.android.domain.Lista;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ListaAdapter extends RecyclerView.Adapter<ListaAdapter.ListaViewHolder> {

    /**
     * A raw list whose elements are cast to Lista on each access. A null list gives a count of
     * zero, and a non-Lista element throws ClassCastException in bindItem or onClick.
     */
    private final ArrayList items;
    /**
     * Parsed with Color.parseColor on every bind, so it must be a form that method accepts, such
     * as "#RRGGBB". setTextColor affects only rows bound after the change.
     */
    private String textColor;
    private final AvatarColors colorGenerator = AvatarColors.DEFAULT;
    /**
     * While this is null, onClick returns before doing anything.
     */
    private ListaActionListener listener;

    public interface ListaActionListener {
        void onItemClick(int position);
        void onDelete(int position);
        void onEdit(int position);
        void onShare(int position);
    }

    public ListaAdapter(ArrayList items, String textColor) {
        this.items = items;
        this.textColor = textColor;
    }

    @NonNull
    @Override
    public ListaViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558707, parent, false);
        return new ListaViewHolder(itemView);
    }

    public void setListener(ListaActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ListaViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setTextColor(String color) {
        this.textColor = color;
    }

    public void bindItem(ListaViewHolder holder, final int position) {
        Lista item = (Lista) items.get(position);

        Context context = holder.itemView.getContext();

        // Cancels any Glide request still attached to a recycled holder, so an earlier row's image
        // cannot land in this one.
        Glide.with(context).clear(holder.avatar);

        // The letter avatar is set first so the row has an image while the remote one loads. An
        // empty title sets no letter avatar.
        if (!StringUtils.isEmpty(item.getListaTitulo())) {
            String letter = String.valueOf(item.getListaTitulo().charAt(0));

            int color = colorGenerator.getColor(item.getListaTitulo());
            LetterAvatar drawable = LetterAvatar.builder().build(letter, color);
            holder.avatar.setImageDrawable(drawable);
        }

        // URLs containing "/default.jpg" are not loaded, which leaves the letter avatar in place.
        if (!StringUtils.isEmpty(item.getListaImagem()) && !item.getListaImagem().contains("/default.jpg")) {
            Uri imageUri = Uri.parse(item.getListaImagem());

            Glide.with(context)
                    .load(imageUri)
                    .into(holder.avatar);
        }

        holder.titulo.setText(item.getListaTitulo());
        holder.titulo.setTextColor(Color.parseColor(textColor));

        // A count of 1 uses one string resource and any count above 1 uses another, while 0 or
        // less clears the text. The number is formatted with the default-locale NumberFormat, so
        // 1500 shows as "1,500" in an English locale.
        if (item.getListaNum() > 0) {
            if (item.getListaNum() > 1) {
                holder.contagem.setText(context.getString(2131951914, NumberFormat.getNumberInstance().format(item.getListaNum())));
            } else {
                holder.contagem.setText(context.getString(2131951913, NumberFormat.getNumberInstance().format(item.getListaNum())));
            }
        } else {
            holder.contagem.setText("");
        }
    }


    public class ListaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView avatar;
        final ImageView menuButton;
        final TextView titulo;
        final TextView contagem;

        ListaViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            avatar = itemView.findViewById(2131361887);
            titulo = itemView.findViewById(2131361889);
            menuButton = itemView.findViewById(2131361853);
            contagem = itemView.findViewById(2131361888);

            menuButton.setClickable(true);
            menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            int position = this.getBindingAdapterPosition();

            // NO_POSITION is -1, so this drops taps on a holder that is no longer bound, such as
            // one being removed.
            if (listener == null || position <= RecyclerView.NO_POSITION)
                return;

            // The menu button and the whole row share this listener, and the view id tells them
            // apart.
            if (view.getId() == 2131361853) {
                // Any exception while building or showing the menu, such as a menu item id that is
                // not found, is caught below and only printed.
                try {
                    Lista item = (Lista) items.get(position);

                    PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                    Menu menu = popupMenu.getMenu();
                    popupMenu.getMenuInflater().inflate(2131689506, menu);

                    // Excluir e editar só aparecem para o dono da lista
                    menu.findItem(2131361985).setVisible(item.getUsuarioId() == PreferencesManager.getInstance(view.getContext()).getLong("UsuarioId"));
                    menu.findItem(2131362046).setVisible(item.getUsuarioId() == PreferencesManager.getInstance(view.getContext()).getLong("UsuarioId"));

                    // The lambda captures the position from when the menu was opened, so the
                    // callback reports that position even if the list changed while the menu was
                    // showing.
                    popupMenu.setOnMenuItemClickListener(menuItem -> {
                        final int itemId = menuItem.getItemId();
                        if (itemId == 2131362003) {
                            listener.onShare(position);
                            return true;
                        } else if (itemId == 2131362046) {
                            listener.onEdit(position);
                            return true;
                        } else if (itemId == 2131361985) {
                            listener.onDelete(position);
                            return true;
                        }
                        return false;
                    });
                    popupMenu.show();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else {
                listener.onItemClick(position);
            }
        }
    }
}
