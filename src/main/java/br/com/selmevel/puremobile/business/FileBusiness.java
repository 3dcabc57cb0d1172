package br.com.selmevel.puremobile.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.codec.binary.Hex;

public class FileBusiness extends BusinessAbstract {
    public FileBusiness(Context context) {
        super(context);
        // From Android 11 on, the app-specific external directory is used. Older versions use the
        // shared storage root. ROOT is shared by all instances, and the last construction sets it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ROOT = context.getExternalFilesDir(null) + "/PureM";
        } else {
            ROOT = Environment.getExternalStorageDirectory() + "/PureM";
        }
    }

    /*metodo para compactar um Atendimento em um arquivo ZIP*/
    public ZipFile ziparDiretorio(String diretorioAtendimento, String pathNameZip) throws ZipException {

        // Removing an existing archive first keeps addFolder from adding entries to a stale zip.
        File zipExistente = new File(pathNameZip);
        if (zipExistente.exists()) {
            zipExistente.delete();
        }

        ZipFile zipFile = new ZipFile(pathNameZip);
        ZipParameters parameters = new ZipParameters();
        // Arquivos será compactado com DEFLATE
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        // Compactação no nivel normal
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

        // Add folder to the zip file
        zipFile.addFolder(diretorioAtendimento, parameters);

        return zipFile;
    }

    public void deletarAtendimentoNoDisco(Atendimento atendimento) {
        File diretorioAtendimento = new File(SessionSingletonBusiness.getPathAtendimento(atendimento));
        File zipAtendimento = new File(SessionSingletonBusiness.getPathTodosAtendimentos() + atendimento.getId() + ".zip");
        // The loose directory and its zip are both removed. A missing one is skipped, because
        // delete on a nonexistent file does nothing.
        deleteRecursive(diretorioAtendimento);
        deleteRecursive(zipAtendimento);
    }

    private void deleteRecursive(File arquivo) {
        // Children are deleted first, because File.delete fails on a non-empty directory.
        if (arquivo.isDirectory()) {
            File[] arquivos = arquivo.listFiles();
            for (File filho : arquivos) {
                deleteRecursive(filho);
            }
        }
        arquivo.delete();
    }

    public OperationResult<Bitmap> salvarFotoFirebase(Bitmap bitmap, Animal animal){

        //definir o nome que vai ser salvo do arquivo, usando o ID do animal
        String nomeAnimal = criaNomeFotoAnimal(animal);

        // Determinar o identificador conforme prioridade
        String identificador = "";
        // Here CGN takes priority over CGD. The disk version in salvarFotoRgdGr uses the opposite
        // order. If both are empty, the watermark is an empty string.
        if (animal.getCgnAnimal() != null && !animal.getCgnAnimal().isEmpty()) {
            identificador = animal.getCgnAnimal();
        } else if (animal.getCgdAnimal() != null && !animal.getCgdAnimal().isEmpty()) {
            identificador = animal.getCgdAnimal();
        }

        // Instanciar um objeto Firebase Storage
        FirebaseStorage mFirebaseInst = FirebaseStorage.getInstance();
        // Obter uma referencia para o Firebase storage
        StorageReference mStorageRef = mFirebaseInst.getReference();
        //create a child reference
        //imagesRef now points to "<nomeAnimal>.jpg"
        StorageReference imagesRef = mStorageRef.child(nomeAnimal + ".jpg");
        mStorageRef.child("images/" + nomeAnimal + "_"+Math.random()+".jpg");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Aplica a marca d'água com o identificador do animal
        Bitmap bitmapWithWatermark = aplicarMarcaDagua(bitmap, identificador);

// Compressão do Bitmap com a marca d'água para o formato JPEG
        bitmapWithWatermark.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();

            // The upload runs asynchronously and the method returns before it finishes. Its
            // outcome is only logged, so callers get the watermarked bitmap whether or not the
            // upload succeeds.
            UploadTask uploadTask = imagesRef.putBytes(data);

            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e("ContentValues", "Falha ao salvar dados!");
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.d("ContentValues", "Dados salvos com sucesso!");
                }
            });


        return new OperationResult<Bitmap>().withResult(bitmapWithWatermark);
    }

    public File salvarConteudoNoDisco(Atendimento atendimento, String nomeArquivo, String conteudo) throws IOException {

        File diretorioFotos = new File(SessionSingletonBusiness.getPathAtendimento(atendimento));
        if (!diretorioFotos.getParentFile().exists()) {
            diretorioFotos.getParentFile().mkdirs();
        }

        if (!diretorioFotos.exists()) {
            diretorioFotos.mkdirs();
        }


        File targetFile = new File(new File(SessionSingletonBusiness.getPathAtendimento(atendimento) + "/"), nomeArquivo);

        // Deleting first means the content replaces the previous file completely, rather than
        // leaving bytes of a longer old file behind.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        //cria o arquivo
        targetFile.createNewFile();
        //permissao de escrita
        targetFile.setWritable(true);
        //salva no disco
        FileOutputStream fout = new FileOutputStream(targetFile);

        DataOutputStream out = new DataOutputStream(fout);
        // writeBytes keeps only the low 8 bits of each char. Text outside ISO-8859-1 is not
        // written as it was given.
        out.writeBytes(conteudo);

        out.flush();
        out.close();

        return targetFile;
    }

    public File salvarConteudoNoDisco(Long idTodosAtendimento, String nomeArquivo, String conteudo) throws IOException {

        // This Atendimento is created only so the shared path helper can resolve the directory
        // from the id. Nothing else about it is used.
        Atendimento atendimento = new Atendimento();

        atendimento.setId(idTodosAtendimento);
        File diretorioFotos = new File(SessionSingletonBusiness.getPathAtendimento(atendimento));
        if (!diretorioFotos.getParentFile().exists()) {
            diretorioFotos.getParentFile().mkdirs();
        }

        if (!diretorioFotos.exists()) {
            diretorioFotos.mkdirs();
        }


        File targetFile = new File(new File(SessionSingletonBusiness.getPathAtendimento(atendimento) + "/"), nomeArquivo);

        if (targetFile.exists()) {
            targetFile.delete();
        }

        //cria o arquivo
        targetFile.createNewFile();
        //permissao de escrita
        targetFile.setWritable(true);
        //salva no disco
        FileOutputStream fout = new FileOutputStream(targetFile);

        DataOutputStream out = new DataOutputStream(fout);
        out.writeBytes(conteudo);

        out.flush();
        out.close();

        return targetFile;
    }

    public OperationResult<File> salvarFotoAnimal(Bitmap bitmap, Animal animal, String subDiretorio, boolean bIsThumb) {
        OperationResult<File> operationResult = new OperationResult<>();
        //definir o nome que vai ser salvo do arquivo, usando o ID do animal
        String nomeAnimal = criaNomeFotoAnimal(animal);
        // se for uma thumb, adiciona esse sufixo ao nome do arquivo
        nomeAnimal = (bIsThumb) ? nomeAnimal + "_mini" : nomeAnimal;

        Log.i("confereSaveFoto", "Nome da foto cru: " + nomeAnimal);

        //cria a estrutura do diretorio onde sera salvo essa foto
        File diretorioFotos = new File(subDiretorio + "/" + new CustomDate().getDateStringWithFormat(CustomDate.Format.DEFAULT_DATEONLY));
        if (!diretorioFotos.exists()) {
            diretorioFotos.mkdirs();
        }

        //cria o arquivo da foto do animal, com um nome ate entao nao utilizado
        File targetFile = new File(diretorioFotos + "/", nomeAnimal + ".jpg");
        if (targetFile.exists()) {
            targetFile = new File(diretorioFotos + "/" + nomeAnimal + "_1.jpg");

            if (targetFile.exists()) {
                int num = 1;
                while (targetFile.exists()) {
                    num++;
                    targetFile = new File(diretorioFotos + "/" + nomeAnimal + "_" + num + ".jpg");
                }
            }
        }
        Log.i("confereSaveFoto", "Caminho da foto completo no Business: " + targetFile.getAbsolutePath());
        try {
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream); //salva no disco como JPEG

            // Instanciar um objeto Firebase Storage
            FirebaseStorage mFirebaseInst = FirebaseStorage.getInstance();
            // Obter uma referencia para o Firebase storage
            StorageReference mStorageRef = mFirebaseInst.getReference();
            //create a child reference
            //imagesRef now points to "<nomeAnimal>.jpg"
            StorageReference imagesRef = mStorageRef.child(nomeAnimal + ".jpg");
            StorageReference mRef = mStorageRef.child("images/" + nomeAnimal + "_"+Math.random()+".jpg");

            imagesRef.getName().equals(mRef.getName());
            imagesRef.getPath().equals(mRef.getPath());

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] data = baos.toByteArray();

            // The Firebase copy is the bitmap without a watermark. It is uploaded under the base
            // name, while the local file may carry a _N suffix.
            UploadTask uploadTask = imagesRef.putBytes(data);

            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e("ContentValues", "Falha ao salvar dados!");
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.d("ContentValues", "Dados salvos com sucesso!");
                }
            });

            outputStream.flush();
            outputStream.close();


            //retorna o arquivo
            return operationResult.withResult(targetFile);
        } catch (Exception e) {
            e.printStackTrace();

            return operationResult.withError(e);
        }
    }

    public OperationResult<File> salvarFotoRgdGr(Bitmap bitmap, Animal animal, String subDiretorio,
                                                 boolean bIsThumb) {
        OperationResult<File> operationResult = new OperationResult<>();
        //definir o nome que vai ser salvo do arquivo, usando o ID do animal
        String nomeAnimal = criaNomeFotoAnimal(animal);
        // buscar o CGD/CGN para colocar na marca d'agua da foto
        String cgd = animal.getCgdAnimal();
        String cgn = animal.getCgnAnimal();
        String nomeFoto = "";
        // A cgd tem prioridade sobre a cgn; se ambas forem vazias,
        // a marca d'agua fica vazia.
        if (!(cgd == null) && !cgd.isEmpty()) {
            nomeFoto = cgd;
        } else if (!(cgn == null) && !cgn.isEmpty()) {
            nomeFoto = cgn;
        }

        // se for uma thumb, adiciona esse sufixo ao nome do arquivo
        nomeAnimal = (bIsThumb) ? nomeAnimal + "_mini" : nomeAnimal;

        Log.i("confereSaveFoto", "Nome da foto cru: " + nomeAnimal);

        //cria a estrutura do diretorio onde sera salvo essa foto
        File diretorioFotos = new File(subDiretorio);
        if (!diretorioFotos.exists()) {
            diretorioFotos.mkdirs();
        }

        //cria o arquivo da foto do animal, com um nome ate entao nao utilizado
        File targetFile = new File(diretorioFotos + "/", nomeAnimal + ".jpg");
        if (targetFile.exists()) {
            targetFile = new File(diretorioFotos + "/" + nomeAnimal + "_1.jpg");

            if (targetFile.exists()) {
                int num = 1;
                while (targetFile.exists()) {
                    num++;
                    targetFile = new File(diretorioFotos + "/" + nomeAnimal + "_" + num + ".jpg");
                }
            }
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(targetFile);

            // adiciona a marca dagua na foto
            Bitmap bitmapWaterMark = aplicarMarcaDagua (bitmap, nomeFoto);
            // Only the watermarked bitmap reaches the disk. The caller's bitmap is left unchanged.
            bitmapWaterMark.compress(Bitmap.CompressFormat.JPEG, 100, outputStream); //salva no disco como JPEG

            outputStream.flush();
            outputStream.close();


            //retorna o arquivo
            return operationResult.withResult(targetFile);
        } catch (Exception e) {
            e.printStackTrace();

            return operationResult.withError(e);
        }
    }

    public void deletarPastaRgdgr(Atendimento atendimento){
        OperationResult<File> retorno = new OperationResult<>();

        // The folder name is "<id>_fotosRgdGr" under the folder that holds all atendimentos.
        File diretorioFotos = new File(SessionSingletonBusiness.getPathTodosAtendimentos()+"/"+atendimento.getId()+
                "_fotosRgdGr");

        if (diretorioFotos.exists()) {
            deleteRecursive(diretorioFotos);
            retorno.withResult(diretorioFotos);

        } else {
            retorno.withError(new Exception("Pasta não encontrada!"));
        }


    }

    private String criaNomeFotoAnimal(@NonNull Animal animal) {

        String nomeAnimal;
        //verifica se ja tem uma foto, caso tenha, recuperar o nome dela
        if (animal.getFotoAnimal() == null || animal.getFotoAnimal().equals("null") || animal.getFotoAnimal().equals("")) {
            Log.i("confereSaveFoto", "Primeira vez da foto. Campo " + ((animal.getFotoAnimal() != null) ? animal.getFotoAnimal() : "null"));


            //se for um animal novo
            if (animal.getId() == null) {
                // An animal without an id gets a time-based name with the "new" prefix. Later
                // calls that read it back keep the "new_<time>" pair, as handled above.
                nomeAnimal = "new_" + new CustomDate().getTime(); //cria uma foto nova apenas com o nome new
            } else {
                nomeAnimal = animal.getId();
            }

        } else {
            Log.i("confereSaveFoto", "\nNão é a primeira foto");

            Log.i("confereSaveFoto", "\nDentro do método." +
                    "\nAntes do 1º split: " + animal.getFotoAnimal());

            // The stored path is split on every non-word character, and the second-to-last piece
            // is taken as the file name. Underscore counts as a word character, so "/x/123_2.jpg"
            // gives "123_2". The value must contain at least one such separator before the
            // extension.
            String[] split = animal.getFotoAnimal().split("[\\W]");
            String nomeComExtensao = split[split.length - 2]; // apenas o nome do arquivo, sem a extensao

            Log.i("confereSaveFoto", "\nDepois do 1º split: " + nomeComExtensao);

            String[] split1 = nomeComExtensao.split("[_]");   // separa novamente os caracteres (apenas por segurança), pelo underline
            // Generated names keep their first two underscore parts, so "new_1700_3" becomes
            // "new_1700". Any other name keeps only its first part, so "123_2" becomes "123".
            // Names starting with new or tmp must contain an underscore.
            if (nomeComExtensao.startsWith("new") || nomeComExtensao.startsWith("tmp")) {
                Log.i("confereSaveFoto", "Depois do 2º split: " + split1[0] + "_" + split1[1]);
                nomeAnimal = split1[0] + "_" + split1[1];
            } else {
                Log.i("confereSaveFoto", "Depois do 2º split: " + split1[0]);
                nomeAnimal = split1[0];
            }
        }

        return nomeAnimal;
    }

    public OperationResult<Animal> deletarFotoAnimal(Animal animal) {
        OperationResult<Animal> retorno = new OperationResult<>();

        Cursor c = null;

        try {

            // The file is removed before the row is read. The animal then takes the path stored in
            // the database, so fotoAnimal is non-null afterwards whenever the row still holds a
            // path.
            File targetFile = new File(animal.getFotoAnimal());
            if (targetFile.exists()) {
                targetFile.delete();
            }
            animal.setFotoAnimal(null);

            c = DatabaseBusiness.getDatabase().rawQuery("SELECT Animal.id, Animal.fotoAnimal FROM Animal WHERE Animal.id = ?",
                    new String[]{animal.getId() == null ? "0" : animal.getId()});

            if (c.getCount() > 0) {
                c.moveToFirst();

                @SuppressLint("Range") String fotoAnimal = c.getString(c.getColumnIndex("fotoAnimal"));
                animal.setFotoAnimal(fotoAnimal);
            }

            Log.i("confereExclusaoFoto", "Foto ainda existe? " + targetFile.exists() + "\nNo banco existe caminho pra foto? " +
                    (animal.getFotoAnimal() != null ? animal.getFotoAnimal() : "Não."));

            //TODO - verificar se a foto excluida existe em uma pasta

            retorno.withResult(null);
        } catch (Throwable e) {
            e.printStackTrace();
            retorno.withError(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return retorno;
    }

    public String getMimeType(File file) {

        String mimeType = null;
        final Map<String, String> map = new HashMap<>();
        map.put("jpg", "image/jpeg");
        map.put("jpeg", "image/jpeg");
        map.put("gif", "image/gif");
        map.put("png", "image/png");
        map.put("zip", "application/zip");
        map.put("pdf", "application/pdf");

        String nomeArquivo = file.getName();
        String[] extensao = file.getName().split("\\.");
        // Only the text after the last dot is checked, and the check is case-sensitive. "foto.JPG"
        // throws, and a name with no dot is looked up as a whole.
        if(!map.containsKey(extensao[extensao.length-1])){
            throw new InvalidParameterException(context.getString(R.string.exceptions_mimetype_invalido));
        }
        mimeType = map.get(extensao[extensao.length-1]);

        return mimeType;
    }

    //recupera o md5 do Arquivo ser qual tipo ele for
    public String getMd5Arquivo(File arquivo) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream is = new FileInputStream(arquivo);
        byte[] buffer = new byte[2048];
        int read = 0;
        digest.reset();

        try {
            while ((read = is.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            is.close();
        }

        // The result is 32 lowercase hex characters. The file is read in 2048-byte chunks, so
        // large files are never loaded whole.
        byte[] md5sum = digest.digest();
        String output = new String(Hex.encodeHex(md5sum));
        return output;
    }

    private static final long EXPIRATION_PERIOD_DAYS = 60;

    public static String caminhoUltimaFoto = null;
    public static String ROOT = null;

    //metodo excluir arquivos a mais de 60 dias
    public void excluirArquivosAntigos() {

        // ROOT is static and is set only by the constructor. At least one FileBusiness must have
        // been created before this runs.
        File diretorioRaiz = new File(ROOT); // Diretório raiz onde a busca será feita
        long tempoAtual = System.currentTimeMillis(); // Tempo atual em milissegundos
        // 60 days is 5,184,000,000 ms.
        long tempoExpiracao = TimeUnit.DAYS.toMillis(EXPIRATION_PERIOD_DAYS); // Tempo de expiração em milissegundos

        // Função recursiva para percorrer todos os subdiretórios e arquivos
        excluirArquivosAntigosRecursivamente(diretorioRaiz, tempoAtual, tempoExpiracao);
    }

    private void excluirArquivosAntigosRecursivamente(File diretorioAtual, long tempoAtual, long tempoExpiracao) {
        // Only files are removed. Directories stay, even when they become empty.
        if (diretorioAtual.isDirectory()) {
            File[] arquivos = diretorioAtual.listFiles();
            if (arquivos != null) {
                for (File arquivo : arquivos) {
                    excluirArquivosAntigosRecursivamente(arquivo, tempoAtual, tempoExpiracao);
                }
            }
        } else {
            long tempoArquivo = diretorioAtual.lastModified(); // Última modificação do arquivo em milissegundos
            // The comparison is strict, so a file exactly 60 days old is kept. A file with a
            // future modification time is never removed.
            if (tempoAtual - tempoArquivo > tempoExpiracao) {
                // Arquivo expirado, exclua-o
                if (diretorioAtual.delete()) {
                    Log.i("ExclusaoArquivoAntigo", "Arquivo excluído: " + diretorioAtual.getAbsolutePath());
                } else {
                    Log.e("ExclusaoArquivoAntigo", "Falha ao excluir o arquivo: " + diretorioAtual.getAbsolutePath());
                }
            }
        }
    }

    public Bitmap aplicarMarcaDagua(Bitmap original, String texto) {
        int largura = original.getWidth();
        int altura = original.getHeight();

        // Crie uma nova instância de Bitmap onde iremos desenhar
        Bitmap bitmapComMarcaDagua = Bitmap.createBitmap(largura, altura, original.getConfig());

        Canvas canvas = new Canvas(bitmapComMarcaDagua);

        // Desenhe o bitmap original na nova instância
        canvas.drawBitmap(original, 0, 0, null);

        // Configure o pincel para o texto
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        // Example: a 1100 px wide image gets 20 px text.
        paint.setTextSize((float) largura / 55); // Define o tamanho do texto proporcional à largura da imagem
        paint.setAntiAlias(true);
        paint.setUnderlineText(false);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Defina as dimensões do retângulo que representa a área do texto
        Rect retanguloTexto = new Rect();
        paint.getTextBounds(texto, 0, texto.length(), retanguloTexto);

        // Calcule a posição (x, y) para desenhar o texto
        float x = largura - retanguloTexto.height() + 10; // Junto à borda direita, com ajuste de 10 pixels
        float y = altura / 2f + retanguloTexto.width() / 2f; // Centraliza o texto verticalmente

        // Rotacione o canvas para desenhar o texto de baixo para cima
        canvas.save();
        canvas.rotate(-90, x, y);

        // Desenhe o texto na posição calculada e na direção desejada
        canvas.drawText(texto, x, y, paint);

        // Restaure o canvas
        canvas.restore();

        return bitmapComMarcaDagua;
    }

    public File salvarConteudoNoDisco(String nomeArquivo, String conteudo, Bitmap bitmap) {
        return null;
    }

}
