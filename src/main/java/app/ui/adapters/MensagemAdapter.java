/*
 * Shows Mensagem objects as rows with a subject, a user line, a formatted date, an avatar and
 * verified and premium badges, and passes taps to a MensagemActionListener. In bindItem the
 * message type decides two things: types 1 and 5 prefix the subject with a theme-coloured string,
 * and type 2 uses a different lead string before the user name than every other type. The view
 * holder handles taps on the avatar, the delete button and the rest of the row. It routes each one
 * by view id to a single callback with the current binding position.
 */
package app.ui.adapters;

import util.ImageLoader;
import util.StringUtils;

import prefs.DateFormatter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnoza.android.domain.Mensagem;

import java.util.ArrayList;

public class MensagemAdapter extends RecyclerView.Adapter<MensagemAdapter.MensagemViewHolder> {

    // ==========================================================================================
    // INTERFACE
    // ==========================================================================================
    public interface MensagemActionListener {
        void onItemClick(int position);
        void onAvatarClick(ImageView imageView, int position);
        void onDeleteClick(int position);
    }

    // ==========================================================================================
    // DADOS
    // ==========================================================================================
    private final ArrayList items;
    /**
     * Parsed by Color.parseColor only when a type 1 or 5 message is bound, and fixed for the
     * adapter's lifetime.
     */
    private final String textColor;
    /**
     * Nullable, and taps are ignored until it is set.
     */
    private MensagemActionListener listener;

    public MensagemAdapter(ArrayList items, String textColor) {
        this.items = items;
        this.textColor = textColor;
    }

    // ==========================================================================================
    // CONFIGURAÇÃO
    // ==========================================================================================
    public void setListener(MensagemActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MensagemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558708, parent, false);
        return new MensagemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MensagemViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // ==========================================================================================
    // BINDING
    // ==========================================================================================
    public void bindItem(MensagemViewHolder holder, final int position) {
        // Elements are cast to Mensagem here, so any other element type throws ClassCastException.
        Mensagem item = (Mensagem) items.get(position);
        Context context = holder.itemView.getContext();

        // Formatação de Assunto
        if (item.getMensagemTipo() == 1 || item.getMensagemTipo() == 5) {
            // Tipos 1 e 5: destaca o prefixo com a cor do tema
            Spannable str = new SpannableString(context.getString(2131952291) + ": " + item.getMensagemAssunto());
            // The span covers only the prefix. With a 7-character prefix, characters 0 to 6 take
            // the colour and the ": " plus the subject keep the default. The prefix is fetched
            // twice, so both lookups must yield the same text for the span to line up.
            str.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), 0, context.getString(2131952291).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.assunto.setText(str);
        } else {
            holder.assunto.setText(item.getMensagemAssunto());
        }

        // Formatação de Remetente / Destinatário
        if (item.getMensagemTipo() == 2) {
            // fromHtml renders the name between the <b> tags in bold, after the lead string and
            // the value of getUsuarioPrefix.
            holder.remetente.setText(StringUtils.fromHtml(context.getString(2131952321) + " " + item.getUsuarioPrefix() + "<b>" + item.getUsuarioUsuario() + "</b>"));
        } else {
            holder.remetente.setText(StringUtils.fromHtml(context.getString(2131952343) + " " + item.getUsuarioPrefix() + "<b>" + item.getUsuarioUsuario() + "</b>"));
        }

        // Formatação de Data
        holder.dataText.setText(DateFormatter.format(context, item.getMensagemData()));

        // Avatar
        if (!StringUtils.isEmpty(item.getUsuarioAvatar())) {
            // When there is no URL, the pending Glide request is cleared before the blank drawable
            // is set, so a late load started for a recycled row cannot replace it.
            ImageLoader.load(context, Uri.parse(item.getUsuarioAvatar()), holder.avatar);
        } else {
            Glide.with(context).clear(holder.avatar);
            holder.avatar.setImageResource(com.belnoza.android.R.drawable.ic_blank);
        }

        // Ícones Extras
        if (item.isUsuarioVerificado()) {
            // Both badges are set on every bind, as VISIBLE or GONE, because a recycled holder
            // keeps the visibility from its previous item.
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedIcon.setVisibility(View.GONE);
        }

        if (item.isUsuarioPremium()) {
            holder.premiumIcon.setVisibility(View.VISIBLE);
        } else {
            holder.premiumIcon.setVisibility(View.GONE);
        }
    }

    // ==========================================================================================
    // VIEW HOLDER
    // ==========================================================================================
    public class MensagemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView avatar;
        final ImageView deleteButton;
        final TextView assunto;
        final TextView remetente;
        final ImageView verifiedIcon;
        final ImageView premiumIcon;
        final TextView dataText;

        /**
         * The row, the avatar and the delete button all use this holder as their listener, so the
         * one onClick serves all three.
         */
        MensagemViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            // Mapeamento dos IDs do XML
            avatar = itemView.findViewById(2131361926);
            assunto = itemView.findViewById(2131361891);
            remetente = itemView.findViewById(2131361938);
            verifiedIcon = itemView.findViewById(2131361939);
            premiumIcon = itemView.findViewById(2131361936);
            dataText = itemView.findViewById(2131361892);
            deleteButton = itemView.findViewById(2131361905);

            avatar.setClickable(true);
            avatar.setOnClickListener(this);

            deleteButton.setClickable(true);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // Validação de posição antes de emitir callback
            int position = this.getBindingAdapterPosition();
            // NO_POSITION is -1, so a holder that is no longer bound gets no callback.
            if (listener == null || position <= RecyclerView.NO_POSITION) return;

            int id = view.getId();

            if (id == 2131361926) {
                // Passes the avatar ImageView itself along with the position.
                listener.onAvatarClick(avatar, position);
            } else if (id == 2131361905) {
                listener.onDeleteClick(position);
            } else {
                // Ação Padrão: Clicou no card
                listener.onItemClick(position);
            }
        }
    }
}
