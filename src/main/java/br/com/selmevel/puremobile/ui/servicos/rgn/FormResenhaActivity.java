/*
 * Opens on the Inspecao passed in the intent, fills the form from its animal, then waits for the
 * user. Photo, blood grade, ear tag and VPA swap each come from another activity whose answer
 * arrives in onActivityResult, which updates state such as tsFormRegistroGSNovo, fotoAnimalAtual
 * and vpaTrocada. Saving runs preValidacaoDadosDigitados, copies the fields in preencheProperties
 * and sends the inspection through salvarDadosAnimal. On success the activity finishes with a
 * result that tells the caller to reload. Any failure along the way is shown in an error dialog.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import br.com.selmevel.puremobile.entity.Parametro;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.exceptions.RgnException;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoRGNManager;
import br.com.selmevel.puremobile.ui.componentes.graudesangue.ListaGraudeSangueActivity;
import br.com.selmevel.puremobile.ui.utils.CaptureBrinco;
import br.com.selmevel.puremobile.ui.utils.Crop;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Resenha form of an RGN inspection: shows the animal and its parents, and lets the inspector set
 * photo, blood grade, ear tag (CGN), sex, observation, the mother's VAR explanation, urgency,
 * paternity check (VPA collected), the RGD request and the VPA swap. Saving marks the inspection AC
 * and hands it to InspecaoRGNManager, whose refusals are shown and nothing is saved.
 */
public class FormResenhaActivity extends AppCompatActivity {

    /**
     * Intent extra holding the Inspecao to work on; a caller has to set it, because onCreate uses
     * it straight away.
     */
    public static final String CHAVE_RESENHA_INSPECAOSELECIONADA = "inspecaoResenha";
    /**
     * Key and value put in the result intent both after a save and after a VPA swap, so the caller
     * knows to reload its list.
     */
    public static final String CHAVE_RETORNO_INTENTRESENHA = "retornoResenha";
    public static final String VALUE_RETORNO_INTENTRESENHA = "resenha";
    /**
     * RGD requested along with the RGN. Read by InspecaoRGNBusiness.atualizaDadosInspecao, so it is
     * set from the checkbox before each save.
     */
    public static boolean infoCheckSolicit = false;

    /**
     * Parametro id whose value is the minimum age in months for offering the RGD request; a value
     * that does not parse as an integer leaves the minimum at 0.
     */
    private static final String ID_PARAMETRO_TEMPO_MINIMO_RGD = "TEMPO MINIMO REGISTRO DEFINITIVO";
    /**
     * Must differ from 9162, 6709 and IntentIntegrator.REQUEST_CODE, because onActivityResult tests
     * each code in turn.
     */
    private static final int CODIGO_RETORNO_GRAU_DE_SANGUE = 0b101001;
    /**
     * Request code for ListaInspecoesTrocaVpaActivity; it is bound by the same rule as the blood
     * grade code.
     */
    private static final int CODIGO_RETORNO_TROCA_VPA = 0b101010;
    /**
     * Request code of the camera permission prompt, checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 0b110011;

    /**
     * Taken from inspecaoSelecionada in onCreate; preencheProperties writes the form's edits into
     * it.
     */
    private Animal animal;
    private Inspecao inspecaoSelecionada;
    private AnimalManager animalManager;
    private InspecaoRGNManager inspecaoRGNManager;
    /**
     * Blood grade picked in ListaGraudeSangueActivity when it differs from the stored one; null
     * means keep the stored grade, and only a non-null value is written to the animal on save.
     */
    private TipoSangue tsFormRegistroGSNovo;
    /**
     * fotoAnimalInicial is the stored photo once loaded, fotoAnimalAtual the latest captured or
     * cropped picture; either being set lets a tap open the photo full size.
     */
    private Bitmap fotoAnimalAtual, fotoAnimalInicial;
    /**
     * Path of the last saved crop, put back on the animal when a later crop is cancelled.
     */
    private String fotoTemporaria;
    /**
     * True only when hasVARMae answered true; it makes the VAR explanation required and copied
     * into the inspection on save.
     */
    private boolean possuiVARMae = false;
    /**
     * Set once a VPA swap returns; from then on the animal counts as having no VPA pendency.
     */
    private boolean vpaTrocada = false;

