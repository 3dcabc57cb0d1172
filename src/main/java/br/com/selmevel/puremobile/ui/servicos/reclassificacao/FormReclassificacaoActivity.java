/*
 * Shows a blood-grade reclassification form for the animal of an inspection passed in the
 * launching intent. The user can take or pick a new photo, which is saved, cropped and saved again
 * through AnimalManager, and can choose a new grade from ListaGraudeSangueActivity. onCreate reads
 * the inspection, fills the fields and wires the listeners, and onActivityResult routes the grade
 * pick, the image pick and the crop result to their handlers. Saving needs a stored photo path, a
 * typed grade and a newly chosen grade. It then marks the inspection with status AC, sends it
 * through InspecaoReclassificacaoManager, and returns RESULT_OK with a "resenha" marker.
 */
package br.com.selmevel.puremobile.ui.servicos.reclassificacao;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.AnimalBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.exceptions.ReclassificacaoException;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoReclassificacaoManager;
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

public class FormReclassificacaoActivity extends AppCompatActivity {

    @BindView(R.id.tv_servicos_reclassificacao_formregistro_datanascimentoanimal)
    protected TextView tvFormRegistroDataNascimento;
    @BindView(R.id.tv_servicos_reclassificacao_formregistro_composicaoracial)
    protected TextView tvFormRegistroComposicaoRacial;
    /**
     * Holds the id of the newly chosen grade. A tap opens the grade list, and onActivityResult
     * writes the picked id here; the save handler reads this text as the new idTipoSangue.
     */
    @BindView(R.id.tiet_servicos_reclassificacao_formregistro_composicaoracial)
    protected EditText etFormRegistroGS;
    @BindView(R.id.ib_servicos_reclassificacao_formregistro_composicaoracial_cancel)
    protected ImageButton ibFormRegistroGSCancel;
    @BindView(R.id.tv_servicos_reclassificacao_formregistro_sexoanimal) protected TextView tvFormRegistroSexo;
    @BindView(R.id.tv_servicos_reclassificacao_formregistro_cgd) protected TextView tvFormRegistroCGD;
    @BindView(R.id.iv_servicos_reclassificacao_formregistro_fotoanimal) protected RoundedImageView rivFormRegistroFoto;
    @BindView(R.id.iv_servicos_reclassificacao_formregistro_status) protected ImageView ivFormRegistroStatus;
    @BindView(R.id.bt_servicos_reclassificacao_formregistro_salvar) protected Button btFormRegistroSalvar;
    @BindView(R.id.fab_servicos_reclassificacao_formregistro_camera) protected FloatingActionButton fabFormRegistroCamera;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 50;
    /**
     * Grade ids offered to the list screen as a filter. populandoCampos fills it with six ids and
     * removes the animal's current one.
     */
    private ArrayList<String> listaGrauDeSangue = new ArrayList<>();
    /**
     * Extra key holding the Inspecao. onCreate checks for it, and recuperaInspecaoIntent casts it
     * back to Inspecao.
     */
    public static final String CHAVE_INTENT_INSPECAOSELECIONADA = "inspecaoResenha";
    /**
     * Request code for the grade list; onActivityResult uses it to tell that result apart from the
     * image and crop results.
     */
    private static final int CODIGO_RETORNO_GRAU_DE_SANGUE = 31;
    /**
     * Key and value put into the result intent after a successful save, so the caller can tell
     * that this screen finished with a save.
     */
    public static final String CHAVE_RETORNO_INTENTRESENHA = "retornoResenha";
    public static final String VALUE_RETORNO_INTENTRESENHA = "resenha";

