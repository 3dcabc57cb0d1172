/*
 * Sends requests to the backend web service and downloads images, each call blocking its thread
 * until OkHttp returns. Both request methods first pause the power-saving mode of
 * ControleModoEnergia and check connectivity with a DNS lookup. They switch the pause off again
 * when there is no connection and in their finally blocks. syncRequest adds platform, version and
 * session token fields, sends the parameters as a multipart form on POST, parses the reply as JSON
 * and passes any returned token to UsuarioBusiness. downloadFotoAnimal fetches an absolute URL and
 * decodes the bytes into a Bitmap, returning null on failure.
 */
package br.com.selmevel.puremobile.repository.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.selmevel.puremobile.business.FileBusiness;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.business.UsuarioBusiness;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.entity.Usuario;
import br.com.selmevel.puremobile.ui.utils.ControleModoEnergia;

import java.io.File;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class BackendIntegrator {

	/**
	 * Method codes for syncRequest; only METHOD_POST changes how the request is built, and every
	 * other value goes out as OkHttp's default bodyless GET, so parameters and files are not sent.
	 */
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;
	public static final int METHOD_PUT = 2;
	public static final int METHOD_DELETE = 3;

	protected Context contexto;

	/**
	 * One client reused by both request methods, with a 10-second connect timeout and a 60-minute
	 * read timeout, so a call can block its thread for up to an hour while waiting for data.
	 */
	private OkHttpClient client;

    private UsuarioBusiness usuarioBusiness;
    private ControleModoEnergia controleModoEnergia;

	public BackendIntegrator(Context contexto) {
	    this.contexto = contexto;
		// Cria uma instância de acesso.
		this.client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.MINUTES)
				.build();

        usuarioBusiness = new UsuarioBusiness(contexto);
        controleModoEnergia = new ControleModoEnergia(this.contexto);
	}

	public JSONObject syncRequest(int method, String url, Map<String, String> parameters) throws FailedToConnectServerException {
		return this.syncRequest(method, url, parameters, null);
	}

    public JSONObject syncRequest(int method, String url, Map<String, String> parameters, Map<String, File> files) throws FailedToConnectServerException {

        // The pause is turned on only when it is not already active; the no-connection throw below
        // and the finally block turn it off again.
        if (!controleModoEnergia.hasPausaEconomiaEnergia())
        {
            controleModoEnergia.pausarEconomiaEnergia(true);
        }

        Log.e("nova","Nova request solicitada, url: " + url );

        // Verifica que o internet está OK.
        if (!this.isInternetAvailable()) {
            controleModoEnergia.pausarEconomiaEnergia(false);
            throw new FailedToConnectServerException("Falha de conexão com Servidor!");
        }

        // A null map is replaced with a new one; otherwise the extra fields are written into the
        // caller's own map, so it must be mutable and keeps them after the call.
        if (parameters == null)
            parameters = new HashMap<>();

        parameters.put("_platform", "android-native");
        parameters.put("_version", String.valueOf(152));

        // With a logged-in user the session token goes out as the 'token' field; with no user the
        // request is sent without it.
        final Usuario usuario = SessionSingletonBusiness.getUsuario();
        if (usuario != null) {
            parameters.put("token", usuario.getTokenUsuario());
        }

        // Prepara a requisição.
        Request.Builder r = new Request.Builder()
                .url("https://portal.association.example/v2/index.php/webservices" + url);

        Response res = null;

        try {
            // Monta o corpo multipart nas requisições POST.
            if (method == METHOD_POST) {

                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);


                // Each file becomes a form part named by its map key, with the file name and a
                // MIME type from FileBusiness; a null File fails here and surfaces as
                // FailedToConnectServerException.
                if (files !=null && files.size() > 0) {
                    // Usado para obter o tipo MIME de cada arquivo.
                    FileBusiness fileBusiness = new FileBusiness(this.contexto);
                    // Inclui os arquivos na requisição.
                    for (int c = 0; c < files.size(); c++) {
                        // Takes the c-th key from a fresh array of the key set, which visits each
                        // entry once only while the map is not changed during the loop.
                        String key = (String) files.keySet().toArray()[c];

                        File file = files.get(key);


                        builder.addFormDataPart( key, file.getName(),
                                RequestBody.create(MediaType.parse(fileBusiness.getMimeType(file)), file));


                    }
                }

                // Leitura dos parâmetros e incluindo na requisição.
                for (int c = 0; c < parameters.size(); c++) {
                    String key = String.valueOf(parameters.keySet().toArray()[c]);
                    builder.addFormDataPart(key, parameters.get(key));
                }

                r.post(builder.build());
                r.header("Content-type", "application/json");
                r.header("Accept", "application/json");

            }

            final Request request = r.build();

            // Executa a requisição.
            res = client.newCall(request).execute();

            // Reads the whole body as text; a reply that is not a JSON object makes the
            // constructor throw, and the catch turns that into FailedToConnectServerException.
            String response = res.body().string();
            Log.e("sRequest", url);
            Log.e("sResponse", "length: " + response.length());
            JSONObject ob =new JSONObject(response);

            // Mantém o novo token caso ele exista.
            if (ob.has("token")) {
                // For example, a reply {"token":"abc"} calls atualizaToken("abc"), while a reply
                // without the key leaves the stored token untouched.
                this.usuarioBusiness.atualizaToken(ob.optString("token"));
            }
            return ob;

        }
        catch (Exception ex) {
            if (res != null) {
                Log.e("retorno", "Retorno do servidor: " + res.body().toString());
            }
            Log.e("retorno", "Exception: " + ex.getMessage());
            ex.printStackTrace();
            // IO errors, JSON errors and any other exception are rethrown as the same type with
            // the original message, which may be null.
            throw new FailedToConnectServerException(ex.getMessage());
        }
        finally {
            controleModoEnergia.pausarEconomiaEnergia(false);
        }
    }

    /**
     * The URL is used as given, with no base address prepended; the checked exception comes only
     * from the connectivity check, and later errors, including undecodable data, return null.
     */
    public Bitmap downloadFotoAnimal( String url) throws FailedToConnectServerException {

        if (!controleModoEnergia.hasPausaEconomiaEnergia())
        {
            controleModoEnergia.pausarEconomiaEnergia(true);
        }

        Log.e("nova","Nova request solicitada para download de fotos dos animais, url: " + url );

        // Verifica que o internet está OK.
        if (!this.isInternetAvailable()) {
            controleModoEnergia.pausarEconomiaEnergia(false);
            throw new FailedToConnectServerException("Falha de conexão com Servidor!");
        }

        Response res = null;

        try {

            // Prepara a requisição.
            Request.Builder r = new Request.Builder()
                    .url(url);

            final Request request = r.build();

            // Executa a requisição.
            res = client.newCall(request).execute();

            BufferedSource source = res.body().source();
            Buffer buffer = new Buffer();

            // Copies the body into an in-memory buffer 8 KiB at a time until the source is
            // exhausted, so the whole image is held before decoding.
            while (!source.exhausted()) {
                source.read(buffer, 8 * 1024);
            }

            Log.e("sRequest", url);
            Log.e("sResponse", buffer.toString());


            final byte[] bytes  =     buffer.readByteArray();
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            return bitmap;

        }
        catch (Throwable ex) {
            ex.printStackTrace();
        }
        finally {
            // Closes the response on both success and failure, releasing the connection.
            if (res != null) {
                res.close();
            }
            controleModoEnergia.pausarEconomiaEnergia(false);
        }

        return null;
    }

	/**
	 * Verifica se a internet está disponível.
	 * @return boolean true se conectado e false se não está.
	 */
	public boolean isInternetAvailable() {
		// Verifica o acesso à internet.
		boolean hasConnection = false;
		// A lookup that resolves counts as available; any exception, such as an unknown host when
		// offline, yields false; the lookup blocks the calling thread like the requests
		// themselves.
		try {
            InetAddress addr = InetAddress.getByName("association.example");
            hasConnection = !(addr.equals(""));

		}
        catch (Exception e) {
            hasConnection = false;
        }

        return hasConnection;
    }


}
