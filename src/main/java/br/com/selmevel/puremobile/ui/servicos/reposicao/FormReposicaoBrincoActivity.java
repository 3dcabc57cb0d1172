/*
 * Shows a dialog-styled screen where the user picks a replacement identifier (brinco) for the
 * animal of an inspection received in the launching Intent, edits an observation and saves it.
 * onCreate reads the Inspecao extra, opens a progress dialog and builds a
 * ReposicaoIdentificadorAdapter; the adapter's load callback calls atualizaView, which switches
 * between the grid and an empty-state panel and dismisses the dialog. Tapping a grid cell moves
 * the selection inside the adapter. Salvar requires some item with status 1, then has the adapter
 * persist the observation, and on success returns RESULT_OK to the caller. The animal photo loads
 * asynchronously into fotoAnimal and can be opened full size.
 */
package br.com.selmevel.puremobile.ui.servicos.reposicao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.AnimalBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.ReposicaoIdentificador;
import br.com.selmevel.puremobile.exceptions.RgdGdException;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoReposicaoManager;
import br.com.selmevel.puremobile.ui.servicos.rgn.FotoVisualizacaoActivity;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;
import br.com.selmevel.puremobile.ui.utils.RecyclerItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Calendar;

public class FormReposicaoBrincoActivity extends AppCompatActivity {

    private InspecaoReposicaoManager inspecaoReposicaoManager;
    private AnimalManager animalManager;
    private ReposicaoIdentificadorAdapter adaptador;
    private ProgressDialog progressDialog;
    /**
     * Extra key and value that atualizarInformacoesInspecao puts in the result Intent after a
     * successful save, so the caller can tell this screen saved.
     */
    public static final String CHAVE_RETORNO_INTENTREPOSICAO = "retornoReposicao";
    public static final String VALUE_RETORNO_INTENTREPOSICAO = "reposicao";

    /**
     * Inspection received from the Intent; its observation is normalised by populaCampos and
     * edited through etObservacao.
     */
    private Inspecao inspecaoSelecionada;
    /**
     * The caller must store a Serializable Inspecao under this key; without it onCreate shows a
     * toast and finishes at once.
     */
    public static final String CHAVE_INTENT_INSPECAOSELECIONADA = "inspecaoSelecionada";
    private Animal animal;
    /**
     * Stays null until animalManager delivers the bitmap; the photo click handler reads null as
     * "nothing to enlarge".
     */
    private Bitmap fotoAnimal;

    @BindView(R.id.riv_servicos_reposicao_formeditanimal_fotoanimal)
    protected RoundedImageView rivFotoAnimal;

    @BindView(R.id.tv_servicos_reposicao_formeditanimal_nomeanimal)
    protected TextView tvNomeAnimal;

    @BindView(R.id.tv_servicos_reposicao_formeditanimal_nropartanimal)
    protected TextView tvNroPartAnimal;

    @BindView(R.id.tv_servicos_reposicao_formeditanimal_nomepai)
    protected TextView tvNomePai;

    @BindView(R.id.tv_servicos_reposicao_formeditanimal_rgdpai)
    protected TextView tvRGDPai;

    @BindView(R.id.tv_servicos_reposicao_formeditanimal_rgdanimal)
    protected TextView tvRGDAnimal;

    @BindView(R.id.tv_servicos_reposicao_formeditanimal_composicaoracial)
    protected TextView tvGSAnimal;

    @BindView(R.id.tv_servicos_reposicao_formeditanimal_nomemae)
    protected TextView tvNomeMae;

    @BindView(R.id.tv_servicos_reposicao_formeditanimal_rgdmae)
    protected TextView tvRGDMae;

    @BindView(R.id.empty_state_layout_tv)
    protected TextView tvEmptyStateLayout;

    @BindView(R.id.rv_servicos_reposicao_identificador_lista)
    protected RecyclerView rvListaIdentificadores;

