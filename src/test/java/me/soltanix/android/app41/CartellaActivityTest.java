/*
 * Robolectric tests of CartellaActivity, run on a fresh activity for each test, that drive its 3×9
 * grid of buttons, its two bottom buttons and its confirmation dialogs. The checks read the grid
 * only through the activity's buttons array. The private helpers find a number or blank cell, join
 * all cell texts into one comparable string, and check the shared font and the dealing rules.
 * Dialog answers, the menu check and log checks reuse MainActivityTest's static helpers, so both
 * screens are held to the same Yes/No behaviour.
 */
package me.soltanix.android.app41;

import static me.soltanix.android.app41.MainActivityTest.answer;
import static me.soltanix.android.app41.MainActivityTest.assertLogged;
import static me.soltanix.android.app41.MainActivityTest.assertMenuSwitchesOnlyOnYes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CartellaActivityTest {

	private CartellaActivity activity;

	@Before
	public void launch() {
		// setup() runs the whole start of the lifecycle through resume, so the card is already
		// dealt and drawn when a test begins.
		activity = Robolectric.buildActivity(CartellaActivity.class).setup().get();
	}

	@Test
	public void startDealsACardInOneOfTheFonts() {
		assertCardFollowsTheRules();
		// The font must be one of the activity's own typefaceStrings, so a card is never dealt in
		// a font outside that list.
		assertTrue(Arrays.asList(activity.typefaceStrings).contains(cardFont()));
	}

	@Test
	public void tapTogglesTheMarkOfANumberButNotOfABlank() {
		// A number cell toggles: the first click gives it a ColorDrawable of 0xffed28bc, and the
		// second click removes the colour. A blank keeps its "empty" tag and its plain background.
		Button number = cell(false);
		number.performClick();
		assertEquals(0xffed28bc, ((ColorDrawable) number.getBackground()).getColor());
		number.performClick();
		assertFalse(number.getBackground() instanceof ColorDrawable);
		Button blank = cell(true);
		blank.performClick();
		assertEquals("empty", blank.getTag());
		assertFalse(blank.getBackground() instanceof ColorDrawable);
	}

	@Test
	public void newCardAsksThenDealsAFreshCardOnlyOnYes() {
		Button number = cell(false);
		number.performClick();
		// The texts of all 27 cells are kept as one string, so that the card after each answer can
		// be compared with the card before it.
		String card = texts();
		onGeneraButton().performClick();
		answer("Vuoi cambiare cartella?", DialogInterface.BUTTON_NEGATIVE);
		// After No, both the numbers and the mark on the clicked cell must survive.
		assertEquals(card, texts());
		assertEquals("marked", number.getTag());
		onGeneraButton().performClick();
		answer("Vuoi cambiare cartella?", DialogInterface.BUTTON_POSITIVE);
		// After Yes, a new random card is dealt and every cell is unmarked, with its tag back to
		// "empty".
		assertNotEquals(card, texts());
		assertCardFollowsTheRules();
		for (Button[] row : activity.buttons) {
			for (Button cell : row) {
				assertEquals("empty", cell.getTag());
				assertFalse(cell.getBackground() instanceof ColorDrawable);
			}
		}
	}

	@Test
	public void cardsDealTheTensToo() {
		Set<String> dealt = new HashSet<String>();
		// Three hundred deals give each multiple of ten many chances to appear. Each multiple of
		// ten sits on a column boundary, where an off-by-one in the range would drop it.
		for (int deal = 0; deal < 300; deal++) {
			activity.resettaCartella();
			activity.generaScheda();
			assertCardFollowsTheRules();
			// texts() ends with a space, which split drops. The "*" entries for blanks land in the
			// set too, but they don't affect the check.
			dealt.addAll(Arrays.asList(texts().split(" ")));
		}
		for (int tens = 10; tens <= 80; tens += 10) {
			assertTrue(tens + " never dealt", dealt.contains(String.valueOf(tens)));
		}
	}

	@Test
	public void changeFontSetsAFontOnEveryCellAndNamesIt() {
		activity.btnChangeStyle.performClick();
		String font = cardFont();
		assertTrue(Arrays.asList(activity.typefaceStrings).contains(font));
		// The button is renamed after the font asset without its extension, so "abc.ttf" gives
		// "abc (cambia)".
		assertEquals(font.substring(0, font.lastIndexOf('.')) + " (cambia)",
				activity.btnChangeStyle.getText().toString());
	}

	@Test
	public void menuOpensTheBoardOnlyOnYes() {
		assertMenuSwitchesOnlyOnYes(activity, "Vuoi chiudere la cartella ed iniziare ad estrarre i numeri?",
				MainActivity.class);
	}

	@Test
	public void backClosesTheCardAndAsksForAnInterstitial() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// The AppBrain log line comes from the ad call made on the way out.
		assertLogged("AppBrain", "maybeShowInterstitial");
	}

	/** The asset name of the font that all 27 cells share. */
	private String cardFont() {
		// All cells must hold the very same Typeface instance. The name returned is the family
		// name that Robolectric's shadow recorded for that typeface.
		Typeface font = activity.buttons[0][0].getTypeface();
		for (Button[] row : activity.buttons) {
			for (Button cell : row) {
				assertSame(font, cell.getTypeface());
			}
		}
		return shadowOf(font).getFontDescription().getFamilyName();
	}

	/**
	 * Returns the first match in row order: a blank shows "*", and a number shows anything else.
	 */
	private Button cell(boolean blank) {
		for (Button[] row : activity.buttons) {
			for (Button cell : row) {
				if (cell.getText().toString().equals("*") == blank) {
					return cell;
				}
			}
		}
		throw new AssertionError("no such cell");
	}

	private Button onGeneraButton() {
		// Relies on the layout order: the new-card button is the second child of the font button's
		// parent.
		return (Button) ((ViewGroup) activity.btnChangeStyle.getParent()).getChildAt(1);
	}

	/**
	 * One trailing space follows each cell, so two cards compare equal only if every cell matches
	 * position by position.
	 */
	private String texts() {
		StringBuilder texts = new StringBuilder();
		for (Button[] row : activity.buttons) {
			for (Button cell : row) {
				texts.append(cell.getText()).append(' ');
			}
		}
		return texts.toString();
	}

	private void assertCardFollowsTheRules() {
		for (int row = 0; row <= 2; row++) {
			int numbers = 0;
			for (int col = 0; col <= 8; col++) {
				Button cell = activity.buttons[row][col];
				String text = cell.getText().toString();
				if (text.equals("*")) {
					// Blanks must be disabled so they can't be tapped, and every number must stay
					// enabled.
					assertFalse(cell.isEnabled());
					continue;
				}
				numbers++;
				assertTrue(cell.isEnabled());
				int n = Integer.parseInt(text);
				// Column c holds c*10 to c*10+9, except that column 0 starts at 1 and column 8
				// ends at 90. Column 4 thus allows 40 to 49, and column 8 allows 80 to 90.
				assertTrue(text, n >= Math.max(1, col * 10) && n <= col * 10 + (col == 8 ? 10 : 9));
				// Each number must exceed every non-blank cell above it in the same column, so a
				// column grows from top to bottom with blanks skipped.
				for (int above = 0; above < row; above++) {
					String upper = activity.buttons[above][col].getText().toString();
					assertTrue(upper.equals("*") || Integer.parseInt(upper) < n);
				}
			}
			// Nine cells a row with at most five numbers leaves at least four blanks in every row.
			assertTrue("row " + row + ": " + numbers, numbers <= 5);
		}
	}
}
