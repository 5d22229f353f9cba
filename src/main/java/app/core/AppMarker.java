/*
 * Empty class with no members that carries the data binding BindingBuildInfo annotation.
 */
package app.core;

@androidx.databinding.BindingBuildInfo
public class AppMarker {
}
