package melvolia.wix.httpnachumt.learnenglishwords;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Start screen: it loads the saved counters, keeps a shuffled word order in content.txt and shows
 * progress out of 200. These key strings must match the ones in Pr2, because both read the same
 * "mysettings" file.
 */
public class MainActivity extends AppCompatActivity {

    public static final String APP_PREFERENCES_COUNT_LERN = "count_lern"; // запомненные слова
    public static final String APP_PREFERENCES_COUNT_ERR = "count_err";  // ошибки
    public static final String APP_PREFERENCES_END_PR = "end_pr"; // конец, прошли все слова по 1 разу
    public static final String APP_PREFERENCES_FLAG_ENTER = "flag_enter";
    public static final String APP_PREFERENCES_RES = "resW";
    public static final String APP_PREFERENCES = "mysettings";
    private static final String FILE_NAME = "content.txt";
    private static final String TAG = "MainActivity";
    /**
     * flagEnter is 99 once Play has been pressed; any other value means a first start.
     */
    int flagEnter;
    int resW;
    int countL;
    int countM = 0;
    int end_pr;
    ImageView clearStatV, playV;
    TextView countAll, countLearned, countMistakes;
    //Array to store all random numbers from 0 to 222
    int[] num1_all = new int[223]; //223 количество 0-222
    // Array for save, getting from file, converted from String to array
    int[][] num2_all = new int[2][223];
    //current  temporary arrays at learning words
    String str_all,str_current, st ;
    /**
     * separator is the comma between the fields of str_all.
     */
    char sim, separator = ',';
    int maxTrue = 2;
    private AdView mAdView;
    private SharedPreferences mSettings;
    boolean firstFlag = false;    // no file content.txt

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Hide Title
        getSupportActionBar().hide();

        //advertising window
        mAdView=findViewById(R.id.adView);
        AdRequest adRequest= new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        // A missing key leaves the field at its default of 0.
        if (mSettings.contains(APP_PREFERENCES_FLAG_ENTER)) {
            flagEnter = mSettings.getInt(APP_PREFERENCES_FLAG_ENTER, 0);
        }
        if (mSettings.contains(APP_PREFERENCES_RES)) {
            resW = mSettings.getInt(APP_PREFERENCES_RES, 0);
        }
        if (mSettings.contains(APP_PREFERENCES_COUNT_LERN)) {
            countL = mSettings.getInt(APP_PREFERENCES_COUNT_LERN, 0);
        }
        if (mSettings.contains(APP_PREFERENCES_COUNT_ERR)) {
            countM = mSettings.getInt(APP_PREFERENCES_COUNT_ERR, 0);
        }
        if (mSettings.contains(APP_PREFERENCES_END_PR)) {
            end_pr = mSettings.getInt(APP_PREFERENCES_END_PR, 0);
        }

        //images  start
        clearStatV=findViewById(R.id.clear);
        clearStatV.setImageResource(R.drawable.clear_statistics);
        playV=findViewById(R.id.play);
        playV.setImageResource(R.drawable.play);

        countAll = findViewById(R.id.all_res);
        countLearned = findViewById(R.id.learn_res);
        countMistakes = findViewById(R.id.mistakes_res);

        // Until Play has been pressed once, every start resets both counters and writes a fresh
        // shuffled order. The order only stays fixed after the first Play.
        if (flagEnter != 99) {
            //Only when the program is turned on for the first time
            countL = 0;
            countM = 0;
            // save countLearn
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(APP_PREFERENCES_COUNT_LERN, countL);
            editor.apply();
            SharedPreferences.Editor editor2 = mSettings.edit();
            editor2.putInt(APP_PREFERENCES_COUNT_ERR, countM);
            editor2.apply();
            // Fill the array random numbers without repetition
            initArrNum();
            //Array on line
            convertArrayToString();
            saveText();
            //or assigns the string to the array
        }
          // On later starts the order always comes from content.txt, so it survives restarts.
          openText();
          convertStrToArray();
          printArr();        // print Array for check

          showCount();
    }
    // print Array for check
    public void printArr() {
        Log.d("My log flag", " step 1 = " + 9999999);
        int l = 0;
        for (int k = 0; k < 223; k++) {       //заменить на const
            Log.d("My log flag", " step 1 = " + num2_all[0][k] + " l = " + l);
            l++;
        }

    }
    //show progress, count String (learned + mistakes)
    public void showCount() {
        // The total is fixed at 200 even though 223 indexes are stored. onClickPlay uses the same
        // 200 as its limit.
        countAll.setText(Integer.toString(200));
        countLearned.setText(Integer.toString(countL));
        countMistakes.setText(Integer.toString(countM));
    }
