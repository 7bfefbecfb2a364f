package app.timepicker;

import androidx.annotation.IdRes;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.timepicker.TimePickerView;

public class PeriodPickerListener implements MaterialButtonToggleGroup.e_2 {
  public final TimePickerView view;

  public PeriodPickerListener(TimePickerView timePickerView) {
    view = timePickerView;
  }

  @Override
  public void a(MaterialButtonToggleGroup group, @IdRes int checkedId, boolean isChecked) {
    final int newPeriod =
        checkedId == R.id.material_clock_period_pm_button ? 1 : 0;
    // Only a check, never an uncheck, changes the period. view.y must be a ClockTimePresenter, or
    // the cast throws.
    TimePickerView.c_2 listener = view.y;
    if (listener != null && isChecked) {
      ((ClockTimePresenter) listener).model.f(newPeriod);
    }
  }
}
