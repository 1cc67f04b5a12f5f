// Stand-in for App Inventor's runtime, which no registry serves: only what Hosts uses.
package com.google.appinventor.components.runtime;

/**
 * Doesn't implement Component, unlike App Inventor.
 */
public abstract class AndroidNonvisibleComponent {
    protected final Form form;

    protected AndroidNonvisibleComponent(Form form) {
        this.form = form;
    }
}
