package com.melsarel.music;

import android.content.Context;
import android.media.audiofx.Visualizer;
import android.os.Handler;

/**
 * The music visualiser MusicActivity creates: it captures the FFT of what the phone is playing
 * (android.media.audiofx.Visualizer on the output mix, 512-byte captures) and hands each capture
 * to MusicActivity.send_fft, which turns it into the lamp colour. The drawing options
 * (vType, cMode, cMode2, s) belong to a panel that is never shown and are not used.
 * surfaceDestroyed releases the Visualizer.
 */
public class DrawingPanel {
	private static final int CAPTURE_SIZE = 512;
	private Visualizer visualizer;

	public DrawingPanel(Context context, Handler handler, int vType, int cMode,
			int cMode2, boolean s) {
		visualizer = new Visualizer(0);
		visualizer.setCaptureSize(CAPTURE_SIZE);
		visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform,
					int samplingRate) {
			}

			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] fft,
					int samplingRate) {
				int[] fftbytes = new int[fft.length];
				for (int i = 0; i < fft.length; i++) {
					fftbytes[i] = fft[i];
				}
				MusicActivity.send_fft(fftbytes);
			}
		}, Visualizer.getMaxCaptureRate() / 2, false, true);
		visualizer.setEnabled(true);
	}

	public void surfaceDestroyed() {
		if (visualizer != null) {
			visualizer.setEnabled(false);
			visualizer.release();
			visualizer = null;
		}
	}
}
