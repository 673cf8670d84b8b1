/*
 * Edits the user's public profile: username, name, location, description, and optional cover and
 * avatar images chosen with the system photo picker. onCreate fills the form from
 * PreferencesManager, or from saved state after recreation, and wires the two pickers. Picking an
 * image stores its Uri for the preview and a file path for the upload. The Done menu item copies
 * the trimmed fields into member fields and calls submitProfile, which sends a multipart
 * editarPerfil request. On status 200 the callback writes the returned values to preferences,
 * hands them back as result extras and finishes. The image Uri and path fields survive recreation
 * through onSaveInstanceState.
 */
package com.belnoza.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.network.ApiInterface;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.DetailFormBinding;
import network.RetrofitClient;
import prefs.PreferencesManager;
import prefs.UriUtils;
import util.ActivityUtils;
import util.ImageLoader;
import util.StringUtils;

public class EditarPerfilActivity extends BaseActivity {
    private AlertDialog alertDialog;
    private DetailFormBinding binding;
    /**
     * Local file path resolved by UriUtils.getFilePath; only a non-empty path to an existing file
     * causes a cover upload.
     */
    private String coverPath;
    private String avatarPath;
    /**
     * These four text fields are filled by onOptionsItemSelected and read by submitProfile, so
     * they hold the form as it was when Done was last pressed.
     */
    private String username;
    private String name;
    private String location;
    private String description;
    /**
     * Used only for the preview. On a fresh start it holds the stored cover address while
     * coverPath stays null, so the current cover is shown without being uploaded again.
     */
    private Uri coverUri;
    private Uri avatarUri;
    private ProgressDialog progressDialog;
    /**
     * Registered in a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires; each result is routed to onCoverPicked.
     */
    ActivityResultLauncher coverPickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.PickVisualMedia(),
                    uri -> EditarPerfilActivity.this.onCoverPicked(uri));
    ActivityResultLauncher avatarPickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.PickVisualMedia(),
                    uri -> EditarPerfilActivity.this.onAvatarPicked(uri));

    private void setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sends the values captured when Done was pressed, not the current view text.
     */
    private void submitProfile() {
        if (ActivityUtils.isActivityAlive(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.login_authentication_loading));
            progressDialog.show();
        }
        Callback<Usuario> editarPerfilCallback = new Callback<Usuario>() {

            // A retry calls submitProfile again without re-reading the form, so edits made after
            // Done are not part of the retried request.
            private void retry(View view) {
                EditarPerfilActivity.triggerSubmit(EditarPerfilActivity.this);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (ActivityUtils.isActivityAlive(EditarPerfilActivity.this)) {
                    try {
                        // Dismissing a dialog whose window is detached can throw
                        // IllegalArgumentException; catching it lets the Snackbar still appear.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    Snackbar.make(binding.coordinator, R.string.error_cant_establish_connection, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.action_retry, view -> retry(view)).show();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Usuario usuario = (Usuario) response.body();
                if (ActivityUtils.isActivityAlive(EditarPerfilActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // A null body is handed to onFailure, which shows the connection error Snackbar
                    // with a retry action.
                    if (usuario == null) {
                        onFailure(call, new IllegalStateException());
                        return;
                    }
                    // Success is decided by the status field in the body; the stored profile is
                    // replaced with the server's returned values, not with the values typed.
                    if (usuario.getStatus() == 200) {
                        PreferencesManager preferences = PreferencesManager.getInstance(EditarPerfilActivity.this);
                        preferences.putString("UsuarioAvatar", usuario.getUsuarioAvatar());
                        preferences.putString("UsuarioCapa", usuario.getUsuarioCapa());
                        preferences.putString("UsuarioUsuario", usuario.getUsuarioUsuario());
                        preferences.putString("UsuarioNome", usuario.getUsuarioNome());
                        preferences.putString("UsuarioLocalizacao", usuario.getUsuarioLocalizacao());
                        preferences.putString("UsuarioDescricao", usuario.getUsuarioDescricao());
                        Intent intent = new Intent();
                        intent.putExtra("UsuarioCapa", usuario.getUsuarioCapa());
                        intent.putExtra("UsuarioAvatar", usuario.getUsuarioAvatar());
                        intent.putExtra("UsuarioUsuario", usuario.getUsuarioUsuario());
                        intent.putExtra("UsuarioNome", usuario.getUsuarioNome());
                        intent.putExtra("UsuarioLocalizacao", usuario.getUsuarioLocalizacao());
                        intent.putExtra("UsuarioDescricao", usuario.getUsuarioDescricao());
                        // The extras mirror the six preference keys just written.
                        setResult(RESULT_OK, intent);
                        supportFinishAfterTransition();
                    } else {
                        // Any other status shows the server's mensagem in a non-cancelable alert
                        // that only OK closes.
                        alertDialog = new AlertDialog.Builder(EditarPerfilActivity.this)
                                .setTitle(R.string.dialog_default_title)
                                .setMessage(usuario.getMensagem())
                                .setPositiveButton(android.R.string.ok, null)
                                .setCancelable(false)
                                .create();
                        alertDialog.show();
                    }
                }
            }
        };
        MultipartBody.Part avatarPart = null;
        // The cover follows the same rule as the avatar, written as a nested conditional.
        MultipartBody.Part coverPart = StringUtils.isEmpty(coverPath)
                ? null
                : (new File(coverPath).exists()
                ? MultipartBody.Part.createFormData("UsuarioCapa",
                "capa.jpg",
                RequestBody.create(MediaType.parse("image/*"), new File(coverPath)))
                : null);
        if (!StringUtils.isEmpty(avatarPath)) {
            File file = new File(avatarPath);
            if (file.exists()) {
                avatarPart = MultipartBody.Part.createFormData("UsuarioAvatar",
                        "avatar.jpg",
                        RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        ApiInterface api = RetrofitClient.getClient(this)
                .create(ApiInterface.class);
        // The arguments are cover, avatar, username, name, location, description, and this order
        // must match editarPerfil's parameters; each text value is sent as text/plain.
        api.editarPerfil(coverPart,
                avatarPart,
                RequestBody.create(MediaType.parse("text/plain"), username),
                RequestBody.create(MediaType.parse("text/plain"), name),
                RequestBody.create(MediaType.parse("text/plain"), location),
                RequestBody.create(MediaType.parse("text/plain"), description))
                .enqueue(editarPerfilCallback);
    }

    /**
     * A null uri means the picker was dismissed, and the earlier choice is kept. If getFilePath
     * returns null, coverUri still changes but the placeholder and preview do not, and no cover is
     * uploaded.
     */
    private void onCoverPicked(Uri uri) {
        if (uri != null) {
            Log.d("PhotoPicker", "Selected URI: " + uri);
            coverUri = uri;
            coverPath = UriUtils.getFilePath(EditarPerfilActivity.this, uri);
            if (coverPath != null) {
                // Hides the placeholder so the picked preview shows.
                binding.imageTwo.setVisibility(View.GONE);
                Glide.with(EditarPerfilActivity.this).load(coverUri).into(binding.imageFour);
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    /**
     * Mirrors onCoverPicked for the avatar: imageOne is hidden and imageThree is loaded through
     * ImageLoader.
     */
    private void onAvatarPicked(Uri uri) {
        if (uri != null) {
            Log.d("PhotoPicker", "Selected URI: " + uri);
            avatarUri = uri;
            avatarPath = UriUtils.getFilePath(EditarPerfilActivity.this, uri);
            if (avatarPath != null) {
                binding.imageOne.setVisibility(View.GONE);
                ImageLoader.load(EditarPerfilActivity.this, avatarUri, binding.imageThree);
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    // ── Click listeners ─────────────────────────────────────────────────────

    private void onCoverClick(View v) { launchCoverPicker(); }
    /**
     * Tapping the avatar preview opens the picker, whose result comes back through
     * avatarPickerLauncher.
     */
    private void onAvatarClick(View v) { launchAvatarPicker(); }

    // ── Enclosing accessors ──────────────────────────────────────────────────

    static void triggerSubmit(EditarPerfilActivity a) { a.submitProfile(); }

    // ── Picker launch helpers ────────────────────────────────────────────────

    private void launchAvatarPicker() {
        // ImageOnly limits the picker to images, so videos cannot be chosen.
        avatarPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    private void launchCoverPicker() {
        coverPickerLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DetailFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.title_profile_edit);
        setupToolbar();

        binding.detailFour.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.detailThree.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.detailTwo.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.detailOne.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));

        // After recreation, a placeholder is hidden only when a path had been picked, because only
        // a picked image replaces the placeholder.
        if (savedInstanceState != null) {
            avatarUri = savedInstanceState.getParcelable("UsuarioAvatarImageUri");
            avatarPath = savedInstanceState.getString("UsuarioAvatarPath");
            coverUri = savedInstanceState.getParcelable("UsuarioCapaImageUri");
            coverPath = savedInstanceState.getString("UsuarioCapaPath");
            if (!StringUtils.isEmpty(avatarPath)) binding.imageOne.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(coverPath)) binding.imageTwo.setVisibility(View.GONE);
        } else {
            // On a fresh start only the previews come from the stored addresses; the paths stay
            // null, so unchanged images are not re-uploaded. The form text is loaded from
            // preferences only in this branch.
            if (!StringUtils.isEmpty(PreferencesManager.getInstance(this).getString("UsuarioCapa")))
                coverUri = Uri.parse(PreferencesManager.getInstance(this).getString("UsuarioCapa"));
            if (!StringUtils.isEmpty(PreferencesManager.getInstance(this).getString("UsuarioAvatar")))
                avatarUri = Uri.parse(PreferencesManager.getInstance(this).getString("UsuarioAvatar"));
            binding.fieldFour.setText(PreferencesManager.getInstance(this).getString("UsuarioUsuario"));
            binding.fieldThree.setText(PreferencesManager.getInstance(this).getString("UsuarioNome"));
            binding.fieldTwo.setText(PreferencesManager.getInstance(this).getString("UsuarioLocalizacao"));
            binding.fieldOne.setText(PreferencesManager.getInstance(this).getString("UsuarioDescricao"));
        }

        if (coverUri != null) Glide.with(this).load(coverUri).into(binding.imageFour);
        if (avatarUri != null) ImageLoader.load(this, avatarUri, binding.imageThree);

        // The counter shows the characters left, for example 600 - 120 = 480 for a 120-character
        // description.
        binding.labelText.setText(String.format(getString(R.string.edit_about_label_text), 600 - binding.fieldOne.length()));
        // Caps typed input at 600 characters so the counter does not go below 0 while typing.
        binding.fieldOne.setFilters(new InputFilter[]{new InputFilter.LengthFilter(600)});
        // The counter is refreshed after every edit, using the same 600 limit.
        binding.fieldOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                binding.labelText.setText(String.format(getString(R.string.edit_about_label_text), 600 - s.length()));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Tapping the cover preview opens the cover picker and tapping the avatar preview opens
        // the avatar picker.
        binding.imageFour.setClickable(true);
        this.binding.imageFour.setOnClickListener(v -> onCoverClick(v));
        binding.imageThree.setClickable(true);
        this.binding.imageThree.setOnClickListener(v -> onAvatarClick(v));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu provides the action_done item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_done_cta, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done) {
            // The trimmed values are stored in the member fields that submitProfile sends.
            username = binding.fieldFour.getText().toString().trim();
            name = binding.fieldThree.getText().toString().trim();
            location = binding.fieldTwo.getText().toString().trim();
            description = binding.fieldOne.getText().toString().trim();
            // An empty username blocks the submit and focuses that field; the other fields may be
            // empty.
            if (username.isEmpty()) {
                binding.fieldFour.requestFocus();
                binding.fieldFour.setError(new String());
            } else {
                submitProfile();
            }
            return true;
        } else if (id == android.R.id.home) {
            // Finishing without setResult returns RESULT_CANCELED to the caller.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen_view event is logged on every resume.
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "Editar Perfil");
            FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both the Uri and the path are saved, so the preview and any pending upload survive
        // rotation.
        outState.putParcelable("UsuarioAvatarImageUri", avatarUri);
        outState.putString("UsuarioAvatarPath", avatarPath);
        outState.putParcelable("UsuarioCapaImageUri", coverUri);
        outState.putString("UsuarioCapaPath", coverPath);
    }
}
