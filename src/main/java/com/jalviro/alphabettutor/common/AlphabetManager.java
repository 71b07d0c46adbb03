/*
 * Holds, as one shared instance, the database access objects for alphabets and letters plus
 * app-wide state: the current alphabet, the current letter and the mode the list adapter checks
 * for learner mode. init must run first, as ATApplication does on start, because every query
 * method uses the DAOs it sets. The create, read, update and delete methods wrap the DAO calls and
 * log SQL failures instead of throwing, returning null, an empty list or an unsaved object.
 * importSetsFromJson loads character sets from a bundled JSON asset into the database, and
 * exportDBToJson writes the database back out in that same JSON shape.
 */
package com.jalviro.alphabettutor.common;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.util.Log;

import com.jalviro.alphabettutor.helpers.AlphabetTutorDBHelper;
import com.jalviro.alphabettutor.helpers.JsonHelper;
import com.jalviro.alphabettutor.home.HomeScreenActivity;
import com.jalviro.alphabettutor.utils.PathRecorder;
import com.jalviro.alphabettutor.vo.Alphabet;
import com.jalviro.alphabettutor.vo.Letter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a singleton class staying in content of the application to manage the DB and Db access
 */
public class AlphabetManager {

    /**
     * Created lazily by getInstance on the first call and shared from then on.
     */
    private static AlphabetManager alphabetManager; // Singleton

    private AlphabetTutorDBHelper databaseHelper; // Creates Database
    /**
     * Both DAOs stay null until init sets them, so calling a data method earlier ends in a
     * NullPointerException.
     */
    private Dao<Alphabet, Integer> alphabetDataSource; // Grabs Database Control
    private Dao<Letter, Integer> letterDataSource; // Grabs Database Control
    private Alphabet mCurrentAlphabet;
    private Alphabet defaultAlphabet = null;
    private Letter currentLetter;
    private byte[] bitmapData = null;
    private static final String TAG = AlphabetManager.class.getSimpleName();

    /**
     * AlphabetListAdapter compares this with Constants.LEARNER_MODE to hide delete controls; it
     * holds 0 until setMode is called.
     */
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private AlphabetManager() {
    }

    public static AlphabetManager getInstance() {
        if (alphabetManager == null) {
            alphabetManager = new AlphabetManager();

        }
        return alphabetManager;
    }

    public Dao<Letter, Integer> getLetterDataSource() {
        return letterDataSource;
    }

    public void setCurrentAlphabet(Alphabet alphabet) {
        mCurrentAlphabet = alphabet;
    }

    public Alphabet getCurrentAlphabet() {
        return mCurrentAlphabet;
    }

    public Letter getCurrentLetter() {
        return currentLetter;
    }

    public void setCurrentLetter(Letter currentLetter) {
        this.currentLetter = currentLetter;
    }

    public Dao<Alphabet, Integer> getAlphabetDataSource() {
        return alphabetDataSource;
    }

    /**
     * Returns the Alphabet after the insert, or null if the insert throws, so callers must check
     * for null.
     */
    public Alphabet createAlphabet(String setName) {
        Alphabet alphabet = new Alphabet();
        alphabet.setAlphabetName(setName);
        try {
            alphabetDataSource.create(alphabet);
        } catch (SQLException e) {
            alphabet = null;
            e.printStackTrace();
        }
        return alphabet;
    }

    /**
     * Deletes only the alphabet row; AlphabetListAdapter removes the alphabet's letters first with
     * deleteLetter. A failure is logged and ignored.
     */
    public void deleteAlphabet(Alphabet alphabet) {
        System.out.println("Alphabet to be deleted with id: " + alphabet.getId());
        try {
            alphabetDataSource.delete(alphabet);
        } catch (SQLException e) {
            Log.d(TAG, "Failed to delete alphabet");
            Log.d(TAG, String.valueOf(e.getStackTrace()));
        }
    }

    /**
     * Returns an empty list when the query throws, so callers can iterate without a null check.
     */
    public List<Alphabet> getAllAlphabet() {
        List<Alphabet> alphabetList = new ArrayList<>();
        try {
            alphabetList = alphabetDataSource.queryForAll();
        } catch (SQLException e) {
            Log.d(TAG, String.valueOf(e.getStackTrace()));
        }
        return alphabetList;
    }