    @BindView(R.id.iv_servicos_rgn_formregistro_fotoanimal)
    protected RoundedImageView rivFormRegistroFoto;
    @BindView(R.id.iv_servicos_rgn_formregistro_status)
    protected ImageView ivFormRegistroStatus;
    @BindView(R.id.fab_servicos_rgn_formregistro_camera)
    protected FloatingActionButton fabFormRegistroCamera;
    @BindView(R.id.til_servicos_rgn_formregistro_explicacaoinspecao)
    protected TextInputLayout tilFormRegistroVARMae;
    @BindView(R.id.tiet_servicos_rgn_formregistro_explicacaoinspecao)
    protected EditText tietFormRegistroExplicacaoVARMae;
    @BindView(R.id.tv_servicos_rgn_formregistro_nomeanimal)
    protected TextView tvFormRegistroNomeAnimal;
    @BindView(R.id.tv_servicos_rgn_formregistro_nroparticular)
    protected TextView tvFormRegistroNroParticular;
    @BindView(R.id.tv_servicos_rgn_formregistro_receptora)
    protected TextView tvFormRegistroReceptora;
    @BindView(R.id.tv_servicos_rgn_formregistro_enunciadoreceptora)
    protected TextView tvFormRegistroEnunciadoReceptora;
    @BindView(R.id.tv_servicos_rgn_formregistro_datanascimentoanimal)
    protected TextView tvFormRegistroDataNascimento;
    @BindView(R.id.tv_servicos_rgn_formregistro_idadeanimalapto)
    protected TextView tvFormRegistroIdade;
    @BindView(R.id.tv_servicos_rgn_formregistro_pendencia_vpa)
    protected TextView tvFormRegistroVPA;
    @BindView(R.id.tv_servicos_rgn_formregistro_nomepai)
    protected TextView tvFormRegistroNomePai;
    @BindView(R.id.tv_servicos_rgn_formregistro_rgdpai)
    protected TextView tvFormRegistroRGDPai;
    @BindView(R.id.tv_servicos_rgn_formregistro_nroparticularpai)
    protected TextView tvFormRegistroNroParticularPai;
    @BindView(R.id.tv_servicos_rgn_formregistro_composicaoracial_pai)
    protected TextView tvFormRegistroGSPai;
    @BindView(R.id.tv_servicos_rgn_formregistro_nomemae)
    protected TextView tvFormRegistroNomeMae;
    @BindView(R.id.tv_servicos_rgn_formregistro_rgdmae)
    protected TextView tvFormRegistroRGDMae;
    @BindView(R.id.tv_servicos_rgn_formregistro_nroparticularmae)
    protected TextView tvFormRegistroNroParticularMae;
    @BindView(R.id.tv_servicos_rgn_formregistro_composicaoracial_mae)
    protected TextView tvFormRegistroGSMae;
    @BindView(R.id.ib_servicos_rgn_formregistro_Brinco_picker)
    protected ImageButton FormRGNRegistroBrincoPicker;
    @BindView(R.id.rb_servicos_rgn_formregistro_sexofemea)
    protected RadioButton rbFormRegistroSexoFemea;
    @BindView(R.id.rb_servicos_rgn_formregistro_sexomacho)
    protected RadioButton rbFormRegistroSexoMacho;
    @BindView(R.id.tiet_servicos_rgn_formregistro_composicaoracial)
    protected EditText tietFormRegistroGS;
    @BindView(R.id.tiet_servicos_rgn_formregistro_brinco)
    protected EditText tietFormRegistroBrinco;
    @BindView(R.id.tv_servicos_rgn_animal_solicitacao_rgd)
    protected TextView tvFormRegistroSolicitacaoRGD;
    @BindView(R.id.cb_servicos_rgn_formregistro_solicitacao_rgd)
    protected CheckBox cbFormRegistroSolicitacaoRGD;
    @BindView(R.id.ib_servicos_rgn_formregistro_composicaoracial_cancel)
    protected ImageButton ibFormRegistroGSCancel;
    @BindView(R.id.tiet_servicos_rgn_formregistro_observacao)
    protected EditText tietFormRegistroObservacao;
    @BindView(R.id.tv_servicos_rgn_formregistro_verificapaternidade)
    protected TextView tvFormRegistroVerificaPaternidade;
    @BindView(R.id.cb_servicos_rgn_formregistro_verificapaternidade)
    protected CheckBox cbFormRegistroVerificaPaternidade;
    @BindView(R.id.cb_servicos_rgn_formregistro_urgencia)
    protected CheckBox cbFormRegistroUrgenciaImpressao;
    @BindView(R.id.bt_servicos_rgn_formregistro_salvar)
    protected Button btFormRegistroSalvar;
    @BindView(R.id.bt_servicos_rgn_formregistro_trocavpa)
    protected Button btnTrocarVpa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, which looks up every bound view in it.
        setContentView(configuraVistaAdequada());
        ButterKnife.bind(this);

