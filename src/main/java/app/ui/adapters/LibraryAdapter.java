/*
 * Shows a library as one mixed list of BibliotecaHeader rows, BibliotecaFooter rows and Biblioteca
 * story cards. getItemViewType maps each element's class to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder dispatches on the holder's class. A story
 * card shows the title, an author line with bold names, a letter avatar that Glide may replace
 * with a cover image, status, chapter and word counts, update date, and the last and next chapter.
 * Taps on a card and choices in its popup menu reach LibraryListener with the adapter position,
 * and the footer button calls onButtonClick.
 */
package app.ui.adapters;

import prefs.AvatarColors;
import prefs.DateFormatter;
import prefs.LetterAvatar;
import prefs.PreferencesManager;

import util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnoza.android.R;
import com.belnoza.android.domain.Biblioteca;
import com.belnoza.android.domain.BibliotecaFooter;
import com.belnoza.android.domain.BibliotecaHeader;
import com.belnoza.android.domain.Usuario;

import java.text.NumberFormat;
import java.util.ArrayList;

public class LibraryAdapter extends RecyclerView.Adapter {
    /**
     * Optional: while it is null, card, menu and footer taps do nothing.
     */
    private LibraryListener listener;
    /**
     * A raw list that mixes the three element types. A null list reports zero rows, and every
     * position handed to the listener indexes this same list, including header and footer rows.
     */
    private final ArrayList items;
    /**
     * Gives the letter avatar a color derived from the story title through getColor.
     */
    private final AvatarColors coverBuilder;

    public LibraryAdapter(ArrayList items) {
        this.items = items;
        coverBuilder = AvatarColors.DEFAULT;
    }

    public void setListener(LibraryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 1 means header and 2 means footer. Anything else is 0, which is bound as a Biblioteca, so an
     * element of any other class fails the cast in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof BibliotecaHeader) {
            return 1;
        } else if (items.get(position) instanceof BibliotecaFooter) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final PreferencesManager pref = PreferencesManager.getInstance(context);
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            final BibliotecaHeader header = (BibliotecaHeader) items.get(position);
            headerViewHolder.titleView.setText(header.getHeaderTitulo());

