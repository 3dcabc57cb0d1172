/*
 * Identifies the device, asks the backend whether a user may use it, and reads the last GPS
 * position. The ANDROID_ID returned by getDeviceId is the identifier sent to the server, both here
 * and by CriadorBusiness. Before reading a location, getDeviceLocation checks the GPS provider and
 * the location permission, and throws GpsNotEnabledException when either check fails.
 */
package br.com.selmevel.puremobile.business;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.exceptions.AccessDeniedException;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.core.exceptions.GpsNotEnabledException;
import br.com.selmevel.puremobile.entity.Usuario;
import br.com.selmevel.puremobile.repository.network.BackendIntegrator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceBusiness extends BusinessAbstract {
    private BackendIntegrator backendIntegrator;

    public DeviceBusiness(Context context) {
        super(context);
        this.backendIntegrator = new BackendIntegrator(context);
    }

    /**
     * Sends the device id, the user's token and the user's id. Any response without "sucesso" set
     * to true raises AccessDeniedException carrying the device id, and a null user id throws
     * NullPointerException before the request is made.
     */
    public void checkUserPermission(Usuario usuario) throws FailedToConnectServerException, AccessDeniedException {
        Map<String, String> params = new HashMap<>();

        params.put("uuid", this.getDeviceId());
        params.put("token", usuario.getTokenUsuario());
        params.put("codigoPessoa", usuario.getId().toString());

        JSONObject response = this.backendIntegrator.syncRequest(1, "/dispositivo/check", params);

        if (!response.has("sucesso") || !response.optBoolean("sucesso")) {
            throw new AccessDeniedException(params.get("uuid"));
        }
    }

    /**
     * ANDROID_ID is a per-device value kept in Android settings, although CriadorBusiness sends it
     * under the "imei" key.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public Location getDeviceLocation() throws GpsNotEnabledException {

        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

        if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            throw new GpsNotEnabledException();
        }

        // Passes when either fine or coarse location is granted; it throws only when both are
        // denied.
        if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new GpsNotEnabledException();
        }

        // getLastKnownLocation can return null when the GPS provider has no cached fix.
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
