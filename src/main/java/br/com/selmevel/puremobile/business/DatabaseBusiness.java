/*
 * Owns the app's single SQLite database: it builds the schema, migrates it from older versions and
 * seeds the lookup tables. The constructor creates one static SQLiteOpenHelper that every instance
 * shares. Android calls the helper's onCreate or onUpgrade on the first open, and both go to
 * setupDatabase. For a new file that runs createDatabase; then it applies each versioned step
 * whose threshold is at or above the stored version. setup() then opens the database and fills
 * Parametro, StatusInspecao, TipoInspecao, TipoCorrecao and TipoCriador in one transaction. Other
 * code reaches the connection through the static getDatabase and getReadOnlyDatabase, which need a
 * DatabaseBusiness to have been constructed first so that the helper exists.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.entity.Parametro;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoCorrecao;
import br.com.selmevel.puremobile.entity.TipoCriador;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.repository.database.dao.ParametroDao;
import br.com.selmevel.puremobile.repository.database.dao.StatusInspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.TipoCorrecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.TipoCriadorDao;
import br.com.selmevel.puremobile.repository.database.dao.TipoInspecaoDao;
import br.com.selmevel.puremobile.repository.network.BackendIntegrator;

/**
 * Extends BusinessAbstract, which supplies the context field used here both to build the helper
 * and to read description strings from resources.
 */
public class DatabaseBusiness extends BusinessAbstract {

	/**
	 * File name handed to the helper; changing it makes the app open a different, empty file, so
	 * onCreate runs from scratch there.
	 */
	public static final String DATABASE_NAME = "PureMobile.db";
	public static final Integer DATABASE_VERSION = 1;

	/**
	 * Static, so every DatabaseBusiness shares one helper and one connection. Whichever instance
	 * is constructed first sets it, and that instance's context and setupDatabase serve the helper
	 * for as long as the process lives.
	 */
	private static SQLiteOpenHelper databaseHelper;
	private BackendIntegrator backendIntegrator;

	/**
	 * Building the helper does not open the file; SQLiteOpenHelper creates or upgrades it lazily
	 * on the first getWritableDatabase or getReadableDatabase call.
	 */
	public DatabaseBusiness(final Context context) {
		super(context);
		backendIntegrator = new BackendIntegrator(context);
		if (databaseHelper == null) {
			createDatabaseHelper();
		}
	}

	/**
	 * Applies schema steps cumulatively: each block runs when oldVersion is at or below its
	 * threshold, so an older database receives every later step in order. For example, upgrading
	 * from 116 skips the blocks up to 116 and runs those for 148, 150 and 152. A fresh database
	 * (oldVersion 0) runs createDatabase and then every block. newVersion is only logged.
	 */
	private void setupDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Log.e("DBVERSION", "OLD VERSION => " + oldVersion + " | NEW VERSION => " + newVersion);
		
		// Only the fresh-install path builds the base tables; the upgrade steps below expect those
		// tables to exist already.
		if (oldVersion <= 0) {
			this.createDatabase(db);
		}
		
		// Uses IF NOT EXISTS and has no try, so any error here propagates out of onCreate or
		// onUpgrade. On a fresh install this layout of AnimalNaoApto lasts only until the step for
		// 19 drops and recreates the table.
		if (oldVersion <= 12) {
			 /*Criacao da tabela AnimalNaoApto*/
			//id, idAtendimento, nomeAnimal, numeroParticular, tipoSangue, motivo
			db.execSQL("CREATE TABLE IF NOT EXISTS AnimalNaoApto " +
	                "(" +
	                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
	                "idAtendimento INTEGER NOT NULL, " +
	                "nomeAnimal varchar(255), " +
	                "numeroParticular varchar(255), " +
	                "tipoSangue varchar(255), " +
	                "motivo varchar(255), " +
	                "FOREIGN KEY(idAtendimento) REFERENCES Atendimento(id))");
		}
		
		if (oldVersion <= 18) {
			/*Adicionando explicacaoInspecao na tabela Inspecao*/
			try {
				// Catching the error lets a run over a table that already has this column carry on
				// with the later steps instead of aborting the upgrade.
				db.execSQL("ALTER TABLE Inspecao ADD explicacaoInspecao varchar(255)");
			} catch (Throwable ex) {
				//se ja tiver a coluna, ele dah o erro, e apenas faz printStackTrace
				ex.printStackTrace();
			}
			
		}
		