            // A non-premium user's header at position 0 always shows the count with
            // txt_header_numero, even when it is zero. Every other header follows the item rule: 0
            // leaves the text blank, 1 uses the singular string and 5 uses the plural one.
            if (!pref.getBoolean("UsuarioPremium") && position == 0) {
                headerViewHolder.countView.setText(context.getString(R.string.txt_header_numero, NumberFormat.getNumberInstance().format(header.getHeaderContador())));
            } else {
                if (header.getHeaderContador() > 0) {
                    if (header.getHeaderContador() > 1) {
                        headerViewHolder.countView.setText(context.getString(R.string.txt_header_items, NumberFormat.getNumberInstance().format(header.getHeaderContador())));
                    } else {
                        headerViewHolder.countView.setText(context.getString(R.string.txt_header_item, NumberFormat.getNumberInstance().format(header.getHeaderContador())));
                    }
                } else {
                    headerViewHolder.countView.setText("");
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.button
                    .setBackgroundColor(Color.parseColor(pref.getThemeColor()));
        } else if (holder instanceof BibliotecaViewHolder) {
            final BibliotecaViewHolder bibliotecaViewHolder = (BibliotecaViewHolder) holder;
            final Biblioteca biblioteca = (Biblioteca) items.get(position);
            bibliotecaViewHolder.titleView.setText(biblioteca.getConteudoTitulo());
            bibliotecaViewHolder.titleView.setTextColor(Color.parseColor(pref.getThemeColor()));
            // Builds the author line as txt_por, a space, the main author's prefix and name, then
            // each coauthor. Every coauthor is preceded by ", " except the last one, which gets "
            // " + txt_and + " ". getListaCoautores must not be null; an empty list gives only the
            // main author.
            StringBuilder builder = new StringBuilder(context.getString(R.string.txt_por) + " ");
            builder.append(biblioteca.getUsuarioPrefix()).append(biblioteca.getUsuarioUsuario());
            final ArrayList<Usuario> coautores = biblioteca.getListaCoautores();
            for (Usuario usuario : coautores) {
                // The last coauthor is found by reference comparison with the list's final
                // element.
                builder.append(coautores.get(coautores.size() - 1) != usuario ? ", " : " " + context.getString(R.string.txt_and) + " ");
                builder.append(usuario.getUsuarioPrefix()).append(usuario.getUsuarioUsuario());
            }
            SpannableStringBuilder spannableAuthor = new SpannableStringBuilder(builder);
            // The bold offsets repeat the builder's arithmetic, so both must change together. For
            // example, with txt_por "by", author "@ana" and coauthors "@bia" and "@caio" with
            // txt_and "and", the text is "by @ana, @bia and @caio". The spans are 3–7, 9–13 and
            // 18–23.
            int startAuthor = (context.getString(R.string.txt_por)).length() + 1;
            int endAuthor = startAuthor + biblioteca.getUsuarioPrefix().length() + biblioteca.getUsuarioUsuario().length();
            spannableAuthor.setSpan(new StyleSpan(Typeface.BOLD), startAuthor, endAuthor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (Usuario usuario : coautores) {
                // The 2 covers either ", " or the two spaces around txt_and. The last coauthor
                // also skips txt_and's length.
                startAuthor = endAuthor + 2 + (coautores.get(coautores.size() - 1) == usuario ? (context.getString(R.string.txt_and)).length() : 0);
                endAuthor = startAuthor + usuario.getUsuarioPrefix().length() + usuario.getUsuarioUsuario().length();
                spannableAuthor.setSpan(new StyleSpan(Typeface.BOLD), startAuthor, endAuthor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            bibliotecaViewHolder.authorsView.setText(spannableAuthor);

            // Cancels any Glide load still pending for this recycled ImageView, so an earlier
            // row's cover cannot arrive after this row is bound.
            Glide.with(context).clear(bibliotecaViewHolder.coverImage);
            if (!StringUtils.isEmpty(biblioteca.getConteudoTitulo())) {
                // The letter avatar uses the title's first character and a color taken from the
                // whole title, so the same title always gets the same avatar. An empty title
                // leaves the view as the clear left it.
                String characterString = String.valueOf(biblioteca.getConteudoTitulo().charAt(0));
                int color = coverBuilder.getColor(biblioteca.getConteudoTitulo());
                LetterAvatar avatar = LetterAvatar.builder().build(characterString, color);
                bibliotecaViewHolder.coverImage.setImageDrawable(avatar);
            }
            // A remote cover is loaded only for a non-empty URL that does not contain
            // "/default.jpg". When the load completes, Glide replaces the letter avatar.
            if (!StringUtils.isEmpty(biblioteca.getConteudoImagem())
                    && !biblioteca.getConteudoImagem().contains("/default.jpg")) {
                Uri uriImage = Uri.parse(biblioteca.getConteudoImagem());
                Glide.with(context)
                        .load(uriImage)
                        .into(bibliotecaViewHolder.coverImage);
            }
            // Both branches set text and background, so a recycled holder never keeps the previous
            // story's status.
            if (biblioteca.isConteudoTerminado()) {
                bibliotecaViewHolder.statusView.setText(context.getString(R.string.txt_historia_concluida));
                bibliotecaViewHolder.statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_star_24dp));
            } else {
                bibliotecaViewHolder.statusView.setText(
                        context.getString(R.string.txt_historia_em_desenv));
                bibliotecaViewHolder.statusView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_edit_24dp));
            }
            // The bold span starts at the label's length, so the space and the number are bold.
            // For example, a 9-character label and 12 chapters give a 12-character string with a
            // bold span from 9 to 12.
            String strNumber = context.getString(R.string.txt_capitulos) + " " + biblioteca.getConteudoCapitulos();
            SpannableStringBuilder spannableNumber = new SpannableStringBuilder(strNumber);
            spannableNumber.setSpan(new StyleSpan(Typeface.BOLD), (context.getString(R.string.txt_capitulos)).length(), strNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bibliotecaViewHolder.chaptersView.setText(spannableNumber);

            // The word count is formatted with locale grouping before the span offsets are taken
            // from the final string, so the span always ends at the string's end.
            String strWords = context.getString(R.string.txt_palavras) + " " + NumberFormat.getNumberInstance().format(biblioteca.getConteudoPalavras());
            SpannableStringBuilder spannableWords = new SpannableStringBuilder(strWords);
            spannableWords.setSpan(new StyleSpan(Typeface.BOLD), (context.getString(R.string.txt_palavras)).length(), strWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bibliotecaViewHolder.wordsView.setText(spannableWords);

            String updateDate = context.getString(R.string.txt_atualizado_em)
                    + " " + DateFormatter.format(context, biblioteca.getConteudoDataAtualizacao());
            bibliotecaViewHolder.updatedView.setText(updateDate);

            // Último capítulo
            if (biblioteca.getUltimoCapitulo() != null) {
                // Visibility is set in both branches because a recycled holder keeps whatever the
                // previous row left.
                bibliotecaViewHolder.lastChapterLayout.setVisibility(View.VISIBLE);
                bibliotecaViewHolder.lastChapterView.setText(biblioteca.getUltimoCapitulo().getConteudoTitulo());
                bibliotecaViewHolder.lastChapterView.setTextColor(Color.parseColor(pref.getThemeColor()));
            } else {
                bibliotecaViewHolder.lastChapterLayout.setVisibility(View.GONE);
            }

            // Próximo capítulo
            if (biblioteca.getProximoCapitulo() != null) {
                // Same as for the last chapter: the layout is shown with the title in the theme
                // color, or hidden when there is no next chapter.
                bibliotecaViewHolder.nextChapterLayout.setVisibility(View.VISIBLE);
                bibliotecaViewHolder.nextChapterView.setText(biblioteca.getProximoCapitulo().getConteudoTitulo());
                bibliotecaViewHolder.nextChapterView.setTextColor(Color.parseColor(pref.getThemeColor()));
            } else {
                bibliotecaViewHolder.nextChapterLayout.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These cases mirror getItemViewType, and view type 0 falls to default and gets the story
        // card layout.
        switch (viewType) {
            case 1 -> {
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_card_header, parent, false);
                return new HeaderViewHolder(headerView);
            }
            case 2 -> {
                View footerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_card_footer_button, parent, false);
                return new FooterViewHolder(footerView);
            }
            default -> {
                View viewHistoria = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_card_biblioteca, parent, false);
                return new BibliotecaViewHolder(viewHistoria);
            }
        }
    }

