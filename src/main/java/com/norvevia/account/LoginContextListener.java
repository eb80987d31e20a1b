/*
 * Declares a single-method interface that receives the application Context.
 */
package com.norvevia.account;

import android.content.Context;

public interface LoginContextListener {

    void initialize(Context applicationContext);

}