    @BindView(R.id.bt_servicos_reposicao_identificador_btnSalvar)
    protected Button btnSalvar;

    @BindView(R.id.bt_servicos_reposicao_identificador_btnCancelar)
    protected Button btnCancelar;

    @BindView(R.id.tiet_servicos_reposicao_identificador_tvObservacao)
    protected EditText etObservacao;

    @BindView(R.id.empty_state_layout)
    protected RelativeLayout rlEmptyStateLayout;

    @BindView(R.id.tv_servicos_reposicao_formditanimal_tituloToolbar)
    protected TextView tvToolbarCustomizada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and the theme are set before super.onCreate and setContentView,
        // because a window feature request must come before any content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setTheme( retornaTemaActivity() );
        super.onCreate(savedInstanceState);
        setContentView( retornaViewAdequada() );

        ButterKnife.bind(this);
        rvListaIdentificadores.setHasFixedSize(true);

        inspecaoReposicaoManager = new InspecaoReposicaoManager(this);
        animalManager = new AnimalManager(this);

        // The column count comes from InterfaceUtil, so the grid width can differ between devices.
        GridLayoutManager gerenciadorGrade = new GridLayoutManager(this, InterfaceUtil.getCountColumnForRecyclerView(this));
        rvListaIdentificadores.setLayoutManager(gerenciadorGrade);

        // The return matters: after finish() the rest of onCreate would still run and read a null
        // inspection.
        if (getIntent().getExtras().get(CHAVE_INTENT_INSPECAOSELECIONADA) == null){
            Toast.makeText(this, "Selecione uma inspeção para efetuar a reposição", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        inspecaoSelecionada = (Inspecao) getIntent().getExtras().getSerializable(CHAVE_INTENT_INSPECAOSELECIONADA);
        // The animal is read once here; populaCampos and the photo click handler both use this
        // same object.
        animal = inspecaoSelecionada.getAnimal();

        // The dialog is shown before the adapter starts loading; both adapter callbacks end in
        // atualizaView, which dismisses it.
        exibirProgressDialog();
        adaptador = new ReposicaoIdentificadorAdapter(this, inspecaoReposicaoManager, inspecaoSelecionada, new OperationListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                atualizaView();
                // The adapter is attached only after a successful load; on error the grid gets no
                // adapter, and the empty state appears whenever getItemCount is 0.
                rvListaIdentificadores.setAdapter(adaptador);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Toast.makeText(
                        FormReposicaoBrincoActivity.this,
                        error.getMessage(),
                        Toast.LENGTH_SHORT).show();
                atualizaView();
            }
        });

        tvToolbarCustomizada.setText(getResources().getString(R.string.st_servicos_reposicao_formedit_title));

        populaCampos();

        // AllCaps turns every character the user types into upper case.
        etObservacao.setFilters(new InputFilter[] {
                new InputFilter.AllCaps()
        });

