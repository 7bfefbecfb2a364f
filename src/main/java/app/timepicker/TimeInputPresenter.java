package app.timepicker;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.text.SimpleTextWatcher;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.ChipTextInputComboView;
import com.google.android.material.timepicker.TimeModel;
import com.google.android.material.timepicker.TimePickerView;

import java.util.Locale;

/** This class implements {@link TimePickerView.d_2} to provide input based time picker. */
public class TimeInputPresenter implements TimePickerView.d_2, TimePickerCallback {
  public final LinearLayout container;
  public final TimeModel model;
  public final TimeInputHandler inputHandler;

  // Input Text Views
  public final EditText hourEditText;
  public final EditText minuteEditText;
  public final ChipTextInputComboView hourInput;
  public final ChipTextInputComboView minuteInput;

  @Nullable public MaterialButtonToggleGroup periodToggle;

  /**
   * Wires the hour and minute inputs inside container to model. container must already hold the
   * time-input layout, because every findViewById result is used without a null check.
   */
  public TimeInputPresenter(LinearLayout container, TimeModel model) {
    this.container = container;
    this.model = model;

    final Resources res = container.getResources();
    minuteInput = this.container.findViewById(R.id.material_minute_text_input);
    hourInput = this.container.findViewById(R.id.material_hour_text_input);

    TextView minuteLabel = minuteInput.findViewById(R.id.material_label);
    TextView hourLabel = hourInput.findViewById(R.id.material_label);
    minuteLabel.setText(res.getString(R.string.material_timepicker_minute));
    hourLabel.setText(res.getString(R.string.material_timepicker_hour));

    // Selection type 12 marks the minute input, 10 the hour input.
    minuteInput.setTag(R.id.selection_type, 12);
    hourInput.setTag(R.id.selection_type, 10);

    // periodToggle is looked up and given a listener only when model.u is 0. In every other case
    // it stays null, and updatePeriod returns at once.
    if (model.u == 0) {
      periodToggle = this.container.findViewById(R.id.material_clock_period_toggle);
      periodToggle.v.add(new PeriodToggleListener(this));
      periodToggle.setVisibility(View.VISIBLE);
      updatePeriod();
    }

    View.OnClickListener clickListener =
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // This reads back the tag set above and unboxes it, so any view given this listener
            // must carry an Integer selection_type tag.
            int type = (int) v.getTag(R.id.selection_type);
            c(type);
          }
        };
    hourInput.setOnClickListener(clickListener);
    minuteInput.setOnClickListener(clickListener);

    hourInput.a(model.t);
    minuteInput.a(model.n);

    hourEditText = hourInput.t.getEditText();
    minuteEditText = minuteInput.t.getEditText();

    inputHandler = new TimeInputHandler(hourInput, minuteInput, model);

    ViewCompat.setAccessibilityDelegate(
        hourInput.n,
        new SelectionAccessibilityDelegate(
            container.getContext(), R.string.material_hour_selection));
    ViewCompat.setAccessibilityDelegate(
        minuteInput.n,
        new SelectionAccessibilityDelegate(
            container.getContext(), R.string.material_minute_selection));

    hourEditText.addTextChangedListener(hourWatcher);
    minuteEditText.addTextChangedListener(minuteWatcher);

    // Initialize the views values.
    updateDisplay(this.model);

    TextInputLayout hourLayout = inputHandler.hourInput.t;
    TextInputLayout minuteLayout = inputHandler.minuteInput.t;
    EditText hourField = hourLayout.getEditText();
    EditText minuteField = minuteLayout.getEditText();
    // No extract UI, with a "next" action on the hour field and "done" on the minute field.
    hourField.setImeOptions(268435461);
    minuteField.setImeOptions(268435462);
    hourField.setOnEditorActionListener(inputHandler);
    hourField.setOnKeyListener(inputHandler);
    minuteField.setOnKeyListener(inputHandler);
  }

  @Override
  public void onTimeChanged() {
    updateDisplay(model);
  }

  @Override
  public void c(int type) {
    model.x = type;
    minuteInput.setChecked(type == 12);
    hourInput.setChecked(type == 10);
    updatePeriod();
  }

  @Override
  public void hide() {
    // The soft keyboard is dismissed only when a child holds focus and an InputMethodManager is
    // available. Otherwise the container is simply hidden.
    View focus = container.getFocusedChild();
    if (focus != null) {
      InputMethodManager imm =
          ContextCompat.getSystemService(container.getContext(), InputMethodManager.class);
      if (imm != null) {
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
      }
    }
    container.setVisibility(View.GONE);
  }

  public final void updatePeriod() {
    if (periodToggle == null) {
      // The period toggle is only set up for format 0.
      return;
    }
    // A model.y of 0 selects the AM button, and any other value selects PM.
    periodToggle.c(
        model.y == 0
            ? R.id.material_clock_period_am_button
            : R.id.material_clock_period_pm_button);
  }

  public final TextWatcher hourWatcher = new SimpleTextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      // Empty text passes 0 to model.e. Text that does not parse as an int, such as a number too
      // long for int, is ignored and leaves the model unchanged.
      try {
        if (!TextUtils.isEmpty(s)) {
          final int hour = Integer.parseInt(s.toString());
          model.e(hour);
        } else {
          model.e(0);
        }
      } catch (NumberFormatException exception) {
      }
    }
  };

  public final TextWatcher minuteWatcher = new SimpleTextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      try {
        if (!TextUtils.isEmpty(s)) {
          int minute = Integer.parseInt(s.toString());
          // Minutes wrap instead of being rejected: 75 is stored as 15, and 60 as 0. Empty text
          // stores 0, and unparsable text leaves model.w unchanged.
          model.w = minute % 60;
        } else {
          model.w = 0;
        }
      } catch (NumberFormatException exception) {
      }
    }
  };

  /**
   * Detaches both watchers while it writes the formatted text. Otherwise setting the text would
   * run them and write the same values back into model.
   */
  public final void updateDisplay(TimeModel time) {
    hourEditText.removeTextChangedListener(hourWatcher);
    minuteEditText.removeTextChangedListener(minuteWatcher);
    Locale defaultLocale = container.getResources().getConfiguration().locale;
    // One zero-padded two-digit pattern serves both fields, so 5 becomes "05" and 12 stays "12".
    // The locale comes from the container's resources, so the digits follow that locale.
    final String hourFormat = "%02d";
    String minuteText = String.format(defaultLocale, hourFormat, time.w);
    String hourText = String.format(defaultLocale, hourFormat, time.d());
    minuteInput.b(minuteText);
    hourInput.b(hourText);
    hourEditText.addTextChangedListener(hourWatcher);
    minuteEditText.addTextChangedListener(minuteWatcher);

    // Keeps the AM/PM toggle in step with model.y after every display refresh.
    updatePeriod();
  }

  @Override
  public void show() {
    container.setVisibility(View.VISIBLE);
  }
}
