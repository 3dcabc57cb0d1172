/*
 * Runs the form for recording or updating an animal's inspection, including an optional paternity
 * (VPS) section for the reproductor and the matriz. onCreate builds the shared `animal` and
 * `inspecaoSelecionada` through recuperaInspecaoIntent, either from the intent extra or as new
 * objects. When the animal's VPS flag is 1, it restores the VPS values saved under the inspection
 * id and then fills the fields. Listeners edit view state and the VPS string fields, and the
 * photo, blood-grade and barcode flows return through onActivityResult. Save runs
 * preencheProperties, which validates, copies the fields onto `animal` and the inspection, and
 * calls InspecaoRGDGDManager.atualizaDadosInspecao. On success it stores the VPS values in
 * SharedPreferences and finishes with RESULT_OK.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgd;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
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
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.AnimalBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.enums.Sexo;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.exceptions.RgdGdException;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoRGDGDManager;
import br.com.selmevel.puremobile.ui.componentes.graudesangue.ListaGraudeSangueActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.FotoVisualizacaoActivity;
import br.com.selmevel.puremobile.ui.utils.CaptureBrinco;
import br.com.selmevel.puremobile.ui.utils.ConfigManager;
import br.com.selmevel.puremobile.ui.utils.Crop;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State lives in fields as well as in the views. The VPS strings hold values committed when a
 * field loses focus or a spinner reports a selection. `fotoAnimalAtual` and `tsFormRegistroGSNovo`
 * hold changes made in this session. Both validation and save read these fields instead of the
 * views.
 */
public class FormResenhaActivity extends AppCompatActivity {
    private static final Logger log = LoggerFactory.getLogger(FormResenhaActivity.class);
    /**
     * Intent extra key. When the extra is present, it holds the Inspecao being updated and
     * switches the form into update mode: popularCampos runs, and recuperaInspecaoIntent reads the
     * animal from the inspection. When it is absent, a new Animal and Inspecao are created.
     */
    public static final String CHAVE_RESENHA_INSPECAOSELECIONADA = "inspecaoResenha";
    /**
     * Extra key and value placed on the RESULT_OK intent by salvarDadosAnimal, so the caller can
     * tell that this form saved.
     */
    public static final String CHAVE_RETORNO_INTENTRESENHA = "retornoResenha";
    public static final String VALUE_RETORNO_INTENTRESENHA = "resenha";
    /**
     * Request codes for the camera/storage permission request and for the blood-grade list. They
     * only need to differ from each other and from the Crop and ZXing codes checked in
     * onActivityResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 0b110011;
    private static final int CODIGO_RETORNO_GRAU_DE_SANGUE = 0b101001;
    private Animal animal;
    private AnimalManager animalManager;
    private InspecaoRGDGDManager inspecaoRGDGDManager;
    /**
     * The DEL key event recorded by the birth-date key listener just before it edits the text.
     * afterTextChanged reads it to skip slash insertion for that one deletion, then resets it to
     * null.
     */
    private KeyEvent eventoData;
    private Inspecao inspecaoSelecionada;
    /**
     * `fotoAnimalAtual` is the bitmap picked or cropped in this session; null means no new photo,
     * and validation relies on that. `fotoAnimalInicial` is the stored photo loaded asynchronously
     * by popularCampos; the viewer and the MediaStore fallback use it.
     */
    private Bitmap fotoAnimalAtual, fotoAnimalInicial;
    /**
     * `fotoTemporaria` is the path of the last saved cropped copy, put back on the animal when a
     * later crop is cancelled. `idTipoSangueAnterior` is the blood grade captured before save
     * overwrites it. `observacaoVps` is the VPS text built by preencheProperties, and it starts
     * empty.
     */
    private String fotoTemporaria, idTipoSangueAnterior, observacaoVps = "";
    /**
     * Label prefixes joined with the committed values to build the VPS observation text. For
     * example: "Registro do Reprodutor: " + "123" + "\n" + "Nome do Reprodutor: " + "TOURO" +
     * "\nComp. Racial: X".
     */
    private String prefixoNomeReprodutor = "Nome do Reprodutor: ";
    private String prefixoNomeMatriz = "Nome da Matriz: ";
    /**
     * Committed VPS names. They change only when a name field loses focus or when restore or
     * unchecking writes them. Text still being typed in a focused field is not counted until focus
     * leaves it.
     */
    private String nomeVpsPai = "", nomeVpsMae = "";
    /**
     * Each holds "\nComp. Racial: " plus the selected spinner item. They stay empty while the
     * spinner is at position 0, because the selection listeners ignore that position.
     */
    private String composicaoRacialPai = "", composicaoRacialMae = "";
    /**
     * Spinner indexes saved with the VPS data, so recuperarDadosVps can restore the selection by
     * position. They stay 0 until a non-zero item is selected.
     */
    private int positionReprodutor = 0;
    private int positionMatriz = 0;
    /**
     * Committed VPS registrations, written when a registro field loses focus. Validation reads
     * these fields rather than the text views.
     */
    private String registroVpsPai = "", registroVpsMae = "";
    /**
     * Label prefixes, not values: the matriz and reproductor registrations themselves go in
     * registroVpsMae and registroVpsPai.
     */
    private String brincoMae = "Registro da Matriz: ";
    private String brincoPai = "Registro do Reprodutor: ";
    /**
     * Barcode button; its click starts a ZXing scan whose result fills the brinco field.
     */
    @BindView(R.id.ib_servicos_rgdgd_formregistro_Brinco_picker)
    protected ImageButton FormRegistroBrincoPicker;
    @BindView(R.id.bt_servicos_rgdgd_formregistro_salvar)
    protected Button btFormRegistroSalvar;
    @BindView(R.id.cb_cd_servicos_rgdgd_vps_pai)
    protected CheckBox cbCdServicosRGDGDVpsPai;
    @BindView(R.id.cb_cd_servicos_rgdgd_vps_mae)
    protected CheckBox cbCdServicosRGDGDVpsMae;
    /**
     * Master VPS checkbox. Checking it opens the VPS cards; unchecking it clears every VPS value
     * and sets the animal's VPS flag back to 0.
     */
    @BindView(R.id.cb_servicos_rgdgd_formregistro_verificapaternidade)
    protected CheckBox cbFormRegistroVerificaPaternidade;
    @BindView(R.id.cd_servicos_rgdgd_vps)
    protected CardView cdServicosRGDGDVps;
    @BindView(R.id.cd_servicos_rgdgd_vps_pai)
    protected CardView cdServicosRGDGDVpsPai;
    @BindView(R.id.cd_servicos_rgdgd_vps_mae)
    protected CardView cdServicosRGDGDVpsMae;
    @BindView(R.id.et_cd_servicos_rgdgd_vps_nome_mae)
    protected TextInputEditText etCdServicosRGDGDVpsNomeMae;
    @BindView(R.id.et_cd_servicos_rgdgd_vps_nome_pai)
    protected TextInputEditText etCdServicosRGDGDVpsNomePai;
    @BindView(R.id.et_cd_servicos_rgdgd_vps_registro_mae)
    protected TextInputEditText etCdServicosRGDGDVpsRegistroMae;
    @BindView(R.id.et_cd_servicos_rgdgd_vps_registro_pai)
    protected TextInputEditText etCdServicosRGDGDVpsRegistroPai;
    @BindView(R.id.tiet_servicos_rgdgd_formregistro_brinco)
    protected EditText etFormRegistroBrinco;
    @BindView(R.id.tiet_servicos_rgdgd_formregistro_datanascimento)
    protected EditText etFormRegistroDataNascimento;
    @BindView(R.id.tiet_servicos_rgdgd_formregistro_composicaoracial)
    protected EditText etFormRegistroGS;
    @BindView(R.id.tiet_servicos_rgdgd_formregistro_nomeanimal)
    protected EditText etFormRegistroNomeAnimal;
    @BindView(R.id.tiet_servicos_rgdgd_formregistro_nroparticular)
    protected EditText etFormRegistroNroParticular;
    @BindView(R.id.tiet_servicos_rgdgd_formregistro_observacao)
    protected EditText etFormRegistroObservacao;
    @BindView(R.id.fab_servicos_rgdgd_formregistro_camera)
    protected FloatingActionButton fabFormRegistroCamera;
    @BindView(R.id.ib_servicos_rgdgd_formregistro_datanascimento_cancel)
    protected ImageButton ibFormRegistroDataNascimentoCancel;
    @BindView(R.id.ib_servicos_rgdgd_formregistro_datanascimento_picker)
    protected ImageButton ibFormRegistroDataNascimentoPicker;
    @BindView(R.id.ib_servicos_rgdgd_formregistro_composicaoracial_cancel)
    protected ImageButton ibFormRegistroGSCancel;
    @BindView(R.id.iv_servicos_rgdgd_formregistro_status)
    protected ImageView ivFormRegistroStatus;
    @BindView(R.id.iv_servicos_rgdgd_formregistro_fotoanimal)
    protected RoundedImageView rivFormRegistroFoto;
    @BindView(R.id.sp_cd_servicos_rgdgd_mae)
    protected Spinner spinnerMatriz;
    @BindView(R.id.sp_cd_servicos_rgdgd_pai)
    protected Spinner spinnerReprodutor;
    @BindView(R.id.til_cd_servicos_rgdgd_nome_mae)
    protected TextInputLayout tilCdServicosRGDGDNomeMae;
    @BindView(R.id.til_cd_servicos_rgdgd_nome_pai)
    protected TextInputLayout tilCdServicosRGDGDNomePai;
    @BindView(R.id.til_cd_servicos_rgdgd_vps_registro_mae)
    protected TextInputLayout tilCdServicosRGDGDVpsRegistroMae;
    @BindView(R.id.til_cd_servicos_rgdgd_vps_registro_pai)
    protected TextInputLayout tilCdServicosRGDGDVpsRegistroPai;
    @BindView(R.id.tv_servicos_rgdgd_formregistro_verificapaternidade)
    protected TextView tvFormRegistroVerificaPaternidade;
    @BindView(R.id.tv_servicos_rgdgd_observacao_vps)
    protected TextView tvServicosRGDGDObservacaoVps;
    /**
     * Blood grade picked from the list in this session. It stays null when nothing was picked or
     * when the pick equals the stored id, and it is applied to the animal only at save.
     */
    private TipoSangue tsFormRegistroGSNovo;

