/*
 * Barcode capture screen that inherits all behavior from CaptureActivity unchanged.
 */
package br.com.selmevel.puremobile.ui.utils;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureBrinco extends CaptureActivity {

}