        animalManager = new AnimalManager(this);
        inspecaoRGNManager = new InspecaoRGNManager(this);

        // Its animal is used throughout the form.
        inspecaoSelecionada = (Inspecao) getIntent().getSerializableExtra(CHAVE_RESENHA_INSPECAOSELECIONADA);
        animal = inspecaoSelecionada.getAnimal();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(vazio(animal.getNomeAnimal()) ? "ANIMAL" : animal.getNomeAnimal());
        }

        tietFormRegistroBrinco.setFilters(new InputFilter[]{new InputFilter.AllCaps()}); // força a entrada em caixa alta
        // The observation and the VAR explanation get the same upper-case filter; setFilters
        // replaces any filters set in the layout.
        tietFormRegistroObservacao.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        tietFormRegistroExplicacaoVARMae.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Fields are filled before the listeners are attached, so the initial setChecked on the
        // RGD box does not fire its listener.
        popularCampos();
        configuraListeners();
    }

    private int configuraVistaAdequada() {
        // Both layouts must hold every bound id, because ButterKnife fails on a missing view.
        return InterfaceUtil.isTablet(this)
                ? R.layout.servicos_rgn_formregistro_activity
                : R.layout.servicos_rgn_formregistro_activity_celular;
    }

    private static boolean vazio(String valor) {
        // Treats the literal text "null" like a null or empty value, since the VPA swap itself
        // stores "null" to clear a pendency; for example vazio("null") is true and vazio(" ") is
        // false.
        return valor == null || valor.equals("null") || valor.isEmpty();
    }

    /**
     * Used for read-only labels: for example textoOuTraco("null") and textoOuTraco(null) both give
     * " - ".
     */
    private static String textoOuTraco(String valor) {
        return vazio(valor) ? " - " : valor;
    }

    private void popularCampos() {
        // Foto: the default icon first, replaced by the stored photo once loaded.
        rivFormRegistroFoto.setImageBitmap(AnimalBusiness.getIconeBitmapGrande(this));
        // The listener replaces the icon only on success; on error the default icon stays.
        if (!vazio(animal.getFotoAnimal())) {
            animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap foto) {
                    // Kept so that a tap on the photo can open it full size.
                    fotoAnimalInicial = foto;
                    rivFormRegistroFoto.setImageBitmap(fotoAnimalInicial);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Log.i("formResenhaRGN", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                }
            });
        }
        // The status badge is drawn from the inspection and brought to the front so it sits over
        // the photo.
        ivFormRegistroStatus.setBackground(animalManager.getStatusTextDrawable(inspecaoSelecionada));
        ivFormRegistroStatus.bringToFront();

        // Informações do animal
        tvFormRegistroNomeAnimal.setText(textoOuTraco(animal.getNomeAnimal()));
        tvFormRegistroNroParticular.setText(textoOuTraco(animal.getNumeroParticularAnimal()));
        // Both the receptora value and its label are hidden when there is none.
        boolean temReceptora = !vazio(animal.getReceptoraAnimal());
        tvFormRegistroReceptora.setText(temReceptora ? animal.getReceptoraAnimal() : "");
        tvFormRegistroReceptora.setVisibility(temReceptora ? View.VISIBLE : View.GONE);
        tvFormRegistroEnunciadoReceptora.setVisibility(temReceptora ? View.VISIBLE : View.GONE);
        // A date whose time is 0 counts as no birth date, like null; both show " - " and give an
        // age of 0 months.
        boolean temNascimento = animal.getDataNascimentoAnimal() != null && animal.getDataNascimentoAnimal().getTime() != 0;
        tvFormRegistroDataNascimento.setText(temNascimento ? animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL) : " - ");
        tvFormRegistroIdade.setText(temNascimento ? getMesesAnimal() + " meses" : " - ");

        // Pai e mãe
        tvFormRegistroNomePai.setText(textoOuTraco(animal.getNomePai()));
        tvFormRegistroRGDPai.setText(textoOuTraco(animal.getRegistroPai()));
        tvFormRegistroNroParticularPai.setText(textoOuTraco(animal.getNumeroParticularPai()));
        tvFormRegistroGSPai.setText(textoOuTraco(animal.getSanguePai()));
        tvFormRegistroNomeMae.setText(textoOuTraco(animal.getNomeMae()));
        tvFormRegistroRGDMae.setText(textoOuTraco(animal.getRegistroMae()));
        tvFormRegistroNroParticularMae.setText(textoOuTraco(animal.getNumeroParticularMae()));
        tvFormRegistroGSMae.setText(textoOuTraco(animal.getSangueMae()));

        // Dados editáveis
        tietFormRegistroBrinco.setText(vazio(animal.getCgnAnimal()) ? "" : animal.getCgnAnimal());
        tietFormRegistroGS.setText(vazio(animal.getIdTipoSangue()) ? "" : animal.getIdTipoSangue());
        ibFormRegistroGSCancel.setVisibility(View.GONE);
        // The radio buttons follow the stored sex code; when it matches neither, both stay
        // unchecked and preValidacaoDadosDigitados will demand a choice.
        rbFormRegistroSexoFemea.setChecked(Sexo.FEMEA.getSiglaSexo().equals(animal.getSexoAnimal()));
        rbFormRegistroSexoMacho.setChecked(Sexo.MACHO.getSiglaSexo().equals(animal.getSexoAnimal()));
        // An empty or "null" observation is replaced by "" in the inspection itself, so the text
        // "null" is never shown or saved back.
        if (vazio(inspecaoSelecionada.getObsInspecao())) {
            inspecaoSelecionada.setObsInspecao("");
        }
        tietFormRegistroObservacao.setText(inspecaoSelecionada.getObsInspecao());
        // The urgency box is ticked only when the inspection type is the RGNURGENTE id.
        cbFormRegistroUrgenciaImpressao.setChecked(String.valueOf(TipoInspecao.Values.RGNURGENTE).equals(inspecaoSelecionada.getIdTipo()));

        // VAR da mãe: the explanation is asked only when the mother has an open VAR.
        inspecaoRGNManager.hasVARMae(animal, new OperationListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                possuiVARMae = result != null && result;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                possuiVARMae = false;
            }
        });
        tilFormRegistroVARMae.setVisibility(possuiVARMae ? View.VISIBLE : View.GONE);
        tietFormRegistroExplicacaoVARMae.setText(vazio(inspecaoSelecionada.getExplicacaoInspecao()) ? "" : inspecaoSelecionada.getExplicacaoInspecao());

        // Solicitação de RGD: offered from the minimum age in months kept in Parametro.
        Parametro tempoMinimo = inspecaoRGNManager.getParametroFromId(ID_PARAMETRO_TEMPO_MINIMO_RGD);
        int mesesMinimos = 0;
        try {
            // A null parameter throws here as well and is caught below, leaving the minimum at 0.
            mesesMinimos = Integer.parseInt(tempoMinimo.getValorParametro());
        } catch (Exception e) {
            Log.i("formResenhaRGN", "Tempo mínimo do registro definitivo não encontrado: " + e.getMessage());
        }
        // For example, with a minimum of 20 an animal of 19 months gets no checkbox and one of 20
        // gets it; with the minimum at 0, an age of 0 months already qualifies.
        boolean aptoRGD = getMesesAnimal() >= mesesMinimos;
        tvFormRegistroSolicitacaoRGD.setVisibility(aptoRGD ? View.VISIBLE : View.GONE);
        cbFormRegistroSolicitacaoRGD.setVisibility(aptoRGD ? View.VISIBLE : View.GONE);
        // An RGD already requested left the CGD filled.
        cbFormRegistroSolicitacaoRGD.setChecked(aptoRGD && !vazio(animal.getCgdAnimal()));
        // Set by hand, because the change listener is only attached later in configuraListeners.
        infoCheckSolicit = cbFormRegistroSolicitacaoRGD.isChecked();

        atualizaVPA();
    }

    private int getMesesAnimal() {
        // Without a birth date the age is 0 months, which still passes a minimum of 0.
        if (animal.getDataNascimentoAnimal() == null || animal.getDataNascimentoAnimal().getTime() == 0) {
            return 0;
        }
        // The month count comes back as text and is parsed here.
        return Integer.parseInt(animal.getDataNascimentoAnimal().getMonthsBetween());
    }

    private boolean possuiPendenciaVPA() {
        // A swap ends the pendency even though the field is also cleared; otherwise any pendency
        // text that vazio does not treat as empty counts.
        return !vpaTrocada && !vazio(animal.getPendenciaVPA());
    }

    /**
     * Shows the VPA/VPS/FCT state. The paternity check only applies to an animal with such a
     * pendency, and the swap only to an open VPA.
     */
    private void atualizaVPA() {
        if (possuiPendenciaVPA()) {
            // A closed pendency shows in the primary color and an open one in the danger color.
            boolean fechado = animal.isHasVPAFechado();
            tvFormRegistroVPA.setText(animal.getPendenciaVPA() + (fechado ? " fechado" : " em aberto"));
            tvFormRegistroVPA.setTextColor(ContextCompat.getColor(this, fechado ? R.color.colorPrimary : R.color.colorDanger));
            tvFormRegistroVerificaPaternidade.setVisibility(View.VISIBLE);
            cbFormRegistroVerificaPaternidade.setVisibility(View.VISIBLE);
            // The box mirrors the stored flag, where 1 means collected.
            cbFormRegistroVerificaPaternidade.setChecked(animal.getVpaColetadoAnimal() == 1);
            // For example, an open VPA shows the swap button, while a closed VPA or any other open
            // pendency does not.
            btnTrocarVpa.setVisibility(!fechado && "VPA".equals(animal.getPendenciaVPA()) ? View.VISIBLE : View.GONE);
        } else {
            // After a swap the label keeps the transfer text set in onActivityResult instead of
            // the default text.
            if (!vpaTrocada) {
                tvFormRegistroVPA.setText("Sem pendência de VPA");
            }
            tvFormRegistroVPA.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvFormRegistroVerificaPaternidade.setVisibility(View.GONE);
            cbFormRegistroVerificaPaternidade.setVisibility(View.GONE);
            // Reset so the hidden box does not keep an old tick.
            cbFormRegistroVerificaPaternidade.setChecked(false);
            btnTrocarVpa.setVisibility(View.GONE);
        }
    }

    private void configuraListeners() {
        fabFormRegistroCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every permission of this Android level is granted the picker opens at once;
                // otherwise the same set that checarPermissoes tests is requested, and
                // onRequestPermissionsResult opens the picker once camera access is granted.
                if (checarPermissoes()) {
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

        rivFormRegistroFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens only when a photo was loaded or taken; the viewer gets the animal with
                    // its photo URI set.
                    if (fotoAnimalInicial != null || fotoAnimalAtual != null) {
                        // A local photo path wins over the MediaStore copy.
                        animal.setFotoAnimalUri(!vazio(animal.getFotoAnimal()) ? Uri.parse(animal.getFotoAnimal()) : Uri.parse(animal.getCaminhoFotoUri()));
                        Intent intent = new Intent(FormResenhaActivity.this, FotoVisualizacaoActivity.class);
                        intent.putExtra(FotoVisualizacaoActivity.CHAVE_INTENT_VISUALIZACAOFOTO, (Parcelable) animal);
                        startActivity(intent);
                    } else {
                        Toast.makeText(FormResenhaActivity.this, "Nenhuma imagem para ampliar", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(FormResenhaActivity.this, "Erro ao ampliar imagem", Toast.LENGTH_SHORT).show();
                }
            }
        });

        FormRGNRegistroBrincoPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator integrator = new IntentIntegrator(FormResenhaActivity.this);
                // Only one-dimensional barcodes are read; the answer arrives in onActivityResult
                // under IntentIntegrator.REQUEST_CODE.
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                integrator.setPrompt("Aproxime o Dispositivo do cód de Barras do Brinco\nPara Usar o flash use os botões de + Volume ");
                integrator.setBeepEnabled(true);
                integrator.setOrientationLocked(true);
                // CaptureBrinco is used as the scanning screen in place of the library's default
                // one.
                integrator.setCaptureActivity(CaptureBrinco.class);
                integrator.addExtra("SCAN_CAMERA_ID", 0);
                integrator.addExtra("SCAN_MODE", "ONE_D_MODE");
                integrator.addExtra("SCAN_CAMERA", "autofocus");
                integrator.initiateScan();
            }
        });

        tietFormRegistroGS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen grade comes back under CODIGO_RETORNO_GRAU_DE_SANGUE.
                startActivityForResult(new Intent(FormResenhaActivity.this, ListaGraudeSangueActivity.class), CODIGO_RETORNO_GRAU_DE_SANGUE);
            }
        });

        ibFormRegistroGSCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes a picked grade: the field goes back to the stored grade and the pending
                // one is dropped, so saving keeps the stored value.
                tietFormRegistroGS.setText(vazio(animal.getIdTipoSangue()) ? "" : animal.getIdTipoSangue());
                tsFormRegistroGSNovo = null;
                ibFormRegistroGSCancel.setVisibility(View.GONE);
            }
        });

        cbFormRegistroSolicitacaoRGD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept in step with the box, though preencheProperties sets it again from the box
                // and its visibility before saving.
                infoCheckSolicit = isChecked;
            }
        });

        btFormRegistroSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation, copying and saving all run from preencheProperties, and every
                // failure there ends in a dialog.
                preencheProperties();
            }
        });
    }

    /**
     * Opens the VPA swap list with the animals of the same age band. The result means the VPA has
     * already moved to the chosen animal.
     */
    @OnClick(R.id.bt_servicos_rgn_formregistro_trocavpa)
    public void onClickBtnVpa(View view) {
        Intent intent = new Intent(this, ListaInspecoesTrocaVpaActivity.class);
        // The age is sent as text, using the same month count as the RGD rule.
        intent.putExtra(ListaInspecoesTrocaVpaActivity.EXTRA_MESES_ANIMAL, String.valueOf(getMesesAnimal()));
        intent.putExtra(ListaInspecoesTrocaVpaActivity.EXTRA_CODIGO_ANIMAL_ORIGINAL, animal.getId());
        startActivityForResult(intent, CODIGO_RETORNO_TROCA_VPA);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow goes through the same leave confirmation as the Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves at once: only the yes button finishes, and no just closes the dialog,
        // keeping all unsaved edits.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.st_servicos_rgn_titulo_alerta))
                .setMessage(getString(R.string.st_servicos_rgn_mensagem_voltar))
                .setPositiveButton(getString(R.string.st_servicos_rgn_alerta_sim), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.st_servicos_rgn_alerta_nao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODIGO_RETORNO_GRAU_DE_SANGUE) {
            // Any other result code, or a missing intent, counts as no pick and only shows a
            // message.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Picking the stored grade does not count as a change.
                tsFormRegistroGSNovo = (TipoSangue) data.getSerializableExtra(ListaGraudeSangueActivity.RESULT_GRAUSANGUE);
                // With no stored grade, any pick counts as a change and shows the undo button.
                if (animal.getIdTipoSangue() == null || !tsFormRegistroGSNovo.getId().equals(animal.getIdTipoSangue())) {
                    tietFormRegistroGS.setText(tsFormRegistroGSNovo.getId());
                    ibFormRegistroGSCancel.setVisibility(View.VISIBLE);
                    ibFormRegistroGSCancel.bringToFront();
                } else {
                    tsFormRegistroGSNovo = null;
                }
            } else {
                Toast.makeText(this, "Nenhum Grau de Sangue selecionado para esse Animal!", Toast.LENGTH_SHORT).show();
            }
        }

        // This code is answered with the picked image's URI; only a successful result goes on to
        // cropping.
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            capturaFotoOriginal(Crop.getImageUri(getApplicationContext(), resultCode, data));
        }

        // Every result of this code goes to capturaFotoRecortada, which tells success, cancel and
        // 404 apart itself.
        if (requestCode == 6709) {
            capturaFotoRecortada(resultCode, data);
        }

        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // A cancelled scan gives null contents and lands in the else branch with the warning.
            if (result != null && result.getContents() != null) {
                // Dashes are stripped from the scanned text before it fills the ear tag field.
                tietFormRegistroBrinco.setText(result.getContents().replaceAll("-", ""));
            } else {
                Toast.makeText(this, "Não foi possível ler o Brinco", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == CODIGO_RETORNO_TROCA_VPA && resultCode == RESULT_OK && data != null) {
            // The swap list returns the destination inspection under RESULT_INSPECAO.
            Inspecao inspecaoDestino = (Inspecao) data.getSerializableExtra(ListaInspecoesTrocaVpaActivity.RESULT_INSPECAO);
            // The destination name falls back to "" when no inspection or animal came back, and to
            // " - " when the name is empty.
            String destino = inspecaoDestino != null && inspecaoDestino.getAnimal() != null ? textoOuTraco(inspecaoDestino.getAnimal().getNomeAnimal()) : "";
            vpaTrocada = true;
            // The pendency is set to the text "null" so that vazio treats it as empty, and the
            // collected flag goes back to 0.
            animal.setPendenciaVPA("null").setVpaColetadoAnimal(0);
            // Set before atualizaVPA, which leaves the label alone once vpaTrocada is true.
            tvFormRegistroVPA.setText("VPA transferida para " + destino);
            atualizaVPA();
            // The swap is already saved, so the list must reload even if this form is left.
            Intent retorno = new Intent();
            retorno.putExtra(CHAVE_RETORNO_INTENTRESENHA, VALUE_RETORNO_INTENTRESENHA);
            setResult(RESULT_OK, retorno);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for other request codes, or ones that arrive while the activity is closing, are
        // ignored.
        if (requestCode != REQUEST_PERMISSION_CAMERA || isFinishing() || isDestroyed()) {
            return;
        }
        // Only the first result is tested, which is the camera, as it comes first in each request
        // array.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Crop.pickImage(this);
        } else {
            // Denied for good: OK opens the app settings, where it can still be granted.
            final boolean negadaDeVez = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            new CustomDialog(this)
                    .setMessage("Permissão de câmera não concedida. Sem ela não é possível fotografar o animal.", 0)
                    .withOkButton(new OperationListener<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            if (negadaDeVez) {
                                // The settings intent points at this app's own details page by its
                                // package name.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Needs the camera plus the storage or media permission of the running Android level:
     * READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE from Android 10, and both storage
     * permissions below that. These match the arrays requested by the camera button.
     */
    private boolean checarPermissoes() {
        boolean camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return camera && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return camera && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return camera
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void capturaFotoOriginal(Uri imagemUri) {
        // Try-with-resources closes the stream even when decoding or starting the crop fails.
        try (InputStream inputStream = getContentResolver().openInputStream(imagemUri)) {
            Drawable drawable = Drawable.createFromStream(inputStream, imagemUri.toString());
            // The cast expects a bitmap drawable; a null or other drawable throws, and the catch
            // below only logs it.
            fotoAnimalAtual = ((BitmapDrawable) drawable).getBitmap();
            // The full-size picture is saved before cropping.
            salvarFotoCapturadaOrRecortada(false);
            // The crop writes to a file named cropped in the external cache, shared through the
            // app's FileProvider authority. The output is held to at most 1800 by 1040 pixels at a
            // 173:100 aspect, so for example a 1730 by 1000 crop fits both.
            Crop.of(imagemUri, FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".br.com.selmevel.puremobile.provider",
                            new File(getExternalCacheDir(), "cropped")))
                    .withMaxSize(1800, 1040).withAspect(173, 100)
                    .start(this);
        } catch (Exception e) {
            // Any failure stops before cropping and is only logged; the form keeps its earlier
            // photo.
            e.printStackTrace();
            Log.i("formResenhaRGN", "Erro Inicialização: " + e.getMessage());
        }
    }

    private void capturaFotoRecortada(int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                // The cropped bitmap replaces the full-size one as the current photo.
                fotoAnimalAtual = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(data));
                // The MediaStore copy's URI is what the business uploads after saving.
                String imagemSalva = MediaStore.Images.Media.insertImage(getContentResolver(), fotoAnimalAtual, "IMG_" + Calendar.getInstance().getTime(), null);
                // insertImage returns null when the insert fails; the earlier URI is then kept.
                if (imagemSalva != null) {
                    animal.setCaminhoFotoUri(imagemSalva);
                }
                rivFormRegistroFoto.setImageBitmap(fotoAnimalAtual);
                // Saved as the small version, so its path also becomes fotoTemporaria.
                salvarFotoCapturadaOrRecortada(true);
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel the manager's delete runs first; only when it succeeds does the last
                // cropped path, if any, go back on the animal and the current photo get cleared.
                animalManager.deletarFotoAnimal(animal, new OperationListener<Animal>() {
                    @Override
                    public void onSuccess(Animal animalNovo) {
                        if (fotoTemporaria != null) {
                            animal.setFotoAnimal(fotoTemporaria);
                        }
                        fotoAnimalAtual = null;
                        Toast.makeText(getApplicationContext(), "Captura cancelada pelo usuário!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Captura cancelada pelo usuário, porém ocorreu um erro ao excluir a foto tirada!", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (resultCode == 404) {
                Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.i("formResenhaRGN", "Erro Carregamento: " + e.getMessage());
        }
    }

    /**
     * isMini false saves the full-size capture and true saves the crop; either way the saved path
     * becomes the animal's photo, and only a crop's path is also kept as fotoTemporaria.
     */
    private void salvarFotoCapturadaOrRecortada(final boolean isMini) {
        animalManager.salvarFotoAnimal(fotoAnimalAtual, animal, isMini, new OperationListener<File>() {
            @Override
            public void onSuccess(File result) {
                animal.setFotoAnimal(result.getAbsolutePath());
                if (isMini) {
                    fotoTemporaria = result.getAbsolutePath();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.i("formResenhaRGN", "Erro ao salvar foto. " + e.getMessage());
            }
        });
    }

    private void preValidacaoDadosDigitados() throws RgnException {
        // Both checks run before anything is written, so a refusal leaves the animal and the
        // inspection as they were.
        if (!rbFormRegistroSexoFemea.isChecked() && !rbFormRegistroSexoMacho.isChecked()) {
            throw new RgnException("Selecione o sexo do animal");
        }
        // An explanation of only whitespace counts as missing; the field shows its own error as
        // well as the dialog.
        if (possuiVARMae && tietFormRegistroExplicacaoVARMae.getText().toString().trim().isEmpty()) {
            tietFormRegistroExplicacaoVARMae.setError("Explique a VAR da mãe");
            throw new RgnException("A mãe possui VAR: digite a explicação para resenhar este animal");
        }
    }

    /**
     * Copies the form into the animal and the inspection (status AC, dated today) and saves. The
     * business validates blood grade, ear tag, its uniqueness and the age rule.
     */
    private void preencheProperties() {
        try {
            preValidacaoDadosDigitados();
            // The trimmed ear tag serves as the CGN and, with an RGD request, as the CGD too.
            String brinco = tietFormRegistroBrinco.getText().toString().trim();

            animal.setCgnAnimal(brinco)
                    .setSexoAnimal(rbFormRegistroSexoMacho.isChecked() ? Sexo.MACHO.getSiglaSexo() : Sexo.FEMEA.getSiglaSexo())
                    .setVpaColetadoAnimal(possuiPendenciaVPA() && cbFormRegistroVerificaPaternidade.isChecked() ? 1 : 0);
            if (tsFormRegistroGSNovo != null) {
                animal.setIdTipoSangue(tsFormRegistroGSNovo.getId());
            }

            // The RGD request gives the animal its definitive register on the same ear tag; the
            // business then sets the CGN+CGD type from sex and blood grade.
            infoCheckSolicit = cbFormRegistroSolicitacaoRGD.getVisibility() == View.VISIBLE && cbFormRegistroSolicitacaoRGD.isChecked();
            // Without the request, the CGD is set to an empty string.
            animal.setCgdAnimal(infoCheckSolicit ? brinco : "");

            // The AC status object is set on the inspection and its id is also copied to idStatus,
            // so the two fields agree.
            StatusInspecao statusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.AC));
            inspecaoSelecionada.setStatusInspecao(statusInspecao)
                    .setIdStatus(statusInspecao.getId())
                    .setDataInspecao(new CustomDate())
                    .setObsInspecao(tietFormRegistroObservacao.getText().toString())
                    .setIdTipo(String.valueOf(cbFormRegistroUrgenciaImpressao.isChecked() ? TipoInspecao.Values.RGNURGENTE : TipoInspecao.Values.RGN));
            // The explanation is only copied when the mother has a VAR; otherwise the inspection
            // keeps what it had.
            if (possuiVARMae) {
                inspecaoSelecionada.setExplicacaoInspecao(tietFormRegistroExplicacaoVARMae.getText().toString());
            }
            salvarDadosAnimal();
        } catch (Throwable e) {
            e.printStackTrace();
            mostrarErro(e.getMessage());
        }
    }

    private void salvarDadosAnimal() {
        // Disabled while the save runs so a second tap cannot send it twice; it is enabled again
        // only on error, since success finishes the activity.
        btFormRegistroSalvar.setEnabled(false);
        inspecaoRGNManager.atualizaDadosInspecao(inspecaoSelecionada, new OperationListener<String>() {
            @Override
            public void onSuccess(String result) {
                // The manager's success text is shown before the activity closes with the reload
                // result.
                Toast.makeText(FormResenhaActivity.this, result, Toast.LENGTH_SHORT).show();
                Intent intentRetorno = new Intent();
                intentRetorno.putExtra(CHAVE_RETORNO_INTENTRESENHA, VALUE_RETORNO_INTENTRESENHA);
                setResult(Activity.RESULT_OK, intentRetorno);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                btFormRegistroSalvar.setEnabled(true);
                // Refusals from the manager arrive here and their message is shown; a null message
                // falls back to the generic text in mostrarErro.
                mostrarErro(e.getMessage());
            }
        });
    }

    private void mostrarErro(String mensagem) {
        // No dialog once the activity is closing, as there is no window left to hold it.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        new CustomDialog(this)
                .setMessage(mensagem == null ? "Não foi possível salvar a resenha" : mensagem, 0)
                .withOkButton(null)
                .show();
    }
}
