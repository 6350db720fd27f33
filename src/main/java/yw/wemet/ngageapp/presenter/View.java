/*
 * Marker interface with no methods, extended by view contracts such as ChatView.
 */
package yw.wemet.ngageapp.presenter;

public interface View {
}
