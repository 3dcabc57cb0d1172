/*
 * Signs a user in, through the server when the device reports internet access and against the
 * locally stored user otherwise, and records that user in the session. The online path posts the
 * credentials, checks device permission, stores the user with a salted PBKDF2 hash of the password
 * and triggers initial data setup. The offline path checks the typed password against that stored
 * hash. Each successful login name is kept in shared preferences, so buscarUltimoLogin can offer
 * it later, falling back to the Usuario table.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.business.starter.InitialDataBusiness;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.exceptions.AccessDeniedException;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.core.exceptions.InvalidLoginException;
import br.com.selmevel.puremobile.core.helpers.DatabaseQuery;
import br.com.selmevel.puremobile.entity.Usuario;
import br.com.selmevel.puremobile.repository.database.dao.UsuarioDao;
import br.com.selmevel.puremobile.repository.network.BackendIntegrator;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.codec.binary.Hex;

import org.json.JSONObject;

public class LoginBusiness extends BusinessAbstract {
	private DeviceBusiness deviceBusiness;
	protected BackendIntegrator backendIntegrator;
	protected UsuarioBusiness usuarioBusiness;
	protected UsuarioDao usuarioDao;
	protected SQLiteDatabase database;
	private InitialDataBusiness initialDataBusiness;

	public LoginBusiness(Context context) {
		super(context);
		this.backendIntegrator = new BackendIntegrator(context);
		this.database = DatabaseBusiness.getDatabase();
		this.usuarioDao = new UsuarioDao(database);
		this.initialDataBusiness = new InitialDataBusiness(context);
	}

	public interface Query {
		String SELECT_ULTIMO_LOGIN = "SELECT Usuario.loginUsuario FROM Usuario ORDER BY id ASC";
	}

	public OperationResult<Usuario> login(String login, String password, Boolean forceInitialSetup) {
		try {
			OperationResult<Usuario> operationResult;

			// An online failure returns at once, before the session or the setup is touched.
			// Offline, the session user is set from the result even when the check failed and that
			// result is null.
			if (backendIntegrator.isInternetAvailable()) {
				operationResult = loginUsingNetwork(login, password);
				if (operationResult.getResult() == null) {
					return operationResult;
				}

				SessionSingletonBusiness.setUsuario(operationResult.getResult());
				// Initial data setup runs only after an online login, after the session user is
				// set, with forceInitialSetup passed through.
				initialDataBusiness.setup(forceInitialSetup);
			} else {
				operationResult = loginUsingDatabase(login, password);
				SessionSingletonBusiness.setUsuario(operationResult.getResult());
			}

			// Usuario ids are the server's, so the table cannot tell which login came last.
			if (operationResult.getResult() != null) {
				context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
						.putString("ultimoLogin", operationResult.getResult().getLoginusuario()).apply();
			}

			return operationResult;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including FailedToConnectServerException from the network path,
			// becomes an error result rather than propagating.
			return new OperationResult<Usuario>().withError(e);
		}
	}

	private OperationResult<Usuario> loginUsingDatabase(String login, String password) throws GeneralSecurityException {
		// Both sides upper-case the typed login, so its case does not matter. A row matches only
		// if its stored loginUsuario is upper case.
		final Cursor cursor = usuarioDao.query(new DatabaseQuery()
				.setWhereClause("loginUsuario = upper(?)")
				.setWhereArgs(new String[]{login.toUpperCase()})
		);

		try {
			// An unknown login and a wrong password both give InvalidLoginException, so the result
			// does not tell which one failed.
			if (cursor.getCount() > 0 && senhaConfere(password, cursor.getString(cursor.getColumnIndex(Usuario.Metadata.FIELD_SENHA)))) {
				return new OperationResult<Usuario>().withResult(new Usuario(cursor));
			} else {
				return new OperationResult<Usuario>().withError(new InvalidLoginException());
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * The password is stored only as "salt:hash", PBKDF2 over a new random salt at each online
	 * login; the offline check hashes the typed password with the stored salt.
	 */
	private static String hashSenha(String senha, String sal) throws GeneralSecurityException {
		// With no salt given, 16 random bytes become a 32-character hex salt. PBKDF2 is fed the
		// UTF-8 bytes of that hex text, not the raw bytes, so passing the same hex back later
		// reproduces the hash. With 10000 iterations and a 256-bit key the hash is 64 hex
		// characters, for a 97-character stored value.
		if (sal == null) {
			byte[] novoSal = new byte[16];
			new SecureRandom().nextBytes(novoSal);
			sal = new String(Hex.encodeHex(novoSal));
		}
		PBEKeySpec spec = new PBEKeySpec(senha.toCharArray(), sal.getBytes(StandardCharsets.UTF_8), 10000, 256);
		return sal + ":" + new String(Hex.encodeHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded()));
	}

	private static boolean senhaConfere(String senha, String senhaGuardada) throws GeneralSecurityException {
		// The salt is the text before the first colon. A missing colon (-1) or an empty salt (0)
		// fails without hashing. The whole stored string is compared with the recomputed
		// salt:hash, so the salt part matches by construction and only the hash decides.
		int separador = senhaGuardada.indexOf(':');
		return separador > 0 && MessageDigest.isEqual(senhaGuardada.getBytes(StandardCharsets.UTF_8),
				hashSenha(senha, senhaGuardada.substring(0, separador)).getBytes(StandardCharsets.UTF_8));
	}

	protected OperationResult<Usuario> loginUsingNetwork(String login, String password) throws FailedToConnectServerException, GeneralSecurityException {
		final Map<String, String> params = new HashMap<>();
		final OperationResult<Usuario> operationResult = new OperationResult<>();
		params.put("username", login);
		params.put("password", password);

		JSONObject jsonResponse = backendIntegrator.syncRequest(1, "/auth", params);

		// Success needs both sucesso true and a pessoa object; the token is taken from result.
		if (jsonResponse.optBoolean("sucesso") && jsonResponse.has("pessoa")) {
			final Usuario usuario = new Usuario(jsonResponse.optJSONObject("pessoa"));
			usuario.setTokenUsuario(jsonResponse.optString("result"));
			// Only the salted hash is kept, with a new salt at each online login, so the offline
			// check matches the most recent online password.
			usuario.setSenhaUsuario(hashSenha(password, null));

			usuarioBusiness = new UsuarioBusiness(context);
			deviceBusiness = new DeviceBusiness(context);
			try {
				deviceBusiness.checkUserPermission(usuario);

				// The transaction begins only after the permission check, so when that check
				// throws there is nothing to end; the finally block ends it only if it is open.
				database.beginTransaction();
				// CONFLICT_REPLACE overwrites the stored row of a user who logged in before.
				usuarioDao.insertWithOnConflict(usuario, SQLiteDatabase.CONFLICT_REPLACE);
				database.setTransactionSuccessful();
				SessionSingletonBusiness.setUsuario(usuario);

				return operationResult.withResult(usuario);
			} catch (AccessDeniedException e) {
				// A denied permission returns an error and saves nothing. Any other failure is
				// reported as FailedToConnectServerException.
				return operationResult.withError(e);
			} catch (Exception e) {
				e.printStackTrace();
				throw new FailedToConnectServerException();
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}
		return operationResult.withError(new InvalidLoginException());
	}

	@Override
	protected void finalize() throws Throwable {
		if (database != null) {
			super.finalize();
		}
	}

	public OperationResult<String> buscarUltimoLogin() {
		final OperationResult<String> operation = new OperationResult<>();
		usuarioDao = new UsuarioDao(database);

		try {
			// The preference written by login wins. Only when it is empty is the first user by
			// ascending id read from the table, and with neither the result is an empty string.
			String loginUsuario = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getString("ultimoLogin", "");
			database.beginTransaction();

			final Cursor cursor = usuarioDao.rawQuery(Query.SELECT_ULTIMO_LOGIN, null);

			if (loginUsuario.isEmpty() && cursor.getCount() > 0) {
				cursor.moveToFirst();

				loginUsuario = cursor.getString(cursor.getColumnIndex("loginUsuario"));
				Log.i("ultimoLogin", "Cursor: " + cursor.getCount() + "\nPrimeiro usuário: " + cursor.getString(cursor.getColumnIndex("loginUsuario")));
			}
			cursor.close();

			operation.withResult(loginUsuario);

			database.setTransactionSuccessful();
		} catch (Throwable e) {
			e.printStackTrace();
			operation.withError(e);
			Log.i("ultimoLogin", "Erro ao retornar ultimo login. Mensagem: " + e.getMessage());
		} finally {
			database.endTransaction();
		}

		return operation;
	}
}
