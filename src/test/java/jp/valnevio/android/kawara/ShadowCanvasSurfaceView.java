package jp.valnevio.android.kawara;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that Robolectric lacks: the device's drawing surface, a holder whose canvas
 * draws each frame into a new bitmap, and the media decoder's facts about R.raw.kawara.
 */
@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {
	Bitmap frame;
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			frame = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
			return new Canvas(frame);
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	static void addSound(Context context) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ context.getPackageName() + "/" + R.raw.kawara), new ShadowMediaPlayer.MediaInfo(500, 0));
	}
}
