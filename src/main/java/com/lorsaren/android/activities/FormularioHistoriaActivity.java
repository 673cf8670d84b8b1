/*
 * Shows the form for sending a new story or editing an existing one. A new story starts on a rules
 * screen that must be accepted; a nonzero "itemConteudoId" extra skips the rules and fills the
 * form from the server instead. Field snapshots and the selection lists live in instance fields.
 * Picker activities hand back replacement lists through onActivityResult, and each refresh method
 * rewrites its summary TextView from its list. submitForm copies the inputs into fields and
 * validates them in a fixed order, and only when all checks pass does it start
 * FormularioSubmitTask, which posts a multipart form and finishes the activity with the id and
 * title from the response.
 */
package com.lorsaren.android.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.callback.ListCallback;
import com.lorsaren.android.callback.TaskCallback;
import com.lorsaren.android.util.AppInfo;
import com.lorsaren.android.util.FileUtils;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.domain.Aviso;
import com.lorsaren.android.domain.Categoria;
import com.lorsaren.android.domain.Fanfic;
import com.lorsaren.android.domain.Genero;
import com.lorsaren.android.domain.Idioma;
import com.lorsaren.android.domain.Personagem;
import com.lorsaren.android.domain.Tag;
import com.lorsaren.android.domain.Usuario;
import com.lorsaren.android.network.ApiClient2;
import com.lorsaren.android.task.FanficLoadTask;
import com.lorsaren.android.task.IdiomaTask;
import com.lorsaren.android.task.FetchTermsTask;
import com.lorsaren.android.view.WheelProgressView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FormularioHistoriaActivity extends BaseActivity {

    /**
     * Request code for the runtime storage permission prompt, answered in
     * onRequestPermissionsResult. The codes below key the startActivityForResult calls and are
     * matched in onActivityResult.
     */
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_GET_IMAGE = 2001;
    private static final int REQUEST_SELECT_AVISOS = 1041;
    private static final int REQUEST_SELECT_CATEGORIAS = 1042;
    private static final int REQUEST_SELECT_GENEROS = 1043;
    private static final int REQUEST_SELECT_PERSONAGENS = 1044;
    private static final int REQUEST_SELECT_COAUTORES = 1045;

    /**
     * Holds the dialog shown most recently so onDestroy can dismiss it. Each new dialog replaces
     * the reference, so only the last one is tracked.
     */
    private AlertDialog dialog;
    /**
     * imageUri is what Picasso draws in the cover view; imagePath is the file path resolved from
     * it in onActivityResult, and only imagePath is uploaded. A cover loaded from an existing
     * story sets imageUri but leaves imagePath empty, so saving that story sends no image part.
     */
    private Uri imageUri;
    private String imagePath;
    /**
     * idiomaId stays 0 until a language is loaded or chosen, and submitForm refuses 0. conteudoId
     * greater than 0 means edit mode everywhere in the class: the title, the rules screen, the
     * back prompt, the tracked screen name and the ConteudoId form field all depend on it.
     */
    private int idiomaId, conteudoId;
    /**
     * finished is copied from the switch in submitForm so the background task reads a plain field
     * rather than a view.
     */
    private boolean termsAccepted, finished;
    /**
     * Snapshots of the inputs taken in submitForm for doInBackground. classification stays null
     * until the spinner has been on positions 1 to 6, and submitForm checks for that null.
     */
    private String titulo, descricao, classification;
    /**
     * personagens, avisos and generos can hold unselected entries, which are filtered by
     * isSelecionado when shown and sent. categorias, coautores and tags are shown and sent whole.
     */
    private ArrayList<Categoria> categorias;
    private ArrayList<Idioma> idiomas;
    private ArrayList<Personagem> personagens;
    private ArrayList<Aviso> avisos;
    private ArrayList<Genero> generos;
    private ArrayList<Usuario> coautores;
    private ArrayList<Tag> tags;

    // region Views
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private WheelProgressView wheelProgress;
    private ScrollView scrollView;
    private LinearLayout termsLayout;
    private TextView termsText;
    private LinearLayout contentLayout;
    private EditText titleInput;
    private ImageView changeImageView;
    private ImageView coverImage;
    private EditText descriptionInput;
    private AppCompatSpinner classificationSpinner;
    private AppCompatSpinner idiomaSpinner;
    private LinearLayout finishedLayout;
    private SwitchCompat finishedSwitch;
    private TextView categoriesView;
    private LinearLayout personagensLayout;
    private TextView personagensView;
    private TextView avisosView;
    private TextView generosView;
    private TextView coautoresView;
    private TextView tagsView;
    private AppCompatButton submitButton;
    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_formulario_historia);

        Intent intent = getIntent();
        // A missing extra gives 0, which means a new story.
        conteudoId = intent.getIntExtra("itemConteudoId", 0);
        // A positive category id from the caller seeds the category list, so the form opens with
        // that category already chosen.
        int categoriaId = intent.getIntExtra("itemCategoriaId", 0);
        String categoriaTitulo = intent.getStringExtra("itemCategoriaTitulo");
        String categoriaNome = intent.getStringExtra("itemCategoriaNome");

        // Crash reports raised from this screen carry the activity name and the story id.
        Crashlytics.setString("Activity", "FormularioHistoriaActivity");
        Crashlytics.setInt("ConteudoId", conteudoId);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        wheelProgress = (WheelProgressView) findViewById(R.id.wheel_progress);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        termsLayout = (LinearLayout) findViewById(R.id.contentTermos);
        termsText = (TextView) findViewById(R.id.TermosTexto);
        // The accept and deny buttons are only wired here, so they stay local. Each listener is
        // attached only when findViewById returned a view.
        AppCompatButton acceptButton = (AppCompatButton) findViewById(R.id.AceitarTermos);
        AppCompatButton denyButton = (AppCompatButton) findViewById(R.id.RecusarTermos);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        titleInput = (EditText) findViewById(R.id.ConteudoTitulo);
        changeImageView = (ImageView) findViewById(R.id.TrocarConteudoImagem);
        coverImage = (ImageView) findViewById(R.id.ConteudoImagem);
        descriptionInput = (EditText) findViewById(R.id.ConteudoDescricao);
        classificationSpinner = (AppCompatSpinner) findViewById(R.id.ConteudoClassificacao);
        idiomaSpinner = (AppCompatSpinner) findViewById(R.id.ConteudoIdioma);
        finishedLayout = (LinearLayout) findViewById(R.id.LayoutConteudoTerminado);
        finishedSwitch = (SwitchCompat) findViewById(R.id.ConteudoTerminado);
        categoriesView = (TextView) findViewById(R.id.ConteudoCategorias);
        personagensLayout = (LinearLayout) findViewById(R.id.LayoutPersonagens);
        personagensView = (TextView) findViewById(R.id.ConteudoPersonagens);
        avisosView = (TextView) findViewById(R.id.ConteudoAvisos);
        generosView = (TextView) findViewById(R.id.ConteudoGeneros);
        coautoresView = (TextView) findViewById(R.id.ConteudoCoautores);
        tagsView = (TextView) findViewById(R.id.ConteudoTags);
        submitButton = (AppCompatButton) findViewById(R.id.EnviarFormulario);

        // Lists and flags come back from the bundle written in onSaveInstanceState, so the story is
        // not fetched again, and languages only when the restored list is empty. The EditTexts and
        // spinners restore their own contents.
        if (savedInstanceState != null) {
            termsAccepted = savedInstanceState.getBoolean("TermosAceito");
            imageUri = savedInstanceState.getParcelable("ConteudoImagemImageUri");
            imagePath = savedInstanceState.getString("ConteudoImagemPath");
            categorias = savedInstanceState.getParcelableArrayList("ListaCategorias");
            idiomas = savedInstanceState.getParcelableArrayList("ListaIdiomas");
            personagens = savedInstanceState.getParcelableArrayList("ListaPersonagens");
            avisos = savedInstanceState.getParcelableArrayList("ListaAvisos");
            generos = savedInstanceState.getParcelableArrayList("ListaGeneros");
            coautores = savedInstanceState.getParcelableArrayList("ListaCoautores");
            tags = savedInstanceState.getParcelableArrayList("ListaTags");

            refreshCategorias();
            // When the restored language list is empty, this sets no adapter, and loadIdiomas
            // fills the spinner once the languages arrive.
            fillIdiomaSpinner();
            if (idiomas == null || idiomas.isEmpty()) {
                loadIdiomas();
            }
            refreshPersonagens();
            refreshAvisos();
            refreshGeneros();
            refreshCoautores();
            refreshTags();

            // The title only needs setting here for edit mode or accepted terms; loadTerms sets
            // its own title.
            if (conteudoId > 0) {
                setTitle(R.string.editar_historia);
            } else if (termsAccepted) {
                setTitle(R.string.enviar_historia);
            }

            // The terms text itself is not saved, so a restored instance that still needs the
            // rules fetches them again.
            if (termsAccepted || conteudoId > 0) {
                termsLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                wheelProgress.setVisibility(View.GONE);
            } else {
                loadTerms();
            }

            // The change-image hint stays hidden once a local file has been picked.
            if (!StringUtils.isEmpty(imagePath)) {
                changeImageView.setVisibility(View.GONE);
            }
        } else {
            // Fresh start: every list begins empty and the languages are always fetched.
            termsAccepted = false;
            categorias = new ArrayList<>();
            idiomas = new ArrayList<>();
            personagens = new ArrayList<>();
            avisos = new ArrayList<>();
            generos = new ArrayList<>();
            coautores = new ArrayList<>();
            tags = new ArrayList<>();

            loadIdiomas();

            // The seeded category also makes personagensLayout visible through refreshCategorias.
            if (categoriaId > 0) {
                Categoria historiaCategoria = new Categoria();
                historiaCategoria.setCategoriaId(categoriaId);
                historiaCategoria.setCategoriaTitulo(categoriaTitulo);
                historiaCategoria.setCategoriaNome(categoriaNome);
                categorias.add(historiaCategoria);
                refreshCategorias();
            }

            // Editing fetches the story, and onResult of that fetch reveals the form. A new story
            // starts on the rules screen, because termsAccepted was just set to false.
            if (conteudoId > 0) {
                loadFanfic();
            } else if (termsAccepted) {
                showSubmitForm();
            } else {
                loadTerms();
            }
        }

        // The ImageView does not keep its picture across recreation, so a restored imageUri is
        // drawn again. For an edit this also runs after loadFanfic sets imageUri, but only when
        // the story loads before this line is reached.
        if (imageUri != null) {
            Picasso.with(this).load(imageUri).into(coverImage);
        }

        setupToolbar();

        // The title is capped at 60 characters as the user types. The description has a
        // 60-character minimum, but that is only checked in submitForm.
        titleInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(60) });

        coverImage.setClickable(true);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android M and later, read access must be granted at runtime before picking an
                // image. When it is missing, the prompt's answer arrives in
                // onRequestPermissionsResult, which opens the same notice dialog. Below M the
                // permission comes from install time, so the dialog opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Verificar permissão para Leitura da Sdcard
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE },
                                REQUEST_READ_EXTERNAL_STORAGE);
                    } else {
                        dialog = new AlertDialog.Builder(FormularioHistoriaActivity.this, R.style.Theme_DialogAlert)
                                .setTitle(R.string.atencao)
                                .setMessage(Html.fromHtml(getString(R.string.aviso_imagem)))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        startActivityForResult(Intent.createChooser(intent, getString(R.string.selecione_imagem)), REQUEST_GET_IMAGE);
                                    }
                                }).create();
                        dialog.show();
                    }
                } else {
                    // Same notice and chooser as the branch above, for devices where no runtime
                    // check is needed.
                    dialog = new AlertDialog.Builder(FormularioHistoriaActivity.this, R.style.Theme_DialogAlert)
                            .setTitle(R.string.atencao)
                            .setMessage(Html.fromHtml(getString(R.string.aviso_imagem)))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, getString(R.string.selecione_imagem)), REQUEST_GET_IMAGE);
                                }
                            }).create();
                    dialog.show();
                }
            }
        });

        submitButton.setClickable(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the upload both start from submitForm.
                submitForm();
            }
        });

        if (acceptButton != null) {
            acceptButton.setClickable(true);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the form is shown so that onSaveInstanceState stores
                    // it and a recreated activity skips the rules.
                    termsAccepted = true;

                    showSubmitForm();
                }
            });
        }

        if (denyButton != null) {
            denyButton.setClickable(true);
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the screen without setting a result.
                    finish();
                }
            });
        }
    }

    private void setupToolbar() {
        if (toolbar != null) {
            // With the action bar set from the toolbar and the up arrow enabled, the arrow arrives
            // in onOptionsItemSelected as android.R.id.home.
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Every key written here must match a key read back in onCreate. A list stored as null
        // comes back null, and the refresh methods would then fail on size().
        outState.putBoolean("TermosAceito", termsAccepted);
        outState.putParcelable("ConteudoImagemImageUri", imageUri);
        outState.putString("ConteudoImagemPath", imagePath);
        outState.putParcelableArrayList("ListaCategorias", categorias);
        outState.putParcelableArrayList("ListaIdiomas", idiomas);
        outState.putParcelableArrayList("ListaPersonagens", personagens);
        outState.putParcelableArrayList("ListaAvisos", avisos);
        outState.putParcelableArrayList("ListaGeneros", generos);
        outState.putParcelableArrayList("ListaCoautores", coautores);
        outState.putParcelableArrayList("ListaTags", tags);
    }

    /**
     * Shows the rules title, then fetches the terms. onResult shows the terms block and hides the
     * progress wheel. onError offers a snackbar whose action calls this method again, and the
     * snackbar stays until it is acted on.
     */
    private void loadTerms() {
        setTitle(R.string.regras);

        TaskCallback callback = new TaskCallback<JSONObject>() {
            @Override
            public void onStart() {
                wheelProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadTerms();
                            }
                        })
                        .show();
            }

            @Override
            public void onResult(JSONObject result) {
                termsLayout.setVisibility(View.VISIBLE);
                wheelProgress.setVisibility(View.GONE);

                if (result != null) {
                    try {
                        // Builds HTML from a localized label, the "Data" field in bold, two line
                        // breaks and then the "Texto" field. If either key is missing,
                        // JSONException is thrown and the terms view keeps its old text, although
                        // the layout is already visible.
                        String termos = getString(R.string.ultima_alteracao) + ": <strong>" + result.getString("Data") + "</strong><br /><br />" + result.getString("Texto");

                        termsText.setText(StringUtils.fromHtml(termos));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Runs on AsyncTask's thread-pool executor, so it does not wait behind other tasks such as
        // the language fetch.
        AsyncTaskCompat.executeParallel(new FetchTermsTask(this, callback), 5);
    }

    /**
     * Sends the current categories to the picker. The list it returns replaces categorias in
     * onActivityResult.
     */
    public void SelecionarCategorias(View v) {
        Intent intent = new Intent(this, FormularioHistoriaSelecaoCategoriaActivity.class);
        intent.putParcelableArrayListExtra("itemListaCategorias", categorias);
        startActivityForResult(intent, REQUEST_SELECT_CATEGORIAS);
    }

    private void refreshCategorias() {
        // Once any category exists, the characters row is made visible. Nothing in this method
        // hides it again, so clearing the categories leaves the row shown. For example, titles "A"
        // and "B" display as "A, B".
        if (categorias.size() > 0) {
            personagensLayout.setVisibility(View.VISIBLE);

            ArrayList<String> items = new ArrayList<>();

            for (Categoria categoria : categorias) {
                items.add(categoria.getCategoriaTitulo());
            }

            categoriesView.setText(TextUtils.join(", ", items));
        } else {
            categoriesView.setText(R.string.formulario_categoria_nenhuma);
        }
    }

    /**
     * The character picker receives the categories as well as the current characters, and only the
     * characters list comes back.
     */
    public void SelecionarPersonagens(View v) {
        Intent intent = new Intent(this, FormularioHistoriaSelecaoPersonagemActivity.class);
        intent.putParcelableArrayListExtra("itemListaCategorias", categorias);
        intent.putParcelableArrayListExtra("itemListaPersonagens", personagens);
        startActivityForResult(intent, REQUEST_SELECT_PERSONAGENS);
    }

    private void refreshPersonagens() {
        // The emptiness check looks at the whole list, not at the selected entries. A list in
        // which nothing is selected therefore joins zero titles and shows an empty string rather
        // than the "none" text. refreshAvisos and refreshGeneros follow the same rule.
        if (personagens.size() > 0) {
            ArrayList<String> items = new ArrayList<>();

            for (Personagem personagem : personagens) {
                if (personagem.isSelecionado()) {
                    items.add(personagem.getPersonagemTitulo());
                }
            }

            personagensView.setText(TextUtils.join(", ", items));
        } else {
            personagensView.setText(R.string.formulario_personagem_nenhuma);
        }
    }

    /**
     * The result replaces avisos in onActivityResult.
     */
    public void SelecionarAvisos(View v) {
        Intent intent = new Intent(this, FormularioHistoriaSelecaoAvisoActivity.class);
        intent.putParcelableArrayListExtra("itemListaAvisos", avisos);
        startActivityForResult(intent, REQUEST_SELECT_AVISOS);
    }

    private void refreshAvisos() {
        if (avisos.size() > 0) {
            ArrayList<String> items = new ArrayList<>();

            for (Aviso aviso : avisos) {
                if (aviso.isSelecionado()) {
                    items.add(aviso.getAvisoTitulo());
                }
            }

            avisosView.setText(TextUtils.join(", ", items));
        } else {
            avisosView.setText(R.string.formulario_avisos_nenhum);
        }
    }

    /**
     * The result replaces generos in onActivityResult.
     */
    public void SelecionarGeneros(View v) {
        Intent intent = new Intent(this, FormularioHistoriaSelecaoGeneroActivity.class);
        intent.putParcelableArrayListExtra("itemListaGeneros", generos);
        startActivityForResult(intent, REQUEST_SELECT_GENEROS);
    }

    private void refreshGeneros() {
        if (generos.size() > 0) {
            ArrayList<String> items = new ArrayList<>();

            for (Genero genero : generos) {
                if (genero.isSelecionado()) {
                    items.add(genero.getGeneroTitulo());
                }
            }

            generosView.setText(TextUtils.join(", ", items));
        } else {
            generosView.setText(R.string.formulario_genero_nenhum);
        }
    }

    /**
     * The result replaces coautores in onActivityResult.
     */
    public void SelecionarCoautores(View v) {
        Intent intent = new Intent(this, FormularioHistoriaSelecaoCoautorActivity.class);
        intent.putParcelableArrayListExtra("itemListaCoautores", coautores);
        startActivityForResult(intent, REQUEST_SELECT_COAUTORES);
    }

    private void refreshCoautores() {
        // Each co-author is shown by getUsuarioUsuario, and every entry is included with no
        // selection filter.
        if (coautores.size() > 0) {
            ArrayList<String> items = new ArrayList<>();

            for (Usuario coautor : coautores) {
                items.add(coautor.getUsuarioUsuario());
            }

            coautoresView.setText(TextUtils.join(", ", items));
        } else {
            coautoresView.setText(R.string.formulario_coautor_nenhum);
        }
    }

    /**
     * Tags are edited as free text in a dialog rather than in a picker activity. The input is
     * prefilled with the current titles joined by ", " so the user edits the existing list.
     */
    public void SelecionarTags(View v) {
        final EditText input = new EditText(this);
        input.setHint("Naruto, Romance, Revelações, Drama");

        if (tags.size() > 0) {
            ArrayList<String> items = new ArrayList<>();

            for (Tag tag : tags) {
                items.add(tag.getTagTitulo());
            }

            input.setText(TextUtils.join(", ", items));
        } else {
            input.setText("");
        }

        dialog = new AlertDialog.Builder(this, R.style.Theme_DialogAlert)
                .setTitle("Tags")
                .setMessage(R.string.formulario_tag_hint)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = input.getText().toString();
                        // "#", ";" and " e " become commas before ", " collapses to ",", and that
                        // order matters. Periods and double quotes are removed. For example,
                        // "#drama; amor e humor" becomes ",drama,amor,humor" and splits into "",
                        // "drama", "amor" and "humor".
                        String[] items = value
                                .replace("#", ",")
                                .replace(";", ",")
                                .replace(" e ", ",")
                                .replace(", ", ",")
                                .replace(".", "")
                                .replace("\"", "")
                                .split(",");
                        // The list is rebuilt from the text, so tags loaded from the server are
                        // replaced by new Tag(0, title) entries.
                        tags = new ArrayList<>();
                        for (String item : items) {
                            // Empty or blank pieces, such as the leading "" in the example above,
                            // are skipped. Duplicate titles are kept.
                            if (item.trim().length() > 0) {
                                tags.add(new Tag(0, item.trim()));
                            }
                        }

                        // Sorts before display so the next prefill shows the same order.
                        sortTags(tags);
                        refreshTags();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel leaves tags as they were.
                    public void onClick(DialogInterface dialog, int whichButton) { }
                })
                .create();
        dialog.show();
    }

    private void sortTags(ArrayList<Tag> items) {
        Collections.sort(items, new Comparator<Tag>() {
            @Override
            public int compare(final Tag object1, final Tag object2) {
                // String.compareTo is case-sensitive, so "Zeta" sorts before "amor".
                return object1.getTagTitulo().compareTo(object2.getTagTitulo());
            }
        });
    }

    private void refreshTags() {
        if (tags.size() > 0) {
            ArrayList<String> items = new ArrayList<>();

            for (Tag tag : tags) {
                items.add(tag.getTagTitulo());
            }

            tagsView.setText(TextUtils.join(", ", items));
        } else {
            tagsView.setText(R.string.formulario_tag_nenhum);
        }
    }

    /**
     * onStart is left empty because the language fetch shows no progress indicator. On error, a
     * snackbar offers a retry that calls this method again.
     */
    private void loadIdiomas() {
        ListCallback callback = new ListCallback<Idioma>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadIdiomas();
                            }
                        })
                        .show();
            }

            @Override
            public void onResult(ArrayList<Idioma> result) {
                // Results are appended to the existing list, and the list is created if it is
                // null. A prompt entry titled with R.string.idioma goes in first, so three
                // languages from the server give four entries with the prompt at index 0.
                if (idiomas == null) {
                    idiomas = new ArrayList<>();
                }

                Idioma idioma = new Idioma();
                idioma.setIdiomaTitulo(getString(R.string.idioma));
                idioma.setIdiomaNome("");
                idiomas.add(idioma);

                if (result != null) {
                    for (Idioma item : result) {
                        idiomas.add(item);
                    }
                }

                // Rebuilding the spinner here also selects a language that loadFanfic stored in
                // idiomaId before this list arrived.
                fillIdiomaSpinner();
            }
        };

        // Runs on the thread-pool executor, so it can proceed alongside the terms or story fetch.
        AsyncTaskCompat.executeParallel(new IdiomaTask(this, callback));
    }

    /**
     * The adapter is set only when there is at least one title. After loadIdiomas runs, there
     * always is, because of the prompt entry. A story loaded before the languages has its
     * language, kept in idiomaId, selected here.
     */
    private void fillIdiomaSpinner() {
        List<String> idiomasListTitulo = new ArrayList<>();
        for (int indice = 0; indice < idiomas.size(); indice++) {
            idiomasListTitulo.add(idiomas.get(indice).getIdiomaTitulo());
        }

        if (idiomasListTitulo.size() > 0) {
            ArrayAdapter<String> idiomaAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, idiomasListTitulo);
            idiomaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            idiomaSpinner.setAdapter(idiomaAdapter);
            // When idiomaId is 0 nothing is selected and the spinner stays on its first entry. If
            // several entries share the id, the last one wins.
            for (int indice = 0; indice < idiomas.size(); indice++) {
                if (idiomaId > 0 && idiomas.get(indice).getIdiomaId() == idiomaId) {
                    idiomaSpinner.setSelection(indice);
                }
            }
        }
    }

    /**
     * Switches from the rules screen to the form. scrollTo resets the shared ScrollView, which may
     * have been scrolled down through long terms text.
     */
    private void showSubmitForm() {
        setTitle(R.string.enviar_historia);

        termsLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        wheelProgress.setVisibility(View.GONE);
        scrollView.scrollTo(0, 0);
    }

    private void loadFanfic() {
        // Edit mode keeps the rules hidden; the form only becomes visible once a valid story
        // arrives.
        setTitle(R.string.editar_historia);

        TaskCallback callback = new TaskCallback<Fanfic>() {
            @Override
            public void onStart() {
                wheelProgress.startSpinning();
            }

            @Override
            public void onError() {
                Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadFanfic();
                            }
                        })
                        .show();
            }

            @Override
            public void onResult(Fanfic result) {
                // A null result or a story id of 0 is ignored, leaving the form hidden.
                if (result != null && result.getConteudoId() > 0) {
                    termsLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    wheelProgress.setVisibility(View.GONE);

                    titleInput.setText(result.getConteudoTitulo());

                    // The server cover is shown unless it is empty or contains "default.jpg". Only
                    // imageUri is set, so the saved story is uploaded without an image part.
                    if (!StringUtils.isEmpty(result.getConteudoImagem()) && !result.getConteudoImagem().contains("default.jpg")) {
                        imageUri = Uri.parse(result.getConteudoImagem());
                        Picasso.with(FormularioHistoriaActivity.this).load(imageUri).into(coverImage);
                    }

                    descriptionInput.setText(result.getConteudoDescricao());

                    // Maps the server value to a spinner position, the reverse of submitForm. For
                    // example, 12 selects position 3. Any other value leaves the spinner where it
                    // is, so submitForm may then find classification null.
                    switch (result.getConteudoClassificacao()) {
                        case 0:
                            classificationSpinner.setSelection(1);
                            break;
                        case 10:
                            classificationSpinner.setSelection(2);
                            break;
                        case 12:
                            classificationSpinner.setSelection(3);
                            break;
                        case 14:
                            classificationSpinner.setSelection(4);
                            break;
                        case 16:
                            classificationSpinner.setSelection(5);
                            break;
                        case 18:
                            classificationSpinner.setSelection(6);
                            break;
                        default:
                            break;
                    }

                    // idiomaId is stored even when the languages have not arrived yet, so
                    // fillIdiomaSpinner can select it later. If no entry matches here, index 0 is
                    // selected.
                    int idioma = 0;
                    idiomaId = result.getIdiomaId();

                    for (int indice = 0; indice < idiomas.size(); indice++) {
                        if (result.getIdiomaId() > 0 && idiomas.get(indice).getIdiomaId() == result.getIdiomaId()) {
                            idioma = indice;
                        }
                    }

                    idiomaSpinner.setSelection(idioma);

                    // The finished switch is shown only when editing.
                    finishedLayout.setVisibility(View.VISIBLE);
                    finishedSwitch.setChecked(result.isConteudoTerminado());

                    // Entries are merged into the current lists, skipping any that contains()
                    // already finds, so a category passed in by the caller is not added twice.
                    // Characters, warnings and genres taken from the story are marked selected so
                    // they display and upload.
                    for (Categoria categoria : result.getListaCategorias()) {
                        if (!categorias.contains(categoria)) {
                            categorias.add(categoria);
                        }
                    }

                    for (Personagem personagem : result.getListaPersonagens()) {
                        if (!personagens.contains(personagem)) {
                            personagem.setSelecionado(true);
                            personagens.add(personagem);
                        }
                    }

                    for (Aviso aviso : result.getListaAvisos()) {
                        if (!avisos.contains(aviso)) {
                            aviso.setSelecionado(true);
                            avisos.add(aviso);
                        }
                    }

                    for (Genero genero : result.getListaGeneros()) {
                        if (!generos.contains(genero)) {
                            genero.setSelecionado(true);
                            generos.add(genero);
                        }
                    }

                    for (Usuario coautor : result.getListaCoautores()) {
                        if (!coautores.contains(coautor)) {
                            coautores.add(coautor);
                        }
                    }

                    for (Tag tag : result.getListaTags()) {
                        if (!tags.contains(tag)) {
                            tags.add(tag);
                        }
                    }

                    refreshCategorias();
                    refreshPersonagens();
                    refreshAvisos();
                    refreshGeneros();
                    refreshCoautores();
                    refreshTags();

                    // The submit button shows the save label when editing.
                    submitButton.setText(R.string.salvar_historia);
                }
            }
        };

        // conteudoId is read when this runs; the retry action calls loadFanfic again with the same
        // id.
        AsyncTaskCompat.executeParallel(new FanficLoadTask(this, callback, conteudoId));
    }

    private void submitForm() {
        // The button is disabled to block repeated taps while validating. Every failing branch
        // below re-enables it, and the task re-enables it in onPostExecute.
        submitButton.setEnabled(false);

        titulo = titleInput.getText().toString().trim();
        descricao = descriptionInput.getText().toString().trim();

        // Spinner positions 1 to 6 map to the strings the server expects; for example, position 4
        // sends "14". Position 0 leaves classification unchanged, whether that is null or an
        // earlier choice.
        switch (classificationSpinner.getSelectedItemPosition()) {
            case 1:
                classification = "0";
                break;
            case 2:
                classification = "10";
                break;
            case 3:
                classification = "12";
                break;
            case 4:
                classification = "14";
                break;
            case 5:
                classification = "16";
                break;
            case 6:
                classification = "18";
                break;
            default:
                break;
        }

        // The first check skips a spinner with no selection (-1), and the second keeps the index
        // inside idiomas. Otherwise idiomaId keeps its previous value.
        if (idiomaSpinner.getSelectedItemPosition() > -1 && idiomas.size() > idiomaSpinner.getSelectedItemPosition()) {
            idiomaId = idiomas.get(idiomaSpinner.getSelectedItemPosition()).getIdiomaId();
        }

        finished = finishedSwitch.isChecked();

        // Only the first failing check is reported, in this order: title, description present,
        // description length, classification, language, at least one category, at least one genre.
        if (StringUtils.isEmpty(titulo)) {
            titleInput.requestFocus();
            titleInput.setError(getString(R.string.mensagem_conteudo_titulo_vazio));
            submitButton.setEnabled(true);
        } else if (StringUtils.isEmpty(descricao)) {
            descriptionInput.requestFocus();
            descriptionInput.setError(getString(R.string.mensagem_conteudo_descricao_vazio));
            submitButton.setEnabled(true);
        } else if (descricao.length() < 60) {
            descriptionInput.requestFocus();
            descriptionInput.setError(getString(R.string.formulario_sinopse_erro));
            submitButton.setEnabled(true);
        } else if (classification == null) {
            // A spinner has no error display of its own, so the error goes on the selected item's
            // view, which is a TextView in simple_spinner_item. When there is no selected view,
            // only the button is re-enabled.
            TextView errorTextView = (TextView) classificationSpinner.getSelectedView();
            if (errorTextView != null){
                errorTextView.requestFocus();
                errorTextView.setError(getString(R.string.mensagem_conteudo_classificacao_vazio));
            }
            submitButton.setEnabled(true);
        } else if (idiomaId == 0) {
            TextView errorTextView = (TextView) idiomaSpinner.getSelectedView();
            if (errorTextView != null){
                errorTextView.requestFocus();
                errorTextView.setError(getString(R.string.formulario_idioma_vazio));
            }
            submitButton.setEnabled(true);
        } else if (categorias.size() == 0) {
            // The genre check counts list entries, not selected ones, so a list with nothing
            // selected still passes.
            Snackbar.make(contentLayout, R.string.formulario_categoria_erro, Snackbar.LENGTH_SHORT).show();
            submitButton.setEnabled(true);
        } else if (generos.size() == 0) {
            Snackbar.make(contentLayout, R.string.formulario_genero_erro, Snackbar.LENGTH_SHORT).show();
            submitButton.setEnabled(true);
        } else {
            // Every check passed; the task reads the snapshot fields set above.
            AsyncTaskCompat.executeParallel(new FormularioSubmitTask(this));
        }
    }

    /**
     * An inner, non-static class, so doInBackground and onPostExecute read and change the
     * activity's fields and views directly. The weak reference is only used to guard the progress
     * dialog.
     */
    private class FormularioSubmitTask extends AsyncTask<Void, Void, JSONObject> {
        private final WeakReference<FormularioHistoriaActivity> activityRef;
        private ProgressDialog progressDialog;

        FormularioSubmitTask(FormularioHistoriaActivity formulario) {
            activityRef = new WeakReference<>(formulario);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is created only while the activity is alive and not finishing.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.enviando));
                progressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // Builds a multipart/form-data body. Text parts and the optional file part share one
            // builder.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

            multipartBuilder.setType(MultipartBody.FORM);

            // ConteudoId is added only in edit mode; a new story sends no id.
            if (conteudoId > 0) {
                multipartBuilder.addFormDataPart("ConteudoId", String.valueOf(conteudoId));
            }

            multipartBuilder.addFormDataPart("IdiomaId", String.valueOf(idiomaId));
            multipartBuilder.addFormDataPart("ConteudoTitulo", titulo);

            if (!StringUtils.isEmpty(imagePath)) {
                File image = new File(imagePath);
                // The file is always named capa.jpg and typed image/jpg, whatever format was
                // picked.
                multipartBuilder.addFormDataPart("ConteudoImagem", "capa.jpg", RequestBody.create(MediaType.parse("image/jpg"), image));
            }

            multipartBuilder.addFormDataPart("ConteudoDescricao", descricao);
            multipartBuilder.addFormDataPart("ConteudoClassificacao", classification);
            multipartBuilder.addFormDataPart("ConteudoTerminado", (finished ? "1" : "0"));

            // List values go as repeated parts under the same "[]" name, one part per id.
            // Characters, warnings and genres send only their selected entries.
            for (Categoria categoria : categorias) {
                multipartBuilder.addFormDataPart("CategoriaId[]", String.valueOf(categoria.getCategoriaId()));
            }

            for (Personagem personagem : personagens) {
                if (personagem.isSelecionado()) {
                    multipartBuilder.addFormDataPart("PersonagemId[]", String.valueOf(personagem.getPersonagemId()));
                }
            }

            for (Aviso aviso : avisos) {
                if (aviso.isSelecionado()) {
                    multipartBuilder.addFormDataPart("AvisoId[]", String.valueOf(aviso.getAvisoId()));
                }
            }

            for (Genero genero : generos) {
                if (genero.isSelecionado()) {
                    multipartBuilder.addFormDataPart("GeneroId[]", String.valueOf(genero.getGeneroId()));
                }
            }

            for (Usuario coautor : coautores) {
                multipartBuilder.addFormDataPart("CoautorId[]", String.valueOf(coautor.getUsuarioId()));
            }

            for (Tag tag : tags) {
                multipartBuilder.addFormDataPart("Tags[]", tag.getTagTitulo());
            }

            // The login and token come from Preferences. Locale sends the device language code,
            // and Versao sends the app version from AppInfo.
            multipartBuilder.addFormDataPart("Usuario", Preferences.getString(FormularioHistoriaActivity.this, "UsuarioLogin"));
            multipartBuilder.addFormDataPart("Token", Preferences.getString(FormularioHistoriaActivity.this, "UsuarioToken"));
            multipartBuilder.addFormDataPart("Locale", Locale.getDefault().getLanguage());
            multipartBuilder.addFormDataPart("Versao", AppInfo.getVersion(FormularioHistoriaActivity.this));
            multipartBuilder.addFormDataPart("App", "AndroidFanfics");

            MultipartBody requestBody = multipartBuilder.build();

            JSONObject result = null;

            try {
                // On IOException, result stays null and a snackbar is posted on the UI thread,
                // since doInBackground runs on a worker thread. Its retry action starts a fresh
                // task, because an AsyncTask instance can be executed only once.
                result = ApiClient2.post("https://app.historias.example/FormularioHistoria.ashx", requestBody);
            } catch (IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AsyncTaskCompat.executeParallel(new FormularioSubmitTask(FormularioHistoriaActivity.this));
                                    }
                                })
                                .show();
                    }
                });
            }

            // A null result after a failed post means onPostExecute only dismisses the progress
            // dialog and re-enables the button.
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // Dismissing can throw IllegalArgumentException when the dialog's window is no
                // longer attached. That is caught so the rest of onPostExecute still runs.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            submitButton.setEnabled(true);

            if (result != null) {
                try {
                    // A status of 500 shows the server's message and keeps the form open. Any
                    // other status is taken as success: the returned id and title go back to the
                    // caller with RESULT_OK and the screen closes. A missing key throws
                    // JSONException, which is printed, and the form stays open.
                    if (result.getInt("Status") == 500) {
                        Snackbar.make(coordinatorLayout, result.getString("Mensagem"), Snackbar.LENGTH_LONG).show();
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("itemConteudoId", result.getInt("ConteudoId"));
                        returnIntent.putExtra("itemConteudoTitulo", result.getString("ConteudoTitulo"));
                        setResult(Activity.RESULT_OK,returnIntent);
                        supportFinishAfterTransition();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_EXTERNAL_STORAGE:

                // Permitido
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, this opens the same notice and chooser as the cover click, so
                    // the user continues without tapping again.
                    dialog = new AlertDialog.Builder(FormularioHistoriaActivity.this, R.style.Theme_DialogAlert)
                            .setTitle(R.string.atencao)
                            .setMessage(Html.fromHtml(getString(R.string.aviso_imagem)))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, getString(R.string.selecione_imagem)), REQUEST_GET_IMAGE);
                                }
                            }).create();
                    dialog.show();
                } else {
                    // Negado
                    Snackbar.make(coordinatorLayout, getString(R.string.permission_read_external_storage_denied), Snackbar.LENGTH_LONG).show();
                }
                break;
            default:
                // Request codes this class does not own are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getApplication() != null && getApplication() instanceof SpiritApplication) {
            SpiritApplication application = (SpiritApplication) getApplication();
            // The screen is tracked on every resume, named for edit or send mode, but only when
            // the application object is a SpiritApplication.
            application.trackScreen(conteudoId > 0 ? "Editar História" : "Enviar História");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the last tracked dialog so it does not outlive the activity's window.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GET_IMAGE && resultCode == Activity.RESULT_OK) {
            // Both fields are updated together so the preview and the upload use the same pick.
            // Hiding the hint matches what onCreate does after a restore.
            imageUri = data.getData();
            imagePath = FileUtils.getPath(this, imageUri);
            changeImageView.setVisibility(View.GONE);

            Picasso.with(this).load(imageUri).into(coverImage);
        } else if (requestCode == REQUEST_SELECT_CATEGORIAS && resultCode == Activity.RESULT_OK) {
            // Picker results replace the whole list rather than merging into it. Results that are
            // not RESULT_OK, such as a cancelled picker, fall through to the superclass and leave
            // the lists unchanged.
            categorias = data.getParcelableArrayListExtra("itemListaCategorias");
            refreshCategorias();
        } else if (requestCode == REQUEST_SELECT_COAUTORES && resultCode == Activity.RESULT_OK) {
            coautores = data.getParcelableArrayListExtra("itemListaCoautores");
            refreshCoautores();
        } else if (requestCode == REQUEST_SELECT_PERSONAGENS && resultCode == Activity.RESULT_OK) {
            personagens = data.getParcelableArrayListExtra("itemListaPersonagens");
            refreshPersonagens();
        } else if (requestCode == REQUEST_SELECT_AVISOS && resultCode == Activity.RESULT_OK) {
            avisos = data.getParcelableArrayListExtra("itemListaAvisos");
            refreshAvisos();
        } else if (requestCode == REQUEST_SELECT_GENEROS && resultCode == Activity.RESULT_OK) {
            generos = data.getParcelableArrayListExtra("itemListaGeneros");
            refreshGeneros();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The discard prompt appears only for a new story that has a title, a description, or any
        // category, character or genre entry. Warnings, co-authors, tags and the cover do not
        // count, and edits always close straight away.
        if (conteudoId == 0 && (titleInput.length() > 0 || descriptionInput.length() > 0 || categorias.size() > 0 || personagens.size() > 0 || generos.size() > 0)) {
            // The check avoids showing a dialog while the activity is already finishing.
            if (!isFinishing()) {
                dialog = new AlertDialog.Builder(FormularioHistoriaActivity.this, R.style.Theme_DialogAlert)
                        .setMessage(R.string.descartar_postagem)
                        .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                supportFinishAfterTransition();
                            }
                        }).setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // "No" only closes the dialog and keeps the form.
                                dialog.cancel();
                            }
                        }).create();
                dialog.show();
            }
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow goes through the same discard check as the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
