/*
 * Serves as the home screen. Two image buttons open alphabet selection in tutor or learner mode,
 * and a third shows a help dialog. Flags in SharedPreferences decide whether a one-time full
 * import or a one-time update import runs at startup. An import button can rerun the full import
 * at any time, and an export button delegates to AlphabetManager. Each import runs in an
 * ImportTask, which shows the shared progress dialog, calls AlphabetManager.importSetsFromJson
 * with its task code on a background thread and then dismisses the dialog.
 */
package com.jalviro.alphabettutor.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.jalviro.alphabettutor.common.AlphabetManager;
import com.jalviro.alphabettutor.tutor.R;
import com.jalviro.alphabettutor.utils.Constants;

public class HomeScreenActivity extends AppCompatActivity {

    /**
     * Preference file that holds the "imported" and "updated" booleans.
     */
    private static final String SLATE_SHARED_PREFS = "slate_shared_prefs";
    /**
     * Task codes handed unchanged to AlphabetManager.importSetsFromJson.
     */
    public static final int IMPORT = 1;
    public static final int IMPORT_UPDATE = 2;
    ProgressDialog asyncDialog ;
    protected final static String TAG = "HomeScreenActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.homescreen);
        asyncDialog = new ProgressDialog(this);
        asyncDialog.setMessage(getResources().getString(R.string.setup_data));
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        ImageButton trainerButton = (ImageButton)findViewById(R.id.create);
        trainerButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent i = new Intent(HomeScreenActivity.this,
                        AlphabetSelectionActivity.class);
                i.putExtra(Constants.MODE, Constants.TUTOR_MODE);
                startActivity(i);
            }
        });
        ImageButton traineeButton = (ImageButton)findViewById(R.id.practise);
        traineeButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent i = new Intent(HomeScreenActivity.this,
                        AlphabetSelectionActivity.class);
                i.putExtra(Constants.MODE, Constants.LEARNER_MODE);
                startActivity(i);
            }
        });
        ImageButton helpButton = (ImageButton)findViewById(R.id.help);
        helpButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                showInfoDialog();
            }
        });

        // On a fresh install, both flags are false, so the full import starts and both flags are
        // then written as true. The flags are saved as soon as the task is started, not when it
        // finishes.
        SharedPreferences pref = getSharedPreferences(SLATE_SHARED_PREFS, MODE_PRIVATE);
        Boolean isImported = pref.getBoolean("imported", false);
        if (!isImported) {
            ImportTask importTask = new ImportTask(IMPORT);
            importTask.execute();
            SharedPreferences.Editor editor = getSharedPreferences(SLATE_SHARED_PREFS, MODE_PRIVATE).edit();
            editor.putBoolean("imported", true);
            editor.putBoolean("updated", true);
            editor.apply();
        }
        // apply() updates the in-memory preferences at once, so after a first-run import this
        // reads true and the update import is skipped. Only an install with "imported" already
        // true and "updated" unset runs IMPORT_UPDATE, and it runs once.
        Boolean isUpdated = pref.getBoolean("updated", false);
        if (!isUpdated) {
            ImportTask importTask = new ImportTask(IMPORT_UPDATE);
            importTask.execute();
            SharedPreferences.Editor editor = getSharedPreferences(SLATE_SHARED_PREFS, MODE_PRIVATE).edit();
            editor.putBoolean("updated", true);
            editor.apply();
        }

        Button exportButton = (Button) findViewById(R.id.export);
        exportButton.setOnClickListener(new View.OnClickListener(){
            // The annotation only informs lint and does not block the call on older API levels.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View v){
                exportDBToJson();
            }
        });

        Button importButton = (Button) findViewById(R.id.import_data);
        importButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                // A manual import ignores both flags and runs the full import on every tap.
                ImportTask importTask = new ImportTask(IMPORT);
                importTask.execute();
            }
        });
    }

    private void showInfoDialog() {

      HelpDialogFragment f = new HelpDialogFragment();
      f.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog from staying attached to the destroyed
        // activity's window.
        asyncDialog.dismiss();
        super.onDestroy();
    }

    void exportDBToJson(){
        AlphabetManager.getInstance().exportDBToJson();
    }


    /**
     * The String parameters and Integer progress are never used, and the Long result is always
     * null.
     */
    class ImportTask extends AsyncTask<String, Integer, Long> {
        int task = IMPORT;

        public ImportTask(int task) {
            this.task = task;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // import.
            asyncDialog.show();
        }

        @Override
        protected Long doInBackground(String... strings) {
            // Runs off the UI thread and passes this activity as the context.
            AlphabetManager.getInstance().importSetsFromJson(HomeScreenActivity.this, task);

            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            asyncDialog.dismiss();
        }
    }
}
