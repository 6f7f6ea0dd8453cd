package melvolia.wix.httpnachumt.learnenglishwords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Learning screen: it asks the words in the order kept in content.txt, one English word with two
 * translations to choose from, and counts learned words and mistakes in "mysettings". After 200
 * answers the round ends on Pr2.
 */
public class Pr1 extends Activity {

    public static final String APP_PREFERENCES_COUNT_LERN = "count_lern"; // запомненные слова
    public static final String APP_PREFERENCES_COUNT_ERR = "count_err";  // ошибки
    public static final String APP_PREFERENCES_END_PR = "end_pr"; // конец, прошли все слова по 1 разу
    public static final String APP_PREFERENCES_RES = "resW";
    public static final String APP_PREFERENCES = "mysettings";
    private static final String FILE_NAME = "content.txt";

    int resW = 0, countM = 0, countL = 0, end_pr = 0;
    // content.txt split at its commas: the index of position i stands at 2 * i + 1
    String[] pairs;
    // "english - перевод"
    String[] words;
    String answer;
    TextView wordV;
    Button answer1, answer2;

    private SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pr1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        countL = mSettings.getInt(APP_PREFERENCES_COUNT_LERN, 0);
        countM = mSettings.getInt(APP_PREFERENCES_COUNT_ERR, 0);
        end_pr = mSettings.getInt(APP_PREFERENCES_END_PR, 0);
        resW = mSettings.getInt(APP_PREFERENCES_RES, 0);

        words = getResources().getStringArray(R.array.words);
        try (FileInputStream fin = openFileInput(FILE_NAME)) {
            byte[] bytes = new byte[fin.available()];
            fin.read(bytes);
            pairs = new String(bytes).split(",");
        } catch (IOException ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        wordV = findViewById(R.id.word);
        answer1 = findViewById(R.id.answer1);
        answer2 = findViewById(R.id.answer2);

        if (end_pr == 1) {
            showResults();
        } else {
            showWord();
        }
    }

    // the word at position pos of the order, wrapping after 222
    String[] wordAt(int pos) {
        return words[Integer.parseInt(pairs[2 * (pos % words.length) + 1])].split(" - ");
    }

    // the English word, its translation on one button chosen at random, another word's on the other
    public void showWord() {
        String[] word = wordAt(resW);
        String other = wordAt(resW + 1)[1];
        answer = word[1];
        wordV.setText(word[0]);
        boolean first = new Random().nextBoolean();
        answer1.setText(first ? answer : other);
        answer2.setText(first ? other : answer);
    }

    public void onClickAnswer(View v) {
        if (((Button) v).getText().toString().equals(answer)) {
            countL++;
        } else {
            countM++;
        }
        resW++;
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(APP_PREFERENCES_COUNT_LERN, countL);
        editor.putInt(APP_PREFERENCES_COUNT_ERR, countM);
        editor.putInt(APP_PREFERENCES_RES, resW);
        if (countL + countM >= 200) {
            end_pr = 1;
            editor.putInt(APP_PREFERENCES_END_PR, end_pr);
        }
        editor.apply();
        if (end_pr == 1) {
            showResults();
        } else {
            showWord();
        }
    }

    public void showResults() {
        Intent intent = new Intent(this, Pr2.class);
        startActivity(intent);
        finish();
    }
}
