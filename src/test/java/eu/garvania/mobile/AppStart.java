package eu.garvania.mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.garvania.mobile.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MainActivity launched as the Android host would launch it, on the stand-in servers,
 * then what the screen shows printed and saved to target/start-screenshot.png. Not a test (its
 * name keeps it out of `mvn test`); run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_feed);
        // Rows count only once the feed adapter holds items, not merely when the RecyclerView
        // exists.
        StandInServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // pictures arrive from the stand-in's media hosts after the rows
        long end = System.currentTimeMillis() + 3000;
        // A fixed 3 s wait; await keeps running the main looper meanwhile, so the picture answers
        // are delivered.
        StandInServer.await(() -> System.currentTimeMillis() > end);

        System.out.println("== Toolbar: search \"" + activity.etSearch.getHint() + "\"");
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            // Tab labels live in custom views; the selected tab is marked "(open)".
            tabs.add(texts(activity.tabLayout.getTabAt(i).getCustomView()).toString()
                    + (activity.tabLayout.getSelectedTabPosition() == i ? " (open)" : ""));
        }
        System.out.println("== Tabs: " + tabs);
        // getChildCount counts only the rows laid out on screen, which can be fewer than three.
        for (int i = 0; i < Math.min(3, rows.getChildCount()); i++) {
            System.out.println("== Row " + (i + 1) + ": " + texts(rows.getChildAt(i)));
        }

        View screen = activity.getWindow().getDecorView();
        // The @Config screen, 360×640 dp at xhdpi (2 px per dp), gives a 720×1280 px bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if target/ does not exist.
        File file = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + file.getAbsolutePath());
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view skips its whole subtree, INVISIBLE as well as GONE.
        if (view == null || view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces so that each row prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
