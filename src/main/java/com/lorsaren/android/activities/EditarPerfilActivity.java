/*
 * Lets the signed-in user edit their username, name, description, cover image and avatar, then
 * sends the changes to the server. On first launch the form is filled from Preferences; after
 * recreation only the picked images are restored, from the saved state. Tapping the cover or the
 * avatar asks for storage-read permission on API 23 and up, then opens a system image chooser, and
 * onActivityResult keeps the picked URI for preview and a file path for upload. The save menu item
 * copies the trimmed text into fields and starts ProfileUpdateTask. That task posts a multipart
 * form and, when the reply is not status 500, stores the returned values in Preferences, returns
 * them as the activity result and closes the screen.
 */
package com.lorsaren.android.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.network.ApiClient2;
import com.lorsaren.android.util.AppInfo;
import com.lorsaren.android.util.FileUtils;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class EditarPerfilActivity extends BaseActivity {

    // Permission request codes
    private static final int SELECT_CAPA = 1;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult uses them to tell which image the
     * permission was asked for.
     */
    private static final int SELECT_AVATAR = 2;

    // Image picker request codes
    private static final int SELECIONAR_CAPA = 2001;
    /**
     * onActivityResult acts only on these two codes with RESULT_OK and passes every other result
     * to super.
     */
    private static final int SELECIONAR_AVATAR = 2002;

    /**
     * Used only to show previews with Picasso. They start as the stored profile URLs from
     * Preferences and are replaced by content URIs from the chooser.
     */
    private Uri capaUri, avatarUri;
    /**
     * Local file paths resolved by FileUtils.getPath from picked URIs. Only these paths are
     * uploaded, so a non-empty value means a new image will be sent on save.
     */
    private String capaPath, avatarPath;

    private ImageView capaView, trocarCapaButton, trocarAvatarButton;
    private CircleImageView avatarView;
    private EditText usernameField, nameField, descriptionField;

    private TextView counterView;

    /**
     * The username, name and description are filled from the form on save and read by
     * ProfileUpdateTask on its background thread.
     */
    private String username;
    private String name;
    private String description;

    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_perfil);
        setTitle(R.string.editar_perfil);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        trocarCapaButton = (ImageView) findViewById(R.id.TrocarCapa);
        trocarAvatarButton = (ImageView) findViewById(R.id.TrocarAvatar);
        capaView = (ImageView) findViewById(R.id.UsuarioCapa);
        avatarView = (CircleImageView) findViewById(R.id.UsuarioAvatar);
        usernameField = (EditText) findViewById(R.id.UsuarioUsuario);
        nameField = (EditText) findViewById(R.id.UsuarioNome);
        descriptionField = (EditText) findViewById(R.id.UsuarioDescricao);
        counterView = (TextView) findViewById(R.id.contador);

        // On recreation only the image state is restored from the bundle. The text fields are not
        // refilled from Preferences here.
        if(savedInstanceState != null){
            avatarUri = savedInstanceState.getParcelable("UsuarioAvatarImageUri");
            avatarPath = savedInstanceState.getString("UsuarioAvatarPath");
            capaUri = savedInstanceState.getParcelable("UsuarioCapaImageUri");
            capaPath = savedInstanceState.getString("UsuarioCapaPath");
            // A non-empty path means an image was picked before recreation, so the change hint
            // stays hidden as it was after the pick.
            if(!StringUtils.isEmpty(avatarPath)) {
                trocarAvatarButton.setVisibility(View.GONE);
            }
            if(!StringUtils.isEmpty(capaPath)) {
                trocarCapaButton.setVisibility(View.GONE);
            }
        } else {
            // An empty stored value leaves the URI null, so no preview is loaded. handleResponse
            // stores an empty cover value when the server returns no cover.
            if(!StringUtils.isEmpty(Preferences.getString(this, "UsuarioCapa")))
                capaUri = Uri.parse(Preferences.getString(this, "UsuarioCapa"));

            if(!StringUtils.isEmpty(Preferences.getString(this, "UsuarioAvatar")))
                avatarUri = Uri.parse(Preferences.getString(this, "UsuarioAvatar"));

            usernameField.setText(Preferences.getString(this, "UsuarioUsuario"));
            nameField.setText(Preferences.getString(this, "UsuarioNome"));
            descriptionField.setText(Preferences.getString(this, "UsuarioDescricao"));
        }

        if (capaUri != null) {
            Picasso.with(this).load(capaUri).into(capaView);
        }
        if (avatarUri != null) {
            Picasso.with(this).load(avatarUri).into(avatarView);
        }

        // Shows the characters left before any edit. For example, a stored description of 150
        // characters shows 600 - 150 = 450.
        counterView.setText(String.format(getString(R.string.contador_caracteres), 600 - descriptionField.length()));
        final int maxLength = 600;
        // The filter caps typed input at 600 characters, so the watcher below counts down to 0 at
        // the limit.
        descriptionField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        descriptionField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit. For example, text of 598 characters shows 2.
                counterView.setText(String.format(getString(R.string.contador_caracteres), maxLength - s.length()));
            }
        });

        capaView.setClickable(true);
        capaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 storage read is a runtime permission. If it is missing, the chooser
                // opens later from onRequestPermissionsResult, and only if the permission is
                // granted. Below 23 the chooser opens at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_CAPA);
                    } else {
                        // Asks for any image type through a chooser. The result returns to
                        // onActivityResult under SELECIONAR_CAPA.
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, EditarPerfilActivity.this.getString(R.string.selecione_imagem)), SELECIONAR_CAPA);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, EditarPerfilActivity.this.getString(R.string.selecione_imagem)), SELECIONAR_CAPA);
                }

            }
        });
        avatarView.setClickable(true);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the cover, with the avatar's own permission code and picker code.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_AVATAR);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, EditarPerfilActivity.this.getString(R.string.selecione_imagem)), SELECIONAR_AVATAR);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, EditarPerfilActivity.this.getString(R.string.selecione_imagem)), SELECIONAR_AVATAR);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves both URIs and paths under the same keys onCreate reads back, so an image picked
        // but not yet saved survives recreation.
        outState.putParcelable("UsuarioAvatarImageUri", avatarUri);
        outState.putString("UsuarioAvatarPath", avatarPath);
        outState.putParcelable("UsuarioCapaImageUri", capaUri);
        outState.putString("UsuarioCapaPath", capaPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        // Sends the permission answer to the image it was requested for and opens the chooser for
        // that image.
        switch (requestCode) {
            case SELECT_CAPA:
                // An empty grantResults array counts as a denial, so only an explicit grant opens
                // the chooser.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, EditarPerfilActivity.this.getString(R.string.selecione_imagem)), SELECIONAR_CAPA);
                } else {
                    Snackbar.make(coordinatorLayout, getString(R.string.permission_read_external_storage_denied), Snackbar.LENGTH_LONG).show();
                }
                break;
            case SELECT_AVATAR:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, EditarPerfilActivity.this.getString(R.string.selecione_imagem)), SELECIONAR_AVATAR);
                } else {
                    Snackbar.make(coordinatorLayout, getString(R.string.permission_read_external_storage_denied), Snackbar.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking runs only when the application object is a SpiritApplication.
        if(getApplication() != null && getApplication() instanceof SpiritApplication){
            ((SpiritApplication) getApplication()).trackScreen("Editar Perfil");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked URI drives the preview, and the path derived from it is what
        // ProfileUpdateTask uploads.
        if (requestCode == SELECIONAR_CAPA && resultCode == RESULT_OK) {
            capaUri = data.getData();
            capaPath = FileUtils.getPath(this, capaUri);
            // Hides the change hint over the image once a new one has been chosen.
            trocarCapaButton.setVisibility(View.GONE);
            Picasso.with(this).load(capaUri).into(capaView);
        } else if (requestCode == SELECIONAR_AVATAR && resultCode == RESULT_OK) {
            avatarUri = data.getData();
            avatarPath = FileUtils.getPath(this, avatarUri);
            trocarAvatarButton.setVisibility(View.GONE);
            Picasso.with(this).load(avatarUri).into(avatarView);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editarperfil, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retorno;
        switch (item.getItemId()) {
            case R.id.action_salvar:
                // The values are trimmed and kept in fields before the task starts, because
                // doInBackground reads them from those fields.
                username = usernameField.getText().toString().trim();
                name = nameField.getText().toString().trim();
                description = descriptionField.getText().toString().trim();

                // Only the username is required: an empty one focuses and flags the field and
                // sends nothing. An empty name or description is still sent.
                if (username.equals("")) {
                    usernameField.requestFocus();
                    usernameField.setError("");
                } else {
                    // Runs on AsyncTask's parallel executor, so each tap on save starts its own
                    // request.
                    AsyncTaskCompat.executeParallel(new ProfileUpdateTask(EditarPerfilActivity.this));
                }
                retorno = true;
                break;

            case android.R.id.home:
                // Up navigation closes the screen without calling setResult, so the caller gets
                // the default cancelled result.
                supportFinishAfterTransition();
                retorno = true;
                break;
            default:
                retorno = super.onOptionsItemSelected(item);
                break;
        }
        return retorno;
    }


    /**
     * activityRef is only read in onPreExecute. The other steps reach the enclosing activity
     * directly, since this is an inner class.
     */
    private class ProfileUpdateTask extends AsyncTask<Void, Void, JSONObject> {
        private final WeakReference<EditarPerfilActivity> activityRef;
        private ProgressDialog progressDialog;

        ProfileUpdateTask(EditarPerfilActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            EditarPerfilActivity activity = activityRef.get();

            // The dialog is created only while the activity is alive. Otherwise progressDialog
            // stays null, and handleResponse checks for that.
            if (activity != null && !activity.isFinishing() && activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
                progressDialog.setMessage(EditarPerfilActivity.this.getString(R.string.enviando));
                progressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);

            // Image parts are added only when a path exists. They are always labelled image/jpg
            // with a fixed file name, whatever the picked file really is.
            if (!StringUtils.isEmpty(EditarPerfilActivity.this.capaPath)) {
                bodyBuilder.addFormDataPart("UsuarioCapa", "capa.jpg", RequestBody.create(MediaType.parse("image/jpg"), new File(EditarPerfilActivity.this.capaPath)));
            }

            if (!StringUtils.isEmpty(EditarPerfilActivity.this.avatarPath)) {
                bodyBuilder.addFormDataPart("UsuarioAvatar", "avatar.jpg", RequestBody.create(MediaType.parse("image/jpg"), new File(EditarPerfilActivity.this.avatarPath)));
            }
            // The text parts are always sent, even when empty. Usuario and Token come from the
            // stored login and identify the account.
            bodyBuilder.addFormDataPart("UsuarioUsuario", EditarPerfilActivity.this.username);
            bodyBuilder.addFormDataPart("UsuarioNome", EditarPerfilActivity.this.name);
            bodyBuilder.addFormDataPart("UsuarioDescricao", EditarPerfilActivity.this.description);
            bodyBuilder.addFormDataPart("Usuario", Preferences.getString(EditarPerfilActivity.this, "UsuarioLogin"));
            bodyBuilder.addFormDataPart("Token", Preferences.getString(EditarPerfilActivity.this, "UsuarioToken"));
            // Sends the device language code, for example "pt" or "en".
            bodyBuilder.addFormDataPart("Locale", Locale.getDefault().getLanguage());
            bodyBuilder.addFormDataPart("Versao", AppInfo.getVersionName(EditarPerfilActivity.this));
            bodyBuilder.addFormDataPart("App", "AndroidFanfics");

            MultipartBody body = bodyBuilder.build();
            JSONObject jsonObject = null;
            try {
                // A network failure leaves jsonObject null, and handleResponse then does nothing
                // beyond closing the dialog.
                jsonObject = ApiClient2.post("https://app.stories.example/EditarPerfil.ashx", body);
            } catch (IOException e) {
                // The snackbar must be posted to the UI thread because this code runs on the
                // worker thread. Its retry action starts a new task, which reads the current field
                // values.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AsyncTaskCompat.executeParallel(new ProfileUpdateTask(EditarPerfilActivity.this));
                            }
                        }).show();
                    }
                });
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Runs on the UI thread after doInBackground returns.
            handleResponse(jsonObject);
        }

        protected void handleResponse(JSONObject jsonObject) {
            // If the activity is finishing, nothing is done, not even dismissing the dialog.
            boolean isFinishing = EditarPerfilActivity.this.isFinishing();
            try {

                if (!isFinishing) {
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (jsonObject != null) {
                        // Status 500 shows the server's message and keeps the screen open. Any
                        // other status is treated as success. A missing key throws JSONException,
                        // which the catch below swallows.
                        if (jsonObject.getInt("Status") == 500) {
                            String msg = jsonObject.getString("Mensagem");
                            Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG).show();
                        } else {

                            // The stored values are full URLs built from the returned file names.
                            // For a returned cover "abc.jpg", the stored value is the covers
                            // location + "thumb2-460x310-abc.jpg".
                            Preferences.putString(EditarPerfilActivity.this, "UsuarioAvatar", "https://uploads.stories.example/usuarios/avatares/" + jsonObject.getString("UsuarioAvatar"));
                            if (!StringUtils.isEmpty(jsonObject.getString("UsuarioCapa"))) {
                                Preferences.putString(EditarPerfilActivity.this, "UsuarioCapa", "https://uploads.stories.example/usuarios/capas/" + "thumb2-460x310-" + jsonObject.getString("UsuarioCapa"));
                            } else {
                                Preferences.putString(EditarPerfilActivity.this, "UsuarioCapa", "");
                            }
                            Preferences.putString(EditarPerfilActivity.this, "UsuarioUsuario", jsonObject.getString("UsuarioUsuario"));
                            Preferences.putString(EditarPerfilActivity.this, "UsuarioNome", jsonObject.getString("UsuarioNome"));
                            Preferences.putString(EditarPerfilActivity.this, "UsuarioDescricao", jsonObject.getString("UsuarioDescricao"));

                            // Setando o resultado de volta.
                            Intent intent = new Intent();
                            // The result carries the raw file names from the response, not the
                            // full URLs written to Preferences above.
                            intent.putExtra("UsuarioCapa", jsonObject.getString("UsuarioCapa"));
                            intent.putExtra("UsuarioAvatar", jsonObject.getString("UsuarioAvatar"));
                            intent.putExtra("UsuarioUsuario", jsonObject.getString("UsuarioUsuario"));
                            intent.putExtra("UsuarioNome", jsonObject.getString("UsuarioNome"));
                            intent.putExtra("UsuarioDescricao", jsonObject.getString("UsuarioDescricao"));
                            // The result is set before finishing so the calling activity receives
                            // it.
                            setResult(RESULT_OK, intent);

                            supportFinishAfterTransition();
                        }
                    }
                }
            } catch (Exception e) {
                // Any parsing error is only logged, and the screen stays open for another try.
                e.printStackTrace();
            }
        }
    }
}
