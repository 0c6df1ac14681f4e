package dorlefen.dev;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import dorlefen.dev.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start: launches Welcome as the launcher would, lets it unzip its database and open
 * MainActivity, then prints what that screen shows and writes a picture of it to
 * target/screen.png. Not part of the test suite (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = new AppDriver().start().get();
        View screen = main.getWindow().getDecorView();
        System.out.println("Screen reached: " + main.getClass().getSimpleName());
        System.out.println("Title: " + AppDriver.title(main));
        System.out.println("Visible texts: " + AppDriver.texts(main.findViewById(app.free.quick_test.R.id.content)));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }
}
