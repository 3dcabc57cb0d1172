/*
 * Edits one inspection form: it shows the inspected animal's data and photo, lets the user pick
 * and crop a new photo, and optionally collects VPS data for the sire and the dam (registration,
 * name and breed composition). onCreate binds the views, reads the Inspecao extra and, when the
 * animal's VPS flag is 1, restores the VPS fields kept in SharedPreferences under the inspection
 * id before wiring the listeners. Focus, spinner and checkbox listeners write the shared VPS
 * string fields and rebuild the preview text from them. Saving runs validation, builds the VPS
 * text, updates the inspection, sends it through InspecaoRGDGRManager and, on success, stores the
 * VPS fields locally and finishes with RESULT_OK.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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
import br.com.selmevel.puremobile.exceptions.RgdGdException;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoRGDGRManager;
import br.com.selmevel.puremobile.ui.servicos.rgn.FotoVisualizacaoActivity;
import br.com.selmevel.puremobile.ui.utils.Crop;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Needs an Inspecao under CHAVE_RESENHA_INSPECAOSELECIONADA in the starting intent's extras,
 * because onCreate reads it and its animal before anything else touches the data.
 */
public class FormResenhaActivity extends AppCompatActivity {

    //Constantes
    public static final String CHAVE_RESENHA_INSPECAOSELECIONADA = "inspecaoResenha";
    /**
     * Key and value put on the result intent only after a successful save, so the caller can tell
     * this form produced the RESULT_OK.
     */
    public static final String CHAVE_RETORNO_INTENTRESENHA =  "retornoResenha";
    public static final String VALUE_RETORNO_INTENTRESENHA =  "resenha";
    /**
     * Request code for the camera and storage permission request made by the camera button;
     * onRequestPermissionsResult ignores results that carry any other code.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 61;

    //Card VPS Pai
    @BindView(R.id.cd_servicos_rgdgr_vps_pai)
    protected CardView cdServicosRGDGRVpsPai;
    /**
     * The sire's name and registration layouts start disabled and are enabled by
     * configuraCardViewsVPS only while the sire checkbox is ticked.
     */
    @BindView(R.id.til_cd_servicos_rgdgr_nome_pai)
    protected TextInputLayout tilCdServicosRGDGRNomePai;
    @BindView(R.id.til_cd_servicos_rgdgr_vps_registro_pai)
    protected TextInputLayout tilCdServicosRGDGRVpsRegistroPai;
    @BindView(R.id.et_cd_servicos_rgdgr_vps_nome_pai)
    protected TextInputEditText etCdServicosRGDGRVpsNomePai;
    @BindView(R.id.et_cd_servicos_rgdgr_vps_registro_pai)
    protected TextInputEditText etCdServicosRGDGRVpsRegistroPai;
    /**
     * Lists the sire's breed compositions from a string-array resource; position 0 counts as
     * nothing chosen in both the selection listener and the validation.
     */
    @BindView(R.id.sp_cd_servicos_rgdgr_pai)
    protected Spinner spinnerReprodutor;
    @BindView(R.id.cb_cd_servicos_rgdgr_vps_pai)
    protected CheckBox cbCdServicosRGDGRVpsPai;

    //Card VPS MAE
    @BindView(R.id.cd_servicos_rgdgr_vps_mae)
    protected CardView cdServicosRGDGRVpsMae;
    /**
     * The dam's name and registration layouts follow the same enable and disable rules as the
     * sire's, driven by the dam checkbox.
     */
    @BindView(R.id.til_cd_servicos_rgdgr_nome_mae)
    protected TextInputLayout tilCdServicosRGDGRNomeMae;
    @BindView(R.id.til_cd_servicos_rgdgr_vps_registro_mae)
    protected TextInputLayout tilCdServicosRGDGRVpsRegistroMae;
    @BindView(R.id.et_cd_servicos_rgdgr_vps_nome_mae)
    protected TextInputEditText etCdServicosRGDGRVpsNomeMae;
    @BindView(R.id.et_cd_servicos_rgdgr_vps_registro_mae)
    protected TextInputEditText etCdServicosRGDGRVpsRegistroMae;
    /**
     * Dam breed composition spinner; like the sire's, position 0 is the placeholder and is
     * rejected when saving.
     */
    @BindView(R.id.sp_cd_servicos_rgdgr_mae)
    protected Spinner spinnerMatriz;
    @BindView(R.id.cb_cd_servicos_rgdgr_vps_mae)
    protected CheckBox cbCdServicosRGDGRVpsMae;

    //ARQUIVAMENTO
    private EditText etFormRegistro;
    @BindView(R.id.tv_servicos_rgdgr_formregistro_cgd)
    protected TextView tvFormRegistroCGN;
    @BindView(R.id.tv_servicos_rgdgr_formregistro_nropartanimal)
    protected TextView tvFormRegistroNroParticular;
    @BindView(R.id.tv_servicos_rgdgr_formregistro_datanascimentoanimal)
    protected TextView tvFormRegistroDataNascimento;
    @BindView(R.id.tv_servicos_rgdgr_formregistro_sexoanimal)
    protected TextView tvFormRegistroSexo;
    @BindView(R.id.tiet_servicos_rgdgr_formregistro_observacao)
    protected EditText etFormRegistroObservacao;
    @BindView(R.id.iv_servicos_rgdgr_formregistro_fotoanimal)
    protected RoundedImageView rivFormRegistroFoto;
    @BindView(R.id.iv_servicos_rgdgr_formregistro_status)
    protected ImageView ivFormRegistroStatus;
    @BindView(R.id.fab_servicos_rgdgr_formregistro_camera)
    protected FloatingActionButton fabFormRegistroCamera;
    @BindView(R.id.bt_servicos_rgdgr_formregistro_salvar)
    protected Button btFormRegistroSalvar;

    //Exames Extras
    @BindView(R.id.cd_servicos_rgdgr_vps)
    protected CardView cdServicosRGDGRVps;
    /**
     * Master switch for the whole VPS section: checking it runs verificaFormularioVps, unchecking
     * it clears every VPS field and hides the cards.
     */
    @BindView(R.id.cb_servicos_rgdgr_formregistro_verificapaternidade)
    protected CheckBox cbFormRegistroVerificaPaternidade;

    //Observação VPS
    @BindView(R.id.tv_servicos_rgdgr_observacao_vps)
    protected TextView tvServicosRGDGRObservacaoVps;

    //Businesses
    private AnimalManager animalManager;
    private InspecaoRGDGRManager inspecaoRGDGRManager;

    //Classes
    private TipoSangue tsFormRegistroGSNovo;
    private Inspecao inspecaoSelecionada;
    private Animal animal;
    /**
     * fotoAnimalInicial is the stored photo loaded in populandoCampos; fotoAnimalAtual is the
     * image picked or cropped in this session, is preferred by the viewer and is the bitmap handed
     * to the manager on save.
     */
    private Bitmap fotoAnimalInicial, fotoAnimalAtual;
    /**
     * Path of the last cropped photo saved, put back on the animal when a later crop is canceled
     * so the animal points at that file again.
     */
    private String fotoTemporaria;
    private ArrayList<String> listaGrauDeSangue = new ArrayList<>();

