/*
 * Wraps AnimalBusiness and FileBusiness calls for animals and their photos behind loader ids and
 * OperationListener callbacks. Every listener-taking method except insertAnimal hands
 * runViaSyncLoader, inherited from ManagerAbstract, three things: a loader id, the caller's
 * listener, and an inner listener. That inner listener's onSuccess calls the business layer and
 * copies its error or its result into the OperationResult it receives. insertAnimal instead drives
 * the activity's LoaderManager itself. The loader ids are static, so every instance shares them,
 * and insertAnimal and getFotoAnimalAsBitmap cast the context to AppCompatActivity.
 */
package br.com.selmevel.puremobile.managers;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.selmevel.puremobile.business.AnimalBusiness;
import br.com.selmevel.puremobile.business.FileBusiness;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.MovimentacaoPendencia;

import java.io.File;
import java.util.Random;

public class AnimalManager extends ManagerAbstract {

    private AnimalBusiness animalBusiness;
    private FileBusiness fileBusiness;

    /**
     * These ids are static and not final, so all instances share them; LOADER_VISUALIZACAO_FOTO is
     * reassigned by getFotoAnimalAsBitmap, and later calls start from the new value.
     */
    private static int LOADER_GET_ANIMAL_FROM_ID = 50;
    private static int LOADER_INSERT_ANIMAL = 51;
    private static int LOADER_SAVE_FOTO_ANIMAL = 52;
    private static int LOADER_DELETE_FOTO_ANIMAL = 53;
    private static int LOADER_VISUALIZACAO_FOTO = 54;
    /**
     * Public so that other classes can name the id used by trocaVpa.
     */
    public static final int LOADER_TROCA_VPA = 55;
    private static int LOADER_SAVE_FOTO_FIREBASE = 56;

    /**
     * Both business objects are built once per manager from the same context.
     */
    public AnimalManager(Context context) {
        super(context);
        animalBusiness = new AnimalBusiness(context);
        fileBusiness = new FileBusiness(context);
    }

    public void insertAnimal(final Animal animal, final OperationListener<Animal> listener){
        // Throws ClassCastException if the manager was built with a context that is not an
        // AppCompatActivity.
        final AppCompatActivity activity = (AppCompatActivity)context;
        // initLoader reuses an existing loader with the same id, whose loadInBackground still
        // holds the earlier animal; forceLoad at the end is needed because a plain AsyncTaskLoader
        // does not start loading on its own.
        activity.getLoaderManager().initLoader(LOADER_INSERT_ANIMAL, null, new LoaderManager.LoaderCallbacks<OperationResult<Animal>>() {
            @Override
            public Loader<OperationResult<Animal>> onCreateLoader(int i, Bundle bundle) {
                return new AsyncTaskLoader<OperationResult<Animal>>(context) {
                    @Override
                    public OperationResult<Animal> loadInBackground() {
                        // Runs on the AsyncTaskLoader's worker thread, so the insert does not
                        // block the UI thread.
                        return animalBusiness.insertAnimal(animal);
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<OperationResult<Animal>> loader, OperationResult<Animal> animalOperationResult) {
                // Destroying loader 51 first lets the next insertAnimal call create a fresh loader
                // for its own animal instead of reusing this one.
                activity.getLoaderManager().destroyLoader(LOADER_INSERT_ANIMAL);
                // A non-null error wins: onSuccess is called only when getError() is null.
                if(animalOperationResult.getError() != null)
                    listener.onError(animalOperationResult.getError());
                else
                    listener.onSuccess(animalOperationResult.getResult());

            }

            @Override
            public void onLoaderReset(Loader<OperationResult<Animal>> loader) {
                activity.getLoaderManager().destroyLoader(LOADER_INSERT_ANIMAL);
            }
        }).forceLoad();
    }

    public void getAnimalFromId(final String idAnimal, OperationListener<Cursor> listener){
        runViaSyncLoader(LOADER_GET_ANIMAL_FROM_ID, new OperationListener<OperationResult>(){
            @Override
            public void onSuccess(OperationResult operationResult) {
                // Copies the Cursor or the error out of the business result into the
                // OperationResult supplied by runViaSyncLoader, rather than passing the wrapper
                // itself.
                OperationResult<Cursor> result = animalBusiness.getAnimalFromId(idAnimal);
                if(result.getError() != null)
                    operationResult.withError(result.getError());
                else
                    operationResult.withResult(result.getResult());
            }
        } ,listener);
    }

    public void getFotoAnimalAsBitmap(final Animal animal, OperationListener<Bitmap> listener){
        // getLoader returns null when no loader with this id exists in the activity's
        // LoaderManager. When one does exist, the static id is replaced by a random value from 0
        // to 99 (for example, 54 becomes 37), and that value stays for all later calls and
        // instances.
        Loader<Object> loader =  (((AppCompatActivity)context).getLoaderManager()).getLoader(LOADER_VISUALIZACAO_FOTO);
        if(loader != null)
            LOADER_VISUALIZACAO_FOTO = new Random().nextInt(100);

        Log.e("verificaConstante", "Constante: " + LOADER_VISUALIZACAO_FOTO);

        runViaSyncLoader(LOADER_VISUALIZACAO_FOTO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                OperationResult<Bitmap> result;
                result = animalBusiness.getFotoAnimalAsBitmap(animal);

                if(result.getError() != null){
                    operationResult.withError(result.getError());
                    Log.i("carregamentoFoto", "Erro manager: "+operationResult.getError());
                }else{
                    operationResult.withResult(result.getResult());
                }
            }
        }, listener);
    }

