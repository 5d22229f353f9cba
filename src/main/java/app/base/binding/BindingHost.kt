/*
 * Empty marker interface; the binding bases take it as their H bound.
 */
package app.base.binding

interface BindingHost