    /**
     * Composed VPS text saved with the inspection; built in preencheProperties and reset to empty
     * when the main VPS checkbox is unchecked.
     */
    private String observacaoVps = "";

    /**
     * Label prefixes used when the preview and saved VPS text are assembled from the sire and dam
     * fields.
     */
    private final String prefixoNomeReprodutor = "Nome do Reprodutor: ";
    private final String prefixoNomeMatriz = "Nome da Matriz: ";
    /**
     * Shared state written by the focus listeners, spinner listeners, checkbox listeners and
     * validation, and read whenever the VPS text is rebuilt. Each composition value already starts
     * with a newline, so name "ABC" plus item "X" gives "Nome do Reprodutor: ABC\nComp. Racial:
     * X".
     */
    private String nomeVpsPai = "", nomeVpsMae = "", composicaoRacialPai = "", composicaoRacialMae = "";
    /**
     * Spinner positions saved to preferences so the same item can be selected again on the next
     * load; they stay 0 when nothing was chosen.
     */
    private int positionReprodutor = 0, positionMatriz = 0;
    private String registroVpsPai = "", registroVpsMae = "";

    /**
     * Labels that start the registration line of the sire or dam block in the composed VPS text.
     */
    private final String brincoMae = "Registro da Matriz: ";
    private final String brincoPai = "Registro do Reprodutor: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes from configuraVistaAdequada, so tablet and phone layouts must both hold
        // every id bound below.
        setContentView(configuraVistaAdequada());
        // Binding has to come before the spinner setup and recuperaInspecaoIntent, since both use
        // the bound views.
        ButterKnife.bind(this);
        configuraSpinnerReprodutor();
        configuraSpinnerMatriz();

        //Business
        inspecaoRGDGRManager = new InspecaoRGDGRManager(this);
        animalManager = new AnimalManager(this);

        // Null arguments mean nothing is overridden: the inspection and animal come straight from
        // the extra, and the VPS checkbox and card visibility follow the animal's flag.
        recuperaInspecaoIntent(null, null,null);

        // The saved VPS fields are restored before verificaFormularioVps runs; with the flag
        // already 1, that method skips its confirmation dialog and only shows the cards and
        // attaches the sire and dam checkbox listeners.
        if(animal.getVpsColetadoAnimal() == 1 ) {
            recuperarDadosVps(inspecaoSelecionada.getId());
            verificaFormularioVps();
        }

        //ToolBar Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is the animal's name.
        getSupportActionBar().setTitle(animal.getNomeAnimal());

        // Fills the photo, the animal's details, the status badge and the observation box; it runs
        // after the VPS restore, so the observation box ends up holding the inspection's own
        // observation.
        if(Objects.requireNonNull(getIntent().getExtras()).get(CHAVE_RESENHA_INSPECAOSELECIONADA) != null){
            populandoCampos();
        }