    /**
     * The alphabet is looked up by id so the new letter row is linked to it. If the lookup or the
     * insert throws, the error is logged, the letter is still returned unsaved, and the success
     * line is still logged.
     */
    public Letter createLetter(String letterData, int alphabetId, byte[] imageData, String resolution,
                               String info) {
        Letter letter = new Letter();

        letter.setLetterData(letterData);

        letter.setImageData(imageData);

        letter.setResolution(resolution);

        letter.setLetterInfo(info);

        try {
            Alphabet alphabet = alphabetDataSource.queryForId(alphabetId);
            letter.setAlphabet(alphabet);
            letterDataSource.create(letter);
        } catch (SQLException e) {
            Log.d(TAG, String.valueOf(e.getStackTrace()));
        }
        Log.i(TAG, "Saved a character to alphabert : " + alphabetId);
        return letter;
    }

    /**
     * Loads the letter by its id narrowed to int and rewrites only its data, image and info; the
     * resolution and the alphabet link keep their stored values. A lookup or update error is
     * logged and the call returns normally.
     */
    public void updateLetter(long letterId, String letterData, long alphabetId, byte[] imageData,
                             String info) {

        try {
            Letter letter = letterDataSource.queryForId((int) letterId);
            letter.setLetterData(letterData);
            letter.setImageData(imageData);
            letter.setLetterInfo(info);
            letterDataSource.update(letter);
        } catch (SQLException e) {
            Log.d(TAG, String.valueOf(e.getStackTrace()));
        }
    }

    public void deleteLetter(Letter letter) {

        try {
            letterDataSource.delete(letter);
        } catch (SQLException e) {
            Log.d(TAG, String.valueOf(e.getStackTrace()));
        }
    }

    /**
     * Matches letters whose alphabet_id column equals the given id narrowed to int, and returns an
     * empty list when the query throws.
     */
    public List<Letter> getAllLetters(long alphabetId) {
        List<Letter> lettersList = new ArrayList<>();
        QueryBuilder<Letter, Integer> aQueryBuilder = letterDataSource.queryBuilder();
        try {
            Where<Letter, Integer> aWhere = aQueryBuilder.where();
            aWhere.eq("alphabet_id", (int) alphabetId);
            lettersList = aWhere.query();
        } catch (SQLException e) {
            Log.d(TAG, String.valueOf(e.getStackTrace()));
        }
        return lettersList;
    }

    // IMPORTANT - you need to initialize this db via a call from ApplicationContext
    public void init(Context context) {
        // Create The DatabaseHelper
        databaseHelper = new AlphabetTutorDBHelper(context);

        //Creates DAO means the Database Access Object
        try {
            // If the first lookup throws, the second never runs, so both DAOs can be left null
            // with only a log line.
            alphabetDataSource = databaseHelper.getAlphabetDao();
            letterDataSource = databaseHelper.getLetterDao();
        } catch (SQLException e) {
            Log.d(TAG, String.valueOf(e.getStackTrace()));
        }

    }