    /**
     * An inner class so it can reach listener. Only the button is clickable, not the footer row
     * itself.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final Button button;

        public FooterViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.callToActionButton);
            button.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onButtonClick();
            }
        }
    }

    /**
     * Static and with no click handling, because header rows only display a title and a count.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView countView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.cardTitle);
            countView = itemView.findViewById(R.id.numberLabel);
        }
    }

    /**
     * The card and its menu button share one onClick, which tells them apart by view id.
     */
    private class BibliotecaViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        final TextView titleView;
        final ImageView menuButton;
        final TextView authorsView;
        final ImageView coverImage;
        final TextView statusView;
        final TextView chaptersView;
        final TextView wordsView;
        final TextView updatedView;
        final LinearLayout lastChapterLayout;
        final TextView lastChapterView;
        final LinearLayout nextChapterLayout;
        final TextView nextChapterView;

        BibliotecaViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.bibliotecaTitle);
            menuButton = itemView.findViewById(R.id.menuButton);
            authorsView = itemView.findViewById(R.id.authorsTextView);
            coverImage = itemView.findViewById(R.id.coverImageView);
            statusView = itemView.findViewById(R.id.storyStatusTextView);
            chaptersView = itemView.findViewById(R.id.chapterNumberTextView);
            wordsView = itemView.findViewById(R.id.wordNumberTextView);
            updatedView = itemView.findViewById(R.id.updateTextView);
            lastChapterLayout = itemView.findViewById(R.id.layoutLastChapter);
            lastChapterView = itemView.findViewById(R.id.lastChapterTextView);
            nextChapterLayout = itemView.findViewById(R.id.layoutNextChapter);
            nextChapterView = itemView.findViewById(R.id.nextChapterTextView);
            menuButton.setClickable(true);
            menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder is not currently bound, for example during removal, so
            // the click is ignored.
            final int position = getBindingAdapterPosition();
            if (listener != null && position > RecyclerView.NO_POSITION) {
                // Archive entries show only the file-removal option. Other entries show library
                // removal, plus either save offline or remove offline depending on the offline
                // flag; for example, an offline non-archive entry shows RemoveHistoria and
                // RemoverOffline. Options not set here keep their inflated visibility.
                if (view.getId() == R.id.menuButton) {
                    try {
                        Biblioteca biblioteca = (Biblioteca) items.get(position);
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        Menu menu = popupMenu.getMenu();
                        popupMenu.getMenuInflater().inflate(R.menu.menu_library_card, menu);
                        menu.findItem(R.id.menuOptionRemoveArquivo).setVisible(biblioteca.isBibliotecaArquivo());
                        menu.findItem(R.id.menuOptionRemoveHistoria).setVisible(!biblioteca.isBibliotecaArquivo());
                        menu.findItem(R.id.menuOptionSalvarOffline).setVisible(!biblioteca.isBibliotecaOffline() && !biblioteca.isBibliotecaArquivo());
                        menu.findItem(R.id.menuOptionRemoverOffline).setVisible(biblioteca.isBibliotecaOffline() && !biblioteca.isBibliotecaArquivo());
                        popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(position, item));
                        popupMenu.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Any tap on the card other than the menu button reports the cover ImageView
                    // together with the position.
                    listener.onCoverClick(coverImage, position);
                }
            }
        }

        /**
         * Returns true for each option handled here and false for any other id, which tells the
         * popup the click was not consumed. The position is the one read when the menu was opened.
         */
        private boolean onMenuItemClick(int position, MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.menuOptionDetails) {
                listener.openDetails(position);
                return true;
            } else if (id == R.id.menuOptionCompartilhar) {
                listener.shareItem(position);
                return true;
            } else if (id == R.id.menuOptionFavoritar) {
                listener.addToFavorites(position);
                return true;
            } else if (id == R.id.menuOptionRemoveHistoria) {
                listener.removeFromLibrary(position);
                return true;
            } else if (id == R.id.menuOptionRemoveArquivo) {
                listener.deleteFile(position);
                return true;
            } else if (id == R.id.menuOptionSalvarOffline) {
                listener.makeOffline(position);
                return true;
            } else if (id == R.id.menuOptionRemoverOffline) {
                listener.removeOffline(position);
                return true;
            } else if (id == R.id.menuOptionInfo) {
                listener.showInfo(position);
                return true;
            }
            return false;
        }
    }

    /**
     * Every callback that takes a position receives the adapter position in the mixed items list,
     * so the receiver must look it up in that same list, with its header and footer rows counted.
     */
    public interface LibraryListener {
        void onCoverClick(ImageView coverView, int position);

        void addToFavorites(int position);

        void makeOffline(int position);

        void removeOffline(int position);

        void shareItem(int position);

        void removeFromLibrary(int position);

        void deleteFile(int position);

        void onButtonClick();

        void showInfo(int position);

        void openDetails(int position);
    }
}
