package br.com.selmevel.puremobile.core.abstracts;

import android.content.Context;

/**
 * Base of the business classes: keeps the context they work with.
 */
public abstract class BusinessAbstract {

    protected Context context;

    public BusinessAbstract(Context context) {
        this.context = context;
    }
}
