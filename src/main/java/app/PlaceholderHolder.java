/*
 * Holds nothing: the constructor ignores its PlayCanvas argument and keeps no state.
 */
package app;

final class PlaceholderHolder {

    public PlaceholderHolder(PlayCanvas playCanvas) {
    }
}