        // Evento de click da imagem do animal
        this.rivFotoAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (fotoAnimal != null) {
                        Intent intent = new Intent(FormReposicaoBrincoActivity.this, FotoVisualizacaoActivity.class);

                        // Writes the bitmap into MediaStore as a new image titled "IMG_" plus the
                        // current time, then stores the returned content URI on the animal so the
                        // viewer can open it from that URI.
                        animal.setFotoAnimalUri(Uri.parse(
                                MediaStore.Images.Media.
                                        insertImage(
                                                getContentResolver(),
                                                fotoAnimal,
                                                "IMG_" + Calendar.getInstance().getTime(),
                                                null)));

                        // The animal travels as a Parcelable extra under "animalVisualizar"; any
                        // exception while saving the image or starting the viewer goes to the
                        // catch below, which shows an error toast.
                        intent.putExtra("animalVisualizar", (Parcelable) animal);
                        startActivity(intent);
                        return;
                    }

                } catch (Throwable throwable){
                    try {
                        throwable.printStackTrace();
                        Toast.makeText(FormReposicaoBrincoActivity.this, "Erro ao ampliar imagem", Toast.LENGTH_SHORT).show();
                        return;
                    } catch (Throwable throwable2){
                        throwable2.printStackTrace();
                        Log.i("erroAmpliar", "Erro: " + throwable2);
                        Toast.makeText(FormReposicaoBrincoActivity.this, "Erro ao ampliar imagem", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Reached when no photo is loaded.
                Toast.makeText(FormReposicaoBrincoActivity.this, "Nenhuma imagem para ampliar", Toast.LENGTH_SHORT).show();
            }
        });

        rvListaIdentificadores.addOnItemTouchListener(
                new RecyclerItemClickListener(this, rvListaIdentificadores, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter keeps the selection state; notifyDataSetChanged redraws
                        // every cell so the grid shows the new selection.
                        adaptador.posicaoItemSelecionado(position);
                        adaptador.notifyDataSetChanged();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        // A long press acts exactly like a tap.
                        this.onItemClick(view, position);
                    }
                })
        );

        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop checks the whole list for a status of 1. For statuses [0, 1, 0] it
                // finds one and saves; an empty list or all zeros shows the toast and saves
                // nothing.
                boolean selecionado = false;
                for (int i = 0; i < adaptador.getListaIdentificadores().size(); i++) {
                    if ( ((ReposicaoIdentificador) adaptador.getListaIdentificadores().get(i)).getStatusReposicaoIdentificador() == 1 ){
                        selecionado = true;
                    }
                }
                if (selecionado) {
                    atualizarInformacoesInspecao();
                } else {
                    Toast.makeText(FormReposicaoBrincoActivity.this, "Selecione um brinco!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without a confirmation and without setResult, so the caller receives
                // RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation: the positive button finishes the activity and the negative
        // one only closes the dialog.
        try {
            new AlertDialog.Builder(this)
                    .setTitle( getString(R.string.st_servicos_reposicao_titulo_alerta) )
                    .setMessage( getString(R.string.st_servicos_reposicao_mensagem_voltar)  )
                    .setPositiveButton(
                            getString(R.string.st_servicos_reposicao_alerta_sim),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }
                    )
                    .setNegativeButton(
                            getString(R.string.st_servicos_reposicao_alerta_nao),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }
                    )
                    .setIcon( android.R.drawable.ic_dialog_alert )
                    .create().show();

        } catch (RgdGdException e) {
            // If building the dialog throws RgdGdException, the default back behaviour runs
            // instead.
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    /**
     * Tablets get the plain dialog theme and phones the MinWidth dialog variant.
     */
    private int retornaTemaActivity(){
        if (InterfaceUtil.isTablet(this)){
            return R.style.Theme_AppCompat_Dialog;
        } else {
            return R.style.Theme_AppCompat_Dialog_MinWidth;
        }
    }

    /**
     * Both layouts must contain every view ID that ButterKnife binds, since each binding is
     * required and fails when the view is missing.
     */
    private int retornaViewAdequada(){
        if (InterfaceUtil.isTablet(this)){
            return R.layout.servicos_reposicao_formeditarinspecao_activity;
        } else {
            return R.layout.servicos_reposicao_formeditarinspecao_activity_celular;
        }
    }

    /**
     * Shows the large placeholder icon first and replaces it when the photo arrives. Null, the
     * text "null" and the empty string are all treated as absent, and a text field then shows " -
     * ".
     */
    private void populaCampos() {
        // Foto animal
        rivFotoAnimal.setImageBitmap(AnimalBusiness.getIconeBitmapGrande(this));

        if (animal.getFotoAnimal() != null &&
                !animal.getFotoAnimal().equals("null") &&
                !animal.getFotoAnimal().equals("")) {
            Log.i("editarReposicao", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + " com foto em: " + animal.getFotoAnimal());
            // Loads asynchronously; on error the placeholder stays and fotoAnimal remains null, so
            // tapping the photo only shows the "no image" toast.
            animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap response) {
                    fotoAnimal = response;
                    rivFotoAnimal.setImageBitmap(fotoAnimal);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    error.printStackTrace();
                    Log.i("editarReposicao", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                }
            });
        }
        // Nome e Part. do Animal
        tvNomeAnimal.setText(animal.getNomeAnimal());
        // Example: a part number of "null" is shown as " - ", and "123" is shown unchanged.
        tvNroPartAnimal.setText(animal.getNumeroParticularAnimal() == null || animal.getNumeroParticularAnimal().equals("null") || animal.getNumeroParticularAnimal().equals("") ? " - " : animal.getNumeroParticularAnimal());

        // Dados do pai
        tvNomePai.setText(animal.getNomePai() == null || animal.getNomePai().equals("null") || animal.getNomePai().equals("") ? " - " : animal.getNomePai());
        tvRGDPai.setText(animal.getRegistroPai() == null || animal.getRegistroPai().equals("null") || animal.getRegistroPai().equals("") ? " - " : animal.getRegistroPai());

        // Dados do animal
        tvRGDAnimal.setText(animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") || animal.getCgdAnimal().equals("") ? " - " : animal.getCgdAnimal());
        tvGSAnimal.setText(animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") || animal.getIdTipoSangue().equals("") ? " - " : animal.getIdTipoSangue());

        // Dados da mae
        tvNomeMae.setText(animal.getNomeMae() == null || animal.getNomeMae().equals("null") || animal.getNomeMae().equals("") ? " - " : animal.getNomeMae());
        tvRGDMae.setText(animal.getRegistroMae() == null || animal.getRegistroMae().equals("null") || animal.getRegistroMae().equals("") ? " - " : animal.getRegistroMae());

        // A null or "null" observation is replaced by "" on the inspection itself, so the field is
        // never filled with the literal word and the later save starts from the empty string.
        if (inspecaoSelecionada.getObsInspecao() == null || inspecaoSelecionada.getObsInspecao().equals("null")){
            inspecaoSelecionada.setObsInspecao("");
        }
        etObservacao.setText(inspecaoSelecionada.getObsInspecao());
        etObservacao.setTextColor(Color.GRAY);
    }

    private void exibirProgressDialog() {
        progressDialog = (new CustomDialog(this)).progress();
        progressDialog.setMessage(getString(R.string.st_servicos_rgn_progressdialog));
        progressDialog.show();
    }

    /**
     * With items, the grid is shown and the empty panel hidden. With 0 items, the grid is hidden
     * and the panel shows the empty message at 200 px height.
     */
    private void atualizaView() {
        if (adaptador.getItemCount() > 0) {
            rlEmptyStateLayout.setVisibility(View.GONE);
            rvListaIdentificadores.setVisibility(View.VISIBLE);
        } else {
            rvListaIdentificadores.setVisibility(View.GONE);
            tvEmptyStateLayout.setText(R.string.servicos_reposicao_identificador_vazio);
            tvEmptyStateLayout.setHeight(200);
            rlEmptyStateLayout.setVisibility(View.VISIBLE);
        }

        // The isShowing check lets both adapter callbacks call this method even if the dialog is
        // already closed.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    private void atualizarInformacoesInspecao() {
        // Sends the edited observation to the adapter. On success it returns RESULT_OK with the
        // marker extra and finishes; on error it only shows a toast, so the screen stays open for
        // another try.
        adaptador.atualizaInformacoesInspecao(etObservacao.getText().toString(),new OperationListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Toast.makeText(FormReposicaoBrincoActivity.this, "Informações atualizadas com sucesso!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra(CHAVE_RETORNO_INTENTREPOSICAO, VALUE_RETORNO_INTENTREPOSICAO);
                setResult(Activity.RESULT_OK, intent);
                FormReposicaoBrincoActivity.this.finish();
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Toast.makeText(FormReposicaoBrincoActivity.this, "Erro: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
