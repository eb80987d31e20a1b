/*
 * Edits push-notification settings. onCreate copies MyApp.messagePush, pushDelay, pushStartTime
 * and pushEndTime into a checkbox, an interval field and two 24-hour time pickers. It then wires
 * the OK, cancel and back buttons to listener classes built with this activity. The view fields
 * are public, so those classes can reach the edited values.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import com.telrazo.stock.base.BaseActivity;

public class NoticeParams extends BaseActivity {

	public EditText intervalInput;
	public TimePicker startTimePicker;
	public TimePicker endTimePicker;
	public CheckBox pushCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.noticeparams);
		super.readScreenMetrics();
		this.pushCheckBox = CheckBox.class.cast(super.findViewById(R.id.notice_push));
		this.intervalInput = EditText.class.cast(super.findViewById(R.id.notice_interval));
		if(MyApp.messagePush) {
			this.pushCheckBox.setChecked(true);
		}
		else {
			this.pushCheckBox.setChecked(false);
		}

		// The delay is shown as a plain decimal integer, so the field holds digits only.
		this.intervalInput.setText(Integer.toString(MyApp.pushDelay));
		this.startTimePicker = TimePicker.class.cast(super.findViewById(R.id.notice_start));
		this.startTimePicker.setIs24HourView(Boolean.valueOf(true));
		// Times are stored as HHMM integers, with hour = value / 100 and minute = value % 100; for
		// example, 1530 gives 15 and 30.
		this.startTimePicker.setCurrentHour(Integer.valueOf(MyApp.pushStartTime / 100));
		this.startTimePicker.setCurrentMinute(Integer.valueOf(MyApp.pushStartTime % 100));
		this.endTimePicker = TimePicker.class.cast(super.findViewById(R.id.notice_end));
		this.endTimePicker.setIs24HourView(Boolean.valueOf(true));
		this.endTimePicker.setCurrentHour(Integer.valueOf(MyApp.pushEndTime / 100));
		this.endTimePicker.setCurrentMinute(Integer.valueOf(MyApp.pushEndTime % 100));
		Button button = Button.class.cast(super.findViewById(R.id.params_ok));
		button.setOnClickListener(new SaveNoticeClickListener(this));
		button = Button.class.cast(super.findViewById(R.id.params_cancel));
		button.setOnClickListener(new NoticeBackClickListener(this));
		button = Button.class.cast(super.findViewById(R.id.params_back));
		button.setOnClickListener(new NoticeDismissClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only finishes the screen, so edits are not copied back into MyApp here.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}

		return false;
	}
}
