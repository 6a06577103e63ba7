package app.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTransformTest {

    @Test
    public void avatarIsCutToACircleOfItsShorterSide() {
        Bitmap avatar = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(Color.RED);
        Bitmap round = new ImageTransform().transform(avatar);
        assertEquals(200, round.getWidth());
        assertEquals(200, round.getHeight());
        // Corners fall outside the circle, the centre inside it.
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
        assertEquals(Color.RED, round.getPixel(100, 100));
    }
}
