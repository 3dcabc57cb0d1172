/*
 * Shows one animal's photo full screen, with pinch zoom, double-tap reset and 90-degree rotation
 * from the toolbar menu. onCreate reads the Animal from the intent and decodes its photo into
 * fotoVisualizacao, falling back to a bundled drawable. The touch, scale and menu handlers share
 * fatorEscala, the current zoom. They also share two bitmaps: fotoVisualizacao is the base image,
 * and fotoGirada is the latest rotated copy. Each rotation first makes the last rotated copy the
 * new base, so turns add up.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.managers.AnimalManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Timer;
import java.util.TimerTask;

public class FotoVisualizacaoActivity extends AppCompatActivity {

    protected @BindView(R.id.servicos_reposicao_iv_fotoanimal_visualizacao) ImageView ivFotoAnimalVisualizacao;
    protected @BindView(R.id.toolbar_fotoanimal_reposicao_visualizacao) Toolbar tbToolbarCustomizada;
    protected @BindView(R.id.tv_fotoanimal_reposicao_visualizacao) TextView tvTextoToolbar;
    protected @BindView(R.id.ib_fotoanimal_reposicao_visualizacao) ImageButton ibBotaoVoltar;

    public static final String CHAVE_INTENT_VISUALIZACAOFOTO = "animalVisualizar";
    private Animal animal;
    private AnimalManager animalManager;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Current zoom applied to the image view, kept between 1 and 5 by calculaEscalaZoom; any value
     * above 1 means the view is zoomed in.
     */
    private float fatorEscala = 1.0f;
    /**
     * primeiroToque and time together detect a double tap: a first ACTION_DOWN is remembered with
     * its timestamp.
     */
    private boolean primeiroToque;
    private long time;

    /**
     * Stays null until the first rotation; afterwards it is the bitmap on screen and the base for
     * the next turn.
     */
    private Bitmap fotoGirada;
    private Bitmap fotoVisualizacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicos_reposicao_visualizacao_foto);
        ButterKnife.bind(this);
        animalManager = new AnimalManager(this);
        this.animal = getIntent().getParcelableExtra(CHAVE_INTENT_VISUALIZACAOFOTO);

        // A file URI is decoded directly; a content URI, or else the stored content URI, is read
        // through the content resolver. Any failure leaves fotoVisualizacao null, and carregaImagem
        // then shows the bundled sample drawable instead.
        try {
            Uri caminhoFoto = animal.getFotoAnimalUri();
            if (caminhoFoto != null && !ContentResolver.SCHEME_CONTENT.equals(caminhoFoto.getScheme())) {
                this.fotoVisualizacao = BitmapFactory.decodeFile(caminhoFoto.getPath());
            } else {
                this.fotoVisualizacao = MediaStore.Images.Media.getBitmap(this.getContentResolver(), caminhoFoto != null ? caminhoFoto : Uri.parse(animal.getCaminhoFotoUri()));
            }
            Log.i("formVisualizacao", "caminhoFoto: " + caminhoFoto + " - caminhoFotoOriginal: " + animal.getCaminhoFotoUri());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        carregaImagem();

        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        tvTextoToolbar.setText(animal.getNomeAnimal());
        // Moves the toolbar to the top of its parent's drawing order, so a scaled-up image view in
        // the same parent does not draw over it.
        tbToolbarCustomizada.bringToFront();
        setSupportActionBar(tbToolbarCustomizada);

        ibBotaoVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits 300 ms so the rotation animation is visible before closing. The task
                // cancels its own timer on its first run, so the 250 ms period never repeats and
                // finish runs once.
                ibBotaoVoltar.animate().rotation(-180);
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        t.cancel();
                        finish();
                    }
                }, 300, 250);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event first, so pinch gestures update the zoom whatever
        // happens to the tap logic below.
        scaleGestureDetector.onTouchEvent(ev);
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A second ACTION_DOWN is a double tap only when it comes within 300 ms of the first.
            // For example, downs at t=1000 and t=1200 make a double tap, while t=1000 and t=1400
            // start a new first tap.
            if (!primeiroToque || System.currentTimeMillis() - time > 300) {
                primeiroToque = true;
                time = System.currentTimeMillis();
                return false;
            } else {
                // Only undoes zoom: it shows the latest bitmap, rotated if any, and scales the
                // view back to 1. Then it clears primeiroToque, so a third tap starts over.
                if(fatorEscala > 1) {
                    ivFotoAnimalVisualizacao.setImageBitmap(fotoGirada != null ? fotoGirada : fotoVisualizacao);
                    refatoraImagemInicial();
                }
                primeiroToque = false;
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().
                inflate(R.menu.menu_servicos_ampiarfoto_fotoanimal_toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Matrix matrix = new Matrix();
        switch (item.getItemId()){
            case R.id.menu_servicos_ampiarfoto_girar_direita:
                // Leaves zoom first, so the rotated bitmap appears at scale 1.
                if(fatorEscala > 1) {
                    carregaImagem();
                    refatoraImagemInicial();
                }
                if(fatorEscala > 1){
                 fatorEscala = 1;
                }
                // The previous rotation becomes the base, so each press turns a further 90
                // degrees. With filtering, a 400x300 bitmap becomes 300x400.
                if (fotoGirada != null && !fotoGirada.equals(fotoVisualizacao)){
                    fotoVisualizacao = fotoGirada;
                }
                // fotoVisualizacao must be non-null here; carregaImagem has already set it to the
                // photo or the fallback drawable during onCreate.
                matrix.postRotate(90);
                fotoGirada = Bitmap.createBitmap(fotoVisualizacao, 0, 0, fotoVisualizacao.getWidth(),
                        fotoVisualizacao.getHeight(), matrix, true);

                ivFotoAnimalVisualizacao.setImageBitmap(fotoGirada);
                return true;
            case R.id.menu_servicos_ampiarfoto_girar_esquerda:
                if(fatorEscala > 1) {
                    carregaImagem();
                    refatoraImagemInicial();
                }
                if (fotoGirada != null && !fotoGirada.equals(fotoVisualizacao)){
                    fotoVisualizacao = fotoGirada;
                }
                matrix.postRotate(-90);
                fotoGirada = Bitmap.createBitmap(fotoVisualizacao, 0, 0, fotoVisualizacao.getWidth(),
                        fotoVisualizacao.getHeight(), matrix, true);
                ivFotoAnimalVisualizacao.setImageBitmap(fotoGirada);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            calculaEscalaZoom(detector);

            return true;
        }
    }

    private float calculaEscalaZoom(ScaleGestureDetector detector) {
        // Multiplies the current zoom by this gesture step and clamps it to 1..5. For example, 2.0
        // × 3.0 = 6 becomes 5, and 1.0 × 0.5 = 0.5 becomes 1.
        fatorEscala = Math.max(1, Math.min(fatorEscala *= detector.getScaleFactor(), 5));
        ivFotoAnimalVisualizacao.setScaleX(fatorEscala);
        ivFotoAnimalVisualizacao.setScaleY(fatorEscala);
        return fatorEscala;
    }

    private void refatoraImagemInicial(){
        fatorEscala = 1;
        // Both bounds are 1, so the result is 1 whatever factor the detector last reported.
        fatorEscala = Math.max(1, Math.min(fatorEscala *= (1 * scaleGestureDetector.getScaleFactor()), 1));

        ivFotoAnimalVisualizacao.setScaleX(fatorEscala);
        ivFotoAnimalVisualizacao.setScaleY(fatorEscala);
    }

    private void carregaImagem() {

        // A null photo, when the decode failed or the URI was missing, is replaced by the bundled
        // sample drawable, so later rotations always have a bitmap.
        if (fotoVisualizacao == null) {
            fotoVisualizacao = BitmapFactory.decodeResource(getResources(), R.drawable.vaca_selmevel_exemplo_apagar);
        }
        ivFotoAnimalVisualizacao.setImageBitmap(fotoVisualizacao);
    }



}
