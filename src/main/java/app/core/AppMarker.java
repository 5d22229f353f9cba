package app.core;

/**
 * Empty class that exists only to carry this annotation.
 */
@d.m.e_2
public class AppMarker {
}
