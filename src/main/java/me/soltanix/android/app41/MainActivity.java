/*
 * Runs a board of 90 number buttons for a random draw: it marks each drawn number and reads that
 * button's entry from a 91-entry phrase table aloud through an Italian text-to-speech engine.
 * onFold draws a number among the still-enabled buttons and hands it to annuncia, which shows the
 * draw count and the number, recolors and disables that button, and calls speakText. The enabled
 * state of the buttons and the counter indiceSorteggio form the shared game state, and resetta
 * restores both after a confirmation dialog. The activity also loads a banner ad, sends an
 * analytics screen view on each start, and can switch to CartellaActivity from the action bar.
 */
package me.soltanix.android.app41;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends Activity {

	/**
	 * Keys for the tracker cache; getTracker builds every tracker from the same R.xml.app_tracker
	 * config, so the keys only separate cache entries.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	/**
	 * Last number drawn; annuncia reads it only while indiceSorteggio is between 1 and 90, so its
	 * value before the first draw or after a reset is ignored.
	 */
	private int numeroEstratto;
	/**
	 * Slot 0 stays null and slots 1 to 90 hold the button for that number, so a drawn number
	 * indexes its button directly; a button's enabled state doubles as "not yet drawn".
	 */
	Button buttons[] = new Button[91];
	/**
	 * Draws made in the current game: onFold increments it before drawing, annuncia treats 1 to 90
	 * as a game in progress, and resetta sets it back to 0.
	 */
	int indiceSorteggio = 0;
	Button btnFold, btnReset;
	private Button btnRipeti;
	private Typeface font1;
	private TextToSpeech ttsObj;
	/**
	 * Indexed by number, with a blank entry at 0 so that entry n starts with "n."; speakText
	 * speaks the whole entry, number first and then the phrase.
	 */
	private String[] smorfia = { " ", "1.   Italia   ", "2.   La bambina   ",
			"3.   Il gatto   ", "4. Il maiale   ", "5.   La mano   ",
			"6.   Quella che guarda a terra   ", "7.   Il vaso da notte   ",
			"8.   La madonna   ", "9.   La figliolanza   ",
			"10.   i fagioli   ", "11.   i topi   ", "12.   i soldati   ",
			"13.   Sant Antonio   ", "14.   l'ubriaco   ",
			"15.   il ragazzo   ", "16.   il culo   ",
			"17.   la disgrazia   ", "18.   il sangue   ",
			"19.   la risata   ", "20.   la festa   ",
			"21.   la donna nuda   ", "22.   il matto ", "23.   lo sciocco   ",
			"24.  le guardie   ", "25.   Natale   ",
			"26.   la piccola anna   ", "27.   il pitale  ",
			"28.   il seno   ", "29.   il pene   ", "30.   le palle   ",
			"31.   il patrone di casa   ", "32.  il capitone   ",
			"33.   gli anni di cristo   ", "34.   la testa ",
			"35.   l'uccello   ", "36.   le nacchere   ", "37.  il monaco   ",
			"38.   le mazzate   ", "39.   la corda al collo ",
			"40.   l'ernia   ", "41.   il coltello", "42.   il caffè   ",
			"43.   la donna di facili costumi", "44.  la prigione  ",
			"45.   il vino", "46. il denaro   ", "47. il morto ",
			"48.   il morto che parla   ", "49.  la carne   ",
			"50.   il pane   ", "51.   il giardino   ", "52.  la mamma   ",
			"53.   il vecchio   ", "54.   il cappello   ",
			"55.   la musica   ", "56.   la caduta   ", "57.   il gobbo   ",
			"58.  il regalo  ", "59.   i peli   ", "60.   il lamento  ",
			"61.   il cacciatore   ", "62.   il morto ammazzato   ",
			"63.   la sposa   ", "64.   la marsina   ", "65. il pianto   ",
			"66.   le due zitelle  ", "67.   il totano ", "68.   la zuppa cotta   ",
			"69.   Sottosopra ", "70.   il palazzo   ", "71.   uomo di merda ",
			"72.   la meraviglia   ", "73.  l'ospedale   ", "74.  la grotta   ",
			"75.   Pulcinèlla   ", "76.  la fontana   ", "77.   i diavoli   ",
			"78.   la bella donna   ", "79.  il ladro  ", "80.   la bocca   ",
			"81.  i fiori   ", "82.  la tavola   ", "83.   il maltempo   ",
			"84.  la chiesa   ", "85.   L'anima del purgatorio   ",
			"86.  la bottega ", "87.   i pidocchi ",
			"88.  i caciocavalli ", "89.   la vecchia   ",
			"90.   la paura  " };

	/**
	 * Filled lazily by getTracker, one Tracker per key.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Background set on drawn buttons; resetta replaces it again with the red_button drawable.
	 */
	private int colorMarked = Color.parseColor("#ed28bc");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tombolone);

		AppBrain.init(this);

		// Screen dimension
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The text sizes below scale with the screen width and are applied in raw pixels, e.g. a
		// 1080 px wide screen gives smallText 1080 / 40 = 27 px.
		int width = dm.widthPixels;

		// Text size
		int smallText = width / 40;
		int largeText = width / 16;

		btnFold = findViewById(R.id.btn_fold);
		btnReset = findViewById(R.id.btn_reset);
		btnRipeti = findViewById(R.id.btn_repeat);

		// Maps each number to its view id; index 0 is left at 0 because the loop below starts at
		// 1.
		final int[] buttonsResId = new int[91];

		buttonsResId[1] = R.id.button01;
		buttonsResId[2] = R.id.button02;
		buttonsResId[3] = R.id.button03;
		buttonsResId[4] = R.id.button04;
		buttonsResId[5] = R.id.button05;
		buttonsResId[6] = R.id.button06;
		buttonsResId[7] = R.id.button07;
		buttonsResId[8] = R.id.button08;
		buttonsResId[9] = R.id.button09;
		buttonsResId[10] = R.id.button10;
		buttonsResId[11] = R.id.button11;
		buttonsResId[12] = R.id.button12;
		buttonsResId[13] = R.id.button13;
		buttonsResId[14] = R.id.button14;
		buttonsResId[15] = R.id.button15;
		buttonsResId[16] = R.id.button16;
		buttonsResId[17] = R.id.button17;
		buttonsResId[18] = R.id.button18;
		buttonsResId[19] = R.id.button19;
		buttonsResId[20] = R.id.button20;
		buttonsResId[21] = R.id.button21;
		buttonsResId[22] = R.id.button22;
		buttonsResId[23] = R.id.button23;
		buttonsResId[24] = R.id.button24;
		buttonsResId[25] = R.id.button25;
		buttonsResId[26] = R.id.button26;
		buttonsResId[27] = R.id.button27;
		buttonsResId[28] = R.id.button28;
		buttonsResId[29] = R.id.button29;
		buttonsResId[30] = R.id.button30;
		buttonsResId[31] = R.id.button31;
		buttonsResId[32] = R.id.button32;
		buttonsResId[33] = R.id.button33;
		buttonsResId[34] = R.id.button34;
		buttonsResId[35] = R.id.button35;
		buttonsResId[36] = R.id.button36;
		buttonsResId[37] = R.id.button37;
		buttonsResId[38] = R.id.button38;
		buttonsResId[39] = R.id.button39;
		buttonsResId[40] = R.id.button40;
		buttonsResId[41] = R.id.button41;
		buttonsResId[42] = R.id.button42;
		buttonsResId[43] = R.id.button43;
		buttonsResId[44] = R.id.button44;
		buttonsResId[45] = R.id.button45;
		buttonsResId[46] = R.id.button46;
		buttonsResId[47] = R.id.button47;
		buttonsResId[48] = R.id.button48;
		buttonsResId[49] = R.id.button49;
		buttonsResId[50] = R.id.button50;
		buttonsResId[51] = R.id.button51;
		buttonsResId[52] = R.id.button52;
		buttonsResId[53] = R.id.button53;
		buttonsResId[54] = R.id.button54;
		buttonsResId[55] = R.id.button55;
		buttonsResId[56] = R.id.button56;
		buttonsResId[57] = R.id.button57;
		buttonsResId[58] = R.id.button58;
		buttonsResId[59] = R.id.button59;
		buttonsResId[60] = R.id.button60;
		buttonsResId[61] = R.id.button61;
		buttonsResId[62] = R.id.button62;
		buttonsResId[63] = R.id.button63;
		buttonsResId[64] = R.id.button64;
		buttonsResId[65] = R.id.button65;
		buttonsResId[66] = R.id.button66;
		buttonsResId[67] = R.id.button67;
		buttonsResId[68] = R.id.button68;
		buttonsResId[69] = R.id.button69;
		buttonsResId[70] = R.id.button70;
		buttonsResId[71] = R.id.button71;
		buttonsResId[72] = R.id.button72;
		buttonsResId[73] = R.id.button73;
		buttonsResId[74] = R.id.button74;
		buttonsResId[75] = R.id.button75;
		buttonsResId[76] = R.id.button76;
		buttonsResId[77] = R.id.button77;
		buttonsResId[78] = R.id.button78;
		buttonsResId[79] = R.id.button79;
		buttonsResId[80] = R.id.button80;
		buttonsResId[81] = R.id.button81;
		buttonsResId[82] = R.id.button82;
		buttonsResId[83] = R.id.button83;
		buttonsResId[84] = R.id.button84;
		buttonsResId[85] = R.id.button85;
		buttonsResId[86] = R.id.button86;
		buttonsResId[87] = R.id.button87;
		buttonsResId[88] = R.id.button88;
		buttonsResId[89] = R.id.button89;
		buttonsResId[90] = R.id.button90;

		// Buttons modification
		final int buttonMinHeight = 0;
		final int buttonMinWidth = 0;
		// Looks up each of the 90 buttons and zeroes its minimum size so the buttons can shrink to
		// the space the layout gives them.
		for (int i = 1; i <= 90; i++) {
			buttons[i] = findViewById(buttonsResId[i]);
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
			buttons[i].setTypeface(Typeface.SERIF, Typeface.BOLD);
			buttons[i].setMinHeight(buttonMinHeight);
			buttons[i].setMinWidth(buttonMinWidth);
		}
		btnFold.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
		btnReset.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);
		btnRipeti.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallText);

		// The engine initializes asynchronously; only when onInit reports a status other than
		// ERROR are the Italian locale and the normal rate set.
		ttsObj = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						if (status != TextToSpeech.ERROR) {
							ttsObj.setLanguage(Locale.ITALIAN);
							ttsObj.setSpeechRate(1.0f);
						}
					}
				});

		/** AdMob: Defining Ad Request **/
		/* AdView */
		AdView adView = this.findViewById(R.id.adView);
		// A default request with no targeting options.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load the adView.
		adView.loadAd(adRequest);
	}

	/*
	 * Returns the cached Tracker for the given id, creating it on first use.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		// The method is synchronized so that the check and the put happen as one step and two
		// callers cannot create two trackers for the same key.
		if (!mTrackers.containsKey(trackerId)) { // Tracker not created yet

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			// Every key gets a tracker built from this one config file.
			Tracker t = analytics.newTracker(R.xml.app_tracker);
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onStart() {
		/*
		 * Analytics start. Sends a screen view whenever the Activity is
		 * started up.
		 */
		super.onStart();
		// Get tracker
		Tracker t = this.getTracker(TrackerName.APP_TRACKER);
		// Set screen name
		t.setScreenName("Main Activity in Tombola, Tombolone & Smorfia");
		// Send a screen view
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Speaks the tapped button's phrase without drawing or marking it; a disabled, already drawn
	 * button delivers no clicks.
	 */
	public void onClick(View v) {// Invoked when one number button is clicked
		speakText(v);
	}

	@Override
	protected void onPause() {
		// After shutdown this engine is unusable, and speech works again only once onResume has
		// built a new one.
		if (ttsObj != null) {
			ttsObj.stop();
			ttsObj.shutdown();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Release the engine that onCreate built before replacing it.
		if (ttsObj != null) {
			ttsObj.shutdown();
		}
		// The new engine goes through the same asynchronous setup as the one in onCreate.
		ttsObj = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						if (status != TextToSpeech.ERROR) {
							ttsObj.setLanguage(Locale.ITALIAN);
							ttsObj.setSpeechRate(1.0f);
						}
					}
				});
		super.onResume();
	}

	/**
	 * The button text must parse as an integer from 0 to 90, or parseInt or the array lookup
	 * throws; e.g. text "47" selects smorfia[47], "47. il morto ". QUEUE_FLUSH drops any speech
	 * still queued, so a new announcement cuts off the previous one.
	 */
	public void speakText(View v) {
		final Button b = (Button) v;
		String buttonText = b.getText().toString();
		int indexSmorfia = Integer.parseInt(buttonText);
		String s = smorfia[indexSmorfia];
		ttsObj.speak(s, TextToSpeech.QUEUE_FLUSH, null);
	}

	public void onFold(View v) {
		// Math.random() * 90 lies in [0, 90) and ceil rounds it up, e.g. 0.5 gives 45.0 → 45 and
		// 0.501 gives 45.09 → 46.
		numeroEstratto = (int) Math.ceil((Math.random() * 90));
		// The draw is counted once per press, before the retry loop below.
		indiceSorteggio++;
		// Draw again until a number not yet extracted comes out
		do {
			numeroEstratto = (int) Math.ceil((Math.random() * 90));
		} while (!buttons[numeroEstratto].isEnabled() & indiceSorteggio <= 90);
		annuncia();
	}

	public void onReset(View v) {
		// Dialog id 1 is built in onCreateDialog, and the reset happens only on the positive
		// button.
		showDialog(1);
	}

	/**
	 * Re-enables all 90 buttons, gives them the red drawable back and zeroes the counter;
	 * numeroEstratto keeps its old value, which annuncia ignores while the counter is 0.
	 */
	public void resetta() {
		for (int i = 1; i <= 90; i++) {
			buttons[i].setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.red_button));
			buttons[i].setEnabled(true);
			indiceSorteggio = 0;
		}
	}

	public void onRepeat(View v) {
		// Announces the last draw again without counting a new draw; before any draw, or after 90,
		// this shows the closed message instead.
		annuncia();
	}

	public void annuncia() {
		// A counter from 1 to 90 means a game in progress; e.g. 0 after a reset or 91 after every
		// number has come out both fall to the else branch.
		if (indiceSorteggio >= 1 & indiceSorteggio <= 90)
		{
			Toast.makeText(
					getApplicationContext(),
					"Sorteggio " + String.valueOf(indiceSorteggio) + "\n"
							+ "Hai estratto " + String.valueOf(numeroEstratto),
					Toast.LENGTH_SHORT).show();
			// The flat color replaces the button drawable, and disabling the button both blocks
			// clicks and makes onFold's loop skip this number.
			buttons[numeroEstratto].setBackgroundColor(colorMarked);
			buttons[numeroEstratto].setEnabled(false);
			// The button itself is passed so that speakText reads its text as the number.
			speakText(buttons[numeroEstratto]);
		} else {
			Toast.makeText(getApplicationContext(), "PARTITA CHIUSA",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog alertDialog;

		switch (id) {
		case 1:
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage("Vuoi ricominciare da capo?");
			// The negative button only dismisses the dialog.
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Send a Negative response.
						}
					});
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Sì",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							resetta();
						}
					});

			dialog = alertDialog;
			break;

		case 2:
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog
					.setMessage("Vuoi smettere di estrarre e giocare con una cartella?");
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Send a Negative response.
						}
					});
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Sì",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Leaves this screen for the card screen; the draw state is not
							// carried over.
							openCartellaActivity();
						}
					});

			dialog = alertDialog;
			break;

		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_revert:
			// Opens the confirmation dialog for switching to CartellaActivity.
			showDialog(2);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void openCartellaActivity() {
		final Intent myIntent = new Intent(this, CartellaActivity.class);

		// Finishing first means this activity is not kept beneath CartellaActivity, so back from
		// there does not return to the board.
		finish();
		startActivity(myIntent);
	}

	// Invoked upon back button press.
	public void onBackPressed() {
		super.onBackPressed();

		// The interstitial is only offered when the default back handling has actually finished
		// this activity.
		if (isFinishing()) {
			AppBrain.getAds().maybeShowInterstitial(this);
		}
	}

}
