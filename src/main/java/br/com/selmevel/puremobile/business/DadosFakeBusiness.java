/*
 * Fills the database with test animals and inspections attached to a given Atendimento.
 * atendimentoFake runs three loops, and each pass calls insertAnimal for a new animal and then
 * inserts an Inspecao for it. The loops make 31 RGN or urgent RGN inspections, 91 inspections
 * whose type depends on sex, and 31 replacement inspections that carry two identifiers each.
 * insertAnimal also appends every animal it builds to a static list, and when that list reaches
 * exactly 90 entries it gives the newest animal a father and a mother taken from the list.
 */
package br.com.selmevel.puremobile.business;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.ReposicaoIdentificador;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.ReposicaoIdentificadorDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DadosFakeBusiness {

    /**
     * Static, so it keeps growing across calls and is never cleared here; the parent step in
     * insertAnimal depends on its size.
     */
    private static List<Animal> listaAnimaisRGDGC = new ArrayList<>();

    public static void atendimentoFake(Atendimento atendimento) {
        SQLiteDatabase database = DatabaseBusiness.getDatabase();
        InspecaoDao inspecaoDao = new InspecaoDao(database);
        ReposicaoIdentificadorDao reposicaoIdentificadorDao = new ReposicaoIdentificadorDao(database);
        Random r = new Random();

        String[] listaTipoFemea = {
                TipoInspecao.Values.RGDFEMEA.toString(),
                TipoInspecao.Values.CGNmaisCGD_Femea.toString(),
                TipoInspecao.Values.RGNmaisRGD_Femea.toString(),
                TipoInspecao.Values.RGDFEMEAURGENTE.toString(),
                TipoInspecao.Values.SELOFEMEA.toString(),
                TipoInspecao.Values.SELOFEMEAURGENTE.toString()
        };

        String[] listaTipoMacho = {
                TipoInspecao.Values.RGDMACHO.toString(),
                TipoInspecao.Values.CGNmaisCGD_Macho.toString(),
                TipoInspecao.Values.RGNmaisRGD_Macho.toString(),
                TipoInspecao.Values.RGDMACHOURGENTE.toString(),
                TipoInspecao.Values.SELOMACHO.toString(),
                TipoInspecao.Values.SELOMACHOURGENTE.toString()
        };

        String[] listaStatus = {
                StatusInspecao.Values.AC.toString(),
                StatusInspecao.Values.LI.toString(),
                StatusInspecao.Values.AD.toString(),
                StatusInspecao.Values.AM.toString(),
                StatusInspecao.Values.AV.toString()
        };

        // i runs from 0 to 30 inclusive, giving 31 animals with indices 0 to 30.
        for (int i = 0; i <= 30; i++) {
            Animal animal = insertAnimal(database, i);
            int randomIndex = r.nextInt(5);
            Inspecao inspecao = new Inspecao();

            // nextInt(6) gives 0 to 5, and the even values 0, 2 and 4 pick RGN, so RGN and
            // RGNURGENTE each come up half the time.
            boolean normal = (new Random().nextInt(6) % 2 == 0);

            inspecao.setIdAnimal(animal.getId())
                    .setIdTipo((normal ? TipoInspecao.Values.RGN : TipoInspecao.Values.RGNURGENTE).toString())
                    .setAnimal(animal)
                    .setDataInspecao(new CustomDate())
                    .setIdStatus(listaStatus[randomIndex])
                    .setIdAtendimento(atendimento.getId())
                    .setObsInspecao("Inspeção de testes inserida por uma classe utilitária");

            Log.i("dadosFakeRGN", "Status: " + inspecao.getIdStatus() + "\n" + "Animal: " + animal.getNomeAnimal());

            inspecaoDao.insert(inspecao);
        }

        // Makes 91 animals with indices 60 to 150; the parity of the index, set in insertAnimal,
        // decides whether a male or a female inspection type is drawn.
        for (int i = 0; i <= 90; i++) {
            int randomIndexFemea = r.nextInt(6);
            int randomIndexMacho = r.nextInt(6);
            int randomIndexStatus = r.nextInt(5);
            Animal animal = insertAnimal(database, i + 60);

            inspecaoDao.insert(new Inspecao()
                    .setIdAnimal(animal.getId())
                    .setIdTipo(animal.getSexoAnimal().equals("M") ? listaTipoMacho[randomIndexMacho] : listaTipoFemea[randomIndexFemea])
                    .setDataInspecao(new CustomDate())
                    .setIdStatus(listaStatus[randomIndexStatus])
                    .setIdAtendimento(atendimento.getId())
                    .setObsInspecao("Inspeção de testes inserida por uma classe utilitária")
            );
        }

        // 31 replacement inspections, each with two identifiers "REP-i" and "REP-(i+31)", so
        // REP-0 to REP-61 are each created once.
        for (int i = 0; i <= 30; i++) {
            // Indices 120 to 150 repeat the last indices of the previous loop, so their
            // "00"-prefixed numbers repeat as well.
            Animal animal = insertAnimal(database, i + 120);
            // Keeps four characters starting at the fifth position of a random double's text, then
            // adds "-AD"; for example, "0.123456789" gives "3456-AD".
            animal.setCgdAnimal(String.valueOf(Math.random()).substring(4).substring(0, 4) + "-AD");
            animal.setCgnAnimal(String.valueOf(Math.random()).substring(4).substring(0, 4) + "-AD");
            animal.setNumeroParticularAnimal(String.valueOf(Math.random()).substring(4).substring(0, 4));
            Inspecao inspecao = new Inspecao()
                    .setIdAnimal(animal.getId())
                    .setIdTipo(TipoInspecao.Values.REPOSICAO.toString())
                    .setDataInspecao(new CustomDate())
                    .setIdStatus(StatusInspecao.Values.LI.toString())
                    .setIdAtendimento(atendimento.getId())
                    .setObsInspecao("Inspeção de testes inserida por uma classe utilitária");

            // insert returns the new row id, which is stored on the inspection so that both
            // identifiers below reference it.
            long idRet= inspecaoDao.insert(inspecao);
            inspecao.setId(idRet);
            ReposicaoIdentificador reposicaoIdentificador = new ReposicaoIdentificador().setIdInspecao(inspecao.getId()).setDescReposicaoIdentificador("REP-"+String.valueOf(i)).setStatusReposicaoIdentificador(0);
            reposicaoIdentificadorDao.insert(reposicaoIdentificador);
            ReposicaoIdentificador reposicaoIdentificador1 = new ReposicaoIdentificador().setIdInspecao(inspecao.getId()).setDescReposicaoIdentificador("REP-"+String.valueOf(i+31)).setStatusReposicaoIdentificador(0);
            reposicaoIdentificadorDao.insert(reposicaoIdentificador1);
        }
    }

    /**
     * Builds an animal with a random blood type and a random name. It sets sex "M" for an even
     * indice and "F" for an odd one, and a numero particular of "00" plus the indice, so indice 7
     * gives "007".
     */
    private static Animal insertAnimal(SQLiteDatabase database, int indice) {
        AnimalDao animalDao = new AnimalDao(database);

        String[] listaSangue = {
                "1/2H",
                "1/4H",
                "3/4H",
                "5/8H",
                "PS"
        };

        String[] listaNomes = {
                "BAUDUCCO",
                "CÃO",
                "GATO",
                "JAKE",
                "MIMOSA",
                "MIMUDA",
                "FELIZ",
                "FINA",
                "ERMAC"

        };

        Animal animal = new Animal().setIdTipoSangue(listaSangue[new Random().nextInt(5)])
                .setNomeAnimal(listaNomes[new Random().nextInt(9)])
                .setDataNascimentoAnimal(new CustomDate()).setSexoAnimal(indice % 2 == 0 ? "M" : "F")
                .setNumeroParticularAnimal("00" + String.valueOf(indice));
        // Added before the size check, so the new animal counts toward the 90 and sits at the last
        // index.
        listaAnimaisRGDGC.add(animal);

        // Parents are earlier animals of the matching sex, referenced by their ids.
        if (listaAnimaisRGDGC.size() == 90) {
            // nextInt(size - 1) yields 0 to 88, so the 90th animal, at index 89, is never chosen
            // as its own parent. In the first call of atendimentoFake, the 90th animal comes from
            // the second loop at i = 58, which is indice 118.
            int idxPai = new Random().nextInt(listaAnimaisRGDGC.size() - 1);
            // Redraws until the chosen animal is male; the mother loop below does the same for a
            // female.
            while (!"M".equals(listaAnimaisRGDGC.get(idxPai).getSexoAnimal())) {
                idxPai = new Random().nextInt(listaAnimaisRGDGC.size() - 1);
            }
            int idxMae = new Random().nextInt(listaAnimaisRGDGC.size() - 1);
            while (!"F".equals(listaAnimaisRGDGC.get(idxMae).getSexoAnimal())) {
                idxMae = new Random().nextInt(listaAnimaisRGDGC.size() - 1);
            }
            if (idxMae == idxPai) {
                int novoIdxMae = idxMae + 1;
                idxMae = novoIdxMae == listaAnimaisRGDGC.size() ? idxMae - 50 : novoIdxMae;
            }
            // Parent ids are stored as strings.
            animal.setIdPai(String.valueOf(listaAnimaisRGDGC.get(idxPai).getId()));
            animal.setIdMae(String.valueOf(listaAnimaisRGDGC.get(idxMae).getId()));

            Log.i("inseriu", "id Animal: " + animal.getId() + " - id do Pai: " + listaAnimaisRGDGC.get(idxPai).getId() + " - id da Mãe: " + listaAnimaisRGDGC.get(idxMae).getId());
        }

        // The returned row id is only logged; the method returns the animal object itself.
        long ret = animalDao.insertOrIgnore(animal);

        Log.e("inseriu", "Inseriu animal com id: " + ret + ", id real: " + animal.getId());

        return animal;
    }
}
