/*
 * Callback that receives the day cell the user tapped or activated by key.
 */
package norvevia.calendar;

public interface DayPickListener {
    void onDaySelected(CalendarDayView dayView);
}
