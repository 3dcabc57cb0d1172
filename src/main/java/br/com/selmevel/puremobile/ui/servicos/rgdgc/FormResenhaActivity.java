/*
 * Screen for reviewing and saving an animal's description within an inspection. It reads an
 * Inspecao from the launching intent, shows its animal's data as read-only text, and lets the user
 * edit the ear tag or seal, the blood grade, the observation, the reprint flag and the photo. A
 * photo goes through Crop in steps: pick, store a full-size copy and a MediaStore entry, crop,
 * then store the cropped copy; cancelling the crop deletes the photo. Saving validates that
 * something changed, copies form values into animal and inspecaoSelecionada, and submits through
 * InspecaoRGDGCManager only when the request box is checked. A successful save returns RESULT_OK
 * and caches the observation and request box per animal in SharedPreferences, which onCreate reads
 * back.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgc;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.AnimalBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.exceptions.RgdGcException;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoRGDGCManager;
import br.com.selmevel.puremobile.ui.componentes.graudesangue.ListaGraudeSangueActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.FotoVisualizacaoActivity;
import br.com.selmevel.puremobile.ui.utils.Crop;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Expects an Inspecao extra under CHAVE_RESENHA_INSPECAOSELECIONADA; without it onCreate fails at
 * recuperaInspecaoIntent before any view is filled.
 */
public class FormResenhaActivity extends AppCompatActivity {
    /**
     * Intent key for the inspection; recuperaInspecaoIntent casts whatever is stored here to
     * Inspecao.
     */
    public static final String CHAVE_RESENHA_INSPECAOSELECIONADA = "inspecaoResenha";
    /**
     * Key and value put in the result intent on a successful save, so the caller can tell this
     * screen's return apart from others.
     */
    public static final String CHAVE_RETORNO_INTENTRESENHA = "retornoResenha";
    public static final String VALUE_RETORNO_INTENTRESENHA = "resenha";
    /**
     * Request code for the combined camera and storage permission request, matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 50;
    /**
     * Set by recuperaInspecaoIntent. animal is whatever inspecaoSelecionada.getAnimal returns, and
     * both are replaced when a failed save reloads them from the intent.
     */
    private Inspecao inspecaoSelecionada;
    private Animal animal;
    private InspecaoRGDGCManager inspecaoRGDGCManager;
    private AnimalManager animalManager;
    /**
     * Blood grade picked in the list screen. It stays null unless the pick differs from the
     * animal's stored grade, and it is written to animal only in preencheProperties.
     */
    private TipoSangue tsFormRegistroGSNovo;
    /**
     * fotoAnimalInicial holds the stored photo loaded in populandoCampos. fotoAnimalAtual holds a
     * photo taken in this session; while non-null it counts as a change and forces the reprint box
     * on.
     */
    private Bitmap fotoAnimalInicial;
    private Bitmap fotoAnimalAtual;
    /**
     * Filter handed to the grade list screen; populandoCampos adds its two grade ids.
     */
    private ArrayList<String> listaGrauDeSangue = new ArrayList<>();
    /**
     * Path of the last saved cropped photo. A later cancelled crop puts this path back on the
     * animal.
     */
    private String fotoTemporaria;
    /**
     * Points at whichever of the ear-tag or seal fields populandoCampos made visible. Validation
     * and saving read the CGD from it, so it must be set before either runs.
     */
    private EditText etFormRegistro;
    /** True after a save that did not go through, when the objects already hold values not yet stored. */
    private boolean alteracaoPendente = false;

    /**
     * Injected by ButterKnife.bind in onCreate; these stay null until that call.
     */
    @BindView(R.id.tiet_servicos_rgdgc_formregistro_brinco) protected EditText etFormRegistroBrinco;
    @BindView(R.id.tiet_servicos_rgdgc_formregistro_observacao) protected EditText etFormRegistroObservacao;
    @BindView(R.id.iv_servicos_rgdgc_formregistro_fotoanimal) protected RoundedImageView rivFormRegistroFoto;
    @BindView(R.id.fab_servicos_rgdgc_formregistro_camera) protected FloatingActionButton fabFormRegistroCamera;
    @BindView(R.id.tiet_servicos_rgdgc_formregistro_selo) protected EditText etFormRegistroSelo;
    @BindView(R.id.tiet_servicos_rgdgc_formregistro_composicaoracial) protected EditText etFormRegistroGS;
    @BindView(R.id.ib_servicos_rgdgc_formregistro_composicaoracial_cancel) protected ImageButton ibFormRegistroGSCancel;

