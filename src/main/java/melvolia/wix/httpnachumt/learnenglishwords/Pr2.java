/*
 * Shows the end-of-round statistics screen. It reads the learned and mistake counts from the
 * shared "mysettings" preferences, which MainActivity also uses, and shows them beside a fixed
 * total of 200. Both the clear button and the back key zero the same four keys and then return to
 * MainActivity. The key strings must match MainActivity's constants, or the two screens would read
 * and write different values.
 */
package melvolia.wix.httpnachumt.learnenglishwords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Pr2 extends Activity {

    public static final String APP_PREFERENCES_COUNT_LERN = "count_lern"; // запомненные слова
    public static final String APP_PREFERENCES_COUNT_ERR = "count_err";  // ошибки
    public static final String APP_PREFERENCES_END_PR = "end_pr"; // конец, прошли все слова по 1 разу
    public static final String APP_PREFERENCES_RES = "resW";
    public static final String APP_PREFERENCES = "mysettings";

    /**
     * resW and end_pr are only ever set to 0 here; countL and countM keep what was read so the
     * screen can show it.
     */
    int resW = 0, countM = 0, countL = 0, end_pr = 0;
    TextView countAll, countLearned, countMistakes;
    ImageView clearStatV;

    private SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pr2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // When a key has never been written, the field keeps its initial 0, so a first run shows
        // zero learned and zero mistakes.
        if (mSettings.contains(APP_PREFERENCES_COUNT_ERR)) {
            countM = mSettings.getInt(APP_PREFERENCES_COUNT_ERR, 0);
        }
        if (mSettings.contains(APP_PREFERENCES_COUNT_LERN)) {
            countL = mSettings.getInt(APP_PREFERENCES_COUNT_LERN, 0);
        }

        clearStatV=findViewById(R.id.clear);
        clearStatV.setImageResource(R.drawable.clear_statistics);

        countAll = findViewById(R.id.all_res);
        countLearned = findViewById(R.id.learn_res);
        countMistakes = findViewById(R.id.mistakes_res);

        // The total is fixed at 200, the same limit MainActivity's play button checks with countL
        // < 200.
        countAll.setText(Integer.toString(200));
        countLearned.setText(Integer.toString(countL));
        countMistakes.setText(Integer.toString(countM));

        onDestroy();
    }

    public void onClickClear(View v) {

        // apply() updates the in-memory preferences at once and writes to disk later, so
        // MainActivity's onCreate already reads the zeros.
        resW = 0;
        SharedPreferences.Editor editor30 = mSettings.edit();
        editor30.putInt(APP_PREFERENCES_RES, resW);
        editor30.apply();

        end_pr = 0;
        SharedPreferences.Editor editor2 = mSettings.edit();
        editor2.putInt(APP_PREFERENCES_END_PR, end_pr);
        editor2.apply();

        countL = 0;
        SharedPreferences.Editor editor3 = mSettings.edit();
        editor3.putInt(APP_PREFERENCES_COUNT_LERN, countL);
        editor3.apply();

        countM = 0;
        SharedPreferences.Editor editor4 = mSettings.edit();
        editor4.putInt(APP_PREFERENCES_COUNT_ERR, countM);
        editor4.apply();

        // CLEAR_TOP closes this screen and the old MainActivity; the new one rereads the zeroed
        // values in its onCreate.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {

        resW = 0;
        SharedPreferences.Editor editor30 = mSettings.edit();
        editor30.putInt(APP_PREFERENCES_RES, resW);
        editor30.apply();

        end_pr = 0;
        SharedPreferences.Editor editor2 = mSettings.edit();
        editor2.putInt(APP_PREFERENCES_END_PR, end_pr);
        editor2.apply();

        countL = 0;
        SharedPreferences.Editor editor3 = mSettings.edit();
        editor3.putInt(APP_PREFERENCES_COUNT_LERN, countL);
        editor3.apply();

        countM = 0;
        SharedPreferences.Editor editor4 = mSettings.edit();
        editor4.putInt(APP_PREFERENCES_COUNT_ERR, countM);
        editor4.apply();

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
}
