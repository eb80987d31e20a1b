/*
 * Reacts to a tapped calendar day. It clears the previously stored selection, marks the new cell
 * and hands the day back to the caller through AppSettings.pickedDate and a result code. The
 * activity's extraKey decides whether the pick counts as a start or an end date. startCalendar is
 * reused for both.
 */
package norvevia.exch.ui;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import com.norvevia.account.AppSettings;

import norvevia.calendar.CalendarDayView;
import norvevia.calendar.DayPickListener;

final class DataCalendarDateListener implements DayPickListener {
	private DataActiv activity;

	DataCalendarDateListener(DataActiv activity) {
		this.activity = activity;
	}

	@Override
	public final void onDaySelected(CalendarDayView dayView) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the first stored selection is unselected and removed; each accepted pick then adds
		// one new map. Unselecting the old cell before removal clears its highlight.
		if (activity.selections.size() > 0) {
			((CalendarDayView) ((Map) activity.selections.get(0)).get("cell")).setSelected(false);
			activity.selections.remove(0);
		}
		// Both modes store the day as yyyy-MM-dd in pickedDate and close. Result 300 marks an end
		// date and 200 a start date. Any other extraKey only clears the old selection.
		if(activity.extraKey.equals("end")) {
			activity.refreshCells();
			activity.startCalendar.setTimeInMillis(dayView.getDate().getTimeInMillis());
			dayView.setSelected(true);
			map.put("cell", dayView);
			map.put("year", "" + activity.startCalendar.get(Calendar.YEAR));
			// Calendar.MONTH is zero-based, so 1 is added: January's 0 is stored as "1".
			map.put("month", "" + (activity.startCalendar.get(Calendar.MONTH) + 1));
			activity.selections.add(map);
			// MM and dd are zero-padded, so single-digit months and days still yield a fixed-width
			// string.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			AppSettings.getInstance().pickedDate = sdf.format(activity.startCalendar.getTime());
			activity.setResult(300);
			activity.finish();
		} else if(activity.extraKey.equals("start")) {
			activity.refreshCells();
			activity.startCalendar.setTimeInMillis(dayView.getDate().getTimeInMillis());
			dayView.setSelected(true);
			map.put("cell", dayView);
			map.put("year", "" + activity.startCalendar.get(Calendar.YEAR));
			map.put("month", "" + (activity.startCalendar.get(Calendar.MONTH) + 1));
			activity.selections.add(map);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			AppSettings.getInstance().pickedDate = sdf.format(activity.startCalendar.getTime());
			activity.setResult(200);
			activity.finish();
		}
		
	}
}
