/*
 * Lists Notificacao objects and supports a selection mode in which toggling a row animates a card
 * flip between two layouts through CardFlipper. Selection state is held in two SparseBooleanArrays
 * keyed by adapter position: selectedItems records what is selected, and changedItems records
 * positions toggled on. A static selectedPosition marks the single row whose flip should animate
 * on its next bind. clearSelection switches the mode on and empties the selection, toggleSelection
 * flips one position, and exitSelectionMode switches the mode off. bindItem fills the texts,
 * avatar and badges, then updateFlip picks the visible layout.
 */
package app.ui.adapters;

import prefs.CardFlipper;
import prefs.DateFormatter;
import prefs.PreferencesManager;

import util.ImageLoader;
import util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnoza.android.domain.Notificacao;

import java.util.ArrayList;
import java.util.List;

public class NotificacaoAdapter extends RecyclerView.Adapter<NotificacaoAdapter.NotificacaoViewHolder> {

    // ==========================================================================================
    // INTERFACE
    // ==========================================================================================
    public interface NotificacaoActionListener {
        void onItemClick(int position);
        void onAvatarClick(ImageView view, int position);
        void onOptionsClick(int position);
        void onItemLongClick(int position);
    }

    // ==========================================================================================
    // DADOS
    // ==========================================================================================
    private static int selectedPosition = -1;
    private final ArrayList items;
    private NotificacaoActionListener listener;
    /**
     * Keys are adapter positions, not item ids, so inserting or removing items shifts rows away
     * from their recorded selection.
     */
    private final SparseBooleanArray selectedItems;
    /**
     * Holds positions toggled on. exitSelectionMode clears it but clearSelection does not.
     */
    private final SparseBooleanArray changedItems;
    private boolean selectionMode = false;

    public NotificacaoAdapter(ArrayList items) {
        this.items = items;
        this.selectedItems = new SparseBooleanArray();
        this.changedItems = new SparseBooleanArray();
    }

    // ==========================================================================================
    // CONFIGURAÇÃO
    // ==========================================================================================
    public void setListener(NotificacaoActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public NotificacaoViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558709, parent, false);
        return new NotificacaoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificacaoViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // ==========================================================================================
    // LÓGICA DE SELEÇÃO
    // ==========================================================================================
    public void clearSelection() {
        // Turns selectionMode on while emptying selectedItems, then rebinds every row. Because
        // changedItems keeps its entries, rows toggled earlier run the unselected flip when they
        // are rebound.
        selectionMode = true;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(final int position) {
        // Marks this row so that the rebind requested below animates its flip once.
        selectedPosition = position;
        // For example, toggling position 3 twice first stores 3 in both arrays and then deletes it
        // from both, with one flip animation per call.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
            changedItems.delete(position);
        } else {
            selectedItems.put(position, true);
            changedItems.put(position, true);
        }
        // Rebinds only this row, which runs updateFlip while selectedPosition equals this
        // position.
        notifyItemChanged(position);
    }