//button Clear statistic
    public void onClickClear(View v) {
        // The fields stay blank until the delayed showCount runs 500 ms later, which shows the
        // user that the reset happened.
        countAll.setText("");
        countLearned.setText("");
        countMistakes.setText("");
        countL = 0; //for the program
        end_pr = 0; //for the program
        countM = 0; // saffs on the 0
        resW = 0; // Summary of the definition of words for all time

        //To zero all
        SharedPreferences.Editor editor30 = mSettings.edit();
        editor30.putInt(APP_PREFERENCES_RES, resW);
        editor30.apply();
        SharedPreferences.Editor editor2 = mSettings.edit();
        editor2.putInt(APP_PREFERENCES_END_PR, end_pr);
        editor2.apply();
        // save countLearn  &  countMistake
        SharedPreferences.Editor editor3 = mSettings.edit();
        editor3.putInt(APP_PREFERENCES_COUNT_LERN, countL);
        editor3.apply();
        SharedPreferences.Editor editor4 = mSettings.edit();
        editor4.putInt(APP_PREFERENCES_COUNT_ERR, countM);
        editor4.apply();
        // Fill the array random numbers without repetition
        initArrNum();
        // Array on line
        convertArrayToString();
        saveText();
        // assigns the string to the array
        openText();
        // Convert String into a new array
        convertStrToArray();
        // Images
        clearStatV.setImageResource(R.drawable.clear_statistics2);
        // Swaps back to the normal image after 500 ms as press feedback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearStatV.setImageResource(R.drawable.clear_statistics);
                showCount();
            } }, 500);
    }
    //button Play
    public void onClickPlay(View v) {
        // This is stored before the check, so even a blocked Play marks the first start as done.
        flagEnter = 99;
        //для перехода с константы, и запоминания входа
        SharedPreferences.Editor editor2 = mSettings.edit();
        editor2.putInt(APP_PREFERENCES_FLAG_ENTER, flagEnter);
        editor2.apply();
        //Message
        if (countL < 200) {
            Intent intent = new Intent(this, Pr1.class);
            startActivity(intent);}
        else {
            Toast.makeText(getApplicationContext(), "Enter button 'Clear statistics'", Toast.LENGTH_SHORT).show();
        }
        //Images
        playV.setImageResource(R.drawable.play2);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playV.setImageResource(R.drawable.play);
            } }, 300);
    }
    // Fill the array random numbers without repetitions
    public void initArrNum() {
        // Starts from 0..222 and then shuffles in place, so each index appears exactly once.
        for (int i = 0; i < num1_all.length; i++) {
            num1_all[i] = i;
        }
        Random rnd = new Random();
        //mix it up
        for (int i = num1_all.length - 1; i > 0; i--) {
            // get a random number from 0 to i
            int index = rnd.nextInt(i + 1);
            // swap
            int temp = num1_all[i];
            num1_all[i] = num1_all[index];
            num1_all[index] = temp;
        }
    }
    //Array on line
    public void convertArrayToString() {
        // Each index is written as the pair "0,<index>," with a trailing comma. For example,
        // indexes 17 then 5 give "0,17,0,5,". The parser relies on that trailing comma.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 223; i++) {
            stringBuilder.append('0');
            stringBuilder.append(',');
            stringBuilder.append(num1_all[i]);
            stringBuilder.append(',');
        }
        str_all = stringBuilder.toString();

        for (int i = 0; i < 223; i++) {
            stringBuilder.append('0');
            stringBuilder.append(',');
            stringBuilder.append(num1_all[i]);
            stringBuilder.append(',');
        }
        str_current = stringBuilder.toString();
    }
    //Save to file
    public void saveText() {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier contents instead of appending.
            fos = openFileOutput(FILE_NAME, MODE_PRIVATE);
            fos.write(str_all.getBytes());
        } catch (IOException ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    //Open the file, get its contents
    public void openText() {
        FileInputStream fin = null;
        try {
            fin = openFileInput(FILE_NAME);
            byte[] bytes = new byte[fin.available()];
            fin.read(bytes);
            str_all = new String(bytes);
        } catch (IOException ex) {
            // A read failure, such as no file yet, is recorded in firstFlag, and str_all keeps its
            // previous value.
            firstFlag = true;
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (fin != null)
                    fin.close();
            } catch (IOException ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    //Convert String into a new array
    public void convertStrToArray() {
        // k is the read position in str_all. j = 0 takes the leading 0 of a pair and j = 1 takes
        // the index. "0,17,0,5," gives num2_all[0][0]=0, num2_all[1][0]=17, num2_all[0][1]=0,
        // num2_all[1][1]=5.
        int k = 0;
        for (int i =0; i < 223; i++) {
            for (int j = 0; j < 2; j++) {
                sim = str_all.charAt(k);
                // An empty field is skipped, and the matching array cell keeps its old value.
                if (sim == separator)  {k++;}     // символ запятая
                else {
                    st = "";
                    // The loop stops only at a comma, so a value with no comma after it runs past
                    // the end and charAt throws.
                    while (sim != separator) {
                        st = st + sim;
                        k++;
                        sim = str_all.charAt(k);
                    }
                    num2_all[j][i] = Integer.parseInt(st);
                    k++;}  // символ запятая
            }
        }
    }

}