    /**
     * Read-only labels that populandoCampos fills from the animal.
     */
    @BindView(R.id.tv_servicos_rgdgc_formregistro_sexoanimal) protected TextView tvFormRegistroSexo;
    @BindView(R.id.tv_servicos_rgdgc_formregistro_cgn) protected TextView tvFormRegistroCGN;
    @BindView(R.id.tv_servicos_rgdgc_formregistro_nropartanimal) protected TextView tvFormRegistroNroParticular;
    @BindView(R.id.tv_servicos_rgdgc_formregistro_datanascimentoanimal) protected TextView tvFormRegistroDataNascimento;
    @BindView(R.id.tv_servicos_rgdgc_formregistro_nomepai) protected TextView tvFormRegistroNomePai;
    @BindView(R.id.tv_servicos_rgdgc_formregistro_nomemae) protected TextView tvFormRegistroNomeMae;
    @BindView(R.id.tv_servicos_rgdgc_formregistro_rgdpai) protected TextView tvFormRegistroRGDPai;
    @BindView(R.id.tv_servicos_rgdgc_formregistro_rgdmae) protected TextView tvFormRegistroRGDMae;

    /**
     * The request box gates the actual save in preencheProperties. The reprint box is ticked
     * automatically when a new photo exists.
     */
    @BindView(R.id.cb_servicos_rgdgc_formregistro_solicitacao_rgdgc) protected CheckBox cbFormRegistroSolicitacaoRGDGC;
    @BindView(R.id.cb_servicos_rgdgc_formregistro_reimpressao_certificado) protected CheckBox cbFormRegistroReimpCertificado;

    @BindView(R.id.iv_servicos_rgdgc_formregistro_status) protected ImageView ivFormRegistroStatus;

    @BindView(R.id.bt_servicos_rgdgc_formregistro_salvar) protected Button btFormRegistroSalvar;

    @BindView(R.id.ib_servicos_rgdgc_formregistro_Brinco_picker) protected ImageButton FormRGDGCRegistroBrincoPicker;

    /**
     * Request code for the grade list result handled in onActivityResult.
     */
    private static final int CODIGO_RETORNO_GRAU_DE_SANGUE = 31;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the device type and must be chosen before setContentView, because
        // ButterKnife.bind needs the inflated views.
        int layout = configuraVistaAdequada();
        setContentView(layout);
        ButterKnife.bind(this);
        inspecaoRGDGCManager = new InspecaoRGDGCManager(this);
        animalManager = new AnimalManager(this);
        // With both arguments null, this only loads the inspection and animal from the intent.
        // Every later step in onCreate depends on them.
        recuperaInspecaoIntent(null, null);

        // Needs inspecaoSelecionada for the animal id key. The cached observation it sets is
        // replaced when populandoCampos writes the inspection's observation, so only the cached
        // request box stays visible.
        recuperarDadosActivity();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Uses animal, so it relies on recuperaInspecaoIntent having run first.
        getSupportActionBar().setTitle(animal.getNomeAnimal());
        populandoCampos();
        // No photo has been taken yet, so the reprint box starts from the stored reprint flag.
        verificaPreenchimentoReimpressaoCertificado();

