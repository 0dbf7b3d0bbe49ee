/*
 * Lets the user pick one of three tracking modes and saves the choice in PrefsManager under
 * "key_usage_type". selectedType follows the taps while originalType keeps the stored value.
 * Whether they differ decides if Next, back and the pregnancy button act at once or go through a
 * dialog or the SetPregnancyContract screen. Pregnancy dates come back in onPregnancyResult and
 * are written by savePregnancyRecord, where DeliverTime -1 marks an unfinished record; leaving
 * pregnancy mode deletes those rows.
 */
package com.wm.period.tracker.daily.ui.activities.usage;

import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Pregnancy;
import com.wm.period.tracker.daily.greendao.PregnancyDao;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.ui.contract.SetPregnancyContract;
import com.wm.period.tracker.daily.ui.dialog.QuitDialog;
import com.wm.period.tracker.daily.ui.dialog.SaveBornDialog;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectUsageActivity extends BaseActivity {

    public ImageView cycleIcon;
    public ImageView conceiveIcon;
    public ImageView pregnancyIcon;

    public int selectedType; // 1 track 2 conceive 3 pregnancy
    /**
     * Type read from preferences when the page opened; it is assigned only in initView, so it
     * always holds the stored mode.
     */
    public int originalType;

    /**
     * Day-start millisecond times of the chosen pregnancy dates; -1 means not set, and all three
     * at -1 means no dates were entered.
     */
    public long startTime = -1;
    public long preTime = -1;
    public long deliverTime = -1;

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity is started.
     */
    public final ActivityResultLauncher<List<Long>> pregnancyLauncher =
            registerForActivityResult(new SetPregnancyContract(), this::onPregnancyResult);

    @Override
    public void initView() {
        cycleIcon = findViewById(R.id.icon1);
        conceiveIcon = findViewById(R.id.icon2);
        pregnancyIcon = findViewById(R.id.icon3);
        PrefsManager prefsManager = PrefsManager.getInstance();
        // Defaults to 1 when nothing is stored; a stored value outside 1 to 3 matches no case and
        // leaves icon visibility untouched.
        selectedType = prefsManager.getInt("key_usage_type", 1);
        originalType = selectedType;
        switch (selectedType) {
            case 1:
                cycleIcon.setVisibility(View.VISIBLE);
                conceiveIcon.setVisibility(View.INVISIBLE);
                pregnancyIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                cycleIcon.setVisibility(View.INVISIBLE);
                conceiveIcon.setVisibility(View.VISIBLE);
                pregnancyIcon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                cycleIcon.setVisibility(View.INVISIBLE);
                conceiveIcon.setVisibility(View.INVISIBLE);
                pregnancyIcon.setVisibility(View.VISIBLE);
                break;
        }

        View btn1 = findViewById(R.id.btnTrack);
        View btn2 = findViewById(R.id.btnConceive);
        View btn3 = findViewById(R.id.btnPregnancy);

        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedType != 1) {
                    cycleIcon.setVisibility(View.VISIBLE);
                    conceiveIcon.setVisibility(View.INVISIBLE);
                    pregnancyIcon.setVisibility(View.INVISIBLE);
                    selectedType = 1;
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedType != 2) {
                    cycleIcon.setVisibility(View.INVISIBLE);
                    conceiveIcon.setVisibility(View.VISIBLE);
                    pregnancyIcon.setVisibility(View.INVISIBLE);
                    selectedType = 2;
                }
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user not already in pregnancy mode must enter dates first, and the type
                // switches to 3 later in onPregnancyResult, not here. Dates from an earlier round
                // on this page are passed back so the date screen opens with them.
                if (originalType != 3) {
                    if (startTime == -1 && preTime == -1 && deliverTime == -1) {
                        pregnancyLauncher.launch(new ArrayList<>());
                    } else {
                        pregnancyLauncher.launch(Arrays.asList(startTime, preTime, deliverTime));
                    }
                } else {
                    cycleIcon.setVisibility(View.INVISIBLE);
                    conceiveIcon.setVisibility(View.INVISIBLE);
                    pregnancyIcon.setVisibility(View.VISIBLE);
                    selectedType = 3;
                }
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(this::onBackClick);
        findViewById(R.id.btnNext).setOnClickListener(this::onNextClick);

    }

    private void onPregnancyResult(List<Long> result) {
        if (result != null && !result.isEmpty()) {
            // A non-empty result needs at least two entries, start and pre, and both are cut to
            // the start of their day.
            startTime = DateUtils2.toDayStart(result.get(0));
            preTime = DateUtils2.toDayStart(result.get(1));
            if (result.size() > 2 && result.get(2) != -1) {
                deliverTime = DateUtils2.toDayStart(result.get(2));
            }
            // No delivery date means an ongoing pregnancy, so pregnancy mode is selected and saved
            // later by Next. With a delivery date the record is written at once and the mode stays
            // as it was; for example, dates S, P, D update the first unfinished row to DeliverTime
            // D, closing it.
            if (deliverTime == -1) {
                selectedType = 3;
                if (cycleIcon != null && conceiveIcon != null && pregnancyIcon != null) {
                    cycleIcon.setVisibility(View.INVISIBLE);
                    conceiveIcon.setVisibility(View.INVISIBLE);
                    pregnancyIcon.setVisibility(View.VISIBLE);
                }
            } else {
                savePregnancyRecord();
            }
            // Reset so a later savePregnancyRecord from Next writes an unfinished record instead
            // of reusing this delivery date.
            deliverTime = -1;
        }
    }

    private void onNextClick(View view) {
        // Leaving pregnancy mode asks for confirmation first; the new type is stored only if the
        // dialog calls saveUsageAndFinish.
        if (originalType == 3 && selectedType != 3) {
            SaveBornDialog dialog = new SaveBornDialog(this);
            dialog.setOnConfirmListener(this::saveUsageAndFinish);
            dialog.prepare();
            dialog.show();
        } else if (selectedType == 3) {
            // Writes any dates from this visit; when none were entered, as when pregnancy was
            // already the stored mode, savePregnancyRecord returns without touching the table.
            savePregnancyRecord();
            PrefsManager prefsManager = PrefsManager.getInstance();
            prefsManager.putInt("key_usage_type", selectedType);
            // finish only schedules closing, so the event below is still logged.
            finish();
            EventLogger.logEvent("normal_page","physiological_state","track_pregnancy","interaction","click");
        } else {
            PrefsManager prefsManager = PrefsManager.getInstance();
            prefsManager.putInt("key_usage_type", selectedType);
            finish();
            if (selectedType == 1) {
                EventLogger.logEvent("normal_page", "physiological_state", "track_cycle", "interaction", "click");
            }else if (selectedType == 2){
                EventLogger.logEvent("normal_page", "physiological_state", "get_pregnant", "interaction", "click");
            }
        }
    }

    /**
     * Reached only from the SaveBornDialog confirm, where selectedType is 1 or 2, so one of the
     * two events is always logged.
     */
    private void saveUsageAndFinish() {
        deleteUnfinishedPregnancies();
        PrefsManager prefsManager = PrefsManager.getInstance();
        prefsManager.putInt("key_usage_type", selectedType);
        finish();
        if (selectedType == 1) {
            EventLogger.logEvent("normal_page", "physiological_state", "track_cycle", "interaction", "click");
        }else if (selectedType == 2){
            EventLogger.logEvent("normal_page", "physiological_state", "get_pregnant", "interaction", "click");
        }
    }

    public final void deleteUnfinishedPregnancies() {
        PregnancyDao pregnancyDao = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao();
        // Every row with DeliverTime -1 is removed one at a time; an empty result deletes nothing.
        List<Pregnancy> unfinished = pregnancyDao.queryBuilder()
                .where(PregnancyDao.Properties.DeliverTime.eq(-1))
                .list();
        if (unfinished != null && !unfinished.isEmpty()) {
            for (Pregnancy pregnancy : unfinished) {
                pregnancyDao.delete(pregnancy);
            }
        }
    }

    public final void savePregnancyRecord() {
        // All three unset means no dates were entered, so nothing is written.
        if (startTime == -1 && preTime == -1 && deliverTime == -1) {
            return;
        }
        PregnancyDao pregnancyDao = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao();
        List<Pregnancy> unfinished = pregnancyDao.queryBuilder()
                .where(PregnancyDao.Properties.DeliverTime.eq(-1))
                .list();
        // Reuses the first unfinished row so repeated saves update one open pregnancy rather than
        // adding another; any further unfinished rows stay as they are.
        if (unfinished != null && !unfinished.isEmpty()) {
            Pregnancy pregnancy = unfinished.get(0);
            pregnancy.setStartTime(startTime);
            pregnancy.setPreTime(preTime);
            pregnancy.setDeliverTime(deliverTime);
            pregnancyDao.insertOrReplace(pregnancy);
        } else {
            Pregnancy pregnancy = new Pregnancy();
            pregnancy.setStartTime(startTime);
            pregnancy.setPreTime(preTime);
            pregnancy.setDeliverTime(deliverTime);
            pregnancyDao.insertOrReplace(pregnancy);
        }
    }

    @Override
    public void onBackPressed() {
        // Only an unsaved change of mode triggers the confirmation; otherwise the page closes
        // normally.
        if (originalType != selectedType) {
            QuitDialog dialog = new QuitDialog(this);
            dialog.setOnQuitListener(this::onExitConfirmed);

            dialog.setMessage(getResources().getString(R.string.setup_quit_alert));
            dialog.setDialogType(1);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onExitConfirmed(Long id) {
        // Calls the superclass directly because this.onBackPressed would show the dialog again
        // while the selection still differs; the Long argument is ignored.
        super.onBackPressed();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_usage;
    }
}