    public void exitSelectionMode() {
        selectionMode = false;
        // selectedItems and the activated state of rows are left as they are.
        changedItems.clear();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the selected positions as Integer keys in ascending order, since SparseBooleanArray
     * keeps its keys sorted. Only true values are ever stored, because toggleSelection deletes a
     * key rather than storing false.
     */
    public List getSelectedItems() {
        final List items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    // ==========================================================================================
    // BINDING
    // ==========================================================================================
    public void bindItem(NotificacaoViewHolder holder, final int position) {
        Notificacao item = (Notificacao) items.get(position);
        Context context = holder.itemView.getContext();

        // Título Formatado
        String notifTitle = item.getNotificacaoTitulo().replace("nova_historia_string", context.getString(2131952290))
                .replace("historia_string", context.getString(2131952087))
                .replace("capitulo_string", context.getString(2131951823))
                .replace("passou_seguir_string", context.getString(2131952322));

        // Tipologia e Descrição
        holder.titulo.setText(getTypeName(context, item.getNotificacaoTipo()));
        // The theme colour is read from preferences on every bind, so a change shows up on the
        // next rebind.
        holder.titulo.setTextColor(Color.parseColor(PreferencesManager.getInstance(context).getThemeColor()));
        // An unknown area maps to "", which makes the description start with ": " followed by the
        // title.
        holder.descricao.setText(getAreaName(context, item.getNotificacaoArea()).concat(": " + notifTitle));
        holder.data.setText(DateFormatter.format(context, item.getNotificacaoData()));

        // Usuário que gerou o evento
        if (!StringUtils.isEmpty(item.getUsuarioUsuario())) {
            holder.usuario.setText(StringUtils.fromHtml(context.getString(2131952343) + " " + item.getUsuarioPrefix() + "<b>" + item.getUsuarioUsuario() + "</b>"));

            if (!StringUtils.isEmpty(item.getUsuarioAvatar())) {
                ImageLoader.load(context, Uri.parse(item.getUsuarioAvatar()), holder.avatar);
            } else {
                Glide.with(context).clear(holder.avatar);
                holder.avatar.setImageResource(com.belnoza.android.R.drawable.ic_blank);
            }

            if (item.isUsuarioVerificado()) {
                holder.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.verifiedIcon.setVisibility(View.GONE);
            }

            if (item.isUsuarioPremium()) {
                holder.premiumIcon.setVisibility(View.VISIBLE);
            } else {
                holder.premiumIcon.setVisibility(View.GONE);
            }

        } else {
            // Notificação do Sistema
            holder.usuario.setText(StringUtils.fromHtml(context.getString(2131952343) + " <b>" + context.getString(2131951743) + "</b>"));
            ImageLoader.load(context, Uri.parse("https://static.stories.example/img/Logo72x72.png"), holder.avatar);
            holder.verifiedIcon.setVisibility(View.VISIBLE);
            holder.premiumIcon.setVisibility(View.GONE);
        }

        // Setting activated from the selection lets the row's drawable state follow whether it is
        // selected.
        holder.itemView.setActivated(selectedItems.get(position, false));
        updateFlip(holder, position);
    }

    // Lógica de animação de virar o card (Flip)
    private void updateFlip(final NotificacaoViewHolder holder, final int position) {
        // For a selected row, normalLayout is made visible with zero rotation and full alpha.
        // CardFlipper.flip runs with true only when this is the row just toggled, and other
        // selected rows keep that static state.
        if (selectedItems.get(position, false)) {
            holder.checkedLayout.setVisibility(View.GONE);
            resetRotation(holder.normalLayout);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setAlpha(1.0f);
            if (selectedPosition == position) {
                CardFlipper.flip(holder.itemView.getContext(), holder.normalLayout, holder.checkedLayout, true);
                // Clearing right after the animation starts keeps a later rebind of the same row
                // from animating again.
                resetSelectedPosition();
            }
        } else {
            // For an unselected row, checkedLayout is the visible one. The reverse flip runs when
            // the row was toggled on during selection mode or is the row just toggled. Resetting
            // rotation and alpha first clears what an earlier flip left on a recycled holder.
            holder.normalLayout.setVisibility(View.GONE);
            resetRotation(holder.checkedLayout);
            holder.checkedLayout.setVisibility(View.VISIBLE);
            holder.checkedLayout.setAlpha(1.0f);
            if ((selectionMode && changedItems.get(position, false)) || selectedPosition == position) {
                CardFlipper.flip(holder.itemView.getContext(), holder.normalLayout, holder.checkedLayout, false);
                resetSelectedPosition();
            }
        }
    }

    private void resetSelectedPosition() {
        selectedPosition = -1;
    }

    private void resetRotation(View view) {
        // The setter is only called when the view is actually rotated.
        if (view.getRotationY() != 0) {
            view.setRotationY(0);
        }
    }

    // Helper para traduzir IDs de Área
    private String getAreaName(Context context, int areaType) {
        // Unlisted area codes map to an empty string, and two areas use literal text instead of
        // string resources.
        switch (areaType) {
            case 5: return context.getString(com.belnoza.android.R.string.area_historia);
            case 12: return context.getString(2131952179);
            case 17: return context.getString(2131952419);
            case 19: return "Denúncia";
            case 20: return context.getString(2131951774);
            case 21: return "Suporte";
            case 22: return context.getString(2131951673);
            case 23: return context.getString(2131952126);
            default: return "";
        }
    }

    // Helper para traduzir IDs de Tipo
    private String getTypeName(Context context, int typeId) {
        // Types other than 0, 1, 3 and 5 leave the title empty.
        switch (typeId) {
            case 1: return context.getString(2131951881);
            case 0: return context.getString(2131952078);
            case 3: return context.getString(2131952031);
            case 5: return context.getString(2131951778);
            default: return "";
        }
    }

    // ==========================================================================================
    // VIEW HOLDER
    // ==========================================================================================
    public class NotificacaoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final ImageView avatar;
        final ImageView optionsButton;
        final TextView titulo;
        final TextView descricao;
        final TextView data;
        final TextView usuario;
        final ImageView verifiedIcon;
        final ImageView premiumIcon;

        /**
         * normalLayout and checkedLayout are the two layouts that updateFlip shows, hides and
         * passes to CardFlipper.
         */
        final RelativeLayout normalLayout;
        final RelativeLayout checkedLayout;
        final RelativeLayout containerLayout;

        NotificacaoViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            // Mapeamento
            avatar = itemView.findViewById(2131361926);
            titulo = itemView.findViewById(2131361898);
            descricao = itemView.findViewById(2131361899);
            data = itemView.findViewById(2131361897);
            usuario = itemView.findViewById(2131361938);
            verifiedIcon = itemView.findViewById(2131361939);
            premiumIcon = itemView.findViewById(2131361936);
            optionsButton = itemView.findViewById(2131361906);

            // Refs da animação
            normalLayout = itemView.findViewById(2131362354);
            checkedLayout = itemView.findViewById(2131362357);
            containerLayout = itemView.findViewById(2131362355);

            avatar.setClickable(true);
            avatar.setOnClickListener(this);

            optionsButton.setClickable(true);
            optionsButton.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // Validação de posição antes de emitir callback
            int position = this.getBindingAdapterPosition();
            // NO_POSITION is -1, so a holder that is no longer bound produces no callback.
            if (listener == null || position <= RecyclerView.NO_POSITION) return;

            int id = view.getId();
            if (id == 2131361926) {
                listener.onAvatarClick(avatar, position);
            } else if (id == 2131361906) {
                listener.onOptionsClick(position);
            } else {
                listener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(final View view) {
            // Validação de posição
            int position = this.getBindingAdapterPosition();
            // Returns true even when the press is ignored, so the long press is consumed and no
            // click follows it.
            if (listener == null || position <= RecyclerView.NO_POSITION) return true;

            listener.onItemLongClick(position);
            // Haptic feedback only fires after a listener has received a valid position.
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }
    }
}
