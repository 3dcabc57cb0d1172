/*
 * Shows one inspection's animal, sire and dam details, lets the user pick a write-off reason from
 * a spinner and edit an observation, then saves and returns a result to the caller. onCreate reads
 * the Inspecao from the launching Intent, builds the managers and the spinner adapter, fills the
 * views in populaCampos and wires the listeners. The spinner listener records the chosen position
 * and StatusInspecao. On save, validaAlteracoes copies those choices into inspecaoSelecionada
 * before InspecaoRGNManager stores it. onBackPressed compares the same state to decide whether to
 * warn about unsaved edits.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.AnimalBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoRGNManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

public class FormBaixaActivity extends AppCompatActivity {

    /*CONSTANTES*/
    public static final String CHAVE_BAIXA_INSPECAOSELECIONADA = "inspecaoBaixa";
    /**
     * Result extra key under which a successful save puts VALUE_RETORNO_INTENTBAIXA.
     */
    public static final String CHAVE_RETORNO_INTENTBAIXA = "retornoBaixa";
    public static final String VALUE_RETORNO_INTENTBAIXA = "baixa";
    /**
     * Result extra key carrying the id of the animal whose inspection was saved.
     */
    public static final String ID_ANIMAL = "ID_ANIMAL_RESULT_FORMBAIXAACTIVITY";

    /*MANAGERS*/
    private InspecaoRGNManager inspecaoManager;
    private AnimalManager animalManager;

    /*BUTTERKNIFE BIND VIEWS*/
    //TEXTVIEW
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_nomeanimal)protected TextView tvFormBaixaNomeAnimal;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_nropartanimal)protected TextView tvFormBaixaNroParticular;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_datanascimentoanimal)protected TextView tvFormBaixaDataNascimento;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_nomepai)protected TextView tvFormBaixaNomePai;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_rgdpai)protected TextView tvFormBaixaRGDPai;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_nroparticularpai)protected TextView tvFormBaixaNroParticularPai;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_composicaoracial_pai)protected TextView tvFormBaixaGSPai;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_composicaoracial)protected TextView tvFormBaixaGSAnimal;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_idade)protected TextView tvFormBaixaIdade;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_nomemae)protected TextView tvFormBaixaNomeMae;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_rgdmae)protected TextView tvFormBaixaRGDMae;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_nroparticularmae)protected TextView tvFormBaixaNroParticularMae;
    @BindView (R.id.tv_servicos_rgdgc_formbaixa_composicaoracial_mae)protected TextView tvFormBaixaGSMae;
    //EDIT TEXT
    @BindView(R.id.tiet_servicos_rgdgc_formbaixa_observacao)protected EditText etFormBaixaObservacao;
    //SPINNER
    @BindView(R.id.sp_servicos_rgdgc_formbaixa_motivo)protected Spinner spFormBaixaMotivo;
    //BUTTON
    @BindView(R.id.bt_servicos_rgdgc_formbaixa_salvar)protected  Button btFormBaixaSalvar;
    @BindView(R.id.bt_servicos_rgdgc_formbaixa_cancelar)protected  Button btFormBaixaCancelar;
    //IMAGE VIEW
    @BindView(R.id.iv_servicos_rgdgc_formbaixa_statusinspecao)protected ImageView ivFormBaixaStatusInspecao;
    @BindView(R.id.riv_servicos_rgdgc_formbaixa_fotoanimal)protected RoundedImageView rivFormBaixaFotoAnimal;

    /*OBJETOS*/
    private Inspecao inspecaoSelecionada;
    private ListaStatusInspecaoAdapter adaptadorSpinner;
    /**
     * Spinner position last selected. 0 is the placeholder entry meaning no reason was chosen, and
     * both validaAlteracoes and onBackPressed test for it.
     */
    private int ultimaPosicaoClicada = 0;
    /**
     * Status for ultimaPosicaoClicada, assigned only for positions above 0. It keeps its old value
     * if the user goes back to the placeholder, but validaAlteracoes checks the position first and
     * does not read it then.
     */
    private StatusInspecao statusInspecao;
    private Animal animal;
    /**
     * Loaded asynchronously in populaCampos. It stays null when the animal has no photo or loading
     * fails, and a click on the photo then only shows a toast.
     */
    private Bitmap fotoAnimal;
    /** True after a failed save, when inspecaoSelecionada already holds values not yet stored. */
    private boolean alteracaoPendente = false;



    /*****************************************************************************************************/
    /**********************ON CREATE / LIFE CICLE*********************************************************/
    /*****************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Layout chosen by screen class. Both layouts must contain every id bound above, because
        // ButterKnife.bind fails on a missing required view.
        setContentView(configuraVistaAdequada());
        ButterKnife.bind(this);

        recuperaInspecaoIntent();
        // When no inspection was passed, recuperaInspecaoIntent has already called finish(), but
        // onCreate keeps running. Returning here skips setup that would dereference the null
        // inspection.
        if (inspecaoSelecionada == null) {
            return;
        }

        inspecaoManager = new InspecaoRGNManager(this);
        animalManager = new AnimalManager(this);

        // The listener below treats spinner position 0 as a placeholder and maps position p to
        // status list index p − 1.
        adaptadorSpinner = new ListaStatusInspecaoAdapter(this, android.R.layout.simple_list_item_1 , inspecaoManager);
        spFormBaixaMotivo.setAdapter(adaptadorSpinner);

        // populaCampos turns a null observation into "". The back and save checks depend on that
        // when they compare the field with getObsInspecao().
        populaCampos();

        // The all-caps filter is installed after populaCampos sets the text. The loaded
        // observation therefore keeps its case and still equals getObsInspecao(), and only newly
        // typed text is upper-cased.
        etFormBaixaObservacao.setFilters(new InputFilter[] { new InputFilter.AllCaps() });




        /*************************************************************************************************/
        /********************************ON CLICK THINGS**************************************************/
        /*************************************************************************************************/
        //SELECIONA MOTIVO
        spFormBaixaMotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Example: choosing position 3 stores status list index 2. Choosing position 0 only
            // records the position.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //caso eu queira reagir a todos os cliques
                ultimaPosicaoClicada = position;

                //Recuperar Status Inspecao
                if (ultimaPosicaoClicada > 0) {
                    //Setar Status escolhido para inspecao, guardar o objeto
                    statusInspecao = adaptadorSpinner.getListaStatusInspecao().get((ultimaPosicaoClicada - 1));
                    Log.i("verificaStatus", "Posição clicada: " + ultimaPosicaoClicada + " - Status: " + statusInspecao.getId() + " - " + statusInspecao.getDescStatusInspecao());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //nada selecionado
            }
        });

        // Abrir anexo
        rivFormBaixaFotoAnimal.setOnClickListener(new View.OnClickListener() {
            // The bitmap is written into MediaStore to get a content Uri, which is set on the
            // animal before the animal goes as a Parcelable to FotoVisualizacaoActivity. Each
            // click inserts a new image, and any Throwable along the way is caught and reported by
            // toast.
            @Override
            public void onClick(View v) {
                if(fotoAnimal != null){
                    try{
                        Intent intent = new Intent(FormBaixaActivity.this, FotoVisualizacaoActivity.class);

                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), fotoAnimal, "ImagemUri" , null));
                        animal.setFotoAnimalUri(uri);

                        intent.putExtra("animalVisualizar", (Parcelable) animal);

                        startActivity(intent);

                    } catch (Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(FormBaixaActivity.this, "Erro ao ampliar imagem", Toast.LENGTH_SHORT).show();
                    }
                } else{
                    Toast.makeText(FormBaixaActivity.this, "Nenhuma imagem para ampliar", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //SALVAR
        btFormBaixaSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //recuperarStatus
                String parada = validaAlteracoes();
                // After a failed save, alteracaoPendente is true, so the message is ignored and
                // the save is retried. The first attempt already copied the edits into the
                // inspection, so a fresh validaAlteracoes call would report that nothing changed.
                if(parada != null && !alteracaoPendente){
                    Toast.makeText(FormBaixaActivity.this, parada, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every save attempt, retries included, stamps a new CustomDate on the inspection.
                inspecaoSelecionada.setDataInspecao(new CustomDate());

                //atualizar motivo
                inspecaoManager.atualizaStatusInspecao(inspecaoSelecionada, new OperationListener<Void>() {
                    @Override
                    public void onSuccess(Void object) {
                        // The result carries the baixa marker and the animal id. RESULT_OK and
                        // finish() then return to the caller.
                        Intent intent = new Intent();
                        intent.putExtra(CHAVE_RETORNO_INTENTBAIXA, VALUE_RETORNO_INTENTBAIXA);
                        intent.putExtra(ID_ANIMAL, animal.getId());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the form stays open with the error message. alteracaoPendente
                        // is set so the next click retries without blocking on validation.
                        Toast.makeText(FormBaixaActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.i("fragmentRGDGC", "Erro ao atualizar Status - " + e);
                        alteracaoPendente = true;
                    }
                });
            }
        });




        // Cancel goes through onBackPressed, so it gets the same unsaved-changes prompt.
        btFormBaixaCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Prompts when a reason was selected or the observation text differs from the stored one.
        // Example: stored "" and an untouched field "" go straight back. Once validaAlteracoes has
        // copied the field into the inspection, only a selected reason still triggers the prompt.
        if(ultimaPosicaoClicada > 0 || !etFormBaixaObservacao.getText().toString().equals(inspecaoSelecionada.getObsInspecao())) {
            new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.st_servicos_rgn_titulo_alerta))
                .setMessage(getString(R.string.st_servicos_rgn_mensagem_voltar))
                .setPositiveButton(R.string.st_servicos_rgn_alerta_sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming discards the edits and closes without setResult, so the
                        // caller gets the default canceled result.
                        finish();
                    }

                })
                .setNegativeButton(R.string.st_servicos_rgn_alerta_nao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResume();
                    }
                })
                .create()
                .show();
        }else{
            // Nothing changed, so normal back handling closes the activity.
            super.onBackPressed();
        }
    }



    /*****************************************************************************************************/
    /*****************METODOS/ FUNCOES **********************************************************************/
    /*****************************************************************************************************/

    //VERIFICAR SE É TABLET OU CELULAR, PARA FAZER A INTERFACE
    private int configuraVistaAdequada(){
        // Returns the tablet layout when InterfaceUtil.isTablet is true, otherwise the phone
        // layout.
        if(InterfaceUtil.isTablet(this))
            return R.layout.servicos_rgn_formbaixa_activity;
        else
            return R.layout.servicos_rgn_formbaixa_activity_celular;
    }


    /*RECUPERACAO de DADOS*/
    private void populaCampos(){

        //POPULAR OS ANIMAIS
        animal = inspecaoSelecionada.getAnimal();

        //icone header
        rivFormBaixaFotoAnimal.setImageBitmap(AnimalBusiness.getIconeBitmapPequeno(this));
        // A photo path counts only when it is not null, not the literal "null" and not empty.
        // Otherwise the small placeholder icon set just above stays in place.
        if( animal.getFotoAnimal() != null && !animal.getFotoAnimal().equals("null") && !animal.getFotoAnimal().equals("")) {
            Log.i("adapterFotoBaixa", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + " com foto em: " + animal.getFotoAnimal());
            // The bitmap arrives through the listener, fills fotoAnimal and replaces the
            // placeholder. On error the placeholder remains and fotoAnimal stays null.
            animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    fotoAnimal = bitmap;
                    rivFormBaixaFotoAnimal.setImageBitmap(fotoAnimal);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    Log.i("adapterFotoBaixa", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                }
            });
        }

        //status inspecao
        ivFormBaixaStatusInspecao.setBackground(animalManager.getStatusTextDrawable(inspecaoSelecionada));
        // bringToFront draws the status badge above its sibling views in the same parent.
        ivFormBaixaStatusInspecao.bringToFront();

        //infos animal
        tvFormBaixaNomeAnimal.setText((animal.getNomeAnimal() == null || animal.getNomeAnimal().equals("null") || animal.getNomeAnimal().equals("")) ? " - " : animal.getNomeAnimal());
        tvFormBaixaNroParticular.setText((animal.getNumeroParticularAnimal() == null || animal.getNumeroParticularAnimal().equals("null") || animal.getNumeroParticularAnimal().equals("")) ? " - " : animal.getNumeroParticularAnimal());
        // Birth date uses CustomDate.Format.BRL. The age line below uses getMonthsBetween, so a
        // result of 18 shows "18 meses". Both fall back to " - " without a birth date.
        tvFormBaixaDataNascimento.setText( animal.getDataNascimentoAnimal() == null ?  " - " : animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL));
        tvFormBaixaNomePai.setText( (animal.getNomePai() == null || animal.getNomePai().equals("null") || animal.getNomePai().equals("")) ? " - " : animal.getNomePai());
        tvFormBaixaRGDPai.setText((animal.getRegistroPai() == null || animal.getRegistroPai().equals("null") || animal.getRegistroPai().equals("")) ? " - " : animal.getRegistroPai());
        tvFormBaixaNroParticularPai.setText((animal.getNumeroParticularPai() == null || animal.getNumeroParticularPai().equals("null") || animal.getNumeroParticularPai().equals("")) ? " - " : animal.getNumeroParticularPai());
        tvFormBaixaGSPai.setText( (animal.getSanguePai() == null || animal.getSanguePai().equals("null") || animal.getSanguePai().equals("")) ? " - " : animal.getSanguePai());
        tvFormBaixaGSAnimal.setText( (animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") || animal.getIdTipoSangue().equals("")) ? " - " : animal.getIdTipoSangue());
        tvFormBaixaIdade.setText( (animal.getDataNascimentoAnimal() == null ? " - " : animal.getDataNascimentoAnimal().getMonthsBetween() + " meses" ));

        //infos mae
        tvFormBaixaNomeMae.setText( (animal.getNomeMae() == null || animal.getNomeMae().equals("null") || animal.getNomeMae().equals("")) ? " - " : animal.getNomeMae());
        tvFormBaixaRGDMae.setText( (animal.getRegistroMae() == null || animal.getRegistroMae().equals("null") || animal.getRegistroMae().equals("")) ?  " - " : animal.getRegistroMae());
        tvFormBaixaNroParticularMae.setText((animal.getNumeroParticularMae() == null || animal.getNumeroParticularMae().equals("null") || animal.getNumeroParticularMae().equals("")) ? " - " : animal.getNumeroParticularMae());
        tvFormBaixaGSMae.setText( (animal.getSangueMae() == null || animal.getSangueMae().equals("null") || animal.getSangueMae().equals("")) ?  " - " : animal.getSangueMae());

        //observacao
        if(inspecaoSelecionada.getObsInspecao() == null || inspecaoSelecionada.getObsInspecao().equals("null")){
            inspecaoSelecionada.setObsInspecao("");
        }

        etFormBaixaObservacao.setText(inspecaoSelecionada.getObsInspecao());
        etFormBaixaObservacao.setTextColor(Color.GRAY);

    }


    /**
     * Returns a user message when nothing changed, otherwise null after copying the changes into
     * inspecaoSelecionada. With no reason chosen, the observation must differ from the stored one.
     * A reason equal to the current status also needs an edited observation. A different reason is
     * always accepted and sets both the status object and its id.
     */
    private String validaAlteracoes() {
        if(ultimaPosicaoClicada == 0){
            if(etFormBaixaObservacao.getText().toString().equals(inspecaoSelecionada.getObsInspecao())){
                return ("Informe o motivo de baixa, ou coloque uma observação");
            }
            else{
                inspecaoSelecionada.setObsInspecao(etFormBaixaObservacao.getText().toString());
                return null;
            }
        }else{
            // Compares ids with the inspection's current status, so picking the reason it already
            // has does not count as a change.
            if(statusInspecao.getId().equals(inspecaoSelecionada.getIdStatus())){
                if(etFormBaixaObservacao.getText().toString().equals(inspecaoSelecionada.getObsInspecao())){
                    return ("Atualize o motivo de baixa, ou coloque uma observação");
                }else{
                    inspecaoSelecionada.setObsInspecao(etFormBaixaObservacao.getText().toString());
                    return null;
                }
            }else{
                inspecaoSelecionada.setStatusInspecao(statusInspecao).setIdStatus(statusInspecao.getId());

                // The observation is copied only if edited. Either way this branch falls through
                // to return null, since the new status alone is a change.
                if(!etFormBaixaObservacao.getText().toString().equals(inspecaoSelecionada.getObsInspecao())){
                    inspecaoSelecionada.setObsInspecao(etFormBaixaObservacao.getText().toString());
                }
            }
        }
        return null;
    }

    //inspecao selecionada
    private void recuperaInspecaoIntent(){
        // With the extra missing, this shows a toast and calls finish(). inspecaoSelecionada stays
        // null, and onCreate checks for that before any setup.
        if(getIntent().getSerializableExtra(CHAVE_BAIXA_INSPECAOSELECIONADA) == null){
            Toast.makeText(this, "Selecione uma inspeção para baixar", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }else{
            inspecaoSelecionada = (Inspecao) getIntent().getSerializableExtra(CHAVE_BAIXA_INSPECAOSELECIONADA);
            // populaCampos assigns animal again from the same inspection.
            animal = inspecaoSelecionada.getAnimal();
        }
    }

}