		if (oldVersion <= 19) {
			
			try {
				// Dropping first discards any existing rows together with the idAtendimento layout
				// from the step for 12; the recreated table links to Fazenda instead.
				db.execSQL("DROP TABLE IF EXISTS AnimalNaoApto");
				db.execSQL("CREATE TABLE AnimalNaoApto " + 
						"(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
						"idFazenda INTEGER NOT NULL, " +
						"nomeAnimal varchar(255), " +
						"numeroParticular varchar(255), " + 
						"dataNascimento integer(255), " + 
						"siglaTipoSangue varchar(255), " + 
						"siglaTipoPendencia varchar(255), " + 
						"origemPendencia varchar(255), " + 
						"registroPai varchar(255), " + 
						"numeroParticularPai varchar(255), " + 
						"nomePai varchar(255), " + 
						"registroMae varchar(255), " + 
						"numeroParticularMae varchar(255), " + 
						"nomeMae varchar(255), " +
						"FOREIGN KEY(idFazenda) REFERENCES Fazenda(id));");
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			
		}	
		
		if (oldVersion <= 113) {
			//movimentacao pendencia
			try {
				// Plain CREATE TABLE with no IF NOT EXISTS: if the table is already there, the
				// error is caught and logged and the remaining steps still run.
				db.execSQL("CREATE TABLE MovimentacaoPendencia(" +
					"id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
					"idAtendimento INTEGER, " +
					"codigoPendencia INTEGER, " +
					"codigoAnimalOriginal INTEGER, " +
					"codigoAnimalNovo INTEGER" +
					")");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		if (oldVersion <= 114) {
			// idTipoSangueAntigo - valor antigo do idTipoSangue
			try {
				// Both ALTERs share one try, so if the first one fails the second is not attempted
				// either.
				db.execSQL("ALTER TABLE Animal ADD idTipoSangueAntigo varchar(255)");
				// fotoAnimalAntigo - valor antigo da foto
				db.execSQL("ALTER TABLE Animal ADD fotoAnimalAntigo varchar(255)");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// Four ALTERs share one try, and a failure on any of them skips the ones after it. visible
		// defaults to 1, so rows that existed before this step read as 1.
		if (oldVersion <= 115) {
			try {
				//dataExclusaoAtendimento - data de exclusao do atendimento
				db.execSQL("ALTER TABLE Atendimento ADD dataExclusaoAtendimento timestamp");
				//visible - marca qual atendimento está escondido e qual não está
				db.execSQL("ALTER TABLE Atendimento ADD visible int DEFAULT 1");
				//status - status do atendimento
				db.execSQL("ALTER TABLE Atendimento ADD status varchar(255)");
	
				//codEntidadeCooperada - codigo da entidade cooperada
				db.execSQL("ALTER TABLE Criador ADD codEntidadeCooperada varchar(100)");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Creates ParametroDesconto and then adds quantidadeParcelas to Desconto; if the CREATE
		// fails, the ALTER on Desconto is skipped.
		if (oldVersion <= 116) {
			try {
				//parametros do desconto
				db.execSQL("CREATE TABLE ParametroDesconto(" +
							"id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
							"idPrd INTEGER NOT NULL, " +
							"nomePrd VARCHAR(100), " +
							"qtdIni INTEGER NOT NULL, " +
							"qtdFinal INTEGER NOT NULL, " +
							"dataCriacao TIMESTAMP, " +
							"dataFinal TIMESTAMP, " +
							"porcentagemDesconto FLOAT" +
						")");
				
				db.execSQL("ALTER TABLE Desconto ADD quantidadeParcelas int");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		// SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given; DEFAULT 0
		// fills every existing Animal row with 0.
		if (oldVersion <= 148){
			try {
				//vpsColetadoAnimal - saber se já colheu o sangue
				db.execSQL("ALTER TABLE Animal ADD vpsColetadoAnimal integer(10) DEFAULT 0 NOT NULL");				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Promocao is created before Faixa because Faixa.codigoPromocao references it. Both are in
		// one try, so Faixa is not created if Promocao fails.
		if (oldVersion <= 150) {
			try {
				//criando as tabelas de promocao
				db.execSQL("CREATE TABLE Promocao (" +
						"codigoPromocao INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
						"titulo VARCHAR(100), " +
						"descricao VARCHAR(255)," +
						"dataInicio TIMESTAMP, " +
						"dataFinal TIMESTAMP, " +
						"bitAtivo INTEGER)");
				
				db.execSQL("CREATE TABLE Faixa (" +
						"codigoFaixa INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
						"codigoPromocao INTEGER NOT NULL, " +
						"descricaoFaixa VARCHAR(255), " +
						"faixaInicio INTEGER, " +
						"faixaFim INTEGER, " +
						"valorDescontoRGNParcelado FLOAT," +
						"valorDescontoRGNAVista FLOAT, " +
						"valorDescontoRGDParcelado FLOAT, " +
						"valorDescontoRGDAVista FLOAT, " +
						"FOREIGN KEY(codigoPromocao) REFERENCES Promocao(codigoPromocao)" +
						")");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Highest threshold, equal to the 152 passed to the helper. A file already stored at 152
		// gets no onUpgrade call, so none of these steps run when it is reopened.
		if (oldVersion <= 152) {
			try {
				//observacaoVps - campo de texto da VPS
				db.execSQL("ALTER TABLE Inspecao ADD observacaoVps varchar(255)");
				
				//registro do Pai e da Mae na VPS
				db.execSQL("ALTER TABLE Inspecao ADD registroVpsPai varchar(255)");
				db.execSQL("ALTER TABLE Inspecao ADD registroVpsMae varchar(255)");
			
				//flagRgdgr - flag do RGDGR do animal
				db.execSQL("ALTER TABLE Inspecao ADD flagRgdgr integer(10) DEFAULT 0 NOT NULL");
				
				//caminho da foto do animal
				db.execSQL("ALTER TABLE Animal ADD caminhoFotoUri varchar(255)");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the shared helper once; the early return keeps later instances and repeated setup()
	 * calls from replacing it. The anonymous subclass captures this instance, so its callbacks run
	 * this object's setupDatabase.
	 */
	public void createDatabaseHelper() {
		if (null != databaseHelper)
			return;
		
		// SQLiteOpenHelper compares 152 with the version stored in the file: a lower stored value
		// triggers onUpgrade and a new file triggers onCreate. The null argument selects the
		// default cursor factory.
		databaseHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null,
				152) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				Log.e("DBVERSION", "CRIOU O BANCO... ");
				// Passing 0 as oldVersion makes setupDatabase build the base schema and then run
				// every migration block, so a new install ends up with the same columns as an
				// upgraded one.
				setupDatabase(db, 0, 152);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				Log.e("DBVERSION", "ATUALIZOU O BANCO... DE " + oldVersion + " PARA " + newVersion);
				// Receives the version stored in the file, for example 116, and 152. The caught
				// errors inside setupDatabase keep one failing statement from stopping the later
				// blocks.
				setupDatabase(db, oldVersion, newVersion);
			}
		};
	}

	/**
	 * Makes sure the helper exists, then opens the database, which creates or upgrades it, and
	 * seeds the lookup tables. The seeding runs again on every call.
	 */
	public void setup() {
		this.createDatabaseHelper();
		this.setupInitialData();
	}

	private void setupInitialData() {
		// This first writable open is where onCreate or onUpgrade run, so the schema is already
		// current before any seed row is written.
		final SQLiteDatabase db = databaseHelper.getWritableDatabase();
		try {
			// All four seed steps share one transaction: if any of them throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back every seed row
			// written in this call.
			db.beginTransaction();
			// Runs first because TipoInspecao rows carry an idParametro that references Parametro
			// ids.
			this.setupParametros(db);
			this.setupTipoInspecao(db);
			this.setupTipoCorrecao(db);
			this.setupTipoCriador(db);
			db.setTransactionSuccessful();
		} finally {
			// The finally block always ends the transaction and then lists every TipoInspecao row
			// to the log, even when seeding threw; that exception still propagates once the
			// listing is done.
			db.endTransaction();

			String sql = "SELECT * FROM TipoInspecao";
			// Reads through the static getDatabase rather than the local db. Each row is mapped by
			// the TipoInspecao constructor that takes a cursor.
			Cursor cursor = this.getDatabase().rawQuery(sql, null);
			// On an empty result moveToFirst leaves the cursor past the end, so the loop body does
			// not run.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TipoInspecao tp = new TipoInspecao(cursor);
				Log.i("confereTI",	"------------------------------\n\n" +
									"Tipo Inspeção: "+tp.getId()+"\n" +
									"Id Parametro: "+tp.getIdParametro()+"\n" +
									"Descrição: "+tp.getDescTipoInspecao()+"\n" +
									"Ordem: "+tp.getOrdemTipoInspecao()+"\n" +
									"Valor Associado: "+tp.getValorAssociadoTipoInspecao()+"\n" +
									"Valor Não Associado: "+tp.getValorNAssociadoTipoInspecao()+"\n" +
									"");
				cursor.moveToNext();
			}
			cursor.close();
			
		}
	}

	/**
	 * Seeds one Parametro row per id with a fixed description and value. The setters return the
	 * object, so each entry is built in a single chain. setup() runs this on every call, so these
	 * inserts also meet ids stored by earlier runs; the primary key on id from createDatabase
	 * allows only one row per id.
	 */
	private void setupParametros(final SQLiteDatabase db) {
		final ParametroDao dao = new ParametroDao(db);
		final Parametro parametro01 = new Parametro();

		parametro01
				.setId("QtdMaxVAnimalAptoImpressao")
				.setDescParametro(
						"Parametro utilizado no PureG. Quantidade máxima permitida na view VAnimalAptoImpressao para que bloqueie a tela de registro, obrigando que os animais sejam impressos.")
				.setValorParametro("100");
		// Every value is stored as text in valorParametro, whether it reads as a count, a code, a
		// version or a path.
		dao.insertOrIgnore(parametro01);
		
		final Parametro parametro02 = new Parametro();
		parametro02
				.setId("PessoaAnalistaWeb")
				.setDescParametro("Pessoa analista do sistema web.")
				.setValorParametro("7763");
		dao.insertOrIgnore(parametro02);
		
		final Parametro parametro03 = new Parametro();
		parametro03
				.setId("PessoaSecretariaSupTecnico")
				.setDescParametro("Secretária(o) do superintendente técnico.")
				.setValorParametro("6888");
		dao.insertOrIgnore(parametro03);
		
		final Parametro parametro04 = new Parametro();
		parametro04
				.setId("PessoaExposicoes")
				.setDescParametro("Responsável por exposições e ranking.")
				.setValorParametro("6769");
		dao.insertOrIgnore(parametro04);
		
		final Parametro parametro05 = new Parametro();
		parametro05
				.setId("PessoaCoordenadorPmgg")
				.setDescParametro("Coordenador do PMGG.")
				.setValorParametro("6770");
		dao.insertOrIgnore(parametro05);
		
		final Parametro parametro06 = new Parametro();
		parametro06
				.setId("PessoaFinanceiro")
				.setDescParametro("Pessoa responsável pelo setor financeiro.")
				.setValorParametro("6977");
		dao.insertOrIgnore(parametro06);
		
		final Parametro parametro07 = new Parametro();
		parametro07
				.setId("PessoaGenealogia")
				.setDescParametro("Pessoa responsável por receber emails destinados a genealogia")
				.setValorParametro("7733");
		dao.insertOrIgnore(parametro07);
		
		final Parametro parametro08 = new Parametro();
		parametro08
				.setId("URGENCIA")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("206");		
		dao.insertOrIgnore(parametro08);
		
		final Parametro parametro09 = new Parametro();
		parametro09
				.setId("ADMISSAO")
				.setDescParametro("idprd do produto no corpore")
				.setValorParametro("226");		
		dao.insertOrIgnore(parametro09);
		
		final Parametro parametro10 = new Parametro();
		parametro10
				.setId("SIU")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("764");		
		dao.insertOrIgnore(parametro10);
		
		final Parametro parametro11 = new Parametro();
		parametro11
				.setId("ANUIDADE")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("1022");		
		dao.insertOrIgnore(parametro11);
		
		final Parametro parametro12 = new Parametro();
		parametro12
				.setId("RGDGDURGENTE")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("896");		
		dao.insertOrIgnore(parametro12);
		
		final Parametro parametro13 = new Parametro();
		parametro13
				.setId("RGDFEMEAURGENTE")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("897");
		dao.insertOrIgnore(parametro13);
		
		final Parametro parametro14 = new Parametro();
		parametro14
				.setId("RGDMACHOURGENTE")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("900");
		dao.insertOrIgnore(parametro14);
		
		final Parametro parametro15 = new Parametro();
		parametro15
				.setId("NASCIMENTOURGENTE")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("898");	
		dao.insertOrIgnore(parametro15);
		
		final Parametro parametro16 = new Parametro();
		parametro16
				.setId("FUNDACAOURGENTE")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("899");		
		dao.insertOrIgnore(parametro16);
		
		final Parametro parametro17 = new Parametro();
		parametro17
				.setId("RGDGD")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("218");		
		dao.insertOrIgnore(parametro17);
		
		final Parametro parametro18 = new Parametro();
		parametro18
				.setId("RGDFEMEA")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("219");
		dao.insertOrIgnore(parametro18);
		
		final Parametro parametro19 = new Parametro();
		parametro19
				.setId("CGNmaisCGD_Femea")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("1526");
		dao.insertOrIgnore(parametro19);
		
		final Parametro parametro20 = new Parametro();
		parametro20
				.setId("RGNmaisRGD_Femea")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("1528");
		dao.insertOrIgnore(parametro20);
		
		final Parametro parametro21 = new Parametro();
		parametro21
				.setId("RGDMACHO")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("229");
		dao.insertOrIgnore(parametro21);
		
		final Parametro parametro22 = new Parametro();
		parametro22
				.setId("CGNmaisCGD_Macho")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("1527");
		dao.insertOrIgnore(parametro22);
		
		final Parametro parametro23 = new Parametro();
		parametro23
				.setId("RGNmaisRGD_Macho")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("1529");
		dao.insertOrIgnore(parametro23);
		
		final Parametro parametro24 = new Parametro();
		parametro24
				.setId("NASCIMENTO")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("220");	
		dao.insertOrIgnore(parametro24);
		
		final Parametro parametro25 = new Parametro();
		parametro25
				.setId("FUNDACAO")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("221");		
		dao.insertOrIgnore(parametro25);
		
		final Parametro parametro26 = new Parametro();
		parametro26
				.setId("BRINCOREPOSICAO")
				.setDescParametro("idprd do produto no corpore")
				.setValorParametro("227");		
		dao.insertOrIgnore(parametro26);
		
		final Parametro parametro27 = new Parametro();
		parametro27
				.setId("PuremVersion")
				.setDescParametro("Versão mais recente do aplicativo Pure M")
				.setValorParametro("4.2");		
		dao.insertOrIgnore(parametro27);
		
		final Parametro parametro28 = new Parametro();
		parametro28
				.setId("IDPRDTRANSFERENCIA")
				.setDescParametro("IDPRD da taxa de transferencia.")
				.setValorParametro("224");		
		dao.insertOrIgnore(parametro28);
		
		final Parametro parametro29 = new Parametro();
		parametro29
				.setId("IDPRDREPOSICAO")
				.setDescParametro("IDPRD da resposição de brincos")
				.setValorParametro("227");		
		dao.insertOrIgnore(parametro29);
		
		final Parametro parametro30 = new Parametro();
		parametro30
				.setId("PessoaCorrecoes")
				.setDescParametro("Pessoa responsável por receber emails das correções de animais")
				.setValorParametro("correcoes@empresa.example");		
		dao.insertOrIgnore(parametro30);
		
		final Parametro parametro31 = new Parametro();
		parametro31
				.setId("PessoaControleLeiteiro")
				.setDescParametro("Pessoa responsável pelo controle leiteiro")
				.setValorParametro("6742");		
		dao.insertOrIgnore(parametro31);
		
		final Parametro parametro32 = new Parametro();
		parametro32
				.setId("PesquisaCopa")
				.setDescParametro("Código da pesquisa que deve ser gerada na sync. da ipr")
				.setValorParametro("5");		
		dao.insertOrIgnore(parametro32);
		
		final Parametro parametro33 = new Parametro();
		parametro33
				.setId("CopaAtiva")
				.setDescParametro("Código da copa atualmente ativa.")
				.setValorParametro("12");		
		dao.insertOrIgnore(parametro33);
		
		final Parametro parametro34 = new Parametro();
		parametro34
				.setId("ResponsavelBottons")
				.setDescParametro("Código de pessoa do responsável pelo envio dos bottons para o associado")
				.setValorParametro("7852");		
		dao.insertOrIgnore(parametro34);
		
		final Parametro parametro35 = new Parametro();
		parametro35
				.setId("SubsidioTratador")
				.setDescParametro("Subsídio oferecido pela Associação Exemplo para hospedagem do tratador durante eventos")
				.setValorParametro("0");		
		dao.insertOrIgnore(parametro35);
		
		final Parametro parametro37 = new Parametro();
		parametro37
				.setId("CustoTratador")
				.setDescParametro("Custo da hospedagem do tratador durante eventos")
				.setValorParametro("180");		
		dao.insertOrIgnore(parametro37);
		
		final Parametro parametro36 = new Parametro();
		parametro36
				.setId("PessoaControleLeiteiro")
				.setDescParametro("Pessoa responsável pelo controle leiteiro")
				.setValorParametro("7632");		
		dao.insertOrIgnore(parametro36);
		
		final Parametro parametro38 = new Parametro();
		parametro38
				.setId("PessoaControleLeiteiro")
				.setDescParametro("Pessoa responsável pelo controle leiteiro")
				.setValorParametro("6754");		
		dao.insertOrIgnore(parametro38);
		
		final Parametro parametro39 = new Parametro();
		parametro39
				.setId("Multa01")
				.setDescParametro("idprd do produto no corpore. (Multa Por Atraso Comunicação - Até 01 Mês)")
				.setValorParametro("1029");		
		dao.insertOrIgnore(parametro39);
		
		final Parametro parametro40 = new Parametro();
		parametro40
				.setId("Multa02")
				.setDescParametro("idprd do produto no corpore. (Multa por Atraso Comunicação - de 01 a 03 Meses)")
				.setValorParametro("1030");		
		dao.insertOrIgnore(parametro40);
		
		final Parametro parametro41 = new Parametro();
		parametro41
				.setId("Multa03")
				.setDescParametro("idprd do produto no corpore. (Multa por Atraso Comunicação - de 03 a 06 Meses)")
				.setValorParametro("1031");		
		dao.insertOrIgnore(parametro41);
	
		final Parametro parametro42 = new Parametro();
		parametro42
				.setId("Multa04")
				.setDescParametro("idprd do produto no corpore. (Multa por Atraso Comunicação - Acima de 06 Meses)")
				.setValorParametro("1032");		
		dao.insertOrIgnore(parametro42);
		
		final Parametro parametro43 = new Parametro();
		parametro43
				.setId("PessoaSupTic")
				.setDescParametro("ID da pessoa cujo cargo é o de Superintendente de Tecnologia")
				.setValorParametro("6747");		
		dao.insertOrIgnore(parametro43);
		
		final Parametro parametro44 = new Parametro();
		parametro44
				.setId("PessoaCoordenadorSta")
				.setDescParametro("Pessoa responsável por coordenar o setor técnico")
				.setValorParametro("6732");		
		dao.insertOrIgnore(parametro44);
		
		final Parametro parametro45 = new Parametro();
		parametro45
				.setId("PessoaFinanceiroBalanco")
				.setDescParametro("Pessoa\tdo financeiro responsável pelo balanço")
				.setValorParametro("8541");		
		dao.insertOrIgnore(parametro45);
		
		final Parametro parametro46 = new Parametro();
		parametro46
				.setId("IDPRD_REATIVACAO")
				.setDescParametro("IDPRD do Serviço de Reativação")
				.setValorParametro("1059");		
		dao.insertOrIgnore(parametro46);
		
		final Parametro parametro47 = new Parametro();
		parametro47
				.setId("IDPRD_CMRS")
				.setDescParametro("idprd do produto de CMRS no corpore")
				.setValorParametro("1054");		
		dao.insertOrIgnore(parametro47);
		
		final Parametro parametro48 = new Parametro();
		parametro48
				.setId("IDPRD_CMRS_DESCONTO")
				.setDescParametro("IDPRD do produto CMRS com desconto")
				.setValorParametro("1054");		
		dao.insertOrIgnore(parametro48);
		
		final Parametro parametro49 = new Parametro();
		parametro49
				.setId("IDCXA_CMRS")
				.setDescParametro("ID DA TABELA FCXA NO CORPORE REFERENTE A CONTA PARA ARMAZENAR O VALOR RECEBIDO PELA CMRS")
				.setValorParametro("7");		
		dao.insertOrIgnore(parametro49);
		
		final Parametro parametro50 = new Parametro();
		parametro50
				.setId("CODTDO_CMRS")
				.setDescParametro("CODTDO na tabela FTDO referente ao tipo de documento da CMRS.")
				.setValorParametro("057");		
		// The value is a string, so the leading zero is kept.
		dao.insertOrIgnore(parametro50);
		
		final Parametro parametro51 = new Parametro();
		parametro51
				.setId("IDPRD_TRANSFERENCIA")
				.setDescParametro("IDPRD DO PRODUTO TRANSFERÊNCIAS NO CORPORE")
				.setValorParametro("224");		
		dao.insertOrIgnore(parametro51);
		
		final Parametro parametro52 = new Parametro();
		parametro52
				.setId("BOTTONREPOSICAO")
				.setDescParametro("IDPRD da reposição de bottons")
				.setValorParametro("1070");		
		dao.insertOrIgnore(parametro52);
		
		final Parametro parametro53 = new Parametro();
		parametro53
				.setId("PATH_FOTOPROGENIE")
				.setDescParametro("PATH DE FOTOS DE ANIMAIS PROVENIENTES DO TESTE DE PROGENIE")
				.setValorParametro("/TesteProgenie/FilhaTeste/");		
		dao.insertOrIgnore(parametro53);
		
		final Parametro parametro54 = new Parametro();
		parametro54
				.setId("IDPRD_2VIA")
				.setDescParametro("IDPRD DO PRODUTO DE SEGUNDA VIA")
				.setValorParametro("222");		
		dao.insertOrIgnore(parametro54);
		
		final Parametro parametro55 = new Parametro();
		// Ids are free text and may contain spaces, as this one does; lookups must use exactly the
		// same string.
		parametro55
				.setId("TEMPO MINIMO REGISTRO DEFINITIVO")
				.setDescParametro("Tempo minímo em meses para o animal estar apto a receber o registro definitivo")
				.setValorParametro("0");		
		dao.insertOrIgnore(parametro55);
		
		final Parametro parametro56 = new Parametro();
		parametro56
				.setId("RGDGR")
				.setDescParametro("idprd do produto  no corpore")
				.setValorParametro("1532");		
		dao.insertOrIgnore(parametro56);
	}

	/**
	 * Fills StatusInspecao and then TipoInspecao with one row per constant of their Values enums.
	 * Each id is the constant's toString and each description comes from the string resource id
	 * the constant returns.
	 */
	private void setupTipoInspecao(final SQLiteDatabase db) {
		// STATUS INSPEÇÃO
		final StatusInspecaoDao statusInspecaoDao = new StatusInspecaoDao(db);
		for (StatusInspecao.Values value : StatusInspecao.Values.values()) {
			statusInspecaoDao.insertOrIgnore(new StatusInspecao()
					.setId(String.valueOf(value)).setDescStatusInspecao(
							context.getString(value.getDescTipoInspecao())));
		}

		// TIPO INSPEÇÃO
		final TipoInspecaoDao tipoInspecaoDao = new TipoInspecaoDao(db);

		// ordemTipoInspecao takes the constant's position in values(): the first constant gets 0,
		// the second gets 1, and so on. With CONFLICT_IGNORE an existing row is left untouched, so
		// stored rows keep the order they got on their first insert even if the enum order changes
		// later.
		int countRegistro = 0;
		TipoInspecao.Values[] arrayTipoInspecao = TipoInspecao.Values.values();
        for (TipoInspecao.Values tipoInspecao : arrayTipoInspecao) {
        	Log.e("inserindo", "Inserindo tipo inspecao " + tipoInspecao.toString());
			tipoInspecaoDao.insertWithOnConflict(new TipoInspecao()
					.setId(String.valueOf(tipoInspecao))
					.setIdParametro(tipoInspecao.getIdParametro())
					.setDescTipoInspecao(context.getString(tipoInspecao.getDescTipoInspecao()))
					.setOrdemTipoInspecao(countRegistro), SQLiteDatabase.CONFLICT_IGNORE);
			countRegistro++;
		}
        
        // Counts the rows only for the log line; the cursor is closed straight after getCount.
        Cursor cursorInspecoes = db.rawQuery("select * from TipoInspecao", null);
        int qtdInspecoes = cursorInspecoes.getCount();
        cursorInspecoes.close();
        Log.e("total", "Total inserido na TipoInspeção: " + qtdInspecoes);
	}

	/**
	 * Seeds the two fixed correction types, each with a description from a string resource;
	 * CONFLICT_IGNORE leaves rows whose id already exists as they are.
	 */
	private void setupTipoCorrecao(final SQLiteDatabase db) {
		final TipoCorrecaoDao tipoCorrecaoDao = new TipoCorrecaoDao(db);
		final TipoCorrecao tipoCorrecao01 = new TipoCorrecao();
		final TipoCorrecao tipoCorrecao02 = new TipoCorrecao();
		tipoCorrecao01
				.setId("ANIERRADO")
				.setDescTipoCorrecao(
						context.getString(R.string.model_tipocorrecao_anierradodesc));
		tipoCorrecao02
				.setId("ANIREG")
				.setDescTipoCorrecao(
						context.getString(R.string.model_tipocorrecao_aniregdesc));
		
		tipoCorrecaoDao.insertWithOnConflict(tipoCorrecao01, SQLiteDatabase.CONFLICT_IGNORE);
		tipoCorrecaoDao.insertWithOnConflict(tipoCorrecao02, SQLiteDatabase.CONFLICT_IGNORE);
	}
	
	/**
	 * Takes the caller's db so it can run inside the caller's transaction, as setupInitialData
	 * does. It writes one row per TipoCriador.Value constant, with id from toString and
	 * description from the constant's resource id.
	 */
	public void setupTipoCriador(final SQLiteDatabase db) {
		TipoCriadorDao tcDao = new TipoCriadorDao(db);
		for(TipoCriador.Value valor : TipoCriador.Value.values()) {
			tcDao.insertOrIgnore(new TipoCriador()
				.setId(String.valueOf(valor))
				.setDescTipoCriador(context.getString(valor.getDesc())));
		}
	}	

	/**
	 * Synchronized on the class, so all callers share one lock. Any exception while opening is
	 * logged and turned into a null return; this includes the NullPointerException raised when no
	 * DatabaseBusiness has created the helper yet. Callers must check for null.
	 */
	public synchronized static SQLiteDatabase getDatabase() {
		try {
		return databaseHelper.getWritableDatabase();
		} catch (Exception e) {
			Log.i("database", "Erro: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Has no catch, unlike getDatabase: with no helper yet it throws NullPointerException, and
	 * open failures propagate. SQLiteOpenHelper normally returns the same writable connection here
	 * and opens read-only only when a writable open fails.
	 */
	public synchronized static SQLiteDatabase getReadOnlyDatabase() {
		return databaseHelper.getReadableDatabase();
	}

	/**
	 * Creates the base tables and is reached only from setupDatabase when oldVersion is 0.
	 * Statements run in array order and, with no catch, the first failure stops the rest. Correcao
	 * is created before the Pendencia table it references; SQLite accepts this because foreign key
	 * targets are resolved only when rows are written.
	 */
	private void createDatabase(final SQLiteDatabase db) {
		// Columns added by the later steps in setupDatabase are absent here, for example
		// Inspecao.explicacaoInspecao and Animal.caminhoFotoUri. They come from those steps, which
		// also run on a fresh install.
		final String sql[] = {
			//0
			"CREATE TABLE Parametro (" +
			"id varchar(255) NOT NULL, " +
			"descParametro varchar(255), " +
			"valorParametro varchar(255) NOT NULL, " +
			"PRIMARY KEY (id)" +
			");",
			//1
			"CREATE TABLE Cidade (" +
			"id INTEGER NOT NULL PRIMARY KEY, " +
			"nomeCidade varchar(255) NOT NULL, " +
			"siglaEstado varchar(255) NOT NULL, " +
			"siglaPais varchar(255) NOT NULL" +
			");",
			//2
			"CREATE TABLE TipoCriador (" +
			"id varchar(255) NOT NULL, " +
			"descTipoCriador varchar(255) NOT NULL, " +
			"PRIMARY KEY (id)" +
			");",
			//3
			"CREATE TABLE Criador (" +
			"id bigint(19) NOT NULL, " +
			"idTipoCriador varchar(255) NOT NULL, " +
			"nomeCriador varchar(255) NOT NULL, " +
			"statusCriador integer(10) NOT NULL, " +
			"debitoCriador integer(10) NOT NULL, " +
			"chaveCriador varchar(255), " +
			"contraChaveCriador varchar(255), " +
			"webCriador integer(10) NOT NULL, " +
			"TipoAssociadoDesc TEXT, " +
			"afixoFazenda varchar(255), " +
			"PRIMARY KEY (id), " +
			"FOREIGN KEY(idTipoCriador) REFERENCES TipoCriador(id)" +
			");",
			//4
			"CREATE TABLE Fazenda (" +
			"id INTEGER NOT NULL PRIMARY KEY, " +
			"nomeFazenda varchar(10) NOT NULL, " +
			"idCidade bigint(19) NOT NULL, " +
			"idCriador bigint(19) NOT NULL, " +
			"dataAtualizacaoFazenda timestamp, " +
			"FOREIGN KEY(idCidade) REFERENCES Cidade(id), " +
			"FOREIGN KEY(idCriador) REFERENCES Criador(id)" +
			");",

			// tabelas de controle de usuário
			// 5
			"CREATE TABLE Usuario (" +
			"id INTEGER NOT NULL PRIMARY KEY, " +
			"nomeUsuario varchar(255) NOT NULL, " +
			"loginUsuario varchar(255) NOT NULL UNIQUE, " +
			"senhaUsuario varchar(255) NOT NULL, " +
			"tokenUsuario varchar(255)" +
			");",

			//6
			"CREATE TABLE TipoParcelamento (" +
			"id INTEGER NOT NULL PRIMARY KEY, " +
			"valorMinTipoParcelamento float(10), " +
			"valorMaxTipoParcelamento float(10), " +
			"qtdParcelasTipoParcelamento integer(10), " +
			"minParcelaTipoParcelamento float(10), " +
			"desconto30diasTipoParcelamento float(10), " +
			"descontoAVistaTipoParcelamento float(10), " +
			"codcpgTipoParcelamento varchar(255)" +
			");",

			//7
			"CREATE TABLE TipoPagamento (" +
			"id INTEGER NOT NULL PRIMARY KEY, " +
			"descTipoPagamento varchar(255)" +
			");",

			//8
			"CREATE TABLE DiariaTecnica (" +
			"id varchar(255) NOT NULL, " +
			"descDiariaTecnica varchar(255) NOT NULL, " +
			"valorAssociadoDiariaTecnica float(10) NOT NULL, " +
			"valorNAssociadoDiariaTecnica float(10) NOT NULL, " +
			"PRIMARY KEY (id)" +
			");",

			//9
			"CREATE TABLE Atendimento (" +
			"id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
			"idFazenda bigint(19) NOT NULL, " +
			"idUsuario bigint(19) NOT NULL, " +
			"idTipoPagamento bigint(19), " +
			"idTipoParcelamento bigint(19), " +
			"dataAtendimento timestamp NOT NULL, " +
			"dataEnvioAtendimento timestamp, " +
			"dataFechamentoAtendimento timestamp, " +
			"qtdInspecionadaAtendimento integer(10), " +
			"valorAtendimento float(10), " +
			"obsAtendimento varchar(255), " +
			"latAberturaAtendimento varchar(255) NOT NULL, " +
			"lonAberturaAtendimento varchar(255) NOT NULL, " +
			"latEncerramentoAtendimento varchar(255), " +
			"lonEncerramentoAtendimento varchar(255), " +
			"tipoAtendimento varchar(255), " +
			"nomeResponsavelAtendimento varchar(255), " +
			"documentoResponsavelAtendimento varchar(255)" +
			");",

			//10
			"CREATE TABLE AtendimentoDiariaTecnica (" +
			"idAtendimento bigint(19) NOT NULL, " +
			"idDiariaTecnica bigint(19) NOT NULL, " +
			"PRIMARY KEY (idAtendimento, idDiariaTecnica), " +
			"FOREIGN KEY(idAtendimento) REFERENCES Atendimento(id), " +
			"FOREIGN KEY(idDiariaTecnica) REFERENCES DiariaTecnica(id)" +
			");",

			//11
			"CREATE TABLE Desconto (" +
			"id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
			"idAtendimento bigint(19) NOT NULL, " +
			"valorDesconto float(10) NOT NULL, " +
			"descDesconto varchar(255) NOT NULL, " +
			"FOREIGN KEY(idAtendimento) REFERENCES Atendimento(id)" +
			");",

			//12
			"CREATE TABLE StatusInspecao (" +
			"id varchar(255) NOT NULL, " +
			"descStatusInspecao varchar(255) NOT NULL, " +
			"PRIMARY KEY (id)" +
			");",

			//13
			"CREATE TABLE TipoInspecao (" +
			"id varchar(255) NOT NULL, " +
			"descTipoInspecao varchar(255) NOT NULL, " +
			"valorAssociadoTipoInspecao float(10) NOT NULL, " +
			"valorNAssociadoTipoInspecao float(10) NOT NULL, " +
			"idParametro varchar(255) NOT NULL, " +
			"ordemTipoInspecao integer(10) NOT NULL, " +
			"PRIMARY KEY (id), " +
			"FOREIGN KEY(idParametro) REFERENCES Parametro(id)" +
			");",

			//14
			"CREATE TABLE TipoSangue (" +
			"id varchar(255) NOT NULL, " +
			"descTipoSangue varchar(255) NOT NULL, " +
			"minHolTipoSangue float(10) NOT NULL, " +
			"maxHolTipoSangue float(10) NOT NULL, " +
			"sexoAplicavelTipoSangue varchar(255) NOT NULL, " +
			"desclassificaTipoSangue integer(10) NOT NULL, " +
			"PRIMARY KEY (id)" +
			");",

			//15
			"CREATE TABLE TipoPelagem (" +
			"id varchar(255) NOT NULL, " +
			"descTipoPelagem varchar(255) NOT NULL, " +
			"ordemTipoPelagem integer(10) NOT NULL, " +
			"ghTipoPelagem integer(10) NOT NULL, " +
			"holTipoPelagem integer(10) NOT NULL, " +
			"girTipoPelagem integer(10) NOT NULL, " +
			"PRIMARY KEY (id)" +
			");",

			//16
			"CREATE TABLE Animal (" +
			"id varchar(255) NOT NULL, " +
			"idPai varchar(255), " +
			"idMae varchar(255), " +
			"idTipoSangue varchar(255) NOT NULL, " +
			"idTipoPelagem varchar(255), " +
			"nomeAnimal varchar(255) NOT NULL, " +
			"dataNascimentoAnimal date NOT NULL, " +
			"numeroParticularAnimal varchar(255) NOT NULL, " +
			"cgnAnimal varchar(255), " +
			"cgdAnimal varchar(255), " +
			"nomePai varchar(255), " +
			"numeroParticularPai varchar(255), " +
			"registroPai varchar(255), " +
			"sanguePai varchar(255), " +
			"codigoTipoSanguePai varchar(255), " +
			"nomeMae varchar(255), " +
			"numeroParticularMae varchar(255), " +
			"registroMae varchar(255), " +
			"sangueMae varchar(255), " +
			"codigoTipoSangueMae varchar(255), " +
			"fotoAnimal varchar(255), " +
			"receptoraAnimal varchar(255), " +
			"sexoAnimal varchar(1), " +
			"vpaColetadoAnimal integer(10) DEFAULT 0 NOT NULL, " +
			"PRIMARY KEY (id), " +
			"FOREIGN KEY(idTipoSangue) REFERENCES TipoSangue(id), " +
			"FOREIGN KEY(idTipoPelagem) REFERENCES TipoPelagem(id)" +
			");",

			//17
			"CREATE TABLE Inspecao (" +
			"id INTEGER NOT NULL PRIMARY KEY, " +
			"idTipo varchar(255) NOT NULL, " +
			"idAnimal varchar(255) NOT NULL, " +
			"dataInspecao timestamp, " +
			"idStatus varchar(255), " +
			"idAtendimento bigint(19), " +
			"obsInspecao varchar(255), " +
			"latInspecao varchar(255), " +
			"lonInspecao varchar(255), " +
			"multiplicadorInspecao integer(10), " +
			"reimpressaoInspecao integer(1), " +
			"FOREIGN KEY(idTipo) REFERENCES TipoInspecao(id), " +
			"FOREIGN KEY(idStatus) REFERENCES StatusInspecao(id), " +
			"FOREIGN KEY(idAtendimento) REFERENCES Atendimento(id), " +
			"FOREIGN KEY(idAnimal) REFERENCES Animal(id)" +
			");",

			//18
			"CREATE TABLE TipoCorrecao (" +
			"id varchar(255) NOT NULL, " +
			"descTipoCorrecao varchar(255) NOT NULL, " +
			"PRIMARY KEY (id)" +
			");",

			//19
			"CREATE TABLE Correcao (" +
			"id INTEGER NOT NULL PRIMARY KEY, " +
			"idPendencia bigint(19) NOT NULL, " +
			"obsCorrecao varchar(255) NOT NULL, " +
			"idTipoCorrecao varchar(255) NOT NULL, " +
			"FOREIGN KEY(idPendencia) REFERENCES Pendencia(id), " +
			"FOREIGN KEY(idTipoCorrecao) REFERENCES TipoCorrecao(id)" +
			");",

			//20
			"CREATE TABLE Pendencia (" +
			"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"idAnimalConsulta varchar(255) NOT NULL, " +
			"idAnimalPendencia varchar(255) NOT NULL, " +
			"statusPendencia integer(10) NOT NULL, " +
			"tipoPendencia varchar(255) NOT NULL, " +
			"codigoPendencia bigint(19) NOT NULL, " +
			"FOREIGN KEY(idAnimalConsulta) REFERENCES Animal(id), " +
			"FOREIGN KEY(idAnimalPendencia) REFERENCES Animal(id)" +
			");",

			//21
			"CREATE TABLE ReposicaoIdentificador (" +
			"id INTEGER NOT NULL PRIMARY KEY, " +
			"idInspecao bigint(19) NOT NULL, " +
			"descReposicaoIdentificador varchar(255), " +
			"statusReposicaoIdentificador integer(1), " +
			"FOREIGN KEY(idInspecao) REFERENCES Inspecao(id)" +
			");",
		};
		
		// execSQL takes one statement per call, which is why the schema is kept as an array of
		// statements rather than a single script.
		for(int x = 0; x < sql.length; x++){
			db.execSQL(sql[x]);
		}
	}
}
