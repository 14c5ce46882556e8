/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package br.com.bellalio.appstore.videoplayer.view;

public interface VideoPlayerView {

}
