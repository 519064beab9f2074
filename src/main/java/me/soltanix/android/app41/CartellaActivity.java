package me.soltanix.android.app41;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CartellaActivity extends Activity {
	
	
	Button btnChangeStyle;
	
	// Rows #, Cols #
	Button[][] buttons = new Button[3][9];
	private int colorMarked = Color.parseColor("#ed28bc");

	String[] typefaceStrings = new String[] { 
			"adam_gorry_lights.otf","franknplank.ttf","Karamuruh.ttf","Kingthings Xander.ttf","Kingthings Willow.ttf","NightHawk.ttf","SlotMachine.ttf","vintage_one.ttf"};
	
	private Typeface font1; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartella);
		
		//	initialize AppBrain
		AppBrain.init(this);
		
		//	get button view id & set them
		btnChangeStyle = findViewById(R.id.btn_change_style);
		// Math.random() is below 1, so the index is always 0 to length-1.
		font1 = Typeface.createFromAsset( getApplicationContext().getAssets(), typefaceStrings[(int) Math.floor(typefaceStrings.length*Math.random())]);

		int[][] buttonsResId = { 
				{ R.id.buttton00,R.id.buttton01,R.id.buttton02,R.id.buttton03,R.id.buttton04,R.id.buttton05, R.id.buttton06, R.id.buttton07, R.id.buttton08},
				{ R.id.buttton10, R.id.buttton11, R.id.buttton12, R.id.buttton13,R.id.buttton14, R.id.buttton15, R.id.buttton16, R.id.buttton17, R.id.buttton18 }, 
				{ R.id.buttton20, R.id.buttton21, R.id.buttton22, R.id.buttton23, R.id.buttton24,R.id.buttton25, R.id.buttton26, R.id.buttton27, R.id.buttton28 } };
		
		// Get the font size 
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int displayWidth = metrics.widthPixels;
		// Text size is in pixels, one sixteenth of the width. For example, 1080 px gives 67 px.
		int textSizeNumbers = displayWidth/16;

		// {Rows #, Cols #}
		for (int row = 0; row <= 2; row++) {
			for (int col = 0; col <= 8; col++) {
				// Enable each button
				buttons[row][col] = findViewById(buttonsResId[row][col]);
				buttons[row][col].setEnabled(true);
				// Set Font
				buttons[row][col].setTypeface(font1);
				// Set Font Size 
				buttons[row][col].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNumbers);
				// Set Text and Tag for marked/unmarked
				buttons[row][col].setText("*");
				// Placeholder state until generaScheda runs below. Buttons must be bound first,
				// since it reads every cell.
				buttons[row][col].setTag("empty");
				buttons[row][col].setGravity(Gravity.CENTER);
			}
		}

		// Start cartella!
		generaScheda();
		
		// Load AdMob banner
		AdView adViewCartella = findViewById(R.id.adViewCartella);
		AdRequest adRequestCartella = new AdRequest.Builder().build();
		adViewCartella.loadAd(adRequestCartella);

		
	}

	// onClick click!
	public void onNumberClick(View v) {
		// Blanks are disabled by generaScheda, so only number cells toggle.
		if (v.isEnabled()) {
			toggleSelection(v);

		}
	}
	
	private void toggleSelection(View view) {
		Button button = (Button) view;
		getApplicationContext().getResources().getDrawable(R.drawable.red_button);
		
		// Tags toggle between "empty" and "marked". Every button must carry a tag before a click,
		// or getTag() is null here.
		if (button.getTag().equals("empty")){
			button.setBackgroundColor(colorMarked);
			button.setTag("marked");
		}
		else{
			button.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_button));
			button.setTag("empty");
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.activity_actions, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.action_revert:
	            
	        	showDialog(2);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	public void openMainActivity() {
		final Intent openMainActivity = new Intent(CartellaActivity.this, MainActivity.class);
		// finish() doesn't stop this method, so the next activity is still started.
		CartellaActivity.this.finish();
		CartellaActivity.this.startActivity(openMainActivity);
	};

	// genera scheda button click ===================
	public void onGenera(View v){
		showDialog(1);
	}
	
	public void resettaCartella() {
		for (int col = 0; col <= 8; col++) {
			for (int row = 0; row <= 2; row++) {
				buttons[row][col].setEnabled(true);
				buttons[row][col].setTag("empty");
				// generaScheda never touches backgrounds, so marked colours must be cleared here
				// before a new card is drawn.
				buttons[row][col].setBackgroundDrawable(getResources().getDrawable(R.drawable.red_button));
			}
		}
	}

	public void generaScheda() {

		Random rand = new Random();
		int num;

		for (int col = 0; col <= 8; col++) {
			List<Integer> clist = new ArrayList<Integer>();

			for (int row = 0; row <= 2; row++) {
				do {

					if (col == 0) {
						// Column 0 draws 1 to 9; columns 1 to 7 draw col*10 plus 0 to 9, so column 3
						// gets 30 to 39; column 8 draws 0 to 10 and so gets 80 to 90.
						num = 1 + rand.nextInt(9);
					} else if (col != 8) {
						num = col * 10 + rand.nextInt(10);
					} else {
						num = col * 10 + rand.nextInt(11);
					}

				} while (clist.contains(num));

				clist.add(num);
			}

			// Sorted so each column reads ascending from top to bottom.
			Collections.sort(clist);

			for (int row = 0; row <= 2; row++) {
				buttons[row][col].setText(String.valueOf(clist.get(row)));
				buttons[row][col].setEnabled(true);
				buttons[row][col].setTag("empty");

			}
		}

		// Opzione 1: 4 empty per riga, sulle prime due, rispettando
		// sempre, poi sull'ultima riga rimanenti

		// genera le prime 2 righe
		for (int row = 0; row <= 1; row++) {
			int lastEmpty4 = 0;
			// Passes repeat until the counter reaches 4. Only a cell that still holds a number is
			// blanked and counted, so the row gets 4 blanks.
			do {
				for (int col = 0; col <= 8; col++) {
					if (lastEmpty4 < 4) {
						if (Math.random() < .5 && !buttons[row][col].getText().equals("*")) {
							lastEmpty4++;
							buttons[row][col].setText("*");
							buttons[row][col].setTag("empty");
							buttons[row][col].setEnabled(false);
						}
					}
				}
			} while (lastEmpty4 < 4);
		}

		// genera la terza riga e verifica che ci siano
		int lastEmpty4toAdd = 0; 
		do{
		
			// Prima genera la terza righa nel caso una colonna sia completa
			for (int col = 0; col <= 8; col++) {
				if (lastEmpty4toAdd < 4) {
					// Blank the third row first where both upper rows hold numbers, so those
					// columns don't keep three numbers. This is still capped by the counter of 4.
					if (!buttons[0][col].getText().equals("*") && !buttons[1][col].getText().equals("*") && !buttons[2][col].getText().equals("*")) {
						lastEmpty4toAdd++;
						buttons[2][col].setText("*");
						buttons[2][col].setTag("empty");
						buttons[2][col].setEnabled(false);
					}
				}
			}
	
			// Poi genera quella di solito e verifica
			for (int col = 0; col <= 8; col++) {
				if (lastEmpty4toAdd < 4) {
					// A column whose two upper rows are blank keeps its third number; a blank is not
					// counted twice, or the row would keep a sixth number for the cut below.
					if (Math.random() < .5 && !buttons[2][col].getText().equals("*") && !(buttons[0][col].getText().equals("*") && buttons[1][col].getText().equals("*"))) {
						lastEmpty4toAdd++;
						buttons[2][col].setText("*");
						buttons[2][col].setTag("empty");
						buttons[2][col].setEnabled(false);
					}
				}
			}
		
		}while (lastEmpty4toAdd < 4);
		

		// keep at most 5 numbers per row
		for (int row = 0; row <= 2; row++) {
			int notEmptyPerRow = 0;
			for (int col = 0; col <= 8; col++) {
				if (!buttons[row][col].getText().equals("*")) {
					notEmptyPerRow++;
				}

				// The counter reaches 6 at the sixth number in a row. That cell and every later
				// cell in the row are blanked, leaving at most 5 numbers.
				if (notEmptyPerRow >= 6) {
					buttons[row][col].setText("*");
					buttons[row][col].setTag("empty");
					buttons[row][col].setEnabled(false);
				}
			}
		}
	}
	
	// cambia font
	public void onChangeFont(View v){
		cambiaFont();
	}
	
	public void cambiaFont(){
		String newFont = typefaceStrings[(int) Math.floor(typefaceStrings.length*Math.random())];
		
		font1 = Typeface.createFromAsset( getApplicationContext().getAssets(), newFont);
		for (int row = 0; row <= 2; row++) {
			for (int col = 0; col <= 8; col++) {
				buttons[row][col].setTypeface(font1);
			}
		}
		
		// Strip the file extension
		String newFontTrimmed = newFont.substring(0, newFont.length() - 4);
		btnChangeStyle.setText( newFontTrimmed + " (cambia)");
	}
	
	
	
	// Confirmation dialogs ===========
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Id 1 asks to draw a new card, and id 2 asks to close it and open MainActivity.
        // showDialog builds each id once and reuses it afterwards.
        switch(id) {
	        case 1:
	        AlertDialog.Builder dialogBuilderNewCard = new AlertDialog.Builder(this);
	        // Use the Builder class for convenient dialog construction
	        AlertDialog dialogNewCard = dialogBuilderNewCard.create();
	        dialog = dialogNewCard;
	
	        dialogNewCard.setMessage("Vuoi cambiare cartella?");
	        dialogNewCard.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            // User clicked No button
	            }
	        });
	        dialogNewCard.setButton(AlertDialog.BUTTON_POSITIVE, "Sì", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	resettaCartella();
	        		generaScheda();
	            }
	        });
	        
	        
	        break;
	        
	        case 2:
		        AlertDialog.Builder dialogBuilderOpenMain = new AlertDialog.Builder(this);
		        // Use the Builder class for convenient dialog construction
		        AlertDialog dialogOpenMain = dialogBuilderOpenMain.create();
		        dialog = dialogOpenMain;
		
		        dialogOpenMain.setMessage("Vuoi chiudere la cartella ed iniziare ad estrarre i numeri?");
		        dialogOpenMain.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            // User clicked No button
		            }
		        });
		        dialogOpenMain.setButton(AlertDialog.BUTTON_POSITIVE, "Sì", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	// Open main Activity
		            	openMainActivity();
		            }
		        });
		        
		        
		        break;
		        
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
	
	@Override
	  public void onBackPressed() {
	    // The default back handling finishes the activity, so the interstitial is attempted only
	    // when it is really closing.
	    super.onBackPressed();
	    // This code runs after finished
	    if (this.isFinishing()) {
	      AppBrain.getAds().maybeShowInterstitial(this);
	    }
	  }

	
}
