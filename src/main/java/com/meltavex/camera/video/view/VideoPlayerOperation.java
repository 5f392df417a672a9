/*
 * Playback controls a video player exposes: start from a URL, pause, resume, stop, seek, and query
 * position and playing state.
 */
package com.meltavex.camera.video.view;

import java.io.IOException;

public interface VideoPlayerOperation {
	public void playVideo(String url)throws IllegalArgumentException,
	SecurityException, IllegalStateException, IOException;
	public void pausedPlay();
	public void resumePlay();
	public void stopPlay();
	public void seekPosition(int position);
	public int getCurrentPosition();
	public boolean isPlaying();
}