    /**
     * Setup order matters: the layout and ButterKnife binding come first, then the animal and
     * inspection are resolved, then VPS data is restored, then fields are filled. Listeners are
     * installed last, so the setText and setChecked calls made during filling do not trigger them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen by a tablet check before ButterKnife.bind runs. Every id bound
        // below must exist in both layouts, or the binding fails.
        setContentView(configuraVistaAdequada());
        ButterKnife.bind(this);

        animalManager = new AnimalManager(this);
        inspecaoRGDGDManager = new InspecaoRGDGDManager(this);

        // Passing nulls keeps the intent data as is. This call must run before anything reads
        // `animal` or `inspecaoSelecionada`, which are null until it sets them.
        recuperaInspecaoIntent(null, null, null);

        // The VPS flag is already 1 here, so verificaFormularioVps skips its confirmation dialog
        // and only shows the cards and installs the parent checkbox listeners. recuperarDadosVps
        // checks those parent checkboxes before the listeners exist, which is why it calls
        // atualizarInfosVpsPai and atualizarInfosVpsMatriz itself.
        if (animal.getVpsColetadoAnimal() == 1) {
            recuperarDadosVps(inspecaoSelecionada.getId());
            verificaFormularioVps();
        }

        // The paternity checkbox and its label are shown only when ConfigManager enables the RGDGR
        // option. When hidden, the checkbox keeps whatever state recuperaInspecaoIntent gave it.
        if (ConfigManager.isMenuOptionRGDGREnabled()) {
            tvFormRegistroVerificaPaternidade.setVisibility(View.VISIBLE);
            cbFormRegistroVerificaPaternidade.setVisibility(View.VISIBLE);
        } else {
            tvFormRegistroVerificaPaternidade.setVisibility(View.GONE);
            cbFormRegistroVerificaPaternidade.setVisibility(View.GONE);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A new animal has no name yet, so the title falls back to "ANIMAL NOVO".
        getSupportActionBar().setTitle(animal.getNomeAnimal() == null ? "ANIMAL NOVO" : animal.getNomeAnimal());

        // Carrega informações da Inspeção, caso esteja atualizando um animal já inspecionado
        if (getIntent().getExtras().get(CHAVE_RESENHA_INSPECAOSELECIONADA) != null) {
            popularCampos();
        }

        // setFilters replaces the whole filter array, so any filter declared in the layout for
        // these views no longer applies. TextView.setText also runs filters, so text set after
        // this point is stored in upper case. Text set earlier by popularCampos and
        // recuperarDadosVps keeps its original case.
        etFormRegistroBrinco.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // força a entrada em caixa alta
        etFormRegistroNomeAnimal.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // força a entrada em caixa alta
        etFormRegistroNroParticular.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // força a entrada em caixa alta
        etFormRegistroObservacao.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // força a entrada em caixa alta
        etCdServicosRGDGDVpsNomePai.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // força a entrada em caixa alta
        etCdServicosRGDGDVpsNomeMae.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // força a entrada em caixa alta
        tvServicosRGDGDObservacaoVps.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // força a entrada em caixa alta
        etCdServicosRGDGDVpsRegistroPai.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // força a entrada em caixa alta
        etCdServicosRGDGDVpsRegistroMae.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // força a entrada em caixa alta

        // A DEL press always removes the last character, wherever the cursor is. Both key-down and
        // key-up are consumed, so the default delete never runs. eventoData is set before setText
        // because setText calls afterTextChanged at once. Example: "12/" becomes "12", and without
        // the flag the watcher would see "12" and append "/" again.
        etFormRegistroDataNascimento.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    eventoData = event;
                    StringBuilder textDate = new StringBuilder();
                    textDate.append(etFormRegistroDataNascimento.getText().toString());
                    if (textDate.length() > 0) {
                        textDate.delete(textDate.length() - 1, textDate.length());
                        etFormRegistroDataNascimento.setText(textDate.toString());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Only afterTextChanged does work; the other two callbacks just log.
        etFormRegistroDataNascimento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("verificarMudancas", "beforeTextChanged()\n\nCharSequence: " + s + "\nStart: " + start + "\nCount: " + count + "\nAfter: " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("verificarMudancas", "onTextChanged()\n\nCharSequence: " + s + "\nStart: " + start + "\nBefore: " + before + "\nCount: " + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("verificarMudancas", "Editable: " + s);
                // Formatting is skipped when the change came from the DEL handler, so backspacing
                // over a slash works.
                if (eventoData == null || eventoData.getKeyCode() != KeyEvent.KEYCODE_DEL) {
                    // matches() needs the whole text to match. Typing "1" then "2" gives "12",
                    // which becomes "12/"; typing "0" then "5" gives "12/05", which becomes
                    // "12/05/". The middle separator accepted by the second pattern is any
                    // non-word character. The setText call runs this watcher again on the new
                    // text, which matches neither pattern.
                    if (s.toString().matches("^[0-9]{2}") || s.toString().matches("^[0-9]{2}[\\W]{1}[0-9]{2}")) {
                        etFormRegistroDataNascimento.setText(etFormRegistroDataNascimento.getText().toString().concat("/"));
                    }
                    // Pega a String apenas digitada
                    if (s.length() == 3 && !s.toString().endsWith("/") || s.length() == 6 && !s.toString().endsWith("/")) {
                        // Reached when a digit follows two digits with no slash, for example after
                        // deleting back to "12" and typing "3". Here "123" becomes "12/3", and
                        // "12/053" becomes "12/05/3", by inserting "/" before the last character.
                        Log.i("confereCaracter", "String formato errado: " + s.toString());
                        // Constroi uma nova string já no formato adequado (dd/mm/yyyy)
                        String dateStringTeste = new StringBuilder(s).insert(s.length() - 1, "/").toString();
                        Log.i("confereCaracter", "String formato correto: " + dateStringTeste);
                        etFormRegistroDataNascimento.setText(dateStringTeste);
                    }
                }
                // The programmatic setText calls above move the cursor. This puts it back at the
                // end so the next digit is appended.
                etFormRegistroDataNascimento.setSelection(etFormRegistroDataNascimento.length(), etFormRegistroDataNascimento.length());
                // Clearing the event limits the DEL exemption to the single change caused by that
                // key press.
                eventoData = null;
                // The cancel button shows only while the field differs from the stored birth date.
                // With no stored date, any non-empty text shows it. With a stored date of
                // "01/02/2020", typing "01/02/2021" shows it, and restoring "01/02/2020" hides it.
                if (animal.getDataNascimentoAnimal() == null) {
                    if (!s.toString().equals("")) {
                        ibFormRegistroDataNascimentoCancel.setVisibility(View.VISIBLE);
                    } else {
                        ibFormRegistroDataNascimentoCancel.setVisibility(View.GONE);
                    }
                } else {
                    if (!s.toString().equals(animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL))) {
                        ibFormRegistroDataNascimentoCancel.setVisibility(View.VISIBLE);
                    } else {
                        ibFormRegistroDataNascimentoCancel.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The picker opens on today's date. DatePicker months and Calendar.set both count from 0,
        // so the values pass straight through. For example, year 2021, month 2, day 5 is formatted
        // as "05/03/2021", a ten-character text that the watcher leaves unchanged.
        ibFormRegistroDataNascimentoPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(FormResenhaActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, day);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        etFormRegistroDataNascimento.setText(sdf.format(cal.getTime()));
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // The picker opens only when both checks pass. Otherwise the permissions requested depend
        // on the SDK level and match the branches of checarPermissaoArmazenamento:
        // READ_MEDIA_IMAGES from TIRAMISU on, READ_EXTERNAL_STORAGE from Q on, and both storage
        // permissions before that. The answer arrives in onRequestPermissionsResult.
        fabFormRegistroCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checarPermissaoCamera() && checarPermissaoArmazenamento()) {
                    Crop.pickImage(FormResenhaActivity.this);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(FormResenhaActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_PERMISSION_CAMERA);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ActivityCompat.requestPermissions(FormResenhaActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
                } else {
                    ActivityCompat.requestPermissions(FormResenhaActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
                }
            }
        });

        // Scans only one-dimensional barcodes in the custom CaptureBrinco activity, with beep and
        // locked orientation. The result returns to onActivityResult under
        // IntentIntegrator.REQUEST_CODE.
        FormRegistroBrincoPicker.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            IntentIntegrator integrator = new IntentIntegrator(FormResenhaActivity.this);
                                                            integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                                                            integrator.setPrompt("Aproxime o Dispositivo do cód de Barras do Brinco\nPara Usar o flash use os botões de + Volume ");
                                                            integrator.setBeepEnabled(true);
                                                            integrator.setOrientationLocked(true);
                                                            integrator.setCaptureActivity(CaptureBrinco.class);
                                                            integrator.addExtra("SCAN_CAMERA_ID", 0);
                                                            integrator.addExtra("SCAN_MODE", "ONE_D_MODE");
                                                            integrator.addExtra("SCAN_CAMERA", "autofocus");
                                                            integrator.initiateScan();
                                                        }
                                                    }
        );

        // The viewer opens only if some bitmap has been loaded or captured. Its URI comes from the
        // stored photo path when non-empty, otherwise from caminhoFotoUri, which
        // capturaFotoRecortada sets from the MediaStore insert. The animal goes in the intent as a
        // Parcelable. Any failure here ends in a toast instead of leaving the screen.
        rivFormRegistroFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (fotoAnimalInicial != null || fotoAnimalAtual != null) {
                        Intent intent = new Intent(FormResenhaActivity.this, FotoVisualizacaoActivity.class);
                        if (animal.getFotoAnimal() != null && !animal.getFotoAnimal().isEmpty()) {
                            Uri imageTemp = animal.getFotoAnimal() != null ? Uri.parse(animal.getFotoAnimal()) : null;
                            animal.setFotoAnimalUri(imageTemp);
                        } else {
                            Uri imageTemp = Uri.parse(animal.getCaminhoFotoUri());
                            animal.setFotoAnimalUri(imageTemp);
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

        // Opens the blood-grade list; onActivityResult handles the selection under
        // CODIGO_RETORNO_GRAU_DE_SANGUE.
        etFormRegistroGS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(FormResenhaActivity.this, ListaGraudeSangueActivity.class);
                startActivityForResult(intent, CODIGO_RETORNO_GRAU_DE_SANGUE);
            }
        });

        ibFormRegistroGSCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the stored blood-grade id, treating null or the literal "null" as
                // empty, and drops the pending pick so save keeps the stored value.
                etFormRegistroGS.setText(animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") ? "" : animal.getIdTipoSangue());
                tsFormRegistroGSNovo = null;
                ibFormRegistroGSCancel.setVisibility(View.GONE);
            }
        });

        ibFormRegistroDataNascimentoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored date with time 0 counts as no date. This setText also runs the watcher,
                // which sees the stored value and hides the button too.
                etFormRegistroDataNascimento.setText(animal.getDataNascimentoAnimal() == null || animal.getDataNascimentoAnimal().getTime() == 0 ? "" : animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL));
                ibFormRegistroDataNascimentoCancel.setVisibility(View.GONE);
            }
        });

        btFormRegistroSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewGroup.clearFocus clears the focused child, which fires the name fields'
                // focus listeners and commits nomeVpsPai and nomeVpsMae before validation reads
                // them. The registro fields are not cleared here.
                tilCdServicosRGDGDNomePai.clearFocus();
                tilCdServicosRGDGDNomeMae.clearFocus();
                preencheProperties();
            }
        });
        // Checking calls verificaFormularioVps, which may ask for confirmation and shows the VPS
        // cards. Unchecking resets the VPS flag to 0 so save sets type RGDGD, and clears the
        // committed values, fields, spinners and errors.
        cbFormRegistroVerificaPaternidade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    verificaFormularioVps();
                } else {
                    animal.setVpsColetadoAnimal(0);
                    nomeVpsPai = "";
                    nomeVpsMae = "";
                    registroVpsPai = "";
                    registroVpsMae = "";
                    composicaoRacialPai = "";
                    composicaoRacialMae = "";
                    cdServicosRGDGDVps.setVisibility(View.GONE);
                    cdServicosRGDGDVpsPai.setVisibility(View.GONE);
                    cdServicosRGDGDVpsMae.setVisibility(View.GONE);
                    etCdServicosRGDGDVpsNomePai.setText("");
                    etCdServicosRGDGDVpsNomeMae.setText("");
                    spinnerReprodutor.setSelection(0);
                    spinnerMatriz.setSelection(0);
                    cbCdServicosRGDGDVpsPai.setChecked(false);
                    cbCdServicosRGDGDVpsMae.setChecked(false);
                    tilCdServicosRGDGDNomePai.setEnabled(false);
                    tilCdServicosRGDGDNomeMae.setEnabled(false);
                    tilCdServicosRGDGDNomePai.setError(null);
                    tilCdServicosRGDGDNomeMae.setError(null);
                    spinnerReprodutor.setEnabled(false);
                    spinnerMatriz.setEnabled(false);
                    tvServicosRGDGDObservacaoVps.setText("");
                    tvServicosRGDGDObservacaoVps.setVisibility(View.GONE);
                    Log.i(("FORMVPS"), "Checkbox desmarcado - estado do VPS do animal: " + animal.getVpsColetadoAnimal());
                }
            }
        });

    }

    /**
     * The toolbar home button goes through onBackPressed, so it asks for the same confirmation as
     * the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            // A passing validation means the form holds something to save, so leaving asks for
            // confirmation, as does an incomplete VPS section. Any other failing one means there
            // is nothing to lose, and the activity closes at once. Validation may set field errors
            // as a side effect.
            try {
                preValidacaoDadosDigitados();
            } catch (RgdGdException e) {
                // Only messages starting "Formulário de VPS incompleto" are swallowed. For
                // example, an empty new form throws "Preencha as informações necessárias.", which
                // is rethrown, so the activity closes at once.
                if (e.getMessage() == null || !e.getMessage().startsWith("Formulário de VPS incompleto")) {
                    throw e;
                }
            }
            // Deu tudo certo nas validações - prossegue para confirmação do usuário
            final AlertDialog builder = new AlertDialog.Builder(FormResenhaActivity.this)
                    .setTitle(getString(R.string.st_servicos_rgdgd_titulo_alerta))
                    .setMessage(getString(R.string.st_servicos_rgdgd_mensagem_voltar))
                    .setPositiveButton(getString(R.string.st_servicos_rgdgd_alerta_sim), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface arg0, final int arg1) {
                            // Usuário optou por finalizar a Visualização do Formulário
                            FormResenhaActivity.this.finish();
                        }

                    }).setNegativeButton(getString(R.string.st_servicos_rgdgd_alerta_nao), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int arg) {
                            // Usuário optou por Cancelar
                            dialog.cancel();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).create();
            builder.show();
        } catch (RgdGdException e) {
            // Alguma validação não foi atendida - volta sem confirmação
            e.printStackTrace();
            // The superclass call closes the screen without running this override's validation
            // again.
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resgata a nova string com o código do grau de sangue
        if (requestCode == CODIGO_RETORNO_GRAU_DE_SANGUE) {
            if (resultCode == Activity.RESULT_OK) {
                // The extra "selectedGrauSangue" must hold a Serializable TipoSangue. A pick is
                // kept and shown only when it differs from the stored id. Picking the stored id
                // again resets the pick to null, so validation still sees no change.
                tsFormRegistroGSNovo = (TipoSangue) data.getSerializableExtra("selectedGrauSangue");
                if (animal.getIdTipoSangue() == null || !tsFormRegistroGSNovo.getId().equals(animal.getIdTipoSangue())) {
                    etFormRegistroGS.setText(tsFormRegistroGSNovo.getId());
                    ibFormRegistroGSCancel.setVisibility(View.VISIBLE);
                    ibFormRegistroGSCancel.bringToFront();
                } else {
                    tsFormRegistroGSNovo = null;
                }
            } else {
                Toast.makeText(FormResenhaActivity.this, "Nenhum Grau de Sangue selecionado para esse Animal!", Toast.LENGTH_SHORT).show();
            }
        }

        // A picked image under this request code is resolved by Crop.getImageUri and passed to
        // capturaFotoOriginal, which saves it and starts cropping.
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri imagemUri = Crop.getImageUri(getApplicationContext(), resultCode, data);
            capturaFotoOriginal(imagemUri);
        }
        // Crop results are handled for every result code, because capturaFotoRecortada handles
        // success, cancellation and the error code itself.
        if (requestCode == 6709) {
            capturaFotoRecortada(resultCode, data);
        }

        // parseActivityResult gives null contents when the scan is cancelled or yields nothing,
        // and that case shows a toast.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult
                    (requestCode, resultCode, data);
            if (result.getContents() != null) {
                // Dashes are stripped from the scan, so "12-345" is stored as "12345".
                etFormRegistroBrinco.setText(result.getContents().replaceAll("-",""));
            } else {
                Toast.makeText(this, "Não foi possível ler o Brinco", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only REQUEST_PERMISSION_CAMERA is handled, and the decision rests on grantResults[0], the
     * camera entry of each request array.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the activity is finishing or destroyed, no dialog or picker is started.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The first grant, tracked by a flag in "app_preferences", shows a success dialog
                // whose OK opens the picker. The flag is set as soon as the dialog is shown, so
                // later grants go straight to the picker.
                if (!isPermissionPreviouslyGranted()) {
                    CustomDialog successDialog = new CustomDialog(FormResenhaActivity.this)
                            .setMessage(R.string.st_servicos_rgdgd_permissao_successo, 2)
                            .withOkButton(new OperationListener<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    Crop.pickImage(FormResenhaActivity.this);
                                }
                            });
                    showDialogSafely(successDialog);
                    setPermissionGranted(true);
                } else {
                    Crop.pickImage(FormResenhaActivity.this);
                }
            } else {
                // A false rationale after a denial is the platform's sign that it will not ask
                // again. In that case the dialog's OK opens the app settings; otherwise a plain
                // dialog is shown.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    CustomDialog errorDialog = new CustomDialog(FormResenhaActivity.this)
                            .setMessage(R.string.st_servicos_rgdgd_permissao_camera_naopermitida, 0)
                            .withOkButton(new OperationListener<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    openAppSettings();
                                }
                            });
                    showDialogSafely(errorDialog);
                } else {
                    CustomDialog errorDialog = new CustomDialog(FormResenhaActivity.this)
                            .setMessage(R.string.st_servicos_rgdgd_permissao_camera_naopermitida, 0)
                            .withOkButton(null);
                    showDialogSafely(errorDialog);
                }
            }
        }
    }

    /**
     * Checked again because this is also called from permission callbacks that can arrive while
     * the activity is closing.
     */
    private void showDialogSafely(CustomDialog dialog) {
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Opens the system details page for this package. FLAG_ACTIVITY_NEW_TASK starts it in its own
     * task.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Both checks must pass for the picker to open without a request.
     */
    private boolean checarPermissaoCamera() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Mirrors the SDK branches of the request arrays. Before Q, both write and read access must be
     * granted.
     */
    private boolean checarPermissaoArmazenamento() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            boolean writePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean readPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            return writePermission && readPermission;
        }
    }

    /**
     * Tablets get the full layout and phones the compact one.
     */
    private int configuraVistaAdequada() {
        if (InterfaceUtil.isTablet(this)) {
            return R.layout.servicos_rgdgd_formregistro_activity;
        } else {
            return R.layout.servicos_rgdgd_formregistro_activity_celular;
        }
    }

    /**
     * The picked image is decoded into fotoAnimalAtual before salvarFotoCapturadaOrRecortada runs,
     * because that method saves this field. The full-size copy is saved first, then cropping
     * starts. Any exception is only logged, and cropping is then not started.
     */
    private void capturaFotoOriginal(Uri imagemUri) {
        try (InputStream inputStream = getContentResolver().openInputStream(imagemUri)) {
            Drawable drawable = Drawable.createFromStream(inputStream, imagemUri.toString());
            fotoAnimalAtual = ((BitmapDrawable) drawable).getBitmap();
            salvarFotoCapturadaOrRecortada(Boolean.FALSE);

            // Cropping writes to the file "cropped" in the external cache through FileProvider.
            // The authority, package name plus ".br.com.selmevel.puremobile.provider", must match
            // the provider the app declares. Output is at most 1800 by 1040 with aspect 173:100,
            // so 1800 wide gives 1800 × 100 / 173 ≈ 1040 high.
            Crop.of(imagemUri, FileProvider.getUriForFile(FormResenhaActivity.this,
                            getApplicationContext().getPackageName() + ".br.com.selmevel.puremobile.provider",
                            new File(FormResenhaActivity.this.getExternalCacheDir(), "cropped"))).withMaxSize(1800, 1040).withAspect(173, 100)
                    .start(FormResenhaActivity.this);
        } catch (Exception e) {
            Log.i("fragmentRGDGD", "Erro Inicialização: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On RESULT_OK, the cropped bitmap is loaded from Crop's output, inserted into MediaStore,
     * shown, and saved as the mini copy. The MediaStore URI string becomes caminhoFotoUri, which
     * the photo viewer falls back to. The three result checks are independent, and each Throwable
     * is only logged.
     */
    private void capturaFotoRecortada(int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                fotoAnimalAtual = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(data));

                ContentResolver contentResolver = getContentResolver();
                // The initial photo is used only if loading the cropped image returned null.
                Bitmap bitmapParaSalvar = fotoAnimalAtual != null ? fotoAnimalAtual : fotoAnimalInicial;
                // The title is "IMG_" plus Date.toString of the current time. A null return leaves
                // caminhoFotoUri unchanged.
                String imagemSalva = MediaStore.Images.Media.insertImage(contentResolver, bitmapParaSalvar, "IMG_" + Calendar.getInstance().getTime(), null);

                if (imagemSalva != null) {
                    animal.setCaminhoFotoUri(imagemSalva);
                } else {
                    Log.e("fragmentRGDGD", "Falha ao inserir imagem no MediaStore");
                }

                rivFormRegistroFoto.setImageBitmap(fotoAnimalAtual);
                salvarFotoCapturadaOrRecortada(Boolean.TRUE);
            }

            if (resultCode == RESULT_CANCELED) {
                // On cancel, the manager deletes the animal's current photo. Its callback then
                // restores the path of an earlier cropped copy if one exists, and clears
                // fotoAnimalAtual so validation treats the photo as unchanged.
                animalManager.deletarFotoAnimal(animal, new OperationListener<Animal>() {
                    @Override
                    public void onSuccess(Animal animalNovo) {
                        if (fotoTemporaria != null) {
                            animal.setFotoAnimal(fotoTemporaria);
                        }
                        fotoAnimalAtual = null;
                        Toast.makeText(getApplicationContext(), "Captura cancelada pelo usuário!", Toast.LENGTH_SHORT).show();
                        Log.i("confereExclusaoFoto", "Foto do Animal após exclusão " + (animal.getFotoAnimal() == null ? "continua nula" : "permanece esta " + animal.getFotoAnimal()));
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        error.printStackTrace();
                        Log.i("fragmentRGDGD", "Erro na exclusão: " + error.getMessage());
                        Toast.makeText(getApplicationContext(), "Captura cancelada pelo usuário, porém ocorreu um erro ao excluir a foto tirada!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Result code 404 is treated as a crop error, and the toast shows the error Crop
            // reports for the data.
            if (resultCode == 404) {
                Toast.makeText(FormResenhaActivity.this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.i("fragmentRGDGD", "Erro Carregamento: " + e.getMessage());
        }
    }

    /**
     * Saving is asynchronous. On success the animal's photo path points at the saved file, and
     * only a mini save records that path in fotoTemporaria. capturaFotoOriginal saves the full
     * copy and capturaFotoRecortada the mini, so whichever success arrives later sets the path.
     */
    private void salvarFotoCapturadaOrRecortada(final boolean isMini) {
        animalManager.salvarFotoAnimal(fotoAnimalAtual, animal, isMini, new OperationListener<File>() {
            @Override
            public void onSuccess(File result) {
                // retornar caminho local e se foi redimensionada
                animal.setFotoAnimal(result.getAbsolutePath());
                if (isMini) {
                    fotoTemporaria = result.getAbsolutePath();
                }
                Log.i("fragmentRGDGD", "Caminho da foto na Activity: " + animal.getFotoAnimal());
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                error.printStackTrace();
                Log.i("fragmentRGDGD", "Erro ao salvar foto. " + error.getMessage());
            }
        });
    }

    private void popularCampos() {
        //informações do Animal
        rivFormRegistroFoto.setImageBitmap(AnimalBusiness.getIconeBitmapGrande(this));
        // The placeholder icon stays unless a photo path is set that is neither empty nor the
        // literal "null". The stored photo loads asynchronously and replaces the icon; on failure
        // only a log is written.
        if (animal.getFotoAnimal() != null && !animal.getFotoAnimal().equals("null") && !animal.getFotoAnimal().equals("")) {
            Log.i("adapterFotoResenhaRGDGD", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + " com foto em: " + animal.getFotoAnimal());
            animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap fotoAnimal) {
                    fotoAnimalInicial = fotoAnimal;
                    rivFormRegistroFoto.setImageBitmap(fotoAnimalInicial);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    error.printStackTrace();
                    Log.i("adapterFotoResenhaRGDGD", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                }
            });
        }

        // icone de status do Animal
        ivFormRegistroStatus.setBackground(animalManager.getStatusTextDrawable(inspecaoSelecionada));
        // The status drawable is built from the inspection by AnimalManager and brought to the
        // front so it draws over the photo.
        ivFormRegistroStatus.bringToFront();

        // Each stored value that is null or the literal "null" becomes an empty field. A date with
        // time 0 also counts as empty. These values are what preValidacaoDadosDigitados compares
        // against in update mode.
        etFormRegistroBrinco.setText(animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") ? "" : (animal.getCgdAnimal()));
        etFormRegistroGS.setText(animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") ? "" : (animal.getIdTipoSangue()));
        etFormRegistroDataNascimento.setText(animal.getDataNascimentoAnimal() == null || animal.getDataNascimentoAnimal().getTime() == 0 ? "" : animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL));
        etFormRegistroNomeAnimal.setText(animal.getNomeAnimal() == null || animal.getNomeAnimal().equals("null") ? "" : (animal.getNomeAnimal()));
        etFormRegistroNroParticular.setText(animal.getNumeroParticularAnimal() == null || animal.getNumeroParticularAnimal().equals("null") ? "" : (animal.getNumeroParticularAnimal()));

        // informações da Inspeção
        if (inspecaoSelecionada.getObsInspecao() == null || inspecaoSelecionada.getObsInspecao().equals("null")) {
            inspecaoSelecionada.setObsInspecao("");
        }
        etFormRegistroObservacao.setText(inspecaoSelecionada.getObsInspecao());
    }

    private void verificaFormularioVps() {
        // "Sim" only closes the dialog. "Não" unchecks the paternity checkbox, whose listener
        // undoes everything below. The dialog does not block, so the flag and cards are set at
        // once, before any answer.
        final AlertDialog verificaFormularioDialog = new AlertDialog.Builder(FormResenhaActivity.this).setIcon(R.drawable.ic_dialog_atendimentos_pendentes)
                .setTitle("Atenção").setMessage("Deseja realmente coletar o VPS? Será necessário informar os dados do reprodutor e/ou da matriz.")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cbFormRegistroVerificaPaternidade.setChecked(false);
                        dialog.dismiss();
                    }
                }).create();

        // The dialog is shown only when the VPS flag is not yet 1. That is why the onCreate
        // restore path, where the flag is already 1, shows no dialog.
        if (animal.getVpsColetadoAnimal() != 1) {
            verificaFormularioDialog.show();
        }

        animal.setVpsColetadoAnimal(1);
        cdServicosRGDGDVps.setVisibility(View.VISIBLE);
        cdServicosRGDGDVpsPai.setVisibility(View.VISIBLE);
        cdServicosRGDGDVpsMae.setVisibility(View.VISIBLE);
        // Each spinner's enabled state follows its parent checkbox.
        spinnerReprodutor.setEnabled(cbCdServicosRGDGDVpsPai.isChecked());
        spinnerMatriz.setEnabled(cbCdServicosRGDGDVpsMae.isChecked());

        // These listeners replace any earlier ones each time this method runs. Checking a parent
        // fills and enables its card. Unchecking clears its values, fields, spinner and errors.
        cbCdServicosRGDGDVpsPai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    atualizarInfosVpsPai();
                } else {
                    cdServicosRGDGDVpsPai.setCardBackgroundColor(getResources().getColor(R.color.window_background));
                    registroVpsPai = "";
                    nomeVpsPai = "";
                    composicaoRacialPai = "";
                    etCdServicosRGDGDVpsNomePai.setText("");
                    etCdServicosRGDGDVpsNomePai.setError(null);
                    tilCdServicosRGDGDNomePai.setEnabled(false);
                    etCdServicosRGDGDVpsRegistroPai.setText("");
                    etCdServicosRGDGDVpsRegistroPai.setError(null);
                    tilCdServicosRGDGDVpsRegistroPai.setEnabled(false);
                    spinnerReprodutor.setEnabled(false);
                    spinnerReprodutor.setSelection(0);
                    if (spinnerReprodutor.getSelectedView() != null) {
                        ((TextView) spinnerReprodutor.getSelectedView()).setError(null);
                    }
                    // After the reproductor is unchecked, the observation shows only the matriz,
                    // and only when all three matriz values are committed and her box is checked;
                    // otherwise it is hidden.
                    if (!registroVpsMae.isEmpty() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty() && cbCdServicosRGDGDVpsMae.isChecked()) {
                        tvServicosRGDGDObservacaoVps.setText(brincoMae.concat(registroVpsMae).concat("\n").concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    } else {
                        tvServicosRGDGDObservacaoVps.setVisibility(View.GONE);
                    }
                }
            }
        });

        cbCdServicosRGDGDVpsMae.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    atualizarInfosVpsMatriz();
                } else {
                    cdServicosRGDGDVpsMae.setCardBackgroundColor(getResources().getColor(R.color.window_background));
                    registroVpsMae = "";
                    nomeVpsMae = "";
                    composicaoRacialMae = "";
                    etCdServicosRGDGDVpsNomeMae.setText("");
                    tilCdServicosRGDGDNomeMae.setEnabled(false);
                    etCdServicosRGDGDVpsNomeMae.setError(null);
                    etCdServicosRGDGDVpsRegistroMae.setText("");
                    tilCdServicosRGDGDVpsRegistroMae.setEnabled(false);
                    etCdServicosRGDGDVpsRegistroMae.setError(null);
                    spinnerMatriz.setEnabled(false);
                    spinnerMatriz.setSelection(0);
                    if (spinnerMatriz.getSelectedView() != null) {
                        ((TextView) spinnerMatriz.getSelectedView()).setError(null);
                    }
                    // Mirror of the reproductor case: the observation shows only the reproductor
                    // when his three values are complete and his box is checked.
                    if (!registroVpsPai.isEmpty() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && cbCdServicosRGDGDVpsPai.isChecked()) {
                        tvServicosRGDGDObservacaoVps.setText(brincoPai.concat(registroVpsPai).concat("\n").concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai));
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    } else {
                        tvServicosRGDGDObservacaoVps.setVisibility(View.GONE);
                    }
                }
            }
        });
        Log.d("FORMVPS", "vps foi coletado? " + inspecaoSelecionada.getAnimal().getVpsColetadoAnimal());
    }

    /**
     * Spinner adapters are created lazily and only once, so a selection restored by
     * recuperarDadosVps is not lost when this runs again. Unchecked parents keep their spinner
     * disabled.
     */
    private void configuraCardViewsVPS() {
        if (cbCdServicosRGDGDVpsPai.isChecked()) {
            cdServicosRGDGDVpsPai.setCardBackgroundColor(getResources().getColor(R.color.colorOx));
            tilCdServicosRGDGDNomePai.setEnabled(true);
            tilCdServicosRGDGDVpsRegistroPai.setEnabled(true);
            if (spinnerReprodutor.getAdapter() == null) {
                configuraSpinnerReprodutor();
            }
            spinnerReprodutor.setEnabled(true);
        } else {
            spinnerReprodutor.setEnabled(false);
        }
        if (cbCdServicosRGDGDVpsMae.isChecked()) {
            cdServicosRGDGDVpsMae.setCardBackgroundColor(getResources().getColor(R.color.colorCow));
            tilCdServicosRGDGDNomeMae.setEnabled(true);
            tilCdServicosRGDGDVpsRegistroMae.setEnabled(true);
            if (spinnerMatriz.getAdapter() == null) {
                configuraSpinnerMatriz();
            }
            spinnerMatriz.setEnabled(true);
        } else {
            spinnerMatriz.setEnabled(false);
        }
    }

    /**
     * The adapter comes from a string array. Position 0 works as "no selection" throughout: the
     * listeners ignore it and validation rejects it. The spinner is left disabled, and
     * configuraCardViewsVPS enables it right after creating it.
     */
    private void configuraSpinnerReprodutor() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.st_servicos_rgdgd_vps_composicao_racial_array_reprodutor, R.layout.servicos_rgdgd_spinner_vps);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReprodutor.setAdapter(adapter);
        spinnerReprodutor.setEnabled(false);
    }

    /**
     * Same as the reproductor adapter, using the matriz array; position 0 carries the same "no
     * selection" meaning.
     */
    private void configuraSpinnerMatriz() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.st_servicos_rgdgd_vps_composicao_racial_array_matriz, R.layout.servicos_rgdgd_spinner_vps);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMatriz.setAdapter(adapter);
        spinnerMatriz.setEnabled(false);
    }


    /**
     * Installs the reproductor listeners that commit registro, name and composition into fields
     * and rebuild tvServicosRGDGDObservacaoVps. The combined text, always listing the reproductor
     * first, appears only when the matriz side is fully committed and checked; otherwise only the
     * reproductor part is shown.
     */
    private void atualizarInfosVpsPai() {

        configuraCardViewsVPS();

        etCdServicosRGDGDVpsRegistroPai.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An empty field shows its error on every focus change. On focus loss the error is
                // cleared right after, so it stays visible only while the empty field has focus.
                if (Objects.requireNonNull(etCdServicosRGDGDVpsRegistroPai.getText()).toString().isEmpty()) {
                    etCdServicosRGDGDVpsRegistroPai.setError("Digite o registro do reprodutor");
                }
                if (!hasFocus) {
                    // The registro counts for validation and the observation text only from this
                    // point, when the field loses focus.
                    registroVpsPai = Objects.requireNonNull(etCdServicosRGDGDVpsRegistroPai.getText()).toString();
                    etCdServicosRGDGDVpsRegistroPai.setError(null);
                    Log.d("FORMVPS", "Registro do Reprodutor: " + registroVpsPai);
                    if (!registroVpsMae.isEmpty() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty() && cbCdServicosRGDGDVpsMae.isChecked()) {
                        tvServicosRGDGDObservacaoVps.setText(
                                brincoPai.concat(registroVpsPai).concat("\n")
                                        .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")
                                        .concat(brincoMae).concat(registroVpsMae).concat("\n")
                                        .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae)
                        );
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);

                    } else {
                        tvServicosRGDGDObservacaoVps.setText(
                                brincoPai.concat(registroVpsPai).concat("\n")
                                        .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai)
                        );
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        etCdServicosRGDGDVpsNomePai.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (Objects.requireNonNull(etCdServicosRGDGDVpsNomePai.getText()).toString().isEmpty()) {
                    etCdServicosRGDGDVpsNomePai.setError("Digite o nome do reprodutor");
                }
                if (!hasFocus) {
                    // The name is committed here, on focus loss; the save button's clearFocus
                    // triggers this path.
                    nomeVpsPai = Objects.requireNonNull(etCdServicosRGDGDVpsNomePai.getText()).toString();
                    etCdServicosRGDGDVpsNomePai.setError(null);
                    Log.d("FORMVPS", "Nome do Reprodutor: " + nomeVpsPai);
                    if (!registroVpsMae.isEmpty() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty() && cbCdServicosRGDGDVpsMae.isChecked()) {
                        tvServicosRGDGDObservacaoVps.setText(
                                brincoPai.concat(registroVpsPai).concat("\n")
                                        .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")
                                        .concat(brincoMae).concat(registroVpsMae).concat("\n")
                                        .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae)
                        );
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);

                    } else {
                        tvServicosRGDGDObservacaoVps.setText(
                                brincoPai.concat(registroVpsPai).concat("\n")
                                        .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai)
                        );
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        spinnerReprodutor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the name field's focus first commits the typed name before the text is
                // rebuilt.
                etCdServicosRGDGDVpsNomePai.clearFocus();

                // composicaoRacialPai is not read from storage. It is filled only when this
                // listener reports a non-zero position, and that position is also recorded for
                // saving.
                if (position != 0) {

                    composicaoRacialPai = "\nComp. Racial: " + parent.getItemAtPosition(position).toString();
                    positionReprodutor = position;

                    if (!registroVpsMae.isEmpty() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty() && cbCdServicosRGDGDVpsMae.isChecked()) {
                        tvServicosRGDGDObservacaoVps.setText(
                                brincoPai.concat(registroVpsPai).concat("\n")
                                        .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")
                                        .concat(brincoMae).concat(registroVpsMae).concat("\n")
                                        .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae)
                        );
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    } else if (!Objects.requireNonNull(etCdServicosRGDGDVpsNomePai.getText()).toString().isEmpty() && !Objects.requireNonNull(etCdServicosRGDGDVpsRegistroPai.getText()).toString().isEmpty()) {
                        tvServicosRGDGDObservacaoVps.setText(
                                brincoPai.concat(registroVpsPai).concat("\n").concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai)
                        );
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    } else {
                        // The registro field requests focus last, so it keeps focus when both
                        // fields are empty.
                        if (Objects.requireNonNull(etCdServicosRGDGDVpsNomePai.getText()).toString().isEmpty()) {
                            etCdServicosRGDGDVpsNomePai.requestFocus();
                        }
                        if (Objects.requireNonNull(etCdServicosRGDGDVpsRegistroPai.getText()).toString().isEmpty()) {
                            etCdServicosRGDGDVpsRegistroPai.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {/*nothing selected*/}
        });
    }

    /**
     * Mirror of atualizarInfosVpsPai for the matriz. When both parents are complete, the combined
     * text still lists the reproductor first.
     */
    private void atualizarInfosVpsMatriz() {
        configuraCardViewsVPS();

        etCdServicosRGDGDVpsRegistroMae.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (Objects.requireNonNull(etCdServicosRGDGDVpsRegistroMae.getText()).toString().isEmpty()) {
                    etCdServicosRGDGDVpsRegistroMae.setError("Digite o registro da matriz");
                }
                if (!hasFocus) {
                    registroVpsMae = Objects.requireNonNull(etCdServicosRGDGDVpsRegistroMae.getText()).toString();
                    etCdServicosRGDGDVpsRegistroMae.setError(null);
                    Log.d("FORMVPS", "Registro da Matriz: " + registroVpsMae);
                    if (!registroVpsPai.isEmpty() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && cbCdServicosRGDGDVpsPai.isChecked()) {
                        tvServicosRGDGDObservacaoVps.setText(
                                brincoPai.concat(registroVpsPai).concat("\n")
                                        .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")
                                        .concat(brincoMae).concat(registroVpsMae).concat("\n")
                                        .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae)
                        );
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    } else {
                        tvServicosRGDGDObservacaoVps.setText(brincoMae.concat(registroVpsMae).concat("\n").concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        etCdServicosRGDGDVpsNomeMae.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (Objects.requireNonNull(etCdServicosRGDGDVpsNomeMae.getText()).toString().isEmpty()) {
                    etCdServicosRGDGDVpsNomeMae.setError("Digite o nome da matriz");
                }
                if (!hasFocus) {
                    nomeVpsMae = Objects.requireNonNull(etCdServicosRGDGDVpsNomeMae.getText()).toString();
                    etCdServicosRGDGDVpsNomeMae.setError(null);
                    Log.d("FORMVPS", "Nome da Matriz: " + nomeVpsMae);
                    if (!registroVpsPai.isEmpty() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && cbCdServicosRGDGDVpsPai.isChecked()) {
                        tvServicosRGDGDObservacaoVps.setText(
                                brincoPai.concat(registroVpsPai).concat("\n")
                                        .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")
                                        .concat(brincoMae).concat(registroVpsMae).concat("\n")
                                        .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae)
                        );
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);

                    } else {
                        tvServicosRGDGDObservacaoVps.setText(
                                brincoMae.concat(registroVpsMae).concat("\n")
                                        .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae)
                        );
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        spinnerMatriz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the matriz name field's focus so its listener commits the name first.
                etCdServicosRGDGDVpsNomeMae.clearFocus();

                if (position != 0) {
                    composicaoRacialMae = "\nComp. Racial: " + parent.getItemAtPosition(position).toString();
                    positionMatriz = position;

                    if (!registroVpsPai.isEmpty() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && cbCdServicosRGDGDVpsPai.isChecked()) {
                        tvServicosRGDGDObservacaoVps.setText(
                                brincoPai.concat(registroVpsPai).concat("\n")
                                        .concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")
                                        .concat(brincoMae).concat(registroVpsMae).concat("\n")
                                        .concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae)
                        );
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    } else if (!Objects.requireNonNull(etCdServicosRGDGDVpsNomeMae.getText()).toString().isEmpty() && !Objects.requireNonNull(etCdServicosRGDGDVpsRegistroMae.getText()).toString().isEmpty()) {
                        tvServicosRGDGDObservacaoVps.setText(brincoMae.concat(registroVpsMae).concat("\n").concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae));
                        tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
                    } else {
                        if (Objects.requireNonNull(etCdServicosRGDGDVpsNomeMae.getText()).toString().isEmpty()) {
                            etCdServicosRGDGDVpsNomeMae.requestFocus();
                        }
                        if (Objects.requireNonNull(etCdServicosRGDGDVpsRegistroMae.getText()).toString().isEmpty()) {
                            etCdServicosRGDGDVpsRegistroMae.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {/*nothing selected*/}
        });
    }

    /**
     * Any Throwable, including validation and date errors, stops the save and shows a toast. A
     * ParseException shows the date message; anything else shows its own message.
     */
    private void preencheProperties() {
        try {
            preValidacaoDadosDigitados();
            // The blood grade is captured before any pick overwrites it, so the manager receives
            // both the old and the new value.
            idTipoSangueAnterior = animal.getIdTipoSangue();
            // Sex is always FEMEA. An empty date becomes null; otherwise it is parsed strictly as
            // dd/MM/yyyy, so "31/02/2020" or a partial year is refused. A ParseException shows
            // "Digite a data corretamente!".
            SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            formatoData.setLenient(false);
            String dataDigitada = etFormRegistroDataNascimento.getText().toString();
            // parse(String) can succeed on a leading prefix of the text, so the exact pattern is
            // checked first. "1/5/21" and "12/05/2021x" are both refused.
            if (!dataDigitada.isEmpty() && !dataDigitada.matches("[0-9]{2}/[0-9]{2}/[0-9]{4}")) {
                throw new ParseException(dataDigitada, 0);
            }
            animal.setCgdAnimal(etFormRegistroBrinco.getText().toString())
                    .setDataNascimentoAnimal(etFormRegistroDataNascimento.getText().toString().isEmpty() ? null : new CustomDate(Objects.requireNonNull(formatoData.parse(etFormRegistroDataNascimento.getText().toString()))))
                    .setSexoAnimal(Sexo.FEMEA.getSiglaSexo())
                    .setNomeAnimal(etFormRegistroNomeAnimal.getText().toString())
                    .setNumeroParticularAnimal(etFormRegistroNroParticular.getText().toString());

            // The blood grade changes only when a different one was picked.
            if (tsFormRegistroGSNovo != null) {
                animal.setIdTipoSangue(tsFormRegistroGSNovo.getId());
            }
            // The inspection type follows the VPS flag: RGDGR when it is 1, RGDGD otherwise.
            if (animal.getVpsColetadoAnimal() == 1) {
                inspecaoSelecionada.setIdTipo(String.valueOf(TipoInspecao.Values.RGDGR));
            } else {
                inspecaoSelecionada.setIdTipo(String.valueOf(TipoInspecao.Values.RGDGD));
            }

            if (cbFormRegistroVerificaPaternidade.isChecked()) {
                // Built from committed values: both parents when both are complete, else the
                // reproductor, else the matriz. If none is complete, observacaoVps keeps its
                // earlier value, which is "" on a first save. Each form begins with a newline.
                if (!registroVpsPai.isEmpty() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && !registroVpsMae.isEmpty() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty()) {
                    observacaoVps = "\n".concat(brincoPai).concat(registroVpsPai).concat("\n").concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai).concat("\n\n")
                            .concat(brincoMae).concat(registroVpsMae).concat("\n").concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae);
                } else if (cbFormRegistroVerificaPaternidade.isChecked() && !nomeVpsPai.isEmpty() && !composicaoRacialPai.isEmpty() && !registroVpsPai.isEmpty()) {
                    observacaoVps = "\n".concat(brincoPai).concat(registroVpsPai).concat("\n").concat(prefixoNomeReprodutor).concat(nomeVpsPai).concat(composicaoRacialPai);
                } else if (cbFormRegistroVerificaPaternidade.isChecked() && !nomeVpsMae.isEmpty() && !composicaoRacialMae.isEmpty() && !registroVpsMae.isEmpty()) {
                    observacaoVps = "\n".concat(brincoMae).concat(registroVpsMae).concat("\n").concat(prefixoNomeMatriz).concat(nomeVpsMae).concat(composicaoRacialMae);
                }
            }

            Log.d("FORMVPS", "Observação da Inspeção: " + observacaoVps);

            // Every save sets status AC, today's date, the typed observation and the committed VPS
            // registrations, whatever the inspection held before.
            StatusInspecao statusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.AC));
            inspecaoSelecionada.setStatusInspecao(statusInspecao)
                    .setIdStatus(statusInspecao.getId())
                    .setDataInspecao(new CustomDate())
                    .setObsInspecao(etFormRegistroObservacao.getText().toString())
                    .setObservacaoVps(observacaoVps)
                    .setRegistroVpsPai(registroVpsPai)
                    .setRegistroVpsMae(registroVpsMae);
            // Saving is asynchronous; the screen closes only in the success callback.
            salvarDadosAnimal();
        } catch (Throwable e) {
            e.printStackTrace();
            String mensagemErro = e.getMessage();
            Toast.makeText(FormResenhaActivity.this, e instanceof ParseException ? "Digite a data corretamente!" : mensagemErro, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Throws RgdGdException on the first failed rule, and may set field errors as it goes.
     * Messages starting "Formulário de VPS incompleto" are the ones onBackPressed tolerates.
     */
    private void preValidacaoDadosDigitados() throws RgdGdException {
        // A non-null id means update mode. Otherwise the new-record branch applies.
        if (inspecaoSelecionada.getId() != null) { // Inspeção sendo atualizada
            // Built the same way as the date that popularCampos shows, so an untouched field
            // compares as equal.
            String dataNascimentoAnimal = animal.getDataNascimentoAnimal() != null && animal.getDataNascimentoAnimal().getTime() != 0 ? animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL) : "";
            // Caso esteja atualizando - caso OBRIGATÓRIO: os campos devem possuir informações diferentes quanto aos dados originais
            if (fotoAnimalAtual == null && etFormRegistroBrinco.getText().toString().equals(animal.getCgdAnimal()) && etFormRegistroNomeAnimal.getText().toString().equals(animal.getNomeAnimal()) && etFormRegistroDataNascimento.getText().toString().equals(dataNascimentoAnimal) && tsFormRegistroGSNovo == null && tvServicosRGDGDObservacaoVps.getText().toString().equals(inspecaoSelecionada.getObservacaoVps())) {
                // Update with nothing changed: there is no new photo or blood grade, and brinco,
                // name, date and VPS text all match the stored values.
                throw new RgdGdException("Preencha e/ou atualize as informações necessárias.");
            } else if (animal.getVpsColetadoAnimal() == 1 && cbFormRegistroVerificaPaternidade.isChecked() && (cbCdServicosRGDGDVpsPai.isChecked() || cbCdServicosRGDGDVpsMae.isChecked())) { //só vai validar os campos se o VPS for coletado
                // Per checked parent, in order: the name is read from the field itself, the
                // spinner must not be at 0, and the registro comes from the committed field set on
                // focus loss. The TextView cast needs servicos_rgdgd_spinner_vps to have a
                // TextView root.
                if (cbCdServicosRGDGDVpsPai.isChecked()) {
                    if (Objects.requireNonNull(etCdServicosRGDGDVpsNomePai.getText()).toString().isEmpty()) { //verifica se o nome do reprodutor está vazio
                        etCdServicosRGDGDVpsNomePai.setError("Digite o nome do reprodutor");
                        throw new RgdGdException("Formulário de VPS incompleto, preencha o nome do reprodutor.");
                    } else if (spinnerReprodutor.getSelectedItemPosition() == 0) { //verifica se o spinner de composição racial do reprodutor está vazio
                        ((TextView) spinnerReprodutor.getSelectedView()).setError("Selecione a composição racial");
                        throw new RgdGdException("Formulário de VPS incompleto, selecione a composição racial do reprodutor.");
                    } else if (registroVpsPai.isEmpty()) { //verifica se o registro vps do reprodutor está vazio
                        etCdServicosRGDGDVpsRegistroPai.setError("Digite o registro do reprodutor");
                        throw new RgdGdException("Formulário de VPS incompleto, preencha o registro do reprodutor.");
                    }
                }

                // Same order as the reproductor: name, then composition, then committed registro.
                if (cbCdServicosRGDGDVpsMae.isChecked()) {
                    if (Objects.requireNonNull(etCdServicosRGDGDVpsNomeMae.getText()).toString().isEmpty()) { //verifica se o nome da matriz está vazio
                        etCdServicosRGDGDVpsNomeMae.setError("Digite o nome da matriz");
                        throw new RgdGdException("Formulário de VPS incompleto, preencha o nome da matriz.");
                    } else if (spinnerMatriz.getSelectedItemPosition() == 0) { //verifica se o spinner de composição racial da matriz está vazio
                        ((TextView) spinnerMatriz.getSelectedView()).setError("Selecione a composição racial");
                        throw new RgdGdException("Formulário de VPS incompleto, selecione a composição racial da matriz.");
                    } else if (registroVpsMae.isEmpty()) { //verifica se o registro vps da matriz está vazio
                        etCdServicosRGDGDVpsRegistroMae.setError("Digite o registro da matriz");
                        throw new RgdGdException("Formulário de VPS incompleto, preencha o registro da matriz.");
                    }
                }

                if (!cbCdServicosRGDGDVpsPai.isChecked() && !cbCdServicosRGDGDVpsMae.isChecked()) {
                    throw new RgdGdException("Formulário de VPS incompleto, preencha os dados necessários do reprodutor e/ou da matriz.");

                }
            }
        } else { // Inspeção sendo registrada
            // Caso seja um novo registro de animal, a opção Salvar só será permitida se pelo menos UM item estiver preenchido
            if (fotoAnimalAtual == null && etFormRegistroBrinco.getText().toString().isEmpty() && etFormRegistroNomeAnimal.getText().toString().isEmpty() && etFormRegistroDataNascimento.getText().toString().isEmpty() && etFormRegistroGS.getText().toString().isEmpty() && etFormRegistroNroParticular.getText().toString().isEmpty() && etFormRegistroObservacao.getText().toString().isEmpty()) {
                // A new record needs at least one filled item: photo, brinco, name, date, blood
                // grade, private number or observation.
                throw new RgdGdException("Preencha as informações necessárias.");
            } else if (cbFormRegistroVerificaPaternidade.isChecked()) {  //só vai validar os campos se o VPS for coletado
                // In a new record the VPS checks depend only on the paternity checkbox, not on the
                // animal's flag.
                if (cbCdServicosRGDGDVpsPai.isChecked()) {
                    if (Objects.requireNonNull(etCdServicosRGDGDVpsNomePai.getText()).toString().isEmpty()) {//verifica se o nome do reprodutor está vazio
                        etCdServicosRGDGDVpsNomePai.setError("Digite o nome do reprodutor");
                        throw new RgdGdException("Formulário de VPS incompleto, preencha o nome do reprodutor.");
                    } else if (spinnerReprodutor.getSelectedItemPosition() == 0) { //verifica se o spinner de composição racial do reprodutor está vazio
                        ((TextView) spinnerReprodutor.getSelectedView()).setError("Selecione a composição racial");
                        throw new RgdGdException("Formulário de VPS incompleto, selecione a composição racial do reprodutor.");
                    } else if (registroVpsPai.isEmpty()) { //verifica se o registro vps do reprodutor está vazio
                        etCdServicosRGDGDVpsRegistroPai.setError("Digite o registro do reprodutor");
                        throw new RgdGdException("Formulário de VPS incompleto, preencha o registro do reprodutor.");
                    }
                }

                if (cbCdServicosRGDGDVpsMae.isChecked()) {
                    if (Objects.requireNonNull(etCdServicosRGDGDVpsNomeMae.getText()).toString().isEmpty()) {//verifica se o nome da matriz está vazio
                        etCdServicosRGDGDVpsNomeMae.setError("Digite o nome da matriz");
                        throw new RgdGdException("Formulário de VPS incompleto, preencha o nome da matriz.");
                    } else if (spinnerMatriz.getSelectedItemPosition() == 0) { //verifica se o spinner de composição racial da matriz está vazio
                        ((TextView) spinnerMatriz.getSelectedView()).setError("Selecione a composição racial");
                        throw new RgdGdException("Formulário de VPS incompleto, selecione a composição racial da matriz.");
                    } else if (registroVpsMae.isEmpty()) { //verifica se o registro vps da matriz está vazio
                        etCdServicosRGDGDVpsRegistroMae.setError("Digite o registro da matriz");
                        throw new RgdGdException("Formulário de VPS incompleto, preencha o registro da matriz.");
                    }
                }

                // With paternity checked, at least one parent box must be checked.
                if (!cbCdServicosRGDGDVpsPai.isChecked() && !cbCdServicosRGDGDVpsMae.isChecked()) {
                    throw new RgdGdException("Formulário de VPS incompleto, preencha os dados necessários do reprodutor e/ou da matriz.");

                }
            }
        }
    }

    private void salvarDadosAnimal() {
        // The previous blood grade is passed with the inspection, and the manager reports success
        // with a message that is shown as a toast.
        inspecaoRGDGDManager.atualizaDadosInspecao(inspecaoSelecionada, idTipoSangueAnterior, new OperationListener<String>() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(FormResenhaActivity.this, result, Toast.LENGTH_SHORT).show();
                final Intent intentRetorno = new Intent();
                intentRetorno.putExtra(CHAVE_RETORNO_INTENTRESENHA, VALUE_RETORNO_INTENTRESENHA);
                setResult(Activity.RESULT_OK, intentRetorno);
                // The VPS values are stored under the inspection's id after the manager succeeds
                // and before the screen closes.
                salvarDadosVps(inspecaoSelecionada.getId(), registroVpsPai, nomeVpsPai, positionReprodutor, registroVpsMae, nomeVpsMae, positionMatriz, observacaoVps);
                FormResenhaActivity.this.finish();
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                // On failure, the animal and inspection are read again from the intent, or created
                // new. Only the observation, photo path and VPS observation are carried over. The
                // VPS checkboxes and cards are also reset from the re-read animal's flag.
                recuperaInspecaoIntent(inspecaoSelecionada.getObsInspecao(), animal.getFotoAnimal(), inspecaoSelecionada.getObservacaoVps());
                Toast.makeText(FormResenhaActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void recuperaInspecaoIntent(String obsInspecao, String fotoAnimal, String observacaoVpsRecuperada) {
        // Extras must exist even for a new animal, or requireNonNull throws. Only the presence of
        // the inspection key selects update mode.
        if (Objects.requireNonNull(getIntent().getExtras()).get(CHAVE_RESENHA_INSPECAOSELECIONADA) != null) {
            inspecaoSelecionada = (Inspecao) getIntent().getExtras().get(CHAVE_RESENHA_INSPECAOSELECIONADA);
            animal = inspecaoSelecionada.getAnimal();

            if (obsInspecao != null) {
                inspecaoSelecionada.setObsInspecao(obsInspecao);
            }

            if (observacaoVpsRecuperada != null) {
                inspecaoSelecionada.setObservacaoVps(observacaoVpsRecuperada);
            }

            if (fotoAnimal != null) {
                animal.setFotoAnimal(fotoAnimal);
            }
        } else {
            animal = new Animal();
            // The new inspection is linked to the new animal and takes the animal's id.
            inspecaoSelecionada = new Inspecao().setAnimal(animal).setIdAnimal(animal.getId());

            if (obsInspecao != null) {
                inspecaoSelecionada.setObsInspecao(obsInspecao);
            }

            if (observacaoVpsRecuperada != null) {
                inspecaoSelecionada.setObservacaoVps(observacaoVpsRecuperada);
            }

            if (fotoAnimal != null) {
                animal.setFotoAnimal(fotoAnimal);
            }
        }

        // Syncs the paternity checkbox and cards with the VPS flag. setChecked notifies only on a
        // real change. From onCreate no listener exists yet. On the save-error path the listener
        // exists, and turning the box off here runs its full VPS reset.
        if (animal.getVpsColetadoAnimal() == 1) {
            cbFormRegistroVerificaPaternidade.setChecked(true);
            cdServicosRGDGDVps.setVisibility(View.VISIBLE);
            cdServicosRGDGDVpsPai.setVisibility(View.VISIBLE);
            cdServicosRGDGDVpsMae.setVisibility(View.VISIBLE);
            tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
        } else {
            cbFormRegistroVerificaPaternidade.setChecked(false);
            cbCdServicosRGDGDVpsPai.setChecked(false);
            cbCdServicosRGDGDVpsMae.setChecked(false);
            cdServicosRGDGDVps.setVisibility(View.GONE);
            cdServicosRGDGDVpsPai.setVisibility(View.GONE);
            cdServicosRGDGDVpsMae.setVisibility(View.GONE);
            tvServicosRGDGDObservacaoVps.setVisibility(View.GONE);
        }
    }

    private boolean isPermissionPreviouslyGranted() {
        // The flag records that the first-grant success dialog was already shown.
        SharedPreferences preferences = getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("camera_permission_granted", false);
    }

    private void setPermissionGranted(boolean granted) {
        SharedPreferences preferences = getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("camera_permission_granted", granted);
        editor.apply();
    }

    // Método para salvar os dados do VPS
    private void salvarDadosVps(long inspecaoId, String registroVpsPai, String nomeVpsPai, int positionReprodutor, String registroVpsMae, String nomeVpsMae, int positionMatriz, String observacaoVps) {
        // Keys are the inspection id plus a suffix, so inspection 42 uses "42_nomePai" and so on.
        // Compositions are stored as spinner indexes, so reordering the array resources changes
        // what a stored index restores.
        SharedPreferences prefs = getSharedPreferences("VPSData", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(inspecaoId + "_registroPai", registroVpsPai);
        editor.putString(inspecaoId + "_nomePai", nomeVpsPai);
        editor.putInt(inspecaoId + "_composicaoRacialPai", positionReprodutor);
        editor.putString(inspecaoId + "_registroMae", registroVpsMae);
        editor.putString(inspecaoId + "_nomeMae", nomeVpsMae);
        editor.putInt(inspecaoId + "_composicaoRacialMae", positionMatriz);
        editor.putString(inspecaoId + "_observacaoVps", observacaoVps);
        editor.apply();
    }

    // Dados sobre parentesco são recuperados com base no id da inspeção
    private void recuperarDadosVps(long inspecaoId) {
        // Missing keys read as "" or 0. A parent is restored only when the inspection's own
        // registration is non-empty, so getRegistroVpsPai, getRegistroVpsMae and getObservacaoVps
        // must not return null.
        SharedPreferences prefs = getSharedPreferences("VPSData", MODE_PRIVATE);
        String registroPaiSalvo = prefs.getString(inspecaoId + "_registroPai", "");
        String nomePaiSalvo = prefs.getString(inspecaoId + "_nomePai", "");
        int composicaoPaiSalva = prefs.getInt(inspecaoId + "_composicaoRacialPai", 0);
        String registroMaeSalvo = prefs.getString(inspecaoId + "_registroMae", "");
        String nomeMaeSalvo = prefs.getString(inspecaoId + "_nomeMae", "");
        int composicaoMaeSalva = prefs.getInt(inspecaoId + "_composicaoRacialMae", 0);
        String observacaoVpsSalva = prefs.getString(inspecaoId + "_observacaoVps", "");

        if (!inspecaoSelecionada.getRegistroVpsPai().isEmpty()) {
            registroVpsPai = registroPaiSalvo;
            nomeVpsPai = nomePaiSalvo;
            cbCdServicosRGDGDVpsPai.setChecked(true);
            etCdServicosRGDGDVpsRegistroPai.setText(registroPaiSalvo);
            etCdServicosRGDGDVpsNomePai.setText(nomePaiSalvo);
            configuraSpinnerReprodutor();
            // The selection is set before atualizarInfosVpsPai installs the listener. The
            // committed composition string comes from that listener, not from this call.
            spinnerReprodutor.setSelection(composicaoPaiSalva);
            spinnerReprodutor.setEnabled(true);
            // Checking the box above fired no listener, because verificaFormularioVps installs
            // them later in onCreate. The card is therefore set up directly here.
            atualizarInfosVpsPai();
        }

        if (!inspecaoSelecionada.getRegistroVpsMae().isEmpty()) {
            registroVpsMae = registroMaeSalvo;
            nomeVpsMae = nomeMaeSalvo;
            cbCdServicosRGDGDVpsMae.setChecked(true);
            etCdServicosRGDGDVpsRegistroMae.setText(registroMaeSalvo);
            etCdServicosRGDGDVpsNomeMae.setText(nomeMaeSalvo);
            configuraSpinnerMatriz();
            spinnerMatriz.setSelection(composicaoMaeSalva);
            spinnerMatriz.setEnabled(true);
            atualizarInfosVpsMatriz();
        }

        // The saved VPS text goes into both the observation field and the VPS label. When the
        // intent carries an inspection, popularCampos runs later in onCreate and replaces the
        // observation field with the inspection's own observation.
        if (!inspecaoSelecionada.getObservacaoVps().isEmpty()) {
            etFormRegistroObservacao.setText(observacaoVpsSalva);
            tvServicosRGDGDObservacaoVps.setText(observacaoVpsSalva);
            tvServicosRGDGDObservacaoVps.setVisibility(View.VISIBLE);
        }
    }
}
