package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager extends ManagerAbstract {

    // Garanta que cada constante de evento tenha um prefixo Event.
    public static final String EVENT_ON_APP_INIT = "Event.OnAppInit";

    /**
     * Static, so listeners registered through any instance are shared by all instances. The map is
     * created on the first registration.
     */
    protected static Map<String, List<OperationListener<OperationResult>>> listenerMap;

    /**
     * Construtor padrao
     *
     * @param context Context android
     */
    public EventManager(Context context) {
        super(context);
    }

    /**
     * Adiciona um listener (interpretador) para um evento
     */
    public static void addEventListener(String event, OperationListener<OperationResult> listener) {
        // Se a lista ainda nao existir entao a inicializa aqui
        if (listenerMap == null) {
            listenerMap = new HashMap<>();
        }

        List<OperationListener<OperationResult>> listeners;
        if ((listeners = listenerMap.get(event)) == null) {
            listeners = new ArrayList<>();
        }

        // There is no duplicate check, so a listener added twice is called twice per dispatch.
        listeners.add(listener);
        listenerMap.put(event, listeners);
    }

    /**
     * Dispara um evento e localiza no mapa de eventos qual sera os listeners que
     * serao chamados
     */
    public void dispatch(String event, OperationResult result) {
        Log.e("EVENT", "Foi solicitado o dispatch do evento " + event);

        // Caso nao exista o evento no mapeamento entao retorna
        if (listenerMap == null || !listenerMap.containsKey(event))
            return;

        Log.e("EVENT", "Evento encontrado, disparando....");

        // Dispara os listeners...
        for (OperationListener<OperationResult> listener : listenerMap.get(event)) {
            // Listeners run in registration order on the caller's thread, and always through
            // onSuccess with the same result.
            listener.onSuccess(result);
        }
    }
}
