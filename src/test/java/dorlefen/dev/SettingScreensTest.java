/*
 * Robolectric tests cover the Setting, Effects and Sandbox screens. The Sandbox seek bars and
 * checkbox reach the side menu, an ActionsContentView, through SandboxFragment's settings
 * listener. The last test calls that listener directly, taking it from a private field by
 * reflection, and reads the menu's private shadowVisible field the same way. Widths are compared
 * in pixels: each dp value is multiplied by the display density and truncated to an int.
 */
package dorlefen.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import app.free.quick_test.R;

import dorlefen.dev.fragment.SandboxFragment;
import dorlefen.dev.main.EffectsExampleActivity;
import dorlefen.dev.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shared.ui.actionscontentview.ActionsContentView;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private final AppDriver app = new AppDriver();

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private MainActivity openSandbox() {
        MainActivity main = app.start().get();
        app.pick(main, "Sandbox");
        return main;
    }

    @Test
    public void settingShowsTheAboutText() {
        MainActivity main = app.start().get();
        app.pick(main, "Setting");
        // The texts under the content view are joined so that one contains check covers all of
        // them.
        String shown = String.join("\n", AppDriver.texts(main.findViewById(R.id.content)));
        assertTrue(shown, shown.contains(main.getString(R.string.about_details)));
    }

    @Test
    public void effectsOpensItsOwnScreenListingTheEffects() {
        MainActivity main = app.start().get();
        app.pick(main, "Effects");
        EffectsExampleActivity effects = Robolectric.buildActivity(EffectsExampleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The effects list is taken as the first child of the activity's content root.
        ListView names = (ListView) ((ViewGroup) effects.findViewById(android.R.id.content)).getChildAt(0);
        // Six effects are listed, starting with "Alpha".
        assertEquals(6, names.getAdapter().getCount());
        assertEquals("Alpha", names.getAdapter().getItem(0));
    }

    @Test
    public void sandboxControlsChangeTheSideMenu() {
        MainActivity main = openSandbox();
        ActionsContentView menu = main.findViewById(R.id.actionsContentView);
        View content = main.findViewById(R.id.content);
        ((SeekBar) main.findViewById(R.id.prefSpacingType)).setProgress(1);
        ((SeekBar) main.findViewById(R.id.prefSpacingWidth)).setProgress(120);
        ((SeekBar) main.findViewById(R.id.prefFlingDuration)).setProgress(100);
        // Spacing type 1 adds 100 dp to the 120 dp spacing width. 200 ms of looper time lets the
        // slide finish.
        menu.showActions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        float density = main.getResources().getDisplayMetrics().density;
        // Each dp value is truncated separately. For example, a density of 1.5 gives 180 + 150 =
        // 330.
        assertEquals((int) (120 * density) + (int) (100 * density), (int) content.getTranslationX());
        menu.showContent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // showContent slides the content back to 0.
        assertEquals(0, (int) content.getTranslationX());
    }

    @Test
    public void sandboxStillReportsAfterRecreation() {
        ActivityController<MainActivity> controller = app.start();
        app.pick(controller.get(), "Sandbox");
        ((SeekBar) controller.get().findViewById(R.id.prefFadeMaxValue)).setProgress(30);
        ((CheckBox) controller.get().findViewById(R.id.prefShowShadow)).toggle();
        // The settings are changed before recreation, and the rebuilt sandbox must still drive the
        // menu.
        controller.recreate();
        AppDriver.idle();
        MainActivity main = controller.get();
        assertEquals("Sandbox", AppDriver.title(main));
        ((SeekBar) main.findViewById(R.id.prefSpacingWidth)).setProgress(70);
        // 70 dp at a density of 2 is 140 px.
        assertEquals((int) (70 * main.getResources().getDisplayMetrics().density),
                ((ActionsContentView) main.findViewById(R.id.actionsContentView)).getSpacingWidth());
    }

    @Test
    public void theSpacingTypeAddsItsExtraWidthOnceAndOnlyOneShowsTheShadow() throws Exception {
        MainActivity main = openSandbox();
        ActionsContentView menu = main.findViewById(R.id.actionsContentView);
        SandboxFragment sandbox = (SandboxFragment) main.getSupportFragmentManager().findFragmentByTag(SandboxFragment.TAG);
        // Calling the listener directly allows values the controls may not send, such as type 2.
        SandboxFragment.OnSettingsChangedListener listener =
                (SandboxFragment.OnSettingsChangedListener) field(sandbox, "mSettingsChangedListener");
        // This is the pixel width that type 1 adds on top of the base spacing.
        int extra = (int) (100 * main.getResources().getDisplayMetrics().density);
        int width = menu.getSpacingWidth();

        listener.onSettingChanged(R.id.prefSpacingType, 1);
        // A repeated call with the same type must not add the extra width a second time.
        listener.onSettingChanged(R.id.prefSpacingType, 1);
        assertEquals(width + extra, menu.getSpacingWidth());
        listener.onSettingChanged(R.id.prefSpacingType, 0);
        listener.onSettingChanged(R.id.prefSpacingType, 0);
        // Going back to type 0 removes the extra once, even when called twice.
        assertEquals(width, menu.getSpacingWidth());
        // Other types are taken but leave the width alone.
        listener.onSettingChanged(R.id.prefSpacingType, 2);
        assertEquals(2, menu.getSpacingType());
        assertEquals(width, menu.getSpacingWidth());

        ((CheckBox) main.findViewById(R.id.prefShowShadow)).setChecked(false);
        // Unticking the checkbox hides the shadow.
        assertFalse((Boolean) field(menu, "shadowVisible"));
        listener.onSettingChanged(R.id.prefShowShadow, 1);
        assertTrue((Boolean) field(menu, "shadowVisible"));
        // Value 1 shows the shadow and value 2 hides it again.
        listener.onSettingChanged(R.id.prefShowShadow, 2);
        assertFalse((Boolean) field(menu, "shadowVisible"));
    }
}
