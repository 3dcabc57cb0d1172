/*
 * Edits the animal and inspection carried by an Inspecao intent extra, or a blank new pair when
 * the extra is absent, and saves them through InspecaoRFManager. onCreate loads the pair with
 * recuperaInspecaoIntent and fills the fields with popularCampos. It then wires the listeners: a
 * birth-date field that inserts slashes as you type, a date picker, a blood-type picker launched
 * for result, and undo buttons that restore the stored values. Saving runs
 * preValidacaoDadosDigitados, copies the fields into the shared animal and inspecaoSelecionada
 * objects in preencheProperties, then calls salvarDadosAnimal, which returns RESULT_OK with a
 * marker extra on success. The same validation decides whether leaving the screen asks for
 * confirmation.
 */
package br.com.selmevel.puremobile.ui.servicos.rf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.exceptions.RfException;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoRFManager;
import br.com.selmevel.puremobile.ui.componentes.graudesangue.ListaGraudeSangueActivity;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FormResenhaActivity extends AppCompatActivity {

    /**
     * Intent extra key holding the Inspecao to edit; when it is absent the form works on a fresh
     * Animal and Inspecao and popularCampos is skipped.
     */
    public static final String CHAVE_RESENHA_INSPECAOSELECIONADA = "inspecaoResenha";
    /**
     * Extra key and value put on the result intent after a successful save, so the caller can tell
     * this form's result from other forms' results.
     */
    public static final String CHAVE_RETORNO_INTENTRESENHA = "retornoResenha";
    public static final String VALUE_RETORNO_INTENTRESENHA = "resenha";

    /**
     * Request code that onActivityResult matches to recognise the blood-type picker's answer.
     */
    private static final int CODIGO_RETORNO_GRAU_DE_SANGUE = 41;
    /**
     * Blood-type ids sent to ListaGraudeSangueActivity under the extra key filtroGrauDeSangue.
     */
    private ArrayList<String> listaGrauDeSangue = new ArrayList<>();
    private Inspecao inspecaoSelecionada;
    private String pelagensTipoSangue;
    /**
     * Blood type picked in this session that differs from the animal's; null means no change,
     * which preValidacaoDadosDigitados and preencheProperties both rely on.
     */
    private TipoSangue tsFormRegistroGSNovo;
    private AnimalManager animalManager;
    private Animal animal;
    private InspecaoRFManager inspecaoRFManager;
    /**
     * Last DEL key-down seen by the date field; while it is set, afterTextChanged skips slash
     * insertion, and it is cleared there so only the deletion's own text change is affected.
     */
    private KeyEvent evento;

    @BindView(R.id.iv_servicos_rf_formregistro_status)
    protected ImageView ivFormRegistroStatus;
    @BindView(R.id.tiet_servicos_rf_formregistro_brinco)
    protected EditText etFormRegistroBrinco;
    @BindView(R.id.tiet_servicos_rf_formregistro_composicaoracial)
    protected EditText etFormRegistroGS;
    @BindView(R.id.tiet_servicos_rf_formregistro_datanascimento)
    protected EditText etFormRegistroDataNascimento;
    @BindView(R.id.ib_servicos_rf_formregistro_datanascimento_picker)
    protected ImageButton ibFormRegistroDataNascimentoPicker;
    @BindView(R.id.ib_servicos_rf_formregistro_datanascimento_cancel)
    protected ImageButton ibFormRegistroDataNascimentoCancel;
    @BindView(R.id.tiet_servicos_rf_formregistro_nomeanimal)
    protected EditText etFormRegistroNomeAnimal;
    @BindView(R.id.tiet_servicos_rf_formregistro_nroparticular)
    protected EditText etFormRegistroNroParticular;
    @BindView(R.id.ib_servicos_rf_formregistro_composicaoracial_cancel)
    protected ImageButton ibFormRegistroGSCancel;
    @BindView(R.id.tiet_servicos_rf_formregistro_observacao)
    protected EditText etFormRegistroObservacao;
    @BindView(R.id.cb_servicos_rf_formregistro_urgencia)
    protected CheckBox cbFormRegistroUrgencia;
    @BindView(R.id.bt_servicos_rf_formregistro_salvar)
    protected Button btFormRegistroSalvar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        setContentView(configuraVistaAdequada());
        ButterKnife.bind(this);

        animalManager = new AnimalManager(this);
        inspecaoRFManager = new InspecaoRFManager(this);
        // Must run before the toolbar title and every listener, since they all read animal and
        // inspecaoSelecionada.
        recuperaInspecaoIntent(null);

        //InicializarToolBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(animal.getNomeAnimal());

        // Fields are only filled when an existing inspection was passed in; a new one starts with
        // an empty form.
        if (getIntent().getExtras().get(CHAVE_RESENHA_INSPECAOSELECIONADA) != null) {
            popularCampos();
        }

        // Replacing these fields' filters with AllCaps uppercases everything typed into them.
        etFormRegistroBrinco.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etFormRegistroNomeAnimal.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etFormRegistroNroParticular.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etFormRegistroObservacao.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Backspace is handled here instead of by the field: on key-down the last character is
        // dropped by hand, and key-up is consumed as well, so one press removes exactly one
        // character.
        etFormRegistroDataNascimento.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // Stored so the setText below, which fires afterTextChanged, is treated as a
                    // deletion; e.g. deleting from "12/" gives "12", which the watcher would
                    // otherwise turn back into "12/".
                    evento = event;
                    StringBuilder sb = new StringBuilder();
                    sb.append(etFormRegistroDataNascimento.getText().toString());
                    if (sb.length() > 0) {
                        etFormRegistroDataNascimento.setText(sb.delete(sb.length() - 1, sb.length()).toString());
                    }
                    return true;
                }
                return false;
            }
        });

        etFormRegistroDataNascimento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("verificarMudancas", "beforeTextChanged()\n\n" +
                        "CharSequence: " + s + "\nStart: " + start + "\nCount: " + count + "\nAfter: " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("verificarMudancas", "onTextChanged()\n\n" +
                        "CharSequence: " + s + "\nStart: " + start + "\nBefore: " + before + "\nCount: " + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("verificarMudancas", "Editable: " + s);

                // Formats as dd/MM/yyyy while typing. String.matches needs the whole text to
                // match, so typing "12" becomes "12/" and "12/34" becomes "12/34/". Each setText
                // here re-enters this method with the new text.
                if (evento == null
                        || evento.getKeyCode() != KeyEvent.KEYCODE_DEL) {

                    if (s.toString().matches("^[0-9]{2}")
                            || s.toString().matches("^[0-9]{2}[\\W][0-9]{2}")) {
                        etFormRegistroDataNascimento.setText(etFormRegistroDataNascimento.getText().toString().concat("/"));
                    }

                    // Repairs a missing separator at length 3 or 6 by inserting one before the
                    // last character: "123" becomes "12/3", "12/345" becomes "12/34/5".
                    if ((s.length() == 3 && !s.toString().endsWith("/")) ||
                            (s.length() == 6 && !s.toString().endsWith("/"))) {
                        Log.i("confereCaracter", "String formato errado: " + s.toString());
                        String novaString = new StringBuilder(s).insert(s.length() - 1, "/").toString();
                        Log.i("confereCaracter", "String formato correto: " + novaString);
                        etFormRegistroDataNascimento.setText(novaString);
                    }
                }

                // The setText calls above move the cursor; this puts it back at the end so typing
                // continues in place.
                etFormRegistroDataNascimento.setSelection(etFormRegistroDataNascimento.length(),
                        etFormRegistroDataNascimento.length());
                evento = null;

                // The undo button shows only while the text differs from the stored birth date in
                // BRL format, or from empty when there is no stored date.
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

        ibFormRegistroDataNascimentoPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date; the chosen date is written as dd/MM/yyyy, and
                // that setText passes through the watcher like typing does.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(br.com.selmevel.puremobile.ui.servicos.rf.FormResenhaActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // DatePicker months are 0-based like Calendar's, so month is passed
                        // through unchanged.
                        calendar.set(year, month, dayOfMonth);
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        ibFormRegistroDataNascimentoCancel.setVisibility(View.VISIBLE);
                        etFormRegistroDataNascimento.setText(df.format(calendar.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });


        etFormRegistroGS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click appends these two ids to the list again before it is sent to the
                // picker.
                listaGrauDeSangue.add(TipoSangue.Values.GS_GIR.getIdSangue());
                listaGrauDeSangue.add(TipoSangue.Values.GS_HOL.getIdSangue());

                Intent intentFormRegistro = new Intent(FormResenhaActivity.this, ListaGraudeSangueActivity.class);
                intentFormRegistro.putStringArrayListExtra("filtroGrauDeSangue", listaGrauDeSangue);
                // The chosen type comes back in onActivityResult under
                // CODIGO_RETORNO_GRAU_DE_SANGUE.
                startActivityForResult(intentFormRegistro, CODIGO_RETORNO_GRAU_DE_SANGUE);
            }
        });

        ibFormRegistroDataNascimentoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mensagem;
                // Restores the stored birth date; a null date or one at time 0 counts as empty,
                // the same rule popularCampos and preValidacaoDadosDigitados use.
                if (animal.getDataNascimentoAnimal() == null || animal.getDataNascimentoAnimal().getTime() == 0) {
                    mensagem = "";
                } else {
                    mensagem = animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL);
                }
                etFormRegistroDataNascimento.setText(mensagem);
                ibFormRegistroDataNascimentoCancel.setVisibility(View.GONE);
            }
        });

        ibFormRegistroGSCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idGrauSangue;
                // Restores the stored blood type and drops the picked one, so a save keeps the
                // animal's current value; the string "null" counts as empty as elsewhere.
                if (animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null")) {
                    idGrauSangue = "";
                } else {
                    idGrauSangue = animal.getIdTipoSangue();
                }
                etFormRegistroGS.setText(idGrauSangue);
                tsFormRegistroGSNovo = null;
                ibFormRegistroGSCancel.setVisibility(View.GONE);
            }
        });

        btFormRegistroSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation, copying into the entities and the save request all run from
                // preencheProperties.
                preencheProperties();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed so it gets the same unsaved-changes
        // check.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // preValidacaoDadosDigitados throws when nothing was changed or every field is empty, and
        // the screen then closes without asking; otherwise the dialog asks before discarding the
        // edits.
        try {
            preValidacaoDadosDigitados();

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.st_servicos_rf_titulo_alerta))
                    .setMessage(getString(R.string.st_servicos_rf_mensagem_voltar))
                    .setPositiveButton(getString(R.string.st_servicos_rf_alerta_sim), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes without saving and without setting a result.
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.st_servicos_rf_alerta_nao), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create()
                    .show();
        } catch (RfException ex) {
            ex.printStackTrace();
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODIGO_RETORNO_GRAU_DE_SANGUE) {
            if (resultCode == RESULT_OK) {
                tsFormRegistroGSNovo = (TipoSangue) data.getSerializableExtra("selectedGrauSangue");
                // A pick equal to the animal's current blood type counts as no change: the
                // selection is dropped and the undo button hidden.
                if (animal.getIdTipoSangue() == null || !tsFormRegistroGSNovo.getId().equals(animal.getIdTipoSangue())) {
                    etFormRegistroGS.setText(tsFormRegistroGSNovo.getId());
                    ibFormRegistroGSCancel.setVisibility(View.VISIBLE);
                    // bringToFront draws the undo button above its sibling views so it stays
                    // visible and clickable.
                    ibFormRegistroGSCancel.bringToFront();
                } else {
                    tsFormRegistroGSNovo = null;
                    etFormRegistroGS.setText(animal.getIdTipoSangue());
                    ibFormRegistroGSCancel.setVisibility(View.GONE);
                }
            } else {
                // Any non-OK result, such as the picker being dismissed, only shows a toast and
                // keeps the previous selection.
                Toast.makeText(this, "Nenhum Grau de Sangue selecionado para esse Animal!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chooses the tablet or the phone layout; both must contain every view bound by ButterKnife.
     */
    private int configuraVistaAdequada() {
        int vista;
        if (InterfaceUtil.isTablet(this)) {
            vista = R.layout.servicos_rf_formregistro_activity;
        } else {
            vista = R.layout.servicos_rf_formregistro_activity_celular;
        }
        return vista;
    }

    /**
     * Fills the form from the loaded animal and inspection: null and the literal string "null"
     * both show as empty, as does a birth date at time 0. The observation is set to "" on the
     * inspection itself, so the unchanged check later compares against the same value.
     */
    private void popularCampos() {
        //Popula os campos
        ivFormRegistroStatus.setBackground(animalManager.getStatusTextDrawable(inspecaoSelecionada));
        ivFormRegistroStatus.bringToFront();

        etFormRegistroBrinco.setText(
                animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null")
                        ? ""
                        : animal.getCgdAnimal());

        etFormRegistroGS.setText(
                animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null")
                        ? ""
                        : animal.getIdTipoSangue());

        etFormRegistroDataNascimento.setText(
                animal.getDataNascimentoAnimal() == null || animal.getDataNascimentoAnimal().getTime() == 0
                        ? ""
                        : animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL));

        etFormRegistroNomeAnimal.setText(
                animal.getNomeAnimal() == null || animal.getNomeAnimal().equals("null")
                        ? ""
                        : animal.getNomeAnimal());

        etFormRegistroNroParticular.setText(
                animal.getNumeroParticularAnimal() == null || animal.getNumeroParticularAnimal().equals("null")
                        ? ""
                        : animal.getNumeroParticularAnimal());

        if (inspecaoSelecionada.getObsInspecao() == null
                || inspecaoSelecionada.getObsInspecao().equals("null")) {
            inspecaoSelecionada.setObsInspecao("");
        }
        etFormRegistroObservacao.setText(inspecaoSelecionada.getObsInspecao());

        // The checkbox is ticked only when the type id equals RFURGENTE's string form; any other
        // type leaves it unticked.
        if (inspecaoSelecionada.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RFURGENTE))) {
            cbFormRegistroUrgencia.setChecked(true);
        } else {
            cbFormRegistroUrgencia.setChecked(false);
        }
    }

    private void preencheProperties() {
        try {

            preValidacaoDadosDigitados();

            SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            // Strict parsing rejects dates that fit the pattern but don't exist, such as
            // "31/02/2020", while the regex first rejects partial input such as "12/03/20"; both
            // raise ParseException, which gets the date toast.
            formatoData.setLenient(false);
            String dataDigitada = etFormRegistroDataNascimento.getText().toString();
            if (!dataDigitada.equals("") && !dataDigitada.matches("[0-9]{2}/[0-9]{2}/[0-9]{4}")) {
                throw new ParseException(dataDigitada, 0);
            }

            //Preenche com os dados presente na view e logo fará o Update na tabela
            animal.setCgdAnimal(etFormRegistroBrinco.getText().toString())
                    .setDataNascimentoAnimal(
                            etFormRegistroDataNascimento.getText().toString().equals("") ?
                                    null
                                    : new CustomDate(formatoData.
                                    parse(etFormRegistroDataNascimento.getText().toString())))
                    .setNomeAnimal(etFormRegistroNomeAnimal.getText().toString())
                    .setNumeroParticularAnimal(etFormRegistroNroParticular.getText().toString());

            // The animal's blood type changes only when a different one was picked in this
            // session.
            if (tsFormRegistroGSNovo != null) {
                animal.setIdTipoSangue(tsFormRegistroGSNovo.getId());
            }

            if (cbFormRegistroUrgencia.isChecked()) {
                inspecaoSelecionada.setIdTipo(String.valueOf(TipoInspecao.Values.RFURGENTE));
            } else {
                inspecaoSelecionada.setIdTipo(String.valueOf(TipoInspecao.Values.RF));
            }

            // Every save sets the inspection to status AC and stamps the current date, whatever
            // its previous status was.
            StatusInspecao statusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.AC));
            inspecaoSelecionada
                    .setStatusInspecao(statusInspecao)
                    .setIdStatus(statusInspecao.getId())
                    .setDataInspecao(new CustomDate())
                    .setObsInspecao(etFormRegistroObservacao.getText().toString());

            //Chama inspecaoRF salvar
            salvarDadosAnimal();

        } catch (Throwable e) {
            e.printStackTrace();

            // Every failure lands here, including the RfException from validation; its message
            // becomes the toast, except for ParseException, which gets a fixed date message.
            String message = e.getMessage();

            if (e instanceof ParseException) {
                message = "Digite a data corretamente!";
            }
            Toast.makeText(this,
                    message,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Throws when the form holds nothing to save. The first check finds an unchanged form and the
     * second an entirely empty one; e.g. opening an inspection and pressing save with no edits
     * raises the first message.
     */
    private void preValidacaoDadosDigitados() throws RfException {
        String dataNascimentoBD = animal.getDataNascimentoAnimal() == null
                || animal.getDataNascimentoAnimal().getTime() == 0
                ? ""
                : animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL);

        // Unchanged means every field equals its stored value, no new blood type was picked, and
        // the checkbox agrees with whether the type is RFURGENTE; the blood-type field is judged
        // only through tsFormRegistroGSNovo.
        if (etFormRegistroBrinco.getText().toString().equals(valorOuVazio(animal.getCgdAnimal())) &&
                etFormRegistroNomeAnimal.getText().toString().equals(valorOuVazio(animal.getNomeAnimal())) &&
                tsFormRegistroGSNovo == null &&
                etFormRegistroObservacao.getText().toString().equals(inspecaoSelecionada.getObsInspecao()) &&
                etFormRegistroDataNascimento.getText().toString().equals(dataNascimentoBD) &&
                etFormRegistroNroParticular.getText().toString().equals(valorOuVazio(animal.getNumeroParticularAnimal())) &&
                cbFormRegistroUrgencia.isChecked() == inspecaoSelecionada.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RFURGENTE))) {
            throw new RfException("Preencha e/ou atualize as informações necessárias");
        }

        if (etFormRegistroBrinco.getText().toString().equals("") &&
                etFormRegistroNomeAnimal.getText().toString().equals("") &&
                etFormRegistroDataNascimento.getText().toString().equals("") &&
                etFormRegistroGS.getText().toString().equals("") &&
                etFormRegistroNroParticular.getText().toString().equals("") &&
                etFormRegistroObservacao.getText().toString().equals("") &&
                !cbFormRegistroUrgencia.isChecked()) {
            throw new RfException("Preencha as informações necessárias");
        }
    }

    /**
     * Maps null and the literal "null" to "", the same rule popularCampos uses when filling the
     * fields.
     */
    private static String valorOuVazio(String valor) {
        return valor == null || valor.equals("null") ? "" : valor;
    }

    /**
     * Only inspecaoSelecionada is passed; the animal edits go with it because
     * recuperaInspecaoIntent made animal the same object the inspection references.
     */
    private void salvarDadosAnimal() {
        //Salva os dados do animal na base alterados no formRegistro
        inspecaoRFManager.atualizaDadosInspecao(inspecaoSelecionada, new OperationListener<String>() {
            @Override
            public void onSuccess(String success) {
                // The success text comes from the manager and is shown as is.
                Toast.makeText(FormResenhaActivity.this, success, Toast.LENGTH_SHORT).show();
                //Intent utilizado para verificar se houve opereção para atualizar a lista de resenha
                Intent intentRS = new Intent();
                //Colocando algo para identificar se não veio por outro formRegistro que não seja esse da resenha
                intentRS.putExtra(CHAVE_RETORNO_INTENTRESENHA, VALUE_RETORNO_INTENTRESENHA);
                // The result must be set before finish for the caller to receive it.
                setResult(RESULT_OK, intentRS);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On failure the inspection and animal are reloaded from the intent extra,
                // reapplying only the observation that was just typed, and the form stays open.
                recuperaInspecaoIntent(inspecaoSelecionada.getObsInspecao());
                Toast.makeText(FormResenhaActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Sets inspecaoSelecionada and animal with one Animal reference shared between them; a
     * non-null argument overrides the inspection's observation.
     */
    private void recuperaInspecaoIntent(String observacaoPreInsercao) {
        if (getIntent().getExtras().get(CHAVE_RESENHA_INSPECAOSELECIONADA) != null) {
            inspecaoSelecionada = (Inspecao) getIntent().getExtras().get(CHAVE_RESENHA_INSPECAOSELECIONADA);
            animal = inspecaoSelecionada.getAnimal();
            if (observacaoPreInsercao != null)
                inspecaoSelecionada.setObsInspecao(observacaoPreInsercao);
        } else {
            animal = new Animal();
            // The new inspection's animal id is read from the Animal just created.
            inspecaoSelecionada = new Inspecao().setAnimal(animal).setIdAnimal(animal.getId());
            if (observacaoPreInsercao != null)
                inspecaoSelecionada.setObsInspecao(observacaoPreInsercao);
        }

    }

}
