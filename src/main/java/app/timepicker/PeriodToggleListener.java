package app.timepicker;

import androidx.annotation.IdRes;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

public class PeriodToggleListener implements MaterialButtonToggleGroup.e_2 {
  public final TimeInputPresenter presenter;

  public PeriodToggleListener(TimeInputPresenter timePickerView) {
    presenter = timePickerView;
  }

  @Override
  public void a(
      MaterialButtonToggleGroup group, @IdRes int checkedId, boolean isChecked) {
    // Any checked id other than the PM button, AM included, gives period 0. This runs whether
    // isChecked is true or false.
    final int newPeriod =
        checkedId == R.id.material_clock_period_pm_button ? 1 : 0;
      presenter.model.f(newPeriod);
  }
}
