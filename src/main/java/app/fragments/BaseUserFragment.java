/*
 * Gives fragments shared actions for opening a user's profile and following or unfollowing that
 * user. openPerfil copies the user's identity and follow flags into an Intent for PerfilActivity
 * and starts it through the host activity. follow and unfollow each enqueue a Retrofit call keyed
 * by the user id. On a 200 status they restyle the optional button, update the Usuario's follow
 * flags and show a Snackbar in the layout that the subclass supplies from getCoordinatorLayout.
 * Every callback first checks that the activity is alive and the fragment is added, so a late
 * response never touches views.
 */
package app.fragments;

import util.ActivityUtils;
import util.ImageLoader;
import util.StringUtils;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.network.ApiInterface;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

abstract class BaseUserFragment extends Fragment {

    /**
     * Subclasses return the layout that anchors every Snackbar shown here. It is read only inside
     * network callbacks, after the fragment is known to be added.
     */
    abstract protected CoordinatorLayout getCoordinatorLayout();

    void openPerfil(Usuario item, ImageView sharedImageView) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PerfilActivity.class);
            intent.putExtra("itemUsuarioId", item.getUsuarioId());
            intent.putExtra("itemUsuarioPrefix", item.getUsuarioPrefix());
            intent.putExtra("itemUsuarioLogin", item.getUsuarioLogin());
            intent.putExtra("itemUsuarioUsuario", item.getUsuarioUsuario());
            intent.putExtra("itemUsuarioAvatar", item.getUsuarioAvatar());
            intent.putExtra("ItemSeguido", item.isSeguido());
            intent.putExtra("ItemSeguidoNotificacao", item.isSeguidoNotificacao());

            // The shared-element animation is used only when the image view has a transition name.
            // The name "PerfilActivity:image" is the one the target screen's view must carry for
            // the animation to pair up.
            if (ImageLoader.hasTransitionName(sharedImageView)) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), sharedImageView, "PerfilActivity:image");
                // Started from the activity rather than the fragment, so the result for request
                // code 1030 is delivered to the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 1030, options.toBundle());
            } else {
                getActivity().startActivityForResult(intent, 1030);
            }
        }
    }

    /**
     * The button may be null; then only the Usuario flags and the Snackbar change. The item is
     * updated in place, so any list that holds it sees the new state.
     */
    void follow(Usuario item, final AppCompatButton button) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                final Resposta resposta = response.body();

                // A response can arrive after the screen is gone, when getResources and the
                // Snackbar anchor would fail. In that case it is dropped without updating the
                // item.
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // Success is judged from the status field in the body. A non-2xx HTTP reply
                    // leaves the body null and falls through to the generic error.
                    if (resposta != null && resposta.getStatus() == 200) {

                        if (button != null) {
                            Drawable unfollowBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_button_unfollow, null);
                            int colorUnfollow = ResourcesCompat.getColor(getResources(), R.color.colorUnfollow, null);

                            button.setText(R.string.follow_button_unfollow_text);
                            button.setBackgroundDrawable(unfollowBackground);
                            button.setTextColor(colorUnfollow);
                        }

                        // Both flags go true together, so following also marks notifications as on
                        // in the local model.
                        item.setSeguido(true);
                        item.setSeguidoNotificacao(true);

                        Snackbar.make(getCoordinatorLayout(), R.string.success_follow_message, Snackbar.LENGTH_LONG).show();
                    } else if (resposta != null && !StringUtils.isEmpty(resposta.getMensagem()) && !resposta.getMensagem().contains("Error")) {
                        Snackbar.make(getCoordinatorLayout(), resposta.getMensagem(), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(getCoordinatorLayout(), R.string.error_follow_message, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // The indefinite Snackbar's action calls follow again with the same item and
                    // button, which builds a fresh callback and sends a new request.
                    Snackbar.make(getCoordinatorLayout(), R.string.error_common_message, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.error_common_action, view -> follow(item, button)).show();
                }
            }
        };

        // Without an activity no request is sent and no callback fires, so the caller gets no
        // feedback.
        if (getActivity() != null) {
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<Resposta> call = service.adicionarSeguir(item.getUsuarioId());
            call.enqueue(callback);
        }
    }

    /**
     * Mirrors follow against the removal endpoint. On success it restores the follow-style button
     * and clears both flags.
     */
    void unfollow(Usuario item, final AppCompatButton button) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                final Resposta resposta = response.body();

                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {

                        if (button != null) {
                            Drawable followBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_button_follow, null);
                            int colorFollow = ResourcesCompat.getColor(getResources(), R.color.colorFollow, null);

                            button.setText(R.string.follow_button_follow_text);
                            button.setBackgroundDrawable(followBackground);
                            button.setTextColor(colorFollow);
                        }

                        item.setSeguido(false);
                        item.setSeguidoNotificacao(false);

                        Snackbar.make(getCoordinatorLayout(), R.string.success_unfollow_message, Snackbar.LENGTH_LONG).show();
                    } else if (resposta != null && !StringUtils.isEmpty(resposta.getMensagem()) && !resposta.getMensagem().contains("Error")) {
                        Snackbar.make(getCoordinatorLayout(), resposta.getMensagem(), Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(getCoordinatorLayout(), R.string.error_unfollow_message, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // The retry action repeats unfollow with the same item and button.
                    Snackbar.make(getCoordinatorLayout(), R.string.error_common_message, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.error_common_action, view -> unfollow(item, button)).show();
                }
            }
        };

        if (getActivity() != null) {
            ApiInterface service = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);
            Call<Resposta> call = service.removerSeguir(item.getUsuarioId());
            call.enqueue(callback);
        }
    }
}
