package br.com.selmevel.puremobile.ui.utils;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

/**
 * Classe utilitaria para controle de wakelocks.
 */
public class ControleModoEnergia {

    private PowerManager          powerManager;
    private PowerManager.WakeLock pausaModoEconomia;
    private Context               contexto;

    /**
     * Recebe o contexto para montar as propriedades do gerenciador de energia
     *
     * @param contexto Activity que pedirá para o Android para ligar/desligar modo on/off.
     */
    public ControleModoEnergia(Context contexto) {
        this.contexto = contexto;
        powerManager = (PowerManager) contexto.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen on a little longer after release; the tag is the
        // context's class name.
        pausaModoEconomia = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.contexto.getClass().getName());
    }

    /**
     * Recebe a ordem (ligar/desligar) para enviar para o controlador de energia do Android para o
     * estado solicitado.
     *
     * @param ativo true para pausar a economia de energia ou false para liberar a pausa
     */
    public void pausarEconomiaEnergia(Boolean ativo) {
        Log.i("controleEnergia", "Foi solicitado pausa de economia de energia? " + (ativo ? "Sim" : "Não"));
        if (ativo) {
            pausaModoEconomia.acquire();
        } else if (pausaModoEconomia.isHeld()) {
            pausaModoEconomia.release();
        }
    }

    /**
     * Recebe a ordem (ligar/desligar) para enviar para o controlador de energia do Android para o
     * estado solicitado pelo tempo determinado em milisegundos.
     *
     * @param tempo Quantidade em milissegundos que estará ligado o PowerManager.SCREEN_DIM_WAKE_LOCK
     */
    public void pausarEconomiaEnergia(long tempo) {
        Log.i("controleEnergia", "Modo de economia de energia ficará desligado por " + tempo);
        // One held count is released before the timed acquire, which frees itself after tempo
        // milliseconds.
        if (pausaModoEconomia.isHeld())
            pausaModoEconomia.release();
        pausaModoEconomia.acquire(tempo);
    }

    public Boolean hasPausaEconomiaEnergia() {
        return pausaModoEconomia.isHeld();
    }
}