    /**
     * Reads the asset with one read into a buffer sized by available(), then decodes it as UTF-8;
     * returns null when opening or reading fails.
     */
    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("sample_characters.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            Log.d(TAG, String.valueOf(ex.getStackTrace()));
        }
        return json;

    }

    /**
     * Handy for creating the DB
     */
    public void importSetsFromJson(Context context, int task) {
        // Expects an object with a characterSets array; each set has a name and a characters array
        // whose items carry data, Base64 imageData, resolution and an optional letterInfo. A
        // JSONException stops the whole import, and sets and letters saved before it stay in the
        // database.
        try {
            String jsonSets = loadJSONFromAsset(context);
            JSONObject obj = new JSONObject(jsonSets);
            if(obj != null) {
                JSONArray charSetJsonArray =  obj.getJSONArray("characterSets");
                JSONObject charSet;
                JSONArray charArray;
                JSONObject character;
                for(int i = 0; i < charSetJsonArray.length(); i++) {
                    //this one is a character set
                    charSet = charSetJsonArray.getJSONObject(i);
                    String name = charSet.getString("name");
                    // On an update import the set named "line drawings" is skipped; every other
                    // set is inserted as a new alphabet even if one with that name already exists.
                    if (task == HomeScreenActivity.IMPORT_UPDATE && name.equals("line drawings")) {
                        continue;
                    }
                    Alphabet alphabet = createAlphabet(name); //this creates reference in db

                    //store this alphabet into database
                    charArray = charSet.getJSONArray("characters");
                    for(int j = 0; j < charArray.length(); j++) {
                            //this is a character
                            character = charArray.getJSONObject(j);
                            PathRecorder pr = JsonHelper.convertFromJson(character.getString("data"));

                            byte[] imageDataBA = Base64.decode(character.getString("imageData"), Base64.DEFAULT);

                            String resolutionString = character.getString("resolution");

                            // Defaults to an empty string when the key is absent, so every
                            // imported letter gets non-null info.
                            String letterInfo = "";
                            if(character.has("letterInfo")) {
                                letterInfo = character.getString("letterInfo");
                            }
                            // A resolution of "720x1280" splits into ["720", "1280"], giving x =
                            // 720 and y = 1280, which replace the 720 by 1024 defaults.
                            String[] resolutionSplit = resolutionString.split("x");
                            int x = 720;
                            int y = 1024;
                            if(resolutionSplit != null) {
                                x = Integer.valueOf(resolutionSplit[0]);
                                y = Integer.valueOf(resolutionSplit[1]);
                            }

                            // The stroke data is parsed, scaled with the recorded size and the
                            // current context, then serialised back before saving, while the
                            // resolution string is stored unchanged.
                            pr.scalePoints(context, new Point(x,y));

                            createLetter(JsonHelper.convertToJson(pr), (int) alphabet.getId(), imageDataBA,
                                    resolutionString, letterInfo);
                    }


                }

            }

        } catch (JSONException jse) {
            Log.d(TAG, String.valueOf(jse.getStackTrace()));
        }

    }

    /**
     * Builds the JSON shape importSetsFromJson reads: characterSets, each with a name and a
     * characters array of data, Base64 imageData, resolution and letterInfo. A JSONException on
     * one put is printed and the build goes on without that value.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void exportDBToJson() {
        List<Alphabet> allAlphabet = AlphabetManager.getInstance().getAllAlphabet();

        JSONArray charSetArray = new JSONArray();

        for (Alphabet alphabet : allAlphabet) {
            JSONArray charArray = new JSONArray();

            JSONObject alphabetJsonObject = new JSONObject();
            try {
                alphabetJsonObject.put("name", alphabet.getCharSetName());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //get all the letters
            List<Letter> allLetters =
                    AlphabetManager.getInstance().getAllLetters(alphabet.getId());

            //convert them to a json object here, and put inside alphabet json object
            for (Letter letter : allLetters) {
                // The letter object joins charArray only after all four puts, so a letter whose
                // put throws is left out of the export entirely.
                JSONObject letterObject = new JSONObject();
                try {
                    letterObject.put("data", letter.getCharData());
                    letterObject.put("imageData", Base64.encodeToString(letter.getImageData(),
                            Base64.DEFAULT));
                    letterObject.put("resolution", letter.getResolution());
                    letterObject.put("letterInfo", letter.getLetterInfo());
                    charArray.put(letterObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            //put char array in proper object
            try {
                alphabetJsonObject.put("characters", charArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //now add this object to master array
            charSetArray.put(alphabetJsonObject);
        }


        JSONObject characterSetsJO = new JSONObject();
        try {
            characterSetsJO.put("characterSets", charSetArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // write the export to a file on external storage, replacing an earlier export, so the file
        // holds one JSON object in the format that importSetsFromJson reads
        File file = new File(Environment.getExternalStorageDirectory(), "sample_characters.json");
        // try-with-resources closes the writer even when write throws; a failure to open or write
        // the file is only printed.
        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(characterSetsJO.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