    private Animal animal;
    private Inspecao inspecaoSelecionada;
    /**
     * fotoAnimalAtual is the bitmap picked or cropped in this session. fotoAnimalInicial is the
     * one loaded from the stored path in populandoCampos. The preview tap prefers the current
     * bitmap when both exist.
     */
    private Bitmap fotoAnimalAtual, fotoAnimalInicial;
    /**
     * Absolute path of the cropped photo file, set only by the isMini save. A cancelled crop
     * restores it as the animal's photo, and while it is set a back press asks for confirmation.
     */
    private String fotoTemporaria;
    private InspecaoReclassificacaoManager inspecaoReclassificacaoManager;
    private AnimalManager animalManager;
    /**
     * Grade picked from the list, kept only when it differs from the animal's current grade,
     * otherwise null. Both validation and the back-press check read it.
     */
    private TipoSangue tsFormRegistroGSNovo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(configuraVistaAdequada());
        ButterKnife.bind(this);

        // A missing inspection shows a message and finishes before any manager is built or any
        // listener is set.
        if(getIntent().getExtras().get(CHAVE_INTENT_INSPECAOSELECIONADA)==null){
            Toast.makeText(this, "Selecione uma inspeção para efetuar a reclassificação", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            inspecaoReclassificacaoManager = new InspecaoReclassificacaoManager(this);
            animalManager = new AnimalManager(this);
            // Null arguments mean the inspection's observation and the animal's photo path are
            // kept as they arrived.
            recuperaInspecaoIntent(null,null);
            /**
             *  BOTÃO ACTION BACK (HOME) DA TOOLBAR
             */
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title depends on the animal set by the previous call, so the order matters.
            getSupportActionBar().setTitle(animal.getNomeAnimal());
            // populandoCampos needs animal, inspecaoSelecionada and animalManager, all set just
            // above.
            populandoCampos();

            fabFormRegistroCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens only when both camera and write-storage are granted.
                    // Otherwise all three permissions are requested, and
                    // onRequestPermissionsResult decides from the first entry, the camera grant.
                    if (checarPermissaoCamera()&&
                            checarPermissaoArmazenamento()) {
                        Crop.pickImage(FormReclassificacaoActivity.this);
                    }else {
                        ActivityCompat.requestPermissions(FormReclassificacaoActivity.this,
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_CAMERA);
                    }
                }
            });

            rivFormRegistroFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // To preview, the bitmap is inserted into MediaStore to obtain a content
                        // uri. That uri is set on the animal, and the animal is passed as a
                        // Parcelable to FotoVisualizacaoActivity. Each tap inserts one more image.
                        if(fotoAnimalInicial!=null||fotoAnimalAtual!=null){
                            Intent intent = new Intent(FormReclassificacaoActivity.this, FotoVisualizacaoActivity.class);
                            if(fotoAnimalAtual!=null){
                                animal.setFotoAnimalUri(Uri.parse(MediaStore.Images.Media.insertImage(
                                        getContentResolver(), fotoAnimalAtual, "ImagemUri", null)));
                            }else{
                                // The initial photo gets a title built from the current time,
                                // while the session photo always uses "ImagemUri".
                                animal.setFotoAnimalUri(Uri.parse(MediaStore.Images.Media.insertImage(
                                        getContentResolver(), fotoAnimalInicial, "IMG_"+ Calendar.getInstance()
                                                .getTime(), null)));

                            }
                            intent.putExtra("animalVisualizar", (Parcelable) animal);
                            startActivity(intent);
                        }else{
                            Toast.makeText(FormReclassificacaoActivity.this, "Nenhuma imagem para ampliar", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Throwable t){
                        // Any failure in inserting, parsing the uri or starting the viewer ends in
                        // a toast and leaves the screen open.
                        t.printStackTrace();
                        Log.i("erroAmpliar", "Erro: " + t);
                        Toast.makeText(FormReclassificacaoActivity.this, "Erro ao ampliar imagem", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            /**
             * Mostra o activitygraudesangue
             */
            etFormRegistroGS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The filter list omits the animal's current grade, so the list is not offered
                    // the grade the animal already has.
                    Intent intent = new Intent(FormReclassificacaoActivity.this, ListaGraudeSangueActivity.class);
                    intent.putStringArrayListExtra("filtroGrauDeSangue", listaGrauDeSangue);
                    startActivityForResult(intent, CODIGO_RETORNO_GRAU_DE_SANGUE);
                }
            });
            ibFormRegistroGSCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text hides the cancel button but leaves tsFormRegistroGSNovo
                    // set. Validation then fails on the empty text, while a back press still asks
                    // for confirmation.
                    etFormRegistroGS.setText("");
                    ibFormRegistroGSCancel.setVisibility(View.GONE);
                }
            });
            btFormRegistroSalvar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Throws before the animal is touched, so a failed validation changes
                        // nothing.
                        preValidacaoDadosDigitados();

                        // The previous id is kept so onError can put it back. Only idTipoSangue is
                        // restored there; idTipoSangueAntigo keeps the value set on the next line.
                        final String idTipoSangueAnterior = animal.getIdTipoSangue();
                        animal.setIdTipoSangueAntigo(animal.getIdTipoSangue());
                        // The new id comes from the edit text, which onActivityResult filled with
                        // tsFormRegistroGSNovo.getId().
                        animal.setIdTipoSangue(etFormRegistroGS.getText().toString());

                        // The status id is the string form of the AC value. The setters are
                        // chained, so each returns the inspection that receives the next call.
                        StatusInspecao statusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.AC));
                        inspecaoSelecionada.setStatusInspecao(statusInspecao)
                                .setIdStatus(statusInspecao.getId())
                                .setDataInspecao(new CustomDate());
                        // The save is reported through the listener. Success sends RESULT_OK with
                        // the marker extra and closes the screen, while an error keeps the screen
                        // open with the old grade back on the animal.
                        inspecaoReclassificacaoManager.atualizaDadosInspecao(inspecaoSelecionada, new OperationListener<String>() {
                            @Override
                            public void onSuccess(String object) {
                                Toast.makeText(FormReclassificacaoActivity.this, "Informações atualizadas com sucesso!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra(CHAVE_RETORNO_INTENTRESENHA, VALUE_RETORNO_INTENTRESENHA);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                animal.setIdTipoSangue(idTipoSangueAnterior);
                                Toast.makeText(FormReclassificacaoActivity.this, "Erro: "+ e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }catch (ReclassificacaoException e){
                        // Shows the validation message, for example when the animal has no stored
                        // photo path yet.
                        Toast.makeText(FormReclassificacaoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar arrow goes through onBackPressed, so it gets the same unsaved-data
        // confirmation as the device button.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     *   INTERCEPTA A AÇÃO DO BOTÃO VOLTAR DO DISPOSITIVO: SE HÁ INFORMAÇÕES PREENCHIDAS, PEDE CONFIRMAÇÃO
     *  ANTES DE SAIR DA TELA SEM SALVAR AS ALTERAÇÕES
     */
    @Override
    public void onBackPressed() {
        try {
            // Throws when no new photo, typed grade or newly chosen grade exists, and then the screen
            // closes without asking; confirmation is asked when any of them is filled.
            if(fotoAnimalAtual==null && fotoTemporaria==null &&
                    etFormRegistroGS.getText().toString().isEmpty() && tsFormRegistroGSNovo==null)
                throw new ReclassificacaoException("Nenhuma informação preenchida");
            // "Yes" closes the screen without saving. "No" only dismisses the dialog and stays on
            // the form.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.st_servicos_reclassificacao_titulo_alerta))
                    .setMessage(getString(R.string.st_servicos_reclassificacao_mensagem_voltar))
                    .setPositiveButton(getString(R.string.st_servicos_reclassificacao_alerta_sim), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            FormReclassificacaoActivity.this.finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.st_servicos_rgdgc_alerta_nao), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create()
                    .show();
        } catch (ReclassificacaoException e) {
            e.printStackTrace();
            // Nothing was filled, so the default back behaviour closes the screen at once.
            super.onBackPressed();
        }
    }

    private void preValidacaoDadosDigitados() throws ReclassificacaoException {
        // The photo path must be non-null, non-empty and not the literal text "null", the grade
        // text must be non-empty, and a new grade must have been chosen. For example, picking a
        // grade without ever saving a photo, on an animal with no stored photo, throws here.
        if(animal.getFotoAnimal()==null||
                animal.getFotoAnimal().isEmpty()||animal.getFotoAnimal().equals("null")||
                etFormRegistroGS.getText().toString().isEmpty()||
                tsFormRegistroGSNovo==null) {
            throw new ReclassificacaoException("Preencha e/ou atualize as informações necessárias");
        }
    }

    /**
     * RETORNA O LAYOUT ADEQUADO CONFORME O TIPO DE TELA VIA CÓDIGO
     * @return Retorna o arquivo de layout adequado
     */
    private int configuraVistaAdequada() {
        // Tablets get one layout and other devices the phone layout, chosen before setContentView
        // runs.
        if(InterfaceUtil.isTablet(this)){
            return R.layout.servicos_reclassificacao_formregistro_activity;
        }else{
            return R.layout.servicos_reclassificacao_formregistro_activity_celular;
        }
    }

    /**
     * RECUPERA O OBJETO ANIMAL (INSPECAO PASSADO POR PARAMETRO E ATRIBUI A VARIÁVEL GLOBAL NESTA ACTIVITY)
     * PARA VISUALIZAÇÃO NECESSÁRIA NESTA ACTIVITY
     */
    private void recuperaInspecaoIntent(String obsInspecao, String fotoAnimal){
        // Reads the Inspecao from the extras and takes its animal. The current photo path is
        // copied into fotoAnimalAntigo before any new photo overwrites fotoAnimal.
        inspecaoSelecionada = (Inspecao) getIntent().getExtras().get(CHAVE_INTENT_INSPECAOSELECIONADA);
        animal = inspecaoSelecionada.getAnimal();
        animal.setFotoAnimalAntigo(animal.getFotoAnimal());
        // Both parameters are optional overrides applied after the copy, so the old path stays the
        // one from the intent.
        if(obsInspecao!=null)
            inspecaoSelecionada.setObsInspecao(obsInspecao);
        if(fotoAnimal!=null)
            animal.setFotoAnimal(fotoAnimal);
    }

    /*================================================================================================================
     * RETORNO DE REQUISIÇÕES:  PERMISSÃO CAMERA
     *================================================================================================================*/
    /**
     * MÉTODO DE RETORNO PARA SOLICITAÇÃO DE PERMISSÃO DE ACESSO A CAMERA E IMPLEMENTAÇÃO DO MÉTODO DE CAPTURA DA FOTO.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults may be empty when the request is interrupted, and then nothing is shown.
        if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant, the dialog's OK button opens the image picker, so the user does not
                // have to tap the camera button again.
                new CustomDialog(this).setMessage(R.string.st_servicos_rgdgc_permissao_successo, 2)
                        .withOkButton(new OperationListener<Void>() {
                            @Override
                            public void onSuccess(Void object) {
                                Crop.pickImage(FormReclassificacaoActivity.this);
                            }
                        }).show();
                // Permission Granted
            } else {
                new CustomDialog(this).setMessage(R.string.st_servicos_rgdgc_permissao_camera_naopermitida, 0)
                        .withOkButton(null).show();
                // Permission Denied
            }
        }
    }

    private boolean checarPermissaoCamera() {
        // Compares against PERMISSION_GRANTED; any other result counts as not granted.
        int camera = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        return camera == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checarPermissaoArmazenamento() {
        int camera = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return camera == PackageManager.PERMISSION_GRANTED;
    }

    private void capturaFotoOriginal(Uri uri) {
        try {
            // The stream is opened from the picked uri, decoded into a Drawable and cast to
            // BitmapDrawable to get the bitmap. Try-with-resources closes the stream before the
            // save starts.
            try (InputStream is = getContentResolver().openInputStream(uri)) {
                fotoAnimalAtual = ((BitmapDrawable) Drawable.createFromStream(is,
                        uri.toString())).getBitmap();
            }
            // Saves the full-size picture first with isMini false. This sets the animal's photo
            // path but not fotoTemporaria.
            salvarFotoCapturadaOrRecortada(Boolean.FALSE);
            // Starts cropping into a "cropped" file in the external cache, shared through
            // FileProvider under the package name plus a suffix. The output is limited to 1800 by
            // 1040 at a 173:100 aspect. Any exception above is logged and the crop is not started.
            Crop.of(uri, FileProvider.getUriForFile(FormReclassificacaoActivity.this,
                    getApplicationContext().getPackageName() + ".br.com.selmevel.puremobile.provider",
                    new File(getExternalCacheDir(), "cropped")))
                    .withMaxSize(1800, 1040)
                    .withAspect(173, 100)
                    .start(FormReclassificacaoActivity.this);
        } catch (Exception e) {
            Log.i("fragmentReclassificacao", "Erro Inicialização: "+ e.getMessage());
            e.printStackTrace();
        }
    }

    private void capturaFotoRecortada(int resultCode, Intent data) {
        try{
            if (resultCode == RESULT_OK) {
                // Reads the crop output, shows it, and saves it with isMini true, which also
                // records fotoTemporaria.
                fotoAnimalAtual = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(data));
                rivFormRegistroFoto.setImageBitmap( fotoAnimalAtual);
                salvarFotoCapturadaOrRecortada(Boolean.TRUE);
            }
            if(resultCode==RESULT_CANCELED){
                // On cancel the manager deletes the animal's photo. On success a saved crop path,
                // if one exists, is set back on the animal and the session bitmap is cleared. For
                // example, after one completed crop at path B and a later cancelled pick, the
                // animal's photo returns to B.
                animalManager.deletarFotoAnimal(animal, new OperationListener<Animal>() {
                    @Override
                    public void onSuccess(Animal object) {
                        if(fotoTemporaria!=null) {
                            animal.setFotoAnimal(fotoTemporaria);
                        }
                        fotoAnimalAtual = null;
                        Toast.makeText(getApplicationContext(), "Captura cancelada pelo usuário!", Toast.LENGTH_SHORT).show();
                        Log.i("confereExclusaoFoto", "Foto do Animal após exclusão "+
                                ((animal.getFotoAnimal()==null)?"continua nula": "permanece esta "+ animal.getFotoAnimal()));
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        Log.i("fragmentRGDGC", "Erro na exclusão: "+ e.getMessage());
                        Toast.makeText(getApplicationContext(), "Captura cancelada pelo usuário, porém ocorreu um erro ao excluir a foto tirada!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // erro devolvido pelo recorte da imagem
            if (resultCode == 404) {
                Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }catch (Throwable t){
            t.printStackTrace();
            Log.i("fragmentRGDGC", "Erro Carregamento: "+ t.getMessage());
        }
    }

    private void salvarFotoCapturadaOrRecortada(boolean isMini){
        // The save is reported through the listener, and each success replaces the animal's photo
        // path with the saved file. For example, the full save sets path A, then the crop save
        // sets path B and fotoTemporaria to B.
        animalManager.salvarFotoAnimal(fotoAnimalAtual, animal, isMini, new OperationListener<File>() {
            @Override
            public void onSuccess(File object) {
                animal.setFotoAnimal(object.getAbsolutePath());
                if(isMini){
                    fotoTemporaria = object.getAbsolutePath();
                }
                Log.i("fragmentRGDGC", "Confere caminho Foto: "+ animal.getFotoAnimal());
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                Log.i("fragmentRGDGC", "Erro ao salvar foto. "+ e.getMessage());
            }
        });
    }
    /**
     *   COLOCA OS DADOS NOS SEUS RESPECTIVOS LOCAIS
     */
    private void populandoCampos() {
        // The large placeholder icon shows first and is replaced only if the stored photo loads.
        rivFormRegistroFoto.setImageBitmap(AnimalBusiness.getIconeBitmapGrande(this));
        // The path can be the literal text "null" as well as null or empty, and all three skip
        // loading.
        if (animal.getFotoAnimal() != null && !animal.getFotoAnimal().equals("null") && !animal.getFotoAnimal().equals("")) {
            Log.i("adapterFotoReclass.", "Animal "+ animal.getId() +" "+
                    animal.getNomeAnimal() + " com foto em: "+ animal.getFotoAnimal());
            animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap object) {
                    fotoAnimalInicial = object;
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

        // The status badge is drawn from the inspection and raised above the photo it overlaps.
        ivFormRegistroStatus.setBackground(animalManager.getStatusTextDrawable(inspecaoSelecionada));
        ivFormRegistroStatus.bringToFront();

        // A time of 0 is treated as a missing date, so " - " is shown just as for null.
        tvFormRegistroDataNascimento.setText((animal.getDataNascimentoAnimal()==null||
                animal.getDataNascimentoAnimal().getTime()==0)?" - ":
                    animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL));

        tvFormRegistroSexo.setText((animal.getSexoAnimal() == null||animal.getSexoAnimal().equals("null"))?" - ":animal.getSexoAnimal()) ;

        tvFormRegistroCGD.setText((animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null")) ? " - " : animal.getCgdAnimal());

        tvFormRegistroComposicaoRacial.setText(((animal.getIdTipoSangue()==null || animal.getIdTipoSangue().equals("null")) ? " - " : animal.getIdTipoSangue()));

        /**
         * Constrói a lista de graus de sangue, sem o grau atual do animal
         */
        listaGrauDeSangue.add(TipoSangue.Values.GS_1_2H.getIdSangue());
        // remove(Object) drops the first matching id. If the animal's grade is null or not among
        // these six, the list keeps all six.
        listaGrauDeSangue.add(TipoSangue.Values.GS_1_4H.getIdSangue());
        listaGrauDeSangue.add(TipoSangue.Values.GS_3_4H.getIdSangue());
        listaGrauDeSangue.add(TipoSangue.Values.GS_3_8H.getIdSangue());
        listaGrauDeSangue.add(TipoSangue.Values.GS_5_8H.getIdSangue());
        listaGrauDeSangue.add(TipoSangue.Values.GS_7_8H.getIdSangue());
        listaGrauDeSangue.remove(animal.getIdTipoSangue());
    }

    /**
     * RETORNO DOS ACTIVITY CALLS  - TIRA A FOTO E MOSTRA - NA RESENHA - O GRAU DE SANGUE DO ANIMAL SELECIONADO
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODIGO_RETORNO_GRAU_DE_SANGUE){
            // A result equal to the animal's current grade is discarded, so the field stays
            // unchanged. Any non-OK result, such as backing out of the list, only shows a message.
            if (resultCode == RESULT_OK) {
                tsFormRegistroGSNovo = (TipoSangue) data.getSerializableExtra("selectedGrauSangue");
                if(!tsFormRegistroGSNovo.getId().equals(animal.getIdTipoSangue())) {
                    etFormRegistroGS.setText(tsFormRegistroGSNovo.getId());
                    ibFormRegistroGSCancel.setVisibility(View.VISIBLE);
                    ibFormRegistroGSCancel.bringToFront();

                } else tsFormRegistroGSNovo = null;
            }else Toast.makeText(FormReclassificacaoActivity.this, "Nenhum Grau de Sangue selecionado para esse Animal!", Toast.LENGTH_SHORT).show();
        }

        // retorno da seleção de imagem
        if (requestCode == 9162 && resultCode==RESULT_OK ) {
            // An image-pick result with RESULT_OK gives the picked uri, which goes on to be
            // decoded, saved and cropped.
            capturaFotoOriginal(Crop.getImageUri(getApplicationContext(), resultCode, data));

        }
        // retorno do recorte de imagem
        if(requestCode == 6709) {
            // Every crop result code is passed on, so capturaFotoRecortada handles OK, cancel and
            // the error code itself.
            capturaFotoRecortada(resultCode, data);
        }
    }
}
