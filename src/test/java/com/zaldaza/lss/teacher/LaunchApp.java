/*
 * Starts the app the way a launcher would and dumps what it shows. The launcher activity is
 * resolved from the manifest, opened through Screens and settled. Then its decor view is printed
 * as an indented tree and drawn into a bitmap saved as PNG. Native graphics mode makes the drawing
 * produce real pixels instead of an empty image.
 */
package com.zaldaza.lss.teacher;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start command (`mvn -q test -Dtest=LaunchApp`): starts the app as Android does, against the
 * replacement backend (BackendRunner), with the launcher activity the manifest declares; prints the
 * screen's view tree and writes a screenshot to target/launch.png.
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws IOException {
        // setPackage limits resolution to this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity in the manifest", launcher);
        // Starting the resolved component by explicit class name opens exactly the activity the
        // manifest marks as launcher.
        Activity activity = Screens.open(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // Lets the first screen's posted work and layout run, so the tree and the screenshot show
        // a settled screen.
        Screens.settle();

        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder("server " + BackendRunner.server().baseUrl()
                + ", launcher " + launcher.activityInfo.name + "\n");
        print(root, "", tree);
        System.out.print(tree);

        // Uses the laid-out size of the decor view. createBitmap rejects a zero width or height,
        // so this step needs the layout that settle produced.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory. Under Maven that is the project
        // root, where the target directory already exists.
        File png = new File("target/launch.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    /** One line a view: class, id name, visible text; children indented. */
    private static void print(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at runtime have no resource entry, and the lookup throws. The catch
                // then prints the raw id number instead.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            // Any value other than VISIBLE or GONE is printed as invisible.
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