        // setFilters replaces the field's filter array with AllCaps alone, so typed ear-tag and
        // observation text is upper-cased.
        etFormRegistroBrinco.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etFormRegistroObservacao.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        fabFormRegistroCamera.setOnClickListener(new View.OnClickListener() { //Botão da câmera
            @Override
            public void onClick(View v) {
                // Both the camera and the version-specific storage permission must already be
                // granted. Otherwise the request below asks for the same set that
                // checarPermissaoArmazenamento tests, and the answer arrives in
                // onRequestPermissionsResult.
                if (checarPermissaoCamera() && checarPermissaoArmazenamento()) { //Se a permissão já tiver sido dada
                    Crop.pickImage(FormResenhaActivity.this);
                } else {
                    // Solicita permissão ao usuário
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Android 13 ou superior (API 33+)
                        ActivityCompat.requestPermissions(FormResenhaActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_PERMISSION_CAMERA);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Android 10 a 12 (API 29-32)
                        ActivityCompat.requestPermissions(FormResenhaActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
                    } else {
                        // Android 9 e inferior (API 28 -)
                        ActivityCompat.requestPermissions(FormResenhaActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
                    }
                }
            }
        });

        rivFormRegistroFoto.setOnClickListener(new View.OnClickListener() { //ImageView da Foto do Animal
            @Override
            public void onClick(View v) {
                try {
                    // Some bitmap must exist to enlarge. The URI handed to the viewer comes from
                    // the stored file path when there is one, else from the MediaStore URI saved
                    // by capturaFotoOriginal.
                    if (fotoAnimalInicial != null || fotoAnimalAtual != null) {
                        Intent irParaFotoVisualizacao = new Intent(FormResenhaActivity.this, FotoVisualizacaoActivity.class);
                        if (animal.getFotoAnimal() != null && !animal.getFotoAnimal().isEmpty()) {
                            Uri uriAmpliar = (animal.getFotoAnimal() != null)
                                    ? Uri.parse(animal.getFotoAnimal())
                                    : null;
                            animal.setFotoAnimalUri(uriAmpliar);
                        } else {
                            Uri uriAmpliarCamera = Uri.parse(animal.getCaminhoFotoUri());
                            animal.setFotoAnimalUri(uriAmpliarCamera);
                        }
                        // Sent as a Parcelable. Any failure building the URI or the intent ends in
                        // the catch below as a toast.
                        irParaFotoVisualizacao.putExtra("animalVisualizar", (Parcelable) animal);
                        startActivity(irParaFotoVisualizacao);
                    } else {
                        Toast.makeText(FormResenhaActivity.this, "Nenhuma imagem para ampliar", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.i("erroAmpliar", "Erro: " + e);
                    Toast.makeText(FormResenhaActivity.this, "Erro ao ampliar imagem", Toast.LENGTH_SHORT).show();
                }
            }
        });

        etFormRegistroGS.setOnClickListener(new View.OnClickListener() { //Botão para exibir lista com o Grau de Sangue para usuário selecinar
            @Override
            public void onClick(View v) {
                // Opens the grade list with the two-entry filter; the choice returns through
                // onActivityResult with code 31.
                Intent irParaListaGS = new Intent(FormResenhaActivity.this, ListaGraudeSangueActivity.class);
                irParaListaGS.putStringArrayListExtra("filtroGrauDeSangue", listaGrauDeSangue);
                startActivityForResult(irParaListaGS, CODIGO_RETORNO_GRAU_DE_SANGUE);
            }
        });

        ibFormRegistroGSCancel.setOnClickListener(new View.OnClickListener() { //Botão X para cancelar alteração de Grau de Sangue
            @Override
            public void onClick(View v) {
                // Restores the stored grade, treating the literal "null" as empty, and drops the
                // pending pick so validation no longer counts it.
                etFormRegistroGS.setText(animal.getIdTipoSangue() != null && !animal.getIdTipoSangue().equals("null")
                        ? animal.getIdTipoSangue() : "");

                tsFormRegistroGSNovo = null;
                ibFormRegistroGSCancel.setVisibility(View.GONE);
            }
        });

        btFormRegistroSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation, copying values into the objects and the actual submit all run in
                // preencheProperties.
                preencheProperties();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODIGO_RETORNO_GRAU_DE_SANGUE) { //Retorno de ListaGraudeSangueActivity para FormResenhaActivity
            if (resultCode == RESULT_OK) {
                // Assumes data is present whenever the list returns RESULT_OK.
                tsFormRegistroGSNovo = (TipoSangue) data.getSerializableExtra("selectedGrauSangue");
                // Picking the grade the animal already has clears the pending pick, so it is not
                // treated as a change and the cancel button stays hidden.
                if (!tsFormRegistroGSNovo.getId().equals(animal.getIdTipoSangue())) {
                    etFormRegistroGS.setText(tsFormRegistroGSNovo.getId());
                    ibFormRegistroGSCancel.setVisibility(View.VISIBLE);
                    ibFormRegistroGSCancel.bringToFront();
                } else {
                    tsFormRegistroGSNovo = null;
                }
            } else {
                Toast.makeText(this, "Nenhum Grau de Sangue selecionado para esse Animal!", Toast.LENGTH_SHORT).show();
            }
        }

        // Returns from Crop.pickImage. The chosen image is decoded and stored, then the crop
        // screen is started.
        if (requestCode == 9162 && resultCode == RESULT_OK) { //Retorno da escolha da imagem (Crop.pickImage)
            Uri imagemCapturadaUri = Crop.getImageUri(getApplicationContext(), resultCode, data);
            capturaFotoOriginal(imagemCapturadaUri);
        }
        // Handled for every result code, because capturaFotoRecortada also covers cancel and
        // error.
        if (requestCode == 6709) { //Retorno do recorte da imagem, com tamanho máximo de 1800x1040
            capturaFotoRecortada(resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow goes through the same confirmation as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            // Throws when nothing changed; the catch then leaves without asking. With changes, the
            // dialog asks before discarding.
            preValidacaoDadosDigitados();
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.st_servicos_rgdgc_titulo_alerta))
                    .setMessage(getString(R.string.st_servicos_rgdgc_mensagem_voltar))
                    .setPositiveButton(getString(R.string.st_servicos_rgdgc_alerta_sim), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Finishes without saving, so in-memory edits to animal and
                            // inspecaoSelecionada are not stored.
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.st_servicos_rgdgc_alerta_nao), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            }).setIcon(android.R.drawable.ic_dialog_alert)
                    .create().show();
        } catch (RgdGcException e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // Only the first result is checked. CAMERA is first in every request array, so a
            // granted camera with denied storage still opens the picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On the first recorded grant, an explanation dialog opens the picker from its OK
                // button. The flag is stored at once, so later grants open the picker directly.
                if (!isPermissionPreviouslyGranted()) {
                    new CustomDialog(FormResenhaActivity.this)
                            .setMessage(R.string.st_servicos_rgdgc_permissao_successo, 2)
                            .withOkButton(new OperationListener<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    Crop.pickImage(FormResenhaActivity.this);
                                }
                            })
                            .show();
                    setPermissionGranted(true);
                } else {
                    Crop.pickImage(FormResenhaActivity.this);
                }
            } else {
                // Denial shows a message only. The user must tap the camera button again to be
                // asked again.
                new CustomDialog(FormResenhaActivity.this)
                        .setMessage(R.string.st_servicos_rgdgc_permissao_camera_naopermitida, 0)
                        .withOkButton(null)
                        .show();
            }
        }
    }

    private boolean checarPermissaoCamera() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Mirrors the permission sets requested in onCreate: media images on API 33 and up, read
     * storage on 29 to 32, and both read and write storage below 29.
     */
    private boolean checarPermissaoArmazenamento() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 ou superior (API 33+)
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 a 12 (API 29-32)
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Android 9 e inferior (API 28 -)
            return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private int configuraVistaAdequada() { //Carrega layout mais adequado para tablets ou celular
        // Tablets get the tablet form layout and phones the phone layout. Both must contain every
        // id bound above.
        return InterfaceUtil.isTablet(this)
                ? R.layout.servicos_rgdgc_formregistro_activity
                : R.layout.servicos_rgdgc_formregistro_activity_celular;
    }

    private void capturaFotoOriginal(Uri imagemCapturadaUri) { //Crop.REQUEST_PICK NAO ALTERAR
        // Flow: decode the picked image, insert it into MediaStore to get a viewable URI, store a
        // full-size copy through animalManager, then start the crop into a cache file. Any failure
        // in these steps ends in a toast and no crop.
        try {
            try (InputStream iStream = getContentResolver().openInputStream(imagemCapturadaUri)) {
                // A drawable that is not a BitmapDrawable, or a null result from createFromStream,
                // throws here and is caught below.
                fotoAnimalAtual = ((BitmapDrawable) Drawable.createFromStream(iStream, imagemCapturadaUri.toString())).getBitmap();
            }

            // Salvar a imagem no MediaStore e obter a URI
            ContentResolver resolver = getContentResolver();
            // Falls back to the initially loaded photo when no bitmap was decoded.
            Bitmap bitmapToSave = fotoAnimalAtual != null ? fotoAnimalAtual : fotoAnimalInicial;
            String title = "IMG_" + Calendar.getInstance().getTime();
            String insertedUriString = MediaStore.Images.Media.insertImage(resolver, bitmapToSave, title, null);

            if (insertedUriString != null) {
                // The viewer uses this URI when the animal has no stored file path.
                animal.setCaminhoFotoUri(insertedUriString);
            } else {
                Log.e("fragmentRGN", "Falha ao inserir imagem no MediaStore");
            }

            // A full-size save (isMini false). Its success sets the animal's photo path but leaves
            // fotoTemporaria unchanged.
            salvarFotoCapturadaOrRecortada(Boolean.FALSE);

            // The authority string must match the FileProvider declared by the app for
            // getUriForFile to resolve the "cropped" cache file.
            Uri destino = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".br.com.selmevel.puremobile.provider", new File(getExternalCacheDir(), "cropped"));

            //Opção de corte com tamanho personalizado
            Crop.of(imagemCapturadaUri, destino).withMaxSize(1800, 1040).withAspect(173, 100).start(this);
        } catch (Exception e) {
            Log.i("fragmentRGDGC", "Erro Inicialização: " + e.getMessage());
            Toast.makeText(this, "Erro ao carregar imagem", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void capturaFotoRecortada(int resultCode, Intent data) { //Crop.REQUEST_CROP NAO ALTERAR, REQUISITADO PELA BIBLIOTECA
        try {
            if (resultCode == RESULT_OK) {
                // Reads the cropped output, shows it, and stores it as the mini copy, which also
                // records fotoTemporaria.
                fotoAnimalAtual = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(data));
                rivFormRegistroFoto.setImageBitmap(fotoAnimalAtual);
                salvarFotoCapturadaOrRecortada(Boolean.TRUE);
            }
            if (resultCode == 404) { //Erro no recorte (Crop.RESULT_ERROR)
                Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            }
            if (resultCode == RESULT_CANCELED) {
                // On cancel, deletes the photo the animal currently points to, which is the
                // full-size copy saved before cropping, then puts back the last cropped path if
                // one exists.
                animalManager.deletarFotoAnimal(animal, new OperationListener<Animal>() { // Deleta a foto tirada quando o usuário cancela o recorte
                    @Override
                    public void onSuccess(Animal data) {
                        if (fotoTemporaria != null) {
                            animal.setFotoAnimal(fotoTemporaria); //Recupera a última foto salva do animal se usuário cancelar operação de alterar
                        }
                        // Clearing the new photo means validation no longer sees a photo change.
                        fotoAnimalAtual = null;
                        Toast.makeText(getApplicationContext(), "Captura cancelada pelo usuário!", Toast.LENGTH_SHORT).show();
                        Log.i("confereExclusaoFoto", "Foto do Animal após exclusão " + ((animal.getFotoAnimal() == null) ? "continua nula" : "permanece esta " + animal.getFotoAnimal()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        Log.i("fragmentRGDGC", "Erro na exclusão: " + e.getMessage());
                        Toast.makeText(getApplicationContext(), "Captura cancelada pelo usuário, porém ocorreu um erro ao excluir a foto tirada!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.i("fragmentRGDGC", "Erro Carregamento: " + e.getMessage());
        }
    }

    private void salvarFotoCapturadaOrRecortada(boolean isMini) {
        // Stores the current bitmap for the animal. Success ticks the reprint box, because
        // fotoAnimalAtual is set, and points the animal at the stored file.
        animalManager.salvarFotoAnimal(fotoAnimalAtual, animal, isMini, new OperationListener<File>() {
            @Override
            public void onSuccess(File data) {
                verificaPreenchimentoReimpressaoCertificado();
                animal.setFotoAnimal(data.getAbsolutePath());
                // Only cropped saves update fotoTemporaria, so a cancel can restore it later.
                if (isMini) {
                    fotoTemporaria = data.getAbsolutePath();
                }
                Log.i("fragmentRGDGC", "Confere caminho Foto: " + animal.getFotoAnimal());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                Log.i("fragmentRGDGC", "Erro ao salvar foto. " + e.getMessage());
            }
        });
    }

    private void populandoCampos() {
        // A placeholder icon is shown first. A stored photo, if it loads, replaces it through the
        // asynchronous callback.
        rivFormRegistroFoto.setImageBitmap(AnimalBusiness.getIconeBitmapGrande(this));
        // The literal string "null" and the empty string both mean there is no photo path.
        if (animal.getFotoAnimal() != null && !animal.getFotoAnimal().equals("null") && !animal.getFotoAnimal().equals("")) {
            Log.i("adapterFotoResenhaRGDGC", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + " com foto em: " + animal.getFotoAnimal());
            animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap data) {
                    fotoAnimalInicial = data;
                    rivFormRegistroFoto.setImageBitmap(fotoAnimalInicial);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    Log.i("adapterFotoResenhaRGDGC", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                }
            });
        }

        ivFormRegistroStatus.setBackground(animalManager.getStatusTextDrawable(inspecaoSelecionada));
        ivFormRegistroStatus.bringToFront();
        // Missing values and the literal "null" are shown as " - ".
        tvFormRegistroCGN.setText(animal.getCgnAnimal() == null || animal.getCgnAnimal().equals("null") ? " - " : animal.getCgnAnimal());
        tvFormRegistroNroParticular.setText(animal.getNumeroParticularAnimal() == null || animal.getNumeroParticularAnimal().equals("null") ? " - " : animal.getNumeroParticularAnimal());
        // A date whose time is 0 (the epoch) is treated as missing.
        tvFormRegistroDataNascimento.setText(animal.getDataNascimentoAnimal() == null || animal.getDataNascimentoAnimal().getTime() == 0 ? " - " : animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL));
        tvFormRegistroSexo.setText(animal.getSexoAnimal() == null || animal.getSexoAnimal().equals("null") ? " - " : animal.getSexoAnimal());
        tvFormRegistroNomePai.setText(animal.getNomePai() == null || animal.getNomePai().equals("null") ? " - " : animal.getNomePai());
        tvFormRegistroRGDPai.setText(animal.getRegistroPai() == null || animal.getRegistroPai().equals("null") ? " - " : animal.getRegistroPai());
        tvFormRegistroNomeMae.setText(animal.getNomeMae() == null || animal.getNomeMae().equals("null") ? " - " : animal.getNomeMae());
        tvFormRegistroRGDMae.setText(animal.getRegistroMae() == null || animal.getRegistroMae().equals("null") ? " - " : animal.getRegistroMae());

        // The four RGD inspection types use the ear-tag field and all other types use the seal
        // field. Both show the same CGD value, and etFormRegistro is pointed at the visible field.
        if (inspecaoSelecionada.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RGDFEMEA)) || inspecaoSelecionada.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RGDFEMEAURGENTE))
                || inspecaoSelecionada.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RGDMACHO)) || inspecaoSelecionada.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RGDMACHOURGENTE))) {
            etFormRegistroBrinco.setVisibility(View.VISIBLE);
            etFormRegistroBrinco.setClickable(true);
            etFormRegistroSelo.setVisibility(View.GONE);
            etFormRegistroSelo.setClickable(false);
            etFormRegistroBrinco.setText(animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") ? "" : animal.getCgdAnimal());
            etFormRegistro = etFormRegistroBrinco;
        } else {
            etFormRegistroSelo.setVisibility(View.VISIBLE);
            etFormRegistroSelo.setClickable(true);
            etFormRegistroBrinco.setVisibility(View.GONE);
            etFormRegistroBrinco.setClickable(false);
            etFormRegistroSelo.setText(animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") ? "" : animal.getCgdAnimal());
            etFormRegistro = etFormRegistroSelo;
        }

        etFormRegistroGS.setText(animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") ? "" : animal.getIdTipoSangue());
        // Normalises a missing observation to "". Otherwise the text comparison in
        // preValidacaoDadosDigitados would compare against null and always report a change.
        if (inspecaoSelecionada.getObsInspecao() == null || inspecaoSelecionada.getObsInspecao().equals("null")) {
            inspecaoSelecionada.setObsInspecao("");
        }
        // Overwrites the observation that recuperarDadosActivity loaded from the cache.
        etFormRegistroObservacao.setText(inspecaoSelecionada.getObsInspecao());

        listaGrauDeSangue.add(TipoSangue.Values.GS_5_8H.getIdSangue());
        listaGrauDeSangue.add(TipoSangue.Values.GS_PS.getIdSangue());
        // A 5/8H animal's grade becomes editable only when both parents carry the same code and
        // that code is one of the two listed ids. For example, both parents having the PS id
        // enables the field.
        if (TipoSangue.Values.GS_5_8H.getIdSangue().equals(animal.getIdTipoSangue())) {
            for (int i = 0; i < listaGrauDeSangue.size(); i++) {
                if (animal.getCodigoTipoSanguePai().equals(listaGrauDeSangue.get(i))
                        && animal.getCodigoTipoSangueMae().equals(listaGrauDeSangue.get(i))) {
                    etFormRegistroGS.setEnabled(true);
                    etFormRegistroGS.setClickable(true);
                }
            }
        }
        // PS animals can always change grade. In other cases this method leaves the field's
        // enabled state as the layout set it.
        if (TipoSangue.Values.GS_PS.getIdSangue().equals(animal.getIdTipoSangue())) {
            etFormRegistroGS.setEnabled(true);
            etFormRegistroGS.setClickable(true);
        }
    }

    public void verificaPreenchimentoReimpressaoCertificado () {
        // A new photo always means reprint; without one, the box shows the stored flag, where 1
        // means ticked.
        if (fotoAnimalAtual != null) {
            cbFormRegistroReimpCertificado.setChecked(true);
        } else {
            cbFormRegistroReimpCertificado.setChecked(inspecaoSelecionada.getReimpressaoInspecao() == 1);
        }
    }

    public boolean isRgdSolicitadoChecked() {
        return cbFormRegistroSolicitacaoRGDGC.isChecked();
    }
    private void preencheProperties() {
        try {
            // Stops here when nothing changed; the catch shows the exception's message as a toast.
            preValidacaoDadosDigitados();
            // Animal and inspection are updated even when the request box is unchecked.
            // alteracaoPendente below records that the objects now hold unsaved values.
            animal.setCgdAnimal(etFormRegistro.getText().toString());
            if (tsFormRegistroGSNovo != null) {
                animal.setIdTipoSangue(tsFormRegistroGSNovo.getId());
            }

            // Every save attempt marks the inspection with status AC and the current date.
            StatusInspecao statusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.AC));
            inspecaoSelecionada
                    .setStatusInspecao(statusInspecao)
                    .setIdStatus(statusInspecao.getId())
                    .setDataInspecao(new CustomDate())
                    .setObsInspecao(etFormRegistroObservacao.getText().toString());
            // When the request box is checked, the typed CGD is replaced by the fixed value
            // "999999".
            if (isRgdSolicitadoChecked()) {
                animal.setCgdAnimal("999999");
            }
            inspecaoSelecionada.setReimpressaoInspecao(cbFormRegistroReimpCertificado.isChecked() ? 1 : 0);

            // Only a checked request box submits. Otherwise the pending flag makes later
            // validation pass, so back asks for confirmation and a retry is allowed.
            if (cbFormRegistroSolicitacaoRGDGC.isChecked()) {
                salvarDadosAnimal();
            } else {
                alteracaoPendente = true;
                Toast.makeText(this, "Caixa de solicitação do registro definitivo não foi marcada!", Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Toast.makeText(this, t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void preValidacaoDadosDigitados() throws RgdGcException {
        // Returns normally after a save that did not go through, or when anything changed: a new
        // photo, ear-tag/seal text differing from the stored CGD, a new blood grade picked while
        // the field is enabled, edited observation, or the reprint box differing from the stored
        // flag. With nothing changed it throws. The
        // && group binds tighter than the ||, so a new grade counts only while etFormRegistroGS is
        // enabled.
        if (alteracaoPendente || fotoAnimalAtual != null || !etFormRegistro.getText().toString().equals(animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") ? "" : animal.getCgdAnimal()) || etFormRegistroGS.isEnabled() && tsFormRegistroGSNovo != null || !etFormRegistroObservacao.getText().toString().equals(inspecaoSelecionada.getObsInspecao()) || cbFormRegistroReimpCertificado.isChecked() != (inspecaoSelecionada.getReimpressaoInspecao() == 1)){
            return;
        }
        // onBackPressed treats this exception as nothing to save and leaves without the dialog.
        throw new RgdGcException("Preencha e/ou atualize as informações necessárias");
    }

    private void salvarDadosAnimal() {
        // Submits the inspection together with the photo taken in this session; that photo is null
        // when none was taken.
        inspecaoRGDGCManager.atualizaDadosInspecao(inspecaoSelecionada, fotoAnimalAtual, new OperationListener<String>() {
            @Override
            public void onSuccess(String data) {
                Toast.makeText(FormResenhaActivity.this, data, Toast.LENGTH_SHORT).show();
                Intent backIntent = new Intent();
                backIntent.putExtra(CHAVE_RETORNO_INTENTRESENHA, VALUE_RETORNO_INTENTRESENHA);
                // The result must be set before finish so the caller receives RESULT_OK with the
                // marker extra.
                setResult(RESULT_OK, backIntent);
                // Caches the observation and request box under this animal's id for the next time
                // this screen opens.
                salvarDadosActivity();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Reloads inspecaoSelecionada and animal from the launching intent, keeping the
                // typed observation and the current photo path, then flags pending changes so the
                // user can retry or confirm leaving.
                recuperaInspecaoIntent(inspecaoSelecionada.getObsInspecao(), animal.getFotoAnimal());
                alteracaoPendente = true;
                Toast.makeText(FormResenhaActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void recuperaInspecaoIntent(String obsNova, String fotoTirada) {
        // Requires extras carrying an Inspecao under the inspection key. A null argument below
        // leaves the corresponding value as loaded.
        inspecaoSelecionada = (Inspecao) getIntent().getExtras().get(CHAVE_RESENHA_INSPECAOSELECIONADA);
        animal = inspecaoSelecionada.getAnimal();
        if (obsNova != null) { //Informação do TextInput em objeto cancelado
            inspecaoSelecionada.setObsInspecao(obsNova);
        }
        if (fotoTirada != null) {
            animal.setFotoAnimal(fotoTirada);
        }
    }

    private void salvarDadosActivity() {
        String animalId = inspecaoSelecionada.getAnimal().getId();
        // Keys are prefixed with the animal id, so each animal has its own cached observation and
        // request box; apply writes asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("DadosInspecao", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(animalId + "_obsInspecao", inspecaoSelecionada.getObsInspecao());
        editor.putBoolean(animalId + "_checkboxRgdSolicitado", cbFormRegistroSolicitacaoRGDGC.isChecked());
        editor.apply();
    }

    private void recuperarDadosActivity() {
        String animalId = inspecaoSelecionada.getAnimal().getId();
        SharedPreferences sharedPreferences = getSharedPreferences("DadosInspecao", MODE_PRIVATE);
        // Falls back to "" and false when nothing has been cached for this animal.
        String obsInspecao = sharedPreferences.getString(animalId + "_obsInspecao", "");
        boolean checkboxSolicitado = sharedPreferences.getBoolean(animalId + "_checkboxRgdSolicitado", false);

        etFormRegistroObservacao.setText(obsInspecao);
        cbFormRegistroSolicitacaoRGDGC.setChecked(checkboxSolicitado);
    }

    private boolean isPermissionPreviouslyGranted() {
        // App-wide flag shared by every screen that reads this preferences file, not per animal.
        // Once true, the first-grant explanation dialog is no longer shown.
        SharedPreferences preferences = getSharedPreferences("app_preferences", MODE_PRIVATE);
        return preferences.getBoolean("camera_permission_granted", false);
    }

    private void setPermissionGranted(boolean granted) {
        SharedPreferences preferences = getSharedPreferences("app_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("camera_permission_granted", granted);
        editor.apply();
    }
}
