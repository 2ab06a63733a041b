package My.MelteNex.BaZi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts main in Robolectric, the app's host here, writes a PNG of its window to
 * target/main.png and prints its title: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		main act = Robolectric.buildActivity(main.class).setup().get();
		View win = act.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(win.getWidth(), win.getHeight(), Bitmap.Config.ARGB_8888);
		win.draw(new Canvas(bmp));
		FileOutputStream fos = new FileOutputStream("target/main.png");
		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("title: " + act.getTitle());
	}
}
