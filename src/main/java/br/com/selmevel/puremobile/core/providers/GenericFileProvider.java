/*
 * Subclasses FileProvider unchanged, giving a distinct provider class to declare.
 */
package br.com.selmevel.puremobile.core.providers;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
