// Stand-in for App Inventor's runtime, which no registry serves: only what Hosts uses.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** An App Inventor screen: an Activity that holds its own components. */
public class Form extends Activity implements ComponentContainer {
    @Override
    public Activity $context() {
        return this;
    }

    @Override
    public Form $form() {
        return this;
    }
}
