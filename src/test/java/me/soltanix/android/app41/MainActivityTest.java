/*
 * Robolectric tests of MainActivity's board, whose buttons array is indexed by the number it
 * shows, 1 to 90. Each test builds a fresh activity through a kept controller, so a test can also
 * pause and resume it. The static helpers below (answer, assertMenuSwitchesOnlyOnYes, lastSpoken,
 * assertLogged) are shared with CartellaActivityTest. The shared helpers need an already showing
 * dialog, a created options menu, a created TextToSpeech or earlier log lines.
 */
package me.soltanix.android.app41;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void startShowsUnmarkedBoardAndReportsScreenView() {
		for (int n = 1; n <= 90; n++) {
			assertEquals(String.valueOf(n), activity.buttons[n].getText().toString());
			assertTrue(activity.buttons[n].isEnabled());
			assertFalse(activity.buttons[n].getBackground() instanceof ColorDrawable);
		}
		assertLogged("Analytics", "Main Activity in Tombola, Tombolone & Smorfia");
		assertLogged("AppBrain", "init");
		assertLogged("AdView", "loadAd");
	}

	@Test
	public void drawsEachNumberOnceThenClosesTheGame() {
		Set<Integer> drawn = new HashSet<>();
		// Each click draws one number. The toast reads "Sorteggio k\nHai estratto … n", and n is
		// parsed after the last space: a toast ending " 37" gives 37. The set catches repeats, and
		// the 91st click must report the closed game.
		for (int k = 1; k <= 90; k++) {
			activity.btnFold.performClick();
			String toast = ShadowToast.getTextOfLatestToast();
			assertTrue(toast, toast.startsWith("Sorteggio " + k + "\nHai estratto "));
			int n = Integer.parseInt(toast.substring(toast.lastIndexOf(' ') + 1));
			assertTrue("drawn twice: " + n, drawn.add(n));
			assertFalse(activity.buttons[n].isEnabled());
			assertEquals(0xffed28bc, ((ColorDrawable) activity.buttons[n].getBackground()).getColor());
			assertTrue(lastSpoken().startsWith(n + "."));
		}
		assertEquals(90, drawn.size());
		activity.btnFold.performClick();
		assertEquals("PARTITA CHIUSA", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapSpeaksSmorfiaAlsoAfterPauseAndResume() {
		// Tapping after a pause and resume proves that speech still works once the activity comes
		// back.
		controller.pause().resume();
		activity.buttons[90].performClick();
		// The exact spoken text for 90, spaces included.
		assertEquals("90.   la paura  ", lastSpoken());
	}

	@Test
	public void repeatAnnouncesLastDrawAndBeforeAnyDrawSaysClosed() {
		activity.findViewById(R.id.btn_repeat).performClick();
		assertEquals("PARTITA CHIUSA", ShadowToast.getTextOfLatestToast());
		activity.btnFold.performClick();
		String draw = ShadowToast.getTextOfLatestToast();
		// Clears the toasts, so the toast compared next can only come from the repeat.
		ShadowToast.reset();
		activity.findViewById(R.id.btn_repeat).performClick();
		assertEquals(draw, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetAsksThenClearsTheBoardOnlyOnYes() {
		// Two draws are made. No must keep both marked, and Yes must clear them and restart the
		// draw counter at 1.
		activity.btnFold.performClick();
		activity.btnFold.performClick();
		activity.btnReset.performClick();
		answer("Vuoi ricominciare da capo?", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, marked());
		activity.btnReset.performClick();
		answer("Vuoi ricominciare da capo?", DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, marked());
		activity.btnFold.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorteggio 1\n"));
	}

	@Test
	public void menuOpensTheCardOnlyOnYes() {
		assertMenuSwitchesOnlyOnYes(activity, "Vuoi smettere di estrarre e giocare con una cartella?",
				CartellaActivity.class);
	}

	@Test
	public void backClosesTheBoardAndAsksForAnInterstitial() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertLogged("AppBrain", "maybeShowInterstitial");
	}

	/**
	 * Counts disabled buttons, and checks on the way that disabled always goes with a coloured
	 * background and enabled with none.
	 */
	private int marked() {
		int marked = 0;
		for (int n = 1; n <= 90; n++) {
			if (!activity.buttons[n].isEnabled()) {
				marked++;
				assertTrue(activity.buttons[n].getBackground() instanceof ColorDrawable);
			} else {
				assertFalse(activity.buttons[n].getBackground() instanceof ColorDrawable);
			}
		}
		return marked;
	}

	/**
	 * Works on the latest alert dialog: it must be showing with the given message. The main looper
	 * is idled after the click so that the posted dismissal and click handling run before the
	 * closing is checked.
	 */
	static void answer(String message, int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	/** Picks the menu's action_revert twice: No keeps the screen, Sì finishes it and starts next. */
	static void assertMenuSwitchesOnlyOnYes(Activity activity, String message, Class<?> next) {
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.action_revert));
		answer(message, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.action_revert));
		answer(message, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// getNextStartedActivity takes the intent of the activity started on Yes. Its class must
		// be next.
		assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	static String lastSpoken() {
		// Reads the text last spoken by the most recently created TextToSpeech, so the result
		// follows whichever instance the activity made last.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	/**
	 * Passes if any message logged under the tag contains the text, wherever in that test's log it
	 * appears.
	 */
	static void assertLogged(String tag, String text) {
		assertTrue(tag + ": " + text, ShadowLog.getLogsForTag(tag).stream()
				.anyMatch(log -> log.msg.contains(text)));
	}
}
