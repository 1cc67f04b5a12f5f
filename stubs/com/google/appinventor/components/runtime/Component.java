// Stand-in for App Inventor's runtime, which no registry serves: only what Hosts uses.
package com.google.appinventor.components.runtime;

/**
 * Empty here; App Inventor declares members.
 */
public interface Component {
}