    /**
     * Synchronous: runs on the caller's thread with no loader or listener.
     */
    public File getFotoAnimal(Animal animal) {
        return animalBusiness.getFotoAnimal(animal);
    }

    /**
     * Also synchronous; the drawable comes straight from AnimalBusiness for the given inspection.
     */
    public Drawable getStatusTextDrawable(Inspecao inspecao) {
        return animalBusiness.getStatusAnimalTextDrawable(inspecao);
    }

    public void salvarFotoAnimal(final Bitmap fotoAnimal, final Animal animal, final boolean isMini, OperationListener<File> listener) {
        // The id depends on isMini: true gives 52 + 1 = 53, false gives 52.
        runViaSyncLoader(LOADER_SAVE_FOTO_ANIMAL + (isMini ? 1 : 0), new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                // The target path is read from SessionSingletonBusiness when this work runs, not
                // when salvarFotoAnimal is called.
                OperationResult<File> result = fileBusiness.salvarFotoAnimal(fotoAnimal, animal, SessionSingletonBusiness.getPathAtendimento(), isMini);
                if(result.getError()!=null){
                    operationResult.withError(result.getError());
                    Log.i("confereSaveFoto", "Erro manager: "+operationResult.getError());
                }else{
                    // Relies on FileBusiness returning a non-null File whenever it sets no error,
                    // since getAbsolutePath is called on it.
                    File fotoSalva = result.getResult();
                    Log.i("confereSaveFoto", "Caminho da foto no Manager: "+fotoSalva.getAbsolutePath());
                    operationResult.withResult(fotoSalva);
                }
            }
        }, listener);

    }

    public void deletarFotoAnimal(final Animal animalFotoParaDeletar, OperationListener<Animal> listener){
        runViaSyncLoader(LOADER_DELETE_FOTO_ANIMAL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                OperationResult<Animal> result = fileBusiness.deletarFotoAnimal(animalFotoParaDeletar);
                if(result.getError()!=null){
                    operationResult.withError(result.getError());
                }else{
                    operationResult.withResult(result.getResult());
                }
            }
        }, listener);


    }

    public void trocaVpa(final String idAnimalOriginal, final String idAnimalNovo, OperationListener<MovimentacaoPendencia> listener){
        runViaSyncLoader(LOADER_TROCA_VPA, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                OperationResult<MovimentacaoPendencia> result = animalBusiness.trocaVpa(idAnimalOriginal, idAnimalNovo);
                if(result.getError() != null)
                    operationResult.withError(result.getError());
                else
                    operationResult.withResult(result.getResult());
            }
        }, listener);
    }

    public void salvarFotoFirebase(final Bitmap fotoAnimalInicial, final Animal animalAtualizar, OperationListener<OperationResult<Bitmap>> listener){
        runViaSyncLoader(LOADER_SAVE_FOTO_FIREBASE, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                OperationResult<Bitmap> result = fileBusiness.salvarFotoFirebase(fotoAnimalInicial, animalAtualizar);

                if(result.getError()!=null){
                    operationResult.withError(result.getError());
                    Log.i("carregamentoFoto", "Erro manager: "+operationResult.getError());
                }else{
                    // Unlike the other methods, this stores the whole business OperationResult as
                    // the result, which is why the listener is typed
                    // OperationListener<OperationResult<Bitmap>>.
                    operationResult.withResult(result);
                }
            }
        }, listener);
    }
}