        // AllCaps turns letters typed into these inputs to upper case, so names and registrations
        // are stored in capitals.
        etFormRegistroObservacao.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etCdServicosRGDGRVpsNomePai.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etCdServicosRGDGRVpsNomeMae.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        tvServicosRGDGRObservacaoVps.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etCdServicosRGDGRVpsRegistroPai.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etCdServicosRGDGRVpsRegistroMae.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        fabFormRegistroCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With both permissions held, the picker opens at once; otherwise the request
                // matches the checks in checarPermissaoArmazenamento: API 33 and up asks for
                // READ_MEDIA_IMAGES, 29 to 32 for READ_EXTERNAL_STORAGE, older versions for both
                // write and read storage.
                if (checarPermissaoCamera() && checarPermissaoArmazenamento()) {
                    Crop.pickImage(FormResenhaActivity.this);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(FormResenhaActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES},
                                REQUEST_PERMISSION_CAMERA);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ActivityCompat.requestPermissions(FormResenhaActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_CAMERA);
                    } else {
                        ActivityCompat.requestPermissions(FormResenhaActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_CAMERA);
                    }
                }
            }
        });

        rivFormRegistroFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The viewer receives the animal as a Parcelable with a Uri, so the bitmap,
                    // current one first, is written into the media store to obtain a content Uri
                    // whose title is built from the current time.
                    if (fotoAnimalInicial != null || fotoAnimalAtual != null) {
                        Intent intent = new Intent(FormResenhaActivity.this, FotoVisualizacaoActivity.class);

                        if (fotoAnimalAtual != null) {
                            animal.setFotoAnimalUri(Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), fotoAnimalAtual, "IMG_" + Calendar.getInstance().getTime(), null)));
                        } else {
                            animal.setFotoAnimalUri(Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), fotoAnimalInicial, "IMG_" + Calendar.getInstance().getTime(), null)));
                        }

                        intent.putExtra("animalVisualizar", (Parcelable) animal);
                        startActivity(intent);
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

        // Attached after recuperaInspecaoIntent has already set this checkbox, so that initial
        // state does not run the listener.
        cbFormRegistroVerificaPaternidade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isVpsColetado) {
                if(isVpsColetado){
                    verificaFormularioVps();
                }
                else {
                    //Campos em Branco - VPS
                    animal.setVpsColetadoAnimal(0);
                    registroVpsPai = ""; nomeVpsPai = ""; composicaoRacialPai = "";
                    registroVpsMae = ""; nomeVpsMae = ""; composicaoRacialMae = "";
                    observacaoVps = "";

                    //Card VPS Invisível
                    cdServicosRGDGRVps.setVisibility(View.GONE);
                    cdServicosRGDGRVpsPai.setVisibility(View.GONE);
                    cdServicosRGDGRVpsMae.setVisibility(View.GONE);

                    etCdServicosRGDGRVpsNomePai.setText("");
                    etCdServicosRGDGRVpsNomeMae.setText("");

                    //reset spinners de composição racial
                    spinnerReprodutor.setSelection(0);
                    spinnerMatriz.setSelection(0);

                    //Checkbox Pai e Mãe
                    cbCdServicosRGDGRVpsPai.setChecked(false);
                    cbCdServicosRGDGRVpsMae.setChecked(false);
                    tilCdServicosRGDGRNomePai.setEnabled(false);
                    tilCdServicosRGDGRNomeMae.setEnabled(false);
                    tilCdServicosRGDGRNomePai.setError(null);   //Caso tenha sido anteriormente um campo incorreto
                    tilCdServicosRGDGRNomeMae.setError(null);

                    //Desabilitando porque o usuário está NÃO conferindo a paternidade (desmarcando o checkbox da cbField)
                    spinnerReprodutor.setEnabled(false);
                    spinnerMatriz.setEnabled(false);

                    //observação invisível
                    tvServicosRGDGRObservacaoVps.setText("");
                    tvServicosRGDGRObservacaoVps.setVisibility(View.GONE);
                    Log.i("FORMVPS", "Checkbox desmarcado - estado do VPS do animal: " + animal.getVpsColetadoAnimal());
                }
            }
        });

        btFormRegistroSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole save path starts here: validation, building the VPS text, updating the
                // inspection and sending it to the manager.
                preencheProperties();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //9162: seleção da imagem
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri fotoOriginal = Crop.getImageUri(getApplicationContext(),resultCode,data);

            capturaFotoOriginal(fotoOriginal);
        }

        //6709: recorte da imagem
        if (requestCode == 6709) {
            capturaFotoRecortada(resultCode,data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow goes through the same confirmation as the system back button.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Confirming finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED; declining only closes the dialog and keeps the form open.
        try {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.st_servicos_rgdgc_titulo_alerta))
                    .setMessage(getString(R.string.st_servicos_rgdgc_mensagem_voltar))
                    .setPositiveButton(getString(R.string.st_servicos_rgdgc_alerta_sim), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.st_servicos_rgdgc_alerta_nao), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).create().show();
        } catch (RgdGcException e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The decision rests on grantResults[0], which is CAMERA in every request this class
        // makes.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The first grant shows a success dialog whose OK opens the picker and records the
                // grant in preferences; once recorded, later grants open the picker directly.
                if (!isPermissionPreviouslyGranted()) {
                    new CustomDialog(this)
                            .setMessage(R.string.st_servicos_rgdgc_permissao_successo, 2)
                            .withOkButton(new OperationListener<Void>() {
                                @Override
                                public void onSuccess(Void data) {
                                    Crop.pickImage(FormResenhaActivity.this);
                                }
                            })
                            .show();

                    setPermissionGranted(true);
                } else {
                    Crop.pickImage(FormResenhaActivity.this);
                }
            } else {
                // A denied camera permission only shows a message; the user can tap the camera
                // button again to ask once more.
                new CustomDialog(this)
                        .setMessage(R.string.st_servicos_rgdgc_permissao_camera_naopermitida, 0)
                        .withOkButton(null)
                        .show();
            }
        }
    }

    //Camera
    private boolean checarPermissaoCamera() {
        // Camera permission is checked on its own; the camera button needs both this and
        // checarPermissaoArmazenamento to open the picker.
        return ContextCompat.checkSelfPermission(FormResenhaActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    //Armazenamento
    private boolean checarPermissaoArmazenamento() {
        // Storage permission depends on API level: READ_MEDIA_IMAGES from 33,
        // READ_EXTERNAL_STORAGE from 29, and both write and read below 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(FormResenhaActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(FormResenhaActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(FormResenhaActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(FormResenhaActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    //Métodos
    private int configuraVistaAdequada(){
        // Tablets get the wider layout, other devices the phone layout.
        if(InterfaceUtil.isTablet(this)) return R.layout.servicos_rgdgr_formregistro_activity;
        else return R.layout.servicos_rgdgr_formregistro_activity_celular;
    }

    private void capturaFotoOriginal(Uri fotoOriginal){
        try {
            // The picked image is decoded through a Drawable and cast to BitmapDrawable to get the
            // bitmap that becomes fotoAnimalAtual.
            try (InputStream entradaFoto = getContentResolver().openInputStream(fotoOriginal)) {
                fotoAnimalAtual = ((BitmapDrawable) Drawable.createFromStream(entradaFoto, fotoOriginal.toString())).getBitmap();
            }
            // Saved as a full-size photo (isMini false), so fotoTemporaria is left unchanged and
            // still points at the last cropped file.
            salvarFotoCapturadaOrRecortada(Boolean.FALSE);

            // The crop output goes to a file named "cropped" in the external cache, shared through
            // the FileProvider authority built from the package name. Max size 1800x1040 keeps the
            // 173:100 aspect, since 1800 / 1040 ≈ 1.73; the result returns with request code 6709.
            Crop.of(fotoOriginal, FileProvider.getUriForFile(FormResenhaActivity.this,
                    getApplicationContext().getPackageName() + ".br.com.selmevel.puremobile.provider",
                    new File(getExternalCacheDir(), "cropped"))).withMaxSize(1800, 1040).withAspect(173, 100).start(FormResenhaActivity.this);

        } catch (Exception erro) {
            Log.i("fragmentRGDGR", "Erro Inicialização: " + erro.getMessage());
            erro.printStackTrace();
        }
    }

    private void capturaFotoRecortada(int resultCode, @Nullable Intent data){
        try {

            // A finished crop replaces fotoAnimalAtual with the cropped output, shows it and saves
            // it as the mini photo, which also records fotoTemporaria.
            if (resultCode == Activity.RESULT_OK) {
                fotoAnimalAtual = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(data));

                rivFormRegistroFoto.setImageBitmap(fotoAnimalAtual);
                salvarFotoCapturadaOrRecortada(Boolean.TRUE);
            }

            // On cancel the manager is asked to delete the animal's photo; on success the last
            // cropped path, if any, is put back and fotoAnimalAtual is cleared so the save does
            // not send the uncropped image.
            if(resultCode == Activity.RESULT_CANCELED){
                animalManager.deletarFotoAnimal(animal, new OperationListener<Animal>() {
                    @Override
                    public void onSuccess(Animal result) {
                        if (fotoTemporaria != null) {
                            animal.setFotoAnimal(fotoTemporaria);
                        }

                        fotoAnimalAtual = null;
                        Toast.makeText(getApplicationContext(), "Captura cancelada pelo usuário!", Toast.LENGTH_SHORT).show();

                        Log.i("confereExclusaoFoto", "Foto do Animal após exclusão " + (animal.getFotoAnimal() == null ? "continua nula" : "permanece esta " + animal.getFotoAnimal()));
                    }

                    @Override
                    public void onError(Throwable erro) {
                        super.onError(erro);
                        erro.printStackTrace();
                        Log.i("fragmentRGDGR", "Erro na exclusão: " + erro.getMessage());
                        Toast.makeText(getApplicationContext(), "Captura cancelada pelo usuário, porém ocorreu um erro ao excluir a foto tirada!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            //404: erro no recorte
            if(resultCode == 404) {
                Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Throwable erro){
            erro.printStackTrace();
            Log.i("fragmentRGDGR", "Erro Carregamento: " + erro.getMessage());
        }
    }

    /**
     * isMini is true for cropped photos; only those update fotoTemporaria, so a later canceled
     * crop falls back to the last cropped file rather than a full-size pick.
     */
    private void salvarFotoCapturadaOrRecortada(boolean isMini){
        animalManager.salvarFotoAnimal(fotoAnimalAtual, animal, isMini, new OperationListener<File>() {
            @Override
            public void onSuccess(File result) {
                // On success the animal's photo path points at the file just written, and that
                // path is what gets saved with the inspection.
                animal.setFotoAnimal(result.getAbsolutePath());

                if(isMini) fotoTemporaria = result.getAbsolutePath();

                Log.i("fragmentRGDGR", "Confere caminho Foto: " + animal.getFotoAnimal());
            }

            @Override
            public void onError(Throwable erro) {
                super.onError(erro);
                erro.printStackTrace();
                Log.i("fragmentRGDGR", "Erro ao salvar foto. " + erro.getMessage());
            }
        });
    }

    /**
     * Called from onCreate when the inspection extra is present; fills the photo, status badge,
     * animal details and observation box.
     */
    private void populandoCampos(){
        //Imagens
        rivFormRegistroFoto.setImageBitmap(AnimalBusiness.getIconeBitmapGrande(this));

        // The path is skipped when null, empty or the literal text "null", since stored values may
        // hold that text.
        if(animal.getFotoAnimal() != null && !animal.getFotoAnimal().equals("null") && !animal.getFotoAnimal().equals("")) {
            Log.i("adapterFotoResenhaRGDGR", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + " com foto em: " + animal.getFotoAnimal());

            // The stored photo becomes fotoAnimalInicial, which the photo viewer falls back to
            // when no new image was picked.
            animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap result) {
                    fotoAnimalInicial = result;
                    rivFormRegistroFoto.setImageBitmap(fotoAnimalInicial);
                }

                @Override
                public void onError(Throwable erro) {
                    super.onError(erro);
                    erro.printStackTrace();
                    Log.i("adapterFotoResenhaRGDGR", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                }
            });
        }

        ivFormRegistroStatus.setBackground(animalManager.getStatusTextDrawable(inspecaoSelecionada));
        ivFormRegistroStatus.bringToFront();

        // Missing values (null or "null") show " - "; a birth date whose time value is 0 is also
        // treated as missing.
        tvFormRegistroCGN.setText((animal.getCgdAnimal()==null || animal.getCgdAnimal().equals("null") ? " - " : animal.getCgdAnimal()));
        tvFormRegistroNroParticular.setText((animal.getNumeroParticularAnimal()==null || animal.getNumeroParticularAnimal().equals("null") ? " - " : animal.getNumeroParticularAnimal()));
        tvFormRegistroDataNascimento.setText((animal.getDataNascimentoAnimal()==null || animal.getDataNascimentoAnimal().getTime()==0 ? " - " : animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL)));
        tvFormRegistroSexo.setText((animal.getSexoAnimal()!=null && !animal.getSexoAnimal().equals("null") ? animal.getSexoAnimal() : " - "));

        // The observation is normalised to empty so the box never shows the text "null".
        if (inspecaoSelecionada.getObsInspecao()==null || inspecaoSelecionada.getObsInspecao().equals("null")){
            inspecaoSelecionada.setObsInspecao("");
        }
        etFormRegistroObservacao.setText(inspecaoSelecionada.getObsInspecao());

    }

    /**
     * Builds the confirmation dialog but shows it only when the flag is not yet 1, then sets the
     * flag to 1 at once whatever the answer. Answering "Não" unchecks the main checkbox, whose
     * listener sets the flag back to 0 and hides the cards. Each call replaces the sire and dam
     * checkbox listeners.
     */
    private void verificaFormularioVps(){
        android.app.AlertDialog verificarFormularioVps = new android.app.AlertDialog.Builder(FormResenhaActivity.this)
                .setIcon(R.drawable.ic_dialog_atendimentos_pendentes)
                .setTitle("Atenção")
                .setMessage("Deseja realmente coletar o VPS? Será necessário informar os dados do reprodutor e/ou da matriz.")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cbFormRegistroVerificaPaternidade.setChecked(false);
                        dialog.dismiss();
                    }
                }).create();

        if(animal.getVpsColetadoAnimal() != 1 )
            verificarFormularioVps.show(); //mostrado apenas quando o VPS ainda não estava marcado
        animal.setVpsColetadoAnimal(1);

        //Card VPS Visível
        cdServicosRGDGRVps.setVisibility(View.VISIBLE);
        cdServicosRGDGRVpsPai.setVisibility(View.VISIBLE);
        cdServicosRGDGRVpsMae.setVisibility(View.VISIBLE);

        //desabilitando o click pois é preciso selecionar o checkbox Pai ou Mãe para poder clicar e selecionar a composição racial
        spinnerReprodutor.setEnabled(false);
        spinnerMatriz.setEnabled(false);

        //Checkbox Pai
        cbCdServicosRGDGRVpsPai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    atualizarInfosVpsPai();
                }
                else {
                    //campos em branco
                    cdServicosRGDGRVpsPai.setCardBackgroundColor(getResources().getColor(R.color.window_background));

                    registroVpsPai = "";
                    nomeVpsPai = "";
                    composicaoRacialPai = "";

                    etCdServicosRGDGRVpsNomePai.setText("");
                    etCdServicosRGDGRVpsNomePai.setError(null);
                    tilCdServicosRGDGRNomePai.setEnabled(false);
                    etCdServicosRGDGRVpsRegistroPai.setText("");
                    etCdServicosRGDGRVpsRegistroPai.setError(null);
                    tilCdServicosRGDGRVpsRegistroPai.setEnabled(false);

                    spinnerReprodutor.setEnabled(false);
                    spinnerReprodutor.setSelection(0);
                    // ArrayAdapter items built from a layout id are TextViews, which is why the
                    // selected view can be cast to show or clear the spinner's error.
                    TextView errorText = (TextView) spinnerReprodutor.getSelectedView();
                    errorText.setError(null);

                    // The preview keeps the dam block only when all dam fields are filled and its
                    // box is ticked, for example "Registro da Matriz: R1\nNome da Matriz: M\nComp.
                    // Racial: X"; otherwise it is hidden.
                    if(!registroVpsMae.isEmpty() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty() && cbCdServicosRGDGRVpsMae.isChecked()) {
                        tvServicosRGDGRObservacaoVps.setText(brincoMae.concat(registroVpsMae).concat("\n")   //Se houver informações do VPS Mãe, devem aparecer mesmo se o VPS Pai for desmarcado
                                                                    .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));
                        tvServicosRGDGRObservacaoVps.setVisibility(View.VISIBLE);
                    }
                    else tvServicosRGDGRObservacaoVps.setVisibility(View.GONE);
                }
            }
        });

        //Checkbox Mãe
        cbCdServicosRGDGRVpsMae.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    atualizarInfosVpsMatriz();
                }
                else {
                    //campos em branco
                    cdServicosRGDGRVpsMae.setCardBackgroundColor(getResources().getColor(R.color.window_background));

                    registroVpsMae = "";
                    nomeVpsMae = "";
                    composicaoRacialMae = "";

                    etCdServicosRGDGRVpsNomeMae.setText("");
                    tilCdServicosRGDGRNomeMae.setEnabled(false);
                    etCdServicosRGDGRVpsNomeMae.setError(null);
                    etCdServicosRGDGRVpsRegistroMae.setText("");
                    tilCdServicosRGDGRVpsRegistroMae.setEnabled(false);
                    etCdServicosRGDGRVpsRegistroMae.setError(null);

                    spinnerMatriz.setEnabled(false);
                    spinnerMatriz.setSelection(0);
                    TextView errorText = (TextView) spinnerMatriz.getSelectedView();
                    errorText.setError(null);

                    // The preview falls back to the sire block alone when sire data is complete
                    // and ticked; otherwise it is hidden.
                    if(!registroVpsPai.isEmpty() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && cbCdServicosRGDGRVpsPai.isChecked()) {
                        tvServicosRGDGRObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n")   //Se houver informações do VPS Pai, devem aparecer mesmo se o VPS Mãe for desmarcado
                                .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai));
                        tvServicosRGDGRObservacaoVps.setVisibility(View.VISIBLE);
                    }
                    else tvServicosRGDGRObservacaoVps.setVisibility(View.GONE);
                }
            }
        });

        Log.d("FORMVPS", "vps foi coletado? " + inspecaoSelecionada.getAnimal().getVpsColetadoAnimal());
    }

    /**
     * Colours and enables the card of each ticked side; for an unticked side only the spinner is
     * disabled here, while its text layouts are disabled by the checkbox listeners.
     */
    private void configuraCardViewsVPS(){
        if(cbCdServicosRGDGRVpsPai.isChecked()) {
            cdServicosRGDGRVpsPai.setCardBackgroundColor(getResources().getColor(R.color.colorOx));
            tilCdServicosRGDGRNomePai.setEnabled(true);
            tilCdServicosRGDGRVpsRegistroPai.setEnabled(true);
            spinnerReprodutor.setEnabled(true);
        }
        else spinnerReprodutor.setEnabled(false);

        if(cbCdServicosRGDGRVpsMae.isChecked()) {
            cdServicosRGDGRVpsMae.setCardBackgroundColor(getResources().getColor(R.color.colorCow));
            tilCdServicosRGDGRNomeMae.setEnabled(true);
            tilCdServicosRGDGRVpsRegistroMae.setEnabled(true);
            spinnerMatriz.setEnabled(true);
        }
        else spinnerMatriz.setEnabled(false);
    }

    /**
     * Fills the sire spinner from its string array and leaves it disabled until the sire box is
     * ticked; recuperarDadosVps calls it again before selecting the stored position.
     */
    private void configuraSpinnerReprodutor() {
        ArrayAdapter<CharSequence> adapterReprodutor = ArrayAdapter.createFromResource(this,
                                                                                        R.array.st_servicos_rgdgd_vps_composicao_racial_array_reprodutor,
                                                                                        R.layout.servicos_rgdgd_spinner_vps);
        adapterReprodutor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReprodutor.setAdapter(adapterReprodutor);

        spinnerReprodutor.setEnabled(false);
    }

    /**
     * Same setup for the dam spinner, using the dam's string array.
     */
    private void configuraSpinnerMatriz() {
        ArrayAdapter<CharSequence> adapterMatriz = ArrayAdapter.createFromResource(this,
                R.array.st_servicos_rgdgd_vps_composicao_racial_array_matriz,
                R.layout.servicos_rgdgd_spinner_vps);
        adapterMatriz.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMatriz.setAdapter(adapterMatriz);

        spinnerMatriz.setEnabled(false);
    }

    /**
     * Enables the sire card through configuraCardViewsVPS and attaches listeners to the sire
     * registration box, name box and spinner; calling it again replaces them. Each listener stores
     * its value and rebuilds the preview, with the dam block added only when all dam fields are
     * filled and its box is ticked.
     */
    private void atualizarInfosVpsPai(){

        configuraCardViewsVPS();

        //Obtendo os dados do VPS Pai
        //  registro do reprodutor
        etCdServicosRGDGRVpsRegistroPai.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // The empty check runs on both gaining and losing focus, so an empty box is
                // flagged as soon as the user enters it.
                if(Objects.requireNonNull(etCdServicosRGDGRVpsRegistroPai.getText()).toString().isEmpty())
                    etCdServicosRGDGRVpsRegistroPai.setError("Digite o registro do reprodutor");

                // The typed value is copied into the field when focus leaves, and again when
                // validation runs on save. An empty box gets an error on
                // any focus change, but leaving clears it at once, so the error shows only while
                // the box has focus.
                if(!hasFocus) {
                    registroVpsPai = Objects.requireNonNull(etCdServicosRGDGRVpsRegistroPai.getText()).toString();
                    etCdServicosRGDGRVpsRegistroPai.setError(null);
                    Log.d("FORMVPS", "Registro do Reprodutor: " + registroVpsPai);

                    // Sire block first, a blank line, then the dam block, e.g. "Registro do
                    // Reprodutor: R1\nNome do Reprodutor: ABC\nComp. Racial: X\n\nRegistro da
                    // Matriz: …".
                    if(!registroVpsMae.isEmpty() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty() && cbCdServicosRGDGRVpsMae.isChecked())
                        tvServicosRGDGRObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n")
                                .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")    //nome do Reprodutor (VPS Pai) + \n
                                .concat(brincoMae).concat(registroVpsMae).concat("\n")               //..... da Matriz (VPS Mãe)
                                .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));  //..... da Matriz (VPS Mãe)
                    else tvServicosRGDGRObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n")               //..... do reprodutor (VPS Pai)
                            .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai));

                    tvServicosRGDGRObservacaoVps.setVisibility(View.VISIBLE);
                }
            }
        });
        // nome do reprodutor
        etCdServicosRGDGRVpsNomePai.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Same pattern as the registration box: flagged while empty, value copied into
                // nomeVpsPai when focus leaves.
                if(Objects.requireNonNull(etCdServicosRGDGRVpsNomePai.getText()).toString().isEmpty())
                    etCdServicosRGDGRVpsNomePai.setError("Digite o nome do reprodutor");

                if(!hasFocus) {
                    nomeVpsPai = Objects.requireNonNull(etCdServicosRGDGRVpsNomePai.getText()).toString();
                    etCdServicosRGDGRVpsNomePai.setError(null);
                    Log.d("FORMVPS", "Nome do Reprodutor: " + nomeVpsPai);

                    if(!registroVpsMae.isEmpty() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty() && cbCdServicosRGDGRVpsMae.isChecked())
                        tvServicosRGDGRObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n")
                                .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")    //nome do Reprodutor (VPS Pai) + \n
                                .concat(brincoMae).concat(registroVpsMae).concat("\n")               //..... da Matriz (VPS Mãe)
                                .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));  //..... da Matriz (VPS Mãe)
                    else tvServicosRGDGRObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n")               //..... do reprodutor (VPS Pai)
                            .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai));

                    tvServicosRGDGRObservacaoVps.setVisibility(View.VISIBLE);
                }
            }
        });
        // spinner reprodutor
        spinnerReprodutor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // clearFocus runs the name box's focus-loss listener, which copies the typed name
                // into nomeVpsPai before the preview is rebuilt below.
                etCdServicosRGDGRVpsNomePai.clearFocus();   //forçar o cancelamento do foco do campo texto preenchido, pois o nome do reprodutor já foi capturado antes.

                // Picking the placeholder leaves composicaoRacialPai and positionReprodutor as
                // they were.
                if(i != 0) {    //caso não seja "selecione" (ou seja, composição racial de fato selecionada)
                    composicaoRacialPai = "\nComp. Racial: " +  adapterView.getItemAtPosition(i).toString();
                    positionReprodutor = i;

                    if(!registroVpsMae.isEmpty() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty() && cbCdServicosRGDGRVpsMae.isChecked())
                        tvServicosRGDGRObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n")
                                .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")    //nome do Reprodutor (VPS Pai) + \n
                                    .concat(brincoMae).concat(registroVpsMae).concat("\n")               //..... da Matriz (VPS Mãe)
                                    .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));  //..... da Matriz (VPS Mãe)
                    else if( !(Objects.requireNonNull(etCdServicosRGDGRVpsNomePai.getText()).toString().isEmpty()) &&
                            !(Objects.requireNonNull(etCdServicosRGDGRVpsRegistroPai.getText()).toString().isEmpty()) )
                                    tvServicosRGDGRObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n")               //..... do reprodutor (VPS Pai)
                                            .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai));
                    else { //Caso nome ou registro do reprodutor estejam vazios, solicita o preenchimento
                        if(Objects.requireNonNull(etCdServicosRGDGRVpsNomePai.getText()).toString().isEmpty()) etCdServicosRGDGRVpsNomePai.requestFocus();
                        if(Objects.requireNonNull(etCdServicosRGDGRVpsRegistroPai.getText()).toString().isEmpty()) etCdServicosRGDGRVpsRegistroPai.requestFocus();
                        return;
                    }

                    tvServicosRGDGRObservacaoVps.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    /**
     * Dam counterpart of atualizarInfosVpsPai; the combined preview still lists the sire block
     * first and the dam block second.
     */
    private void atualizarInfosVpsMatriz(){

        configuraCardViewsVPS();

        //Obtendo os dados do VPS Mãe
        //  registro da matriz
        etCdServicosRGDGRVpsRegistroMae.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(Objects.requireNonNull(etCdServicosRGDGRVpsRegistroMae.getText()).toString().isEmpty())
                    etCdServicosRGDGRVpsRegistroMae.setError("Digite o registro da matriz");

                if(!hasFocus) {
                    registroVpsMae = Objects.requireNonNull(etCdServicosRGDGRVpsRegistroMae.getText()).toString();
                    etCdServicosRGDGRVpsRegistroMae.setError(null);
                    Log.d("FORMVPS", "Registro da Matriz: " + registroVpsMae);

                    // Combined text is used only when all sire fields are filled and the sire box
                    // is ticked; otherwise the dam block is shown alone.
                    if(!registroVpsPai.isEmpty() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && cbCdServicosRGDGRVpsPai.isChecked())
                        tvServicosRGDGRObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n")
                                .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")     //..... do reprodutor (VPS Pai)
                                .concat(brincoMae).concat(registroVpsMae).concat("\n")               //nome da Matriz (VPS Mãe) + \n
                                .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));  //..... da Matriz (VPS Mãe)
                    else tvServicosRGDGRObservacaoVps.setText(brincoMae.concat(registroVpsMae).concat("\n")               //..... da matriz (VPS Mãe)
                                .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));

                    tvServicosRGDGRObservacaoVps.setVisibility(View.VISIBLE);
                }
            }
        });

        //nome da matriz
        etCdServicosRGDGRVpsNomeMae.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Flags an empty dam name on any focus change and stores the typed name when focus
                // leaves.
                if(Objects.requireNonNull(etCdServicosRGDGRVpsNomeMae.getText()).toString().isEmpty())
                    etCdServicosRGDGRVpsNomeMae.setError("Digite o nome da matriz");

                if(!hasFocus) {
                    nomeVpsMae = Objects.requireNonNull(etCdServicosRGDGRVpsNomeMae.getText()).toString();
                    etCdServicosRGDGRVpsNomeMae.setError(null);
                    Log.d("FORMVPS", "Nome da Matriz: " + nomeVpsMae);

                    if(!registroVpsPai.isEmpty() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && cbCdServicosRGDGRVpsPai.isChecked())
                        tvServicosRGDGRObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n")
                                .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")     //..... do reprodutor (VPS Pai)
                                .concat(brincoMae).concat(registroVpsMae).concat("\n")               //nome da Matriz (VPS Mãe) + \n
                                .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));  //..... da Matriz (VPS Mãe)
                    else tvServicosRGDGRObservacaoVps.setText(brincoMae.concat(registroVpsMae).concat("\n")               //..... da matriz (VPS Mãe)
                            .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));

                    tvServicosRGDGRObservacaoVps.setVisibility(View.VISIBLE);
                }
            }
        });

        //composição racial da matriz
        spinnerMatriz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // clearFocus runs the dam name listener, so nomeVpsMae holds the typed name before
                // the preview is built.
                etCdServicosRGDGRVpsNomeMae.clearFocus();   //forçar o cancelamento do foco do campo texto preenchido, pois o nome da matriz já foi capturado antes.

                // Choosing the placeholder keeps the previous dam composition and position.
                if(i != 0) {    //caso não seja "selecione" (ou seja, composição racial de fato selecionada)
                    composicaoRacialMae = "\nComp. Racial: " +  adapterView.getItemAtPosition(i).toString();
                    positionMatriz = i;

                    if(!registroVpsPai.isEmpty() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && cbCdServicosRGDGRVpsPai.isChecked())
                        tvServicosRGDGRObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n")
                                .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")     //..... do reprodutor (VPS Pai)
                                .concat(brincoMae).concat(registroVpsMae).concat("\n")               //nome da Matriz (VPS Mãe) + \n
                                .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));  //..... da Matriz (VPS Mãe)
                    else if( !(Objects.requireNonNull(etCdServicosRGDGRVpsNomeMae.getText()).toString().isEmpty()) &&
                            !(Objects.requireNonNull(etCdServicosRGDGRVpsRegistroMae.getText()).toString().isEmpty()) )
                                tvServicosRGDGRObservacaoVps.setText(brincoMae.concat(registroVpsMae).concat("\n")               //..... da matriz (VPS Mãe)
                                            .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));
                    else { //Caso nome ou registro da matriz estejam vazios, solicita o preenchimento
                        if(Objects.requireNonNull(etCdServicosRGDGRVpsNomeMae.getText()).toString().isEmpty()) etCdServicosRGDGRVpsNomeMae.requestFocus();
                        if(Objects.requireNonNull(etCdServicosRGDGRVpsRegistroMae.getText()).toString().isEmpty()) etCdServicosRGDGRVpsRegistroMae.requestFocus();
                        return;
                    }

                    tvServicosRGDGRObservacaoVps.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }
    /**
     * Validation failures are thrown, caught below and shown as a toast, so nothing is saved until
     * the form is complete.
     */
    private void preencheProperties(){

        try {
            preValidacaoDadosDigitados();

            // The flag follows the main checkbox at save time, 1 for checked and 0 for unchecked.
            animal.setVpsColetadoAnimal(cbFormRegistroVerificaPaternidade.isChecked() ? 1 : 0);    //salvo independete de ser alterado ou não

            //preenche o teste e os dados sobre o VPS
            //caso nenhum dos campos seja preenchido, ele não tem o VPS
            //dados do atendimento vps do reprodutor
            if (cbFormRegistroVerificaPaternidade.isChecked()){
                // Both sides complete give sire block, blank line, dam block; otherwise a complete
                // sire alone, then a complete dam alone. Each result starts with a newline. With
                // the main box unchecked, observacaoVps keeps the empty value set by that box's
                // listener.
                if(!registroVpsPai.isEmpty() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && !registroVpsMae.isEmpty() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty())
                    observacaoVps = "\n".concat(brincoPai).concat(registroVpsPai).concat("\n")    //nome do Reprodutor (VPS Pai) + \n
                                        .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")
                                            .concat(brincoMae).concat(registroVpsMae).concat("\n")    //..... da Matriz (VPS Mãe) + \n
                                             .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae);
                else if(cbFormRegistroVerificaPaternidade.isChecked() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && !registroVpsPai.isEmpty() ) {
                    observacaoVps = "\n".concat(brincoPai).concat(registroVpsPai).concat("\n")      //..... do reprodutor (VPS Pai)
                                            .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai);
                }
                else if(cbFormRegistroVerificaPaternidade.isChecked() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty() && !registroVpsMae.isEmpty() ) {
                    observacaoVps = "\n".concat(brincoMae).concat(registroVpsMae).concat("\n")    //..... da matriz (VPS Mãe)
                                            .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae);
                }
            }
            Log.d("FormResenhaRGDGR", "Observação da Inspeção: " + observacaoVps);

            // Sets the inspection's status to AC and its type to RGDGR, stamps the current date
            // and copies the observation, VPS text and both registrations; each setter returns the
            // inspection, so the calls chain.
            StatusInspecao statusAvancado = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.AC));
            inspecaoSelecionada
                    .setStatusInspecao(statusAvancado)
                    .setIdTipo(String.valueOf(TipoInspecao.Values.RGDGR))
                    .setIdStatus(statusAvancado.getId())
                    .setDataInspecao(new CustomDate())
                    .setObsInspecao(etFormRegistroObservacao.getText().toString())
                    .setObservacaoVps(observacaoVps)
                    .setRegistroVpsPai(registroVpsPai)
                    .setRegistroVpsMae(registroVpsMae);

            // Only reached when validation passed.
            salvarDadosAnimal();

        }catch (Throwable erro) {
            erro.printStackTrace();
            Toast.makeText(FormResenhaActivity.this, erro.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Does nothing when the main VPS box is unchecked. For each ticked side it copies the boxes
     * into the fields, then checks name, composition and registration in that order. The sire is
     * checked before the dam, so only the first problem is reported. Ticking neither side is also
     * rejected.
     */
    private void preValidacaoDadosDigitados() throws RgdGcException {

        //Vps
        if (cbFormRegistroVerificaPaternidade.isChecked()){
            if(cbCdServicosRGDGRVpsPai.isChecked()){
                registroVpsPai = Objects.requireNonNull(etCdServicosRGDGRVpsRegistroPai.getText()).toString();
                nomeVpsPai = Objects.requireNonNull(etCdServicosRGDGRVpsNomePai.getText()).toString();
                // An empty name marks the box and stops validation before the spinner is looked
                // at.
                if (Objects.requireNonNull(etCdServicosRGDGRVpsNomePai.getText()).toString().isEmpty()){
                    etCdServicosRGDGRVpsNomePai.setError("Digite o nome do reprodutor");
                    throw new RgdGdException("Formulário de VPS incompleto, preencha o nome do reprodutor.");
                }
                else if (spinnerReprodutor.getSelectedItemPosition() == 0){
                    TextView errorText = (TextView)spinnerReprodutor.getSelectedView();
                    errorText.setError("Selecione a composição racial");
                    throw new RgdGdException("Formulário de VPS incompleto, selecione a composição racial do reprodutor.");
                }
                else if (registroVpsPai.isEmpty()){
                    // This checks the value read from the box above, so a registration typed into
                    // a box that still has focus is counted too.
                    etCdServicosRGDGRVpsRegistroPai.setError("Digite o registro do reprodutor");
                    throw new RgdGdException("Formulário de VPS incompleto, preencha o registro do reprodutor.");
                }
            }

            // Same three checks for the dam, reached only when the sire side is absent or passed.
            if (cbCdServicosRGDGRVpsMae.isChecked()){
                registroVpsMae = Objects.requireNonNull(etCdServicosRGDGRVpsRegistroMae.getText()).toString();
                nomeVpsMae = Objects.requireNonNull(etCdServicosRGDGRVpsNomeMae.getText()).toString();
                if (Objects.requireNonNull(etCdServicosRGDGRVpsNomeMae.getText()).toString().isEmpty()){
                    etCdServicosRGDGRVpsNomeMae.setError("Digite o nome da matriz");
                    throw new RgdGdException("Formulário de VPS incompleto, preencha o nome da matriz.");
                }
                else if (spinnerMatriz.getSelectedItemPosition() == 0){
                    TextView errorText = (TextView)spinnerMatriz.getSelectedView();
                    errorText.setError("Selecione a composição racial");
                    throw new RgdGdException("Formulário de VPS incompleto, selecione a composição racial da matriz.");
                }
                else if (registroVpsMae.isEmpty()){
                    etCdServicosRGDGRVpsRegistroMae.setError("Digite o registro da matriz");
                    throw new RgdGdException("Formulário de VPS incompleto, preencha o registro da matriz.");
                }
            }

            // The main VPS box needs at least one of sire or dam ticked.
            if(!cbCdServicosRGDGRVpsPai.isChecked() && !cbCdServicosRGDGRVpsMae.isChecked()){
                throw new RgdGdException("Formulário de VPS incompleto, preencha os dados necessários do reprodutor e/ou da matriz.");
            }
        }
    }

    /**
     * Sends the inspection and fotoAnimalAtual, which is null when no photo was picked in this
     * session or after a canceled crop, to the manager and waits for its callback.
     */
    private void salvarDadosAnimal(){
        inspecaoRGDGRManager.atualizaDadosInspecao(inspecaoSelecionada, fotoAnimalAtual, new OperationListener<String>() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(FormResenhaActivity.this, result, Toast.LENGTH_SHORT).show();

                // The result intent carries the key and value from the constants so the caller can
                // tell the form was saved.
                Intent intentFormResenha = new Intent();
                intentFormResenha.putExtra(CHAVE_RETORNO_INTENTRESENHA, VALUE_RETORNO_INTENTRESENHA);
                setResult(RESULT_OK,intentFormResenha);

                //salva os dados locais
                salvarDadosVps(inspecaoSelecionada.getId(), registroVpsPai, nomeVpsPai, positionReprodutor,
                                registroVpsMae, nomeVpsMae, positionMatriz, observacaoVps);
                finish();
            }

            @Override
            public void onError(Throwable erro) {
                erro.printStackTrace();
                //reajusta as informações digitadas, em caso de erro ao salvar
                recuperaInspecaoIntent(inspecaoSelecionada.getObsInspecao(), animal.getFotoAnimal(), inspecaoSelecionada.getObservacaoVps());
                Toast.makeText(FormResenhaActivity.this, erro.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null argument keeps the value from the intent; a non-null one overrides it. The checkbox
     * and card visibility are then set from the animal's VPS flag.
     */
    private void recuperaInspecaoIntent(String obsAntiga, String fotoOld, String vpsOld){
        inspecaoSelecionada = (Inspecao) getIntent().getExtras().get(CHAVE_RESENHA_INSPECAOSELECIONADA);
        animal = inspecaoSelecionada.getAnimal();
        if (obsAntiga != null) inspecaoSelecionada.setObsInspecao(obsAntiga);
        if (fotoOld != null) animal.setFotoAnimal(fotoOld);
        if (vpsOld != null) inspecaoSelecionada.setObservacaoVps(vpsOld);

        //setar as informações de VPS
        if (animal.getVpsColetadoAnimal() == 1){
            cbFormRegistroVerificaPaternidade.setChecked(true);
            cdServicosRGDGRVps.setVisibility(View.VISIBLE);
            cdServicosRGDGRVpsPai.setVisibility(View.VISIBLE);
            cdServicosRGDGRVpsMae.setVisibility(View.VISIBLE);
            tvServicosRGDGRObservacaoVps.setVisibility(View.VISIBLE);
        }
        else{
            cbFormRegistroVerificaPaternidade.setChecked(false);
            cbCdServicosRGDGRVpsPai.setChecked(false);

            cbCdServicosRGDGRVpsMae.setChecked(false);
            cdServicosRGDGRVps.setVisibility(View.GONE);
            cdServicosRGDGRVpsPai.setVisibility(View.GONE);
            cdServicosRGDGRVpsMae.setVisibility(View.GONE);
            tvServicosRGDGRObservacaoVps.setVisibility(View.GONE);
        }
    }

    /**
     * Writes each value under "<id>_<field>" in the "VPSData" file, so id 42 gives keys such as
     * "42_nomePai"; the int arguments are spinner positions, not composition text, and apply
     * writes them in the background.
     */
    private void salvarDadosVps(long inspecaoId, String registroPai, String nomePai, int composicaoRacialPai,
                                String registroMae, String nomeMae, int composicaoRacialMae, String observacaoVps) {
        SharedPreferences sharedPreferences = getSharedPreferences("VPSData", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(inspecaoId + "_registroPai", registroPai);
        editor.putString(inspecaoId + "_nomePai", nomePai);
        editor.putInt(inspecaoId + "_composicaoRacialPai", composicaoRacialPai);
        editor.putString(inspecaoId + "_registroMae", registroMae);
        editor.putString(inspecaoId + "_nomeMae", nomeMae);
        editor.putInt(inspecaoId + "_composicaoRacialMae", composicaoRacialMae);
        editor.putString(inspecaoId + "_observacaoVps", observacaoVps);
        editor.apply();
    }

    /**
     * Missing keys read back as "" or 0, which leaves the field empty and the spinner on its
     * placeholder. Each side is restored only when the inspection's own registration is non-empty,
     * so those getters must not return null.
     */
    private void recuperarDadosVps(long inspecaoId) {
        SharedPreferences sharedPreferences = getSharedPreferences("VPSData", MODE_PRIVATE);
        String loadedRegistroPai = sharedPreferences.getString(inspecaoId + "_registroPai", "");
        String loadedNomePai = sharedPreferences.getString(inspecaoId + "_nomePai", "");
        int loadedComposicaoRacialPai = sharedPreferences.getInt(inspecaoId + "_composicaoRacialPai", 0);
        String loadedRegistroMae = sharedPreferences.getString(inspecaoId + "_registroMae", "");
        String loadedNomeMae = sharedPreferences.getString(inspecaoId + "_nomeMae", "");
        int loadedComposicaoRacialMae = sharedPreferences.getInt(inspecaoId + "_composicaoRacialMae", 0);
        String loadedObservacaoVps = sharedPreferences.getString(inspecaoId + "_observacaoVps", "");

        // Preenche os campos apenas se a inspeção possui os dados de VPS correspondentes
        if (!inspecaoSelecionada.getRegistroVpsPai().isEmpty()) {
            registroVpsPai = loadedRegistroPai;
            nomeVpsPai = loadedNomePai;
            // No listener is attached to this checkbox yet, because verificaFormularioVps runs
            // later in onCreate; that is why atualizarInfosVpsPai is called explicitly below.
            cbCdServicosRGDGRVpsPai.setChecked(true);
            etCdServicosRGDGRVpsRegistroPai.setText(loadedRegistroPai);
            etCdServicosRGDGRVpsNomePai.setText(loadedNomePai);
            // The adapter is rebuilt, then the stored position selected and the spinner enabled;
            // atualizarInfosVpsPai colours the card because the checkbox is now ticked.
            configuraSpinnerReprodutor();
            spinnerReprodutor.setSelection(loadedComposicaoRacialPai);
            spinnerReprodutor.setEnabled(true);
            atualizarInfosVpsPai();
        }

        if (!inspecaoSelecionada.getRegistroVpsMae().isEmpty()) {

            // Dam restore mirrors the sire's: fields, ticked checkbox, boxes, stored spinner
            // position, then listeners through atualizarInfosVpsMatriz.
            registroVpsMae = loadedRegistroMae;
            nomeVpsMae = loadedNomeMae;
            cbCdServicosRGDGRVpsMae.setChecked(true);
            etCdServicosRGDGRVpsRegistroMae.setText(loadedRegistroMae);
            etCdServicosRGDGRVpsNomeMae.setText(loadedNomeMae);
            configuraSpinnerMatriz();
            spinnerMatriz.setSelection(loadedComposicaoRacialMae);
            spinnerMatriz.setEnabled(true);
            atualizarInfosVpsMatriz();

        }

        // The stored VPS text is put in the observation box and the preview; populandoCampos runs
        // afterwards in onCreate and resets the observation box from the inspection.
        if (!inspecaoSelecionada.getObservacaoVps().isEmpty()) {
            etFormRegistroObservacao.setText(loadedObservacaoVps);
            tvServicosRGDGRObservacaoVps.setText(loadedObservacaoVps);
            tvServicosRGDGRObservacaoVps.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads a flag that is false until the first camera grant; it only decides whether the success
     * dialog is shown before the picker opens.
     */
    private boolean isPermissionPreviouslyGranted() {
        SharedPreferences preferences = getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("camera_permission_granted", false);
    }

    /**
     * Stored in "app_preferences" with apply, so the write happens in the background.
     */
    private void setPermissionGranted(boolean granted) {
        SharedPreferences preferences = getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("camera_permission_granted", granted);
        editor.apply();
    }
}
