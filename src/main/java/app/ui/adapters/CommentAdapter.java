/*
 * Lists comments and their replies in one flat RecyclerView, using one row layout for top-level
 * comments and another for replies, told apart by a parent id of 0. Binding styles the author
 * name, date, HTML content, avatar and badges, and decides whether the replies label shows. Taps
 * on the avatar, the replies label and the menu icon go to a CommentActionListener with the row's
 * binding position. Which menu entries show depends on the signed-in user id read from
 * PreferencesManager at tap time, on the currentUserId held by the adapter and on the moderator
 * flag; the setters can change those last two after construction.
 */
package app.ui.adapters;

import prefs.PreferencesManager;

import util.ImageLoader;
import util.StringUtils;

import prefs.DateFormatter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belnoza.android.R;
import com.belnoza.android.domain.Comentario;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    public interface CommentActionListener {
        void onRepliesClick(int position);
        void onShowReplies(int position);
        void onShare(int position);
        void onReport(int position);
        void onToggleHighlight(int position);
        void onEdit(int position);
        void onDelete(int position);
        void onAvatarClick(ImageView imageView, int position);
    }

    /**
     * Held by reference. When binding a reply, bind also reads the next element, so the order of
     * this list affects how replies render.
     */
    private final ArrayList<Comentario> comments;
    /**
     * When true, delete is offered on every comment and the highlight entry on every top-level
     * comment, whoever wrote them.
     */
    private boolean moderator;
    /**
     * Compared with each comment's author to show the author badge, and with the signed-in id from
     * preferences to offer the highlight and delete entries.
     */
    private long currentUserId;
    private CommentActionListener listener;

    public CommentAdapter(ArrayList<Comentario> data, long currentUserId, boolean isUserModerator) {
        this.comments = data;
        this.currentUserId = currentUserId;
        this.moderator = isUserModerator;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 (a reply) inflates list_item_comment2; any other type inflates
        // list_item_comment. Both layouts must contain every view id the holder looks up, or the
        // holder's setup calls on a null view throw.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_comment2, parent, false);
            return new CommentViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_comment, parent, false);
            return new CommentViewHolder(itemView);
        }
    }

    // Top-level comments use view type 0, replies use view type 1
    @Override
    public int getItemViewType(int position) {
        return comments != null && comments.get(position)
                .getParentId() == 0L ? 0 : 1;
    }

    /**
     * Read only when a menu is opened, so the new value applies at the next menu tap without
     * rebinding any rows.
     */
    public void setModerator(boolean moderator) {
        this.moderator = moderator;
    }

    /**
     * The menu uses the new id at its next opening, but the author badge changes only when rows
     * are bound again.
     */
    public void setCurrentUserId(long userId) {
        this.currentUserId = userId;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return this.comments != null ? this.comments.size() : 0;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView avatar, verifiedIcon, premiumIcon, menuButton, highlightIcon;
        final TextView userName, dateLabel, contentLabel, repliesLabel, authorBadge;

        CommentViewHolder(View itemView) {
            super(itemView);

            this.avatar = itemView.findViewById(R.id.imageView_comment_avatar);
            this.userName = itemView.findViewById(R.id.textView_comment_name);
            this.verifiedIcon = itemView.findViewById(R.id.imageView_comment_verified);
            this.premiumIcon = itemView.findViewById(R.id.imageView_comment_premium);
            this.authorBadge = itemView.findViewById(R.id.textView_comment_author);
            // onClick recognizes the menu icon by this id, so the comment layouts must use this
            // same id for it.
            this.menuButton = itemView.findViewById(R.id.imageView_chapter_menu);
            this.highlightIcon = itemView.findViewById(R.id.imageView_list_item_comment_highlighted);
            this.dateLabel = itemView.findViewById(R.id.textView_list_item_comment_date);
            this.contentLabel = itemView.findViewById(R.id.textView_list_item_comment_content);
            this.repliesLabel = itemView.findViewById(R.id.textView_list_item_comment_replies);

            this.avatar.setClickable(true);
            this.avatar.setOnClickListener(this);

            this.repliesLabel.setClickable(true);
            this.repliesLabel.setOnClickListener(this);

            this.menuButton.setClickable(true);
            this.menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // While a layout is pending this is NO_POSITION, and the check below ignores the click.
            final int position = this.getBindingAdapterPosition();

            if (listener != null && position > RecyclerView.NO_POSITION) {
                if (view.getId() == R.id.imageView_chapter_menu) {
                    try {
                        Comentario comment = comments.get(position);
                        // The signed-in id is read from preferences at each menu tap rather than
                        // stored, so a change of account applies at the next opening.
                        long userId = PreferencesManager.getInstance(view.getContext())
                                .getLong("UsuarioId");
                        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                        android.view.Menu menu = popupMenu.getMenu();
                        popupMenu.getMenuInflater()
                                .inflate(R.menu.comment_menu2, menu);

                        // Highlighting is offered on top-level comments to the story owner or a moderator
                        if (comment.getParentId() == 0L && (currentUserId == userId || moderator)) {
                            // Only one of the two marker entries is made visible, chosen by
                            // whether the comment is already highlighted; both lead to
                            // onToggleHighlight.
                            if (comment.isComentarioDestaque()) {
                                MenuItem item = menu.findItem(R.id.comment_menu_remove_marker);
                                item.setVisible(true);
                            } else {
                                MenuItem item = menu.findItem(R.id.comment_menu_set_marker);
                                item.setVisible(true);
                            }
                        }

                        // Edit shows only on the signed-in user's own comments; delete also shows
                        // for a moderator or when the signed-in id equals currentUserId; report
                        // shows only on other users' comments. For example, a moderator viewing
                        // someone else's comment sees delete and report but not edit.
                        menu.findItem(R.id.comment_menu_edit)
                                .setVisible(comment.getUsuarioId() == userId);
                        menu.findItem(R.id.comment_menu_delete)
                                .setVisible(comment.getUsuarioId() == userId || moderator || currentUserId == userId);
                        menu.findItem(R.id.comment_menu_report)
                                .setVisible(comment.getUsuarioId() != userId);

                        popupMenu.setOnMenuItemClickListener(item -> {
                            int i = item.getItemId();
                            if (i == R.id.comment_menu_set_marker || i == R.id.comment_menu_remove_marker) {
                                listener.onToggleHighlight(position);
                                return true;
                            } else if (i == R.id.comment_menu_edit) {
                                listener.onEdit(position);
                                return true;
                            } else if (i == R.id.comment_menu_delete) {
                                listener.onDelete(position);
                                return true;
                            } else if (i == R.id.comment_menu_share) {
                                listener.onShare(position);
                                return true;
                            } else if (i == R.id.comment_menu_report) {
                                listener.onReport(position);
                                return true;
                            }
                            // Unhandled item ids return false so the popup treats them as not
                            // consumed.
                            return false;
                        });

                        popupMenu.show();
                    } catch (Exception e) {
                        // A failure while building or showing the popup is only logged, and the
                        // tap does nothing.
                        e.printStackTrace();
                    }
                } else if (view.getId() == R.id.textView_list_item_comment_replies) {
                    // On a top-level comment, more than 2 replies asks to show them and 0 replies
                    // asks to reply; 1 or 2 replies make no call, which matches bind hiding the
                    // label then. On a reply row the label always reports onRepliesClick.
                    Comentario comment = comments.get(position);
                    if (comment.getParentId() == 0L) {
                        if (comment.getNumRespostas() > 2) {
                            listener.onShowReplies(position);
                        } else if (comment.getNumRespostas() == 0)
                            listener.onRepliesClick(position);
                    } else {
                        listener.onRepliesClick(position);
                    }
                } else if (view.getId() == R.id.imageView_comment_avatar) {
                    // The avatar view is passed along with the position, so the listener can use
                    // the view itself, not only the index.
                    listener.onAvatarClick(this.avatar, position);
                }
            }
        }

        void bind(int position) {
            Comentario comment = comments.get(position);

            Context context = this.itemView.getContext();

            // The name is the prefix followed by the user name, and only the user-name part gets
            // the color and bold. For a prefix of 1 character and a user name of 5, start is 1 and
            // end is 6.
            StringBuilder stringBuilder = new StringBuilder(comment.getUsuarioPrefix() + comment.getUsuarioUsuario());
            Spannable spannableBuilder = new SpannableStringBuilder(stringBuilder);
            int start = comment.getUsuarioPrefix()
                    .length();
            int end = start + comment.getUsuarioUsuario()
                    .length();

            // The author's color is applied only when present; Color.parseColor throws on a value
            // it can't read.
            if (!(StringUtils.isEmpty(comment.getUsuarioThemeColor()))) {
                spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(comment.getUsuarioThemeColor())), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            spannableBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            userName.setText(spannableBuilder);

            dateLabel.setText(DateFormatter.format(context, comment.getComentarioData()));
            // LinkMovementMethod lets links inside the HTML-rendered content respond to taps.
            this.contentLabel.setMovementMethod(LinkMovementMethod.getInstance());
            this.contentLabel.setText(StringUtils.fromHtml(comment.getComentarioTexto()));

            if (!(StringUtils.isEmpty(comment.getUsuarioAvatar()))) {
                ImageLoader.load(context, Uri.parse(comment.getUsuarioAvatar()), this.avatar);
            } else {
                // Clearing Glide first cancels any load still running for this recycled view, so
                // an earlier row's avatar can't land over the placeholder.
                Glide.with(context).clear(this.avatar);
                this.avatar.setImageResource(R.drawable.ic_blank);
            }

            // Each visibility is set in both branches because holders are recycled and would
            // otherwise keep the previous row's state.
            if (comment.isUsuarioVerificado()) {
                this.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                this.verifiedIcon.setVisibility(View.GONE);
            }

            if (comment.isUsuarioPremium()) {
                this.premiumIcon.setVisibility(View.VISIBLE);
            } else {
                this.premiumIcon.setVisibility(View.GONE);
            }

            // The badge compares against currentUserId from the adapter, not against the signed-in
            // id from preferences.
            if (comment.getUsuarioId() == currentUserId) {
                this.authorBadge.setVisibility(View.VISIBLE);
            } else {
                this.authorBadge.setVisibility(View.GONE);
            }

            // The replies label takes the app theme color from preferences on each bind.
            this.repliesLabel.setTextColor(Color.parseColor(PreferencesManager.getInstance(context)
                    .getThemeColor()));

            if (comment.getParentId() == 0L) {
                // Only top-level rows set the highlight icon; reply rows leave it unset.
                this.highlightIcon.setVisibility(comment.isComentarioDestaque() ? View.VISIBLE : View.GONE);

                // For example, 5 replies shows the "show replies" text formatted with 5, 0 replies
                // shows the prompt to comment, and 1 or 2 replies hide the label.
                if (comment.getNumRespostas() > 2) {
                    this.repliesLabel.setText(String.format(context.getString(R.string.chapter_local_comment_thread_show_replies), comment.getNumRespostas()));
                    this.repliesLabel.setVisibility(View.VISIBLE);
                } else if (comment.getNumRespostas() == 0) {
                    this.repliesLabel.setText(context.getString(R.string.chapter_local_comment_thread_comment));
                    this.repliesLabel.setVisibility(View.VISIBLE);
                } else {
                    this.repliesLabel.setVisibility(View.GONE);
                }
            } else {
                // A reply shows the label only when it is the last reply of its thread
                if (position + 1 < comments.size()) {
                    if (comments.get(position + 1)
                            .getParentId() == 0L) {
                        this.repliesLabel.setVisibility(View.VISIBLE);
                    } else {
                        this.repliesLabel.setVisibility(View.GONE);
                    }
                } else {
                    this.repliesLabel.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
