/*
 * Fills the start and end date fields when one of the four range buttons is checked. The end is
 * first reset to today and parsed at midnight. Month and week then derive the start by subtracting
 * a fixed span, today sets both fields to today, and custom only makes the fields editable. Each
 * branch also records the range in the activity's dateType.
 */
package norvevia.exch.ui;

import android.widget.CompoundButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DateRangeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private ScreenActiv activity;

    DateRangeCheckListener(ScreenActiv activ) {
        this.activity = activ;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking a button does nothing; only the button being checked sets the range.
        if (isChecked) {
            this.activity.endDateEdit.setText(this.activity.todayDate);
            long endTime = 0;
            SimpleDateFormat simpleDateFormat = null;
            try {
                // The time part is appended so the text matches the full date-time pattern, and
                // the parsed value is midnight.
                String endDateText = this.activity.endDateEdit.getText().toString() + " 00:00:00";
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                endTime = simpleDateFormat.parse(endDateText).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String format;
            if (compoundButton == this.activity.oneMonthButton) {
                ScreenActiv.setDateEditable(this.activity, false);
                this.activity.dateType = "Month";
                // 2505600000 ms is 29 days, so the range covers 30 days counting the end day: an
                // end on the 31st gives a start on the 2nd.
                format = simpleDateFormat.format(new Date(endTime - 2505600000L));
                // The formatted value ends in " 00:00:00", and cutting at the first space keeps
                // only the date part.
                this.activity.startDateEdit.setText(format.substring(0, format.indexOf(" ")));
                return;
            } else if (compoundButton == this.activity.oneWeekButton) {
                ScreenActiv.setDateEditable(this.activity, false);
                this.activity.dateType = "Week";
                // 518400000 ms is 6 days, giving seven days including the end day: an end on the
                // 10th gives a start on the 4th.
                format = simpleDateFormat.format(new Date(endTime - 518400000));
                this.activity.startDateEdit.setText(format.substring(0, format.indexOf(" ")));
                return;
            } else if (compoundButton == this.activity.customButton) {
                // Custom keeps the end that was just set to today and leaves the start as it was,
                // for the user to edit.
                this.activity.dateType = "MyDefinition";
                ScreenActiv.setDateEditable(this.activity, true);
                return;
            } else if (compoundButton == this.activity.todayButton) {
                this.activity.dateType = "Today";
                ScreenActiv.setDateEditable(this.activity, false);
                String today = ScreenActiv.getTodayDate();
                this.activity.startDateEdit.setText(today);
                this.activity.endDateEdit.setText(today);
                return;
            } else {
                return;
            }
        }
    }
}
